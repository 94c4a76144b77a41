/*
 * Drives EmbeddedObjectDialog through a confirmed edit, with a JLabel-based ContentComponent put
 * in place of the component the dialog tries to load. A timer closes the error box raised during
 * construction. The test then sets the dialog's contentComponent and loadFailed fields directly,
 * hands it content and presses OK. Finally it checks the plain result and the URL-encoded one.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.net.URLEncoder;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import obnotia.content.ContentComponent;

import org.junit.jupiter.api.Test;

class EmbeddedObjectDialogTest {

    /** Stands in for the embedded content component, an outside product not in the tree. */
    static class Content extends JLabel implements ContentComponent {
        /**
         * Holds whatever setContent last received; getContent returns it unchanged.
         */
        Object content;

        public Object getContent() { return content; }
        public void setContent(Object content) { this.content = content; }
        /**
         * Returns a new blank 20 by 10 image on each call.
         */
        public Image getImage() { return new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB); }
        public void setStandalone(boolean standalone) { }
        public void setMenuBarVisible(boolean visible) { }
        public void setToolBarVisible(boolean visible) { }
        public void setStatusBarVisible(boolean visible) { }
    }

    @Test
    void okHandsBackTheEditedContent() throws Exception {
        JFrame frame = DialogDriver.showingFrame();
        // the component class named by the dialog is not in the tree: close the error box it shows
        Timer closer = new Timer(100, e -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                    w.dispose();
        });
        closer.start();
        EmbeddedObjectDialog dialog = new EmbeddedObjectDialog(frame, true);
        closer.stop();
        // Both fields are set after construction, overriding whatever the constructor left there,
        // and before any content is handed to the dialog.
        dialog.contentComponent = new Content();
        dialog.loadFailed = false;

        dialog.setEditedContent("x+y=z");
        DialogDriver.open(dialog, () -> get(dialog, "okButton", JButton.class).doClick());
        assertEquals("x+y=z", dialog.getResultString());
        // The result must carry the content encoded with URLEncoder in UTF-8, so the plus and
        // equals signs appear as percent escapes.
        assertTrue(dialog.getResult().contains(URLEncoder.encode("x+y=z", "UTF-8")));
    }
}
