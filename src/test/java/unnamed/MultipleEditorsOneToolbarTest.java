/*
 * Starts the example with two editors and one shared toolbar. It focuses the left editor and then
 * the right one, and checks each time that the toolbar then holds the focused editor's editing and
 * formatting bars.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.KeyboardFocusManager;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import obnotia.administration.editors.HTMLEditor;

class MultipleEditorsOneToolbarTest {

    /** Puts the focus in the editor's page and tells whether the shared toolbar then holds that editor's bars. */
    private static boolean toolbarFollows(HTMLEditor editor, Container toolbar) throws Exception {
        // This waits up to about two seconds (100 polls of 20 ms) for the keyboard focus to reach
        // the pane. The check below still runs if the focus never arrives.
        ExampleDriver.onEdt(() -> editor.getInternalJEditorPane().requestFocusInWindow());
        for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()
                != editor.getInternalJEditorPane(); i++)
            Thread.sleep(20);
        // Letting the event queue go idle first means any toolbar change triggered by the focus
        // change has already run.
        ExampleDriver.idle();
        // Both bars must sit inside the shared toolbar for the check to pass.
        return SwingUtilities.isDescendingFrom(editor.getEditingToolBar(), toolbar)
                && SwingUtilities.isDescendingFrom(editor.getFormattingToolBar(), toolbar);
    }

    @Test
    void theSharedToolbarFollowsTheFocusedEditor() throws Exception {
        MultipleEditorsOneToolbar frame = ExampleDriver.start(MultipleEditorsOneToolbar.class,
                () -> MultipleEditorsOneToolbar.main(new String[0]));
        try {
            // The shared toolbar is whatever component the content pane's BorderLayout holds in
            // its NORTH position.
            Container toolbar = (Container) ((BorderLayout) frame.getContentPane().getLayout())
                    .getLayoutComponent(BorderLayout.NORTH);
            assertTrue(toolbarFollows(frame.leftEditor, toolbar));
            // The right editor is checked after the left one, so passing here shows the bars moved
            // when the focus changed rather than being there from the start.
            assertTrue(toolbarFollows(frame.rightEditor, toolbar));
        } finally {
            ExampleDriver.close(frame);
        }
    }
}
