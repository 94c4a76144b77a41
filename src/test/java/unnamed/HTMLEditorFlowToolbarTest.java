/*
 * Starts HTMLEditorFlowToolbar and resizes it to a wide 1250 pixels, then a narrow 320. After each
 * change it checks that the editing toolbar's buttons stay inside the width and that both toolbars
 * are as high as their rows.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class HTMLEditorFlowToolbarTest {

    @Test
    void toolbarButtonsWrapIntoANarrowWindow() throws Exception {
        HTMLEditorFlowToolbar frame = ExampleDriver.start(HTMLEditorFlowToolbar.class,
                () -> HTMLEditorFlowToolbar.main(new String[0]));
        try {
            for (int frameWidth : new int[] {1250, 320}) {
                ExampleDriver.onEdt(() -> {
                    frame.setSize(frameWidth, 500);
                    frame.validate();
                });
                int width = frame.getContentPane().getWidth();
                for (AbstractButton b : ExampleDriver.find(frame.editor.getEditingToolBar(), AbstractButton.class)) {
                    // Bounds are converted into content pane coordinates so each right edge is
                    // compared with the content pane's width; buttons that are not showing are let
                    // through.
                    Rectangle r = SwingUtilities.convertRectangle(b.getParent(), b.getBounds(), frame.getContentPane());
                    assertTrue(!b.isShowing() || r.x + r.width <= width, "button past the right edge at " + r);
                }
                // after the change of width each bar is as high as its rows: none cut off, none empty
                for (JToolBar bar : new JToolBar[] {frame.editor.getEditingToolBar(), frame.editor.getFormattingToolBar()}) {
                    int bottom = 0;
                    for (Component c : bar.getComponents())
                        bottom = Math.max(bottom, c.getY() + c.getHeight());
                    // The bar may be no shorter than its lowest child and no taller than the
                    // larger of that and its minimum height; for example, children reaching down
                    // to 60 with a minimum of 30 allow exactly 60.
                    assertTrue(bottom <= bar.getHeight() && bar.getHeight() <= Math.max(bottom, bar.getMinimumSize().height),
                            "bar " + bar.getHeight() + " high for rows down to " + bottom + " at width " + frameWidth);
                }
            }
        } finally {
            ExampleDriver.close(frame);
        }
    }
}
