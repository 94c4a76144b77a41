/*
 * Fills in FormPropertiesDialog's name and action fields, which it finds by component name through
 * DialogDriver.get, and presses OK. It then checks that buildAttributes returns those values as
 * the HTML NAME and ACTION attributes.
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

class FormPropertiesDialogTest {

    @Test
    void okHandsBackTheEnteredForm() throws Exception {
        FormPropertiesDialog dialog = new FormPropertiesDialog(DialogDriver.showingFrame(), true);
        // The test starts from an empty attribute set, so every value in the result comes from the
        // typed fields.
        dialog.loadAttributes(new SimpleAttributeSet());
        DialogDriver.open(dialog, () -> {
            get(dialog, "nameField", JTextField.class).setText("order");
            get(dialog, "actionField", JTextField.class).setText("send.cgi");
            get(dialog, "okButton", JButton.class).doClick();
        });
        AttributeSet result = dialog.buildAttributes();
        assertEquals("order", result.getAttribute(HTML.Attribute.NAME));
        assertEquals("send.cgi", result.getAttribute(HTML.Attribute.ACTION));
    }
}
