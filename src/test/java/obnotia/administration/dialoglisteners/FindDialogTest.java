/*
 * Checks that repeated Find presses in a FindDialog step through the matches in a JTextArea
 * without regard to case.
 */
package obnotia.administration.dialoglisteners;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import obnotia.administration.editors.DialogDriver;

import org.junit.jupiter.api.Test;

class FindDialogTest {

    @Test
    void findSelectsTheNextMatchInTheTextComponent() throws Exception {
        JTextArea text = new JTextArea("alpha Beta gamma beta");
        FindDialog dialog = new FindDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(text);
        DialogDriver.open(dialog, () -> {
            get(dialog, "searchField", JTextField.class).setText("beta");
            get(dialog, "findButton", JButton.class).doClick();
            // Index 6 is "Beta", so the search for "beta" matched regardless of case.
            assertEquals(6, text.getSelectionStart());
            get(dialog, "findButton", JButton.class).doClick();
            get(dialog, "cancelButton", JButton.class).doClick();
        });
        // The second press moves past "Beta" to the lowercase "beta" at index 17, the length of
        // "alpha Beta gamma ".
        assertEquals(17, text.getSelectionStart());
        assertEquals("beta", text.getSelectedText());
    }
}
