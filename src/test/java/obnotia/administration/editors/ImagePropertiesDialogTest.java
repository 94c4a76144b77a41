/*
 * Opens ImagePropertiesDialog through DialogDriver, which hands in starting attributes through
 * setAttributes, fills fields by component name and presses OK. buildAttributes must then return
 * the typed source and alt text. A second test checks that a width loaded without a height
 * survives OK unchanged.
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

class ImagePropertiesDialogTest {

    @Test
    void okHandsBackTheEnteredImage() throws Exception {
        ImagePropertiesDialog dialog = new ImagePropertiesDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        // This dialog takes its starting attributes through setAttributes, where the link dialogs
        // in this package use loadAttributes.
        dialog.setAttributes(new SimpleAttributeSet());
        DialogDriver.open(dialog, () -> {
            get(dialog, "sourceField", JTextField.class).setText("images/logo.png");
            get(dialog, "altField", JTextField.class).setText("Logo");
            get(dialog, "okButton", JButton.class).doClick();
        });
        // Both values are read at the top level of the result, with no nested tag set.
        AttributeSet result = dialog.buildAttributes();
        assertEquals("images/logo.png", result.getAttribute(HTML.Attribute.SRC));
        assertEquals("Logo", result.getAttribute(HTML.Attribute.ALT));
    }

    @Test
    void aWidthWithoutAHeightIsKept() throws Exception {
        ImagePropertiesDialog dialog = new ImagePropertiesDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        SimpleAttributeSet image = new SimpleAttributeSet();
        image.addAttribute(HTML.Attribute.SRC, "images/logo.png");
        image.addAttribute(HTML.Attribute.WIDTH, "120");
        // The set has a source and a width but no HEIGHT entry.
        dialog.setAttributes(image);
        DialogDriver.open(dialog, () -> get(dialog, "okButton", JButton.class).doClick());
        // The loaded width must come back as the string 120 even though no field was edited.
        assertEquals("120", dialog.buildAttributes().getAttribute(HTML.Attribute.WIDTH));
    }
}
