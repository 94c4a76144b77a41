/*
 * Starts HTMLEditorAddingToolbarButton and checks that its openLocationButton sits inside the
 * editor's editing toolbar. It then switches the main tabbed pane to tab 1 and back to tab 0,
 * expecting the button disabled on the first switch and enabled again on the second.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import obnotia.administration.editors.HTMLEditor;

class HTMLEditorAddingToolbarButtonTest {

    @Test
    void addedButtonIsEnabledOnlyOnTheEditTab() throws Exception {
        HTMLEditorAddingToolbarButton frame = ExampleDriver.start(HTMLEditorAddingToolbarButton.class,
                () -> HTMLEditorAddingToolbarButton.main(new String[0]));
        try {
            HTMLEditor editor = ExampleDriver.find(frame, HTMLEditor.class).get(0);
            assertTrue(SwingUtilities.isDescendingFrom(frame.openLocationButton, editor.getEditingToolBar()));
            // onEdt also drains the event queue, so any enabling done in response to the tab
            // change has happened before the check.
            ExampleDriver.onEdt(() -> editor.getMainTabbedPane().setSelectedIndex(1));
            assertFalse(frame.openLocationButton.isEnabled());
            ExampleDriver.onEdt(() -> editor.getMainTabbedPane().setSelectedIndex(0));
            assertTrue(frame.openLocationButton.isEnabled());
        } finally {
            ExampleDriver.close(frame);
        }
    }
}
