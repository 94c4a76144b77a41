package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import obnotia.administration.editors.HTMLEditor;

class TransparencyExampleTest {

    @Test
    void theDesktopShowsThroughTheEditor() throws Exception {
        TransparencyExample frame = ExampleDriver.start(TransparencyExample.class,
                () -> TransparencyExample.main(new String[0]));
        try {
            JDesktopPane desktop = ExampleDriver.find(frame, JDesktopPane.class).get(0);
            JEditorPane pane = ExampleDriver.find(frame, HTMLEditor.class).get(0).getInternalJEditorPane();
            BufferedImage image = new BufferedImage(desktop.getWidth(), desktop.getHeight(), BufferedImage.TYPE_INT_RGB);
            // the example's light grey brightens to white, the page's own colour: a colour of its own tells them apart
            ExampleDriver.onEdt(() -> {
                desktop.setBackground(Color.magenta);
                desktop.paint(image.getGraphics());
            });
            // a point near the lower right corner of the first editor's page, clear of the other frame
            Rectangle page = pane.getVisibleRect();
            Point p = SwingUtilities.convertPoint(pane, page.x + page.width - 15, page.y + page.height - 15, desktop);
            assertEquals(Color.magenta.getRGB() & 0xffffff, image.getRGB(p.x, p.y) & 0xffffff);
            // called off the event thread while that thread is busy, as main calls it, its change is done on return
            HTMLEditor editor = ExampleDriver.find(frame, HTMLEditor.class).get(0);
            Object ui = editor.getMainTabbedPane().getUI();
            SwingUtilities.invokeLater(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
            });
            editor.setEditorTransparent(true);
            assertNotSame(ui, editor.getMainTabbedPane().getUI(), "the tabs' look was still queued");
        } finally {
            ExampleDriver.close(frame);
        }
    }
}
