/*
 * Loads a text area's attributes with an old name into TextAreaDialog, types a name, text and row
 * count, presses OK and checks what buildAttributes hands back.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

class TextAreaDialogTest {

    @Test
    void okHandsBackTheEnteredFields() throws Exception {
        TextAreaDialog dialog = new TextAreaDialog(DialogDriver.showingFrame(), true);
        dialog.editor = new HTMLEditor();
        SimpleAttributeSet field = new SimpleAttributeSet();
        field.addAttribute(HTML.Attribute.NAME, "old");
        // loadAttributes runs before the dialog opens, so the typed text overwrites what it put in
        // the fields.
        dialog.loadAttributes(field);
        DialogDriver.open(dialog, () -> {
            get(dialog, "nameField", JTextField.class).setText("email");
            get(dialog, "valueArea", JTextArea.class).setText("Dear Sir,");
            get(dialog, "rowsField", JTextField.class).setText("4");
            get(dialog, "okButton", JButton.class).doClick();
        });
        AttributeSet result = dialog.buildAttributes();
        assertEquals("email", result.getAttribute(HTML.Attribute.NAME));
        // The area's text comes back under VALUE and the row count as the string 4, beside the new
        // name that replaced old.
        assertEquals("Dear Sir,", result.getAttribute(HTML.Attribute.VALUE));
        assertEquals("4", result.getAttribute(HTML.Attribute.ROWS));
    }
}
