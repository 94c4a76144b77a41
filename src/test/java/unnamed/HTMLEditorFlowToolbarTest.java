package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class HTMLEditorFlowToolbarTest {

    @Test
    void toolbarButtonsWrapIntoANarrowWindow() throws Exception {
        HTMLEditorFlowToolbar frame = ExampleDriver.start(HTMLEditorFlowToolbar.class,
                () -> HTMLEditorFlowToolbar.main(new String[0]));
        try {
            ExampleDriver.onEdt(() -> {
                frame.setSize(320, 500);
                frame.validate();
            });
            int width = frame.getContentPane().getWidth();
            for (AbstractButton b : ExampleDriver.find(frame.editor.getEditingToolBar(), AbstractButton.class)) {
                Rectangle r = SwingUtilities.convertRectangle(b.getParent(), b.getBounds(), frame.getContentPane());
                assertTrue(!b.isShowing() || r.x + r.width <= width, "button past the right edge at " + r);
            }
        } finally {
            ExampleDriver.close(frame);
        }
    }
}
