/*
 * Drives a modal FindReplaceDialog over a JTextArea and checks that replacing a found match also
 * moves the selection on to the next match.
 */
package obnotia.administration.adminlisteners;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import obnotia.administration.editors.DialogDriver;

import org.junit.jupiter.api.Test;

class FindReplaceDialogTest {

    @Test
    void findsAndReplacesInTheTextComponent() throws Exception {
        JTextArea text = new JTextArea("one two one two");
        FindReplaceDialog dialog = new FindReplaceDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(text);
        DialogDriver.open(dialog, () -> {
            get(dialog, "findField", JTextField.class).setText("two");
            get(dialog, "findButton", JButton.class).doClick();
            // In "one two one two" the first "two" begins at index 4.
            assertEquals(4, text.getSelectionStart());
            get(dialog, "replaceField", JTextField.class).setText("2");
            get(dialog, "replaceButton", JButton.class).doClick();
            get(dialog, "cancelButton", JButton.class).doClick();
        });
        // Replace swapped only the selected "two". In "one 2 one two" the next "two" starts at
        // index 10, so the dialog selected it after replacing.
        assertEquals("one 2 one two", text.getText());
        assertEquals(10, text.getSelectionStart());
        assertEquals("two", text.getSelectedText());
    }
}
