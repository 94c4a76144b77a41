/*
 * Checks that CheckBoxDialog, loaded with an existing NAME, hands back the name and value typed
 * into its fields when OK is pressed.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

class CheckBoxDialogTest {

    @Test
    void okHandsBackTheEnteredFields() throws Exception {
        CheckBoxDialog dialog = new CheckBoxDialog(DialogDriver.showingFrame(), true);
        // The editor field is assigned directly, which the shared package allows.
        dialog.editor = new HTMLEditor();
        SimpleAttributeSet field = new SimpleAttributeSet();
        field.addAttribute(HTML.Attribute.NAME, "old");
        dialog.loadAttributes(field);
        DialogDriver.open(dialog, () -> {
            get(dialog, "nameField", JTextField.class).setText("email");
            get(dialog, "valueField", JTextField.class).setText("me@example.org");
            get(dialog, "okButton", JButton.class).doClick();
        });
        AttributeSet result = dialog.getAttributes();
        // The typed "email" has replaced the loaded "old".
        assertEquals("email", result.getAttribute(HTML.Attribute.NAME));
        assertEquals("me@example.org", result.getAttribute(HTML.Attribute.VALUE));
    }
}
