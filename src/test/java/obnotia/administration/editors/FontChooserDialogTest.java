package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

class FontChooserDialogTest {

    @Test
    void okHandsBackTheChosenFont() throws Exception {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setFontFamily(attributes, "Serif");
        StyleConstants.setFontSize(attributes, 12);
        FontChooserDialog dialog = new FontChooserDialog(DialogDriver.showingFrame());
        dialog.applyAttributes(attributes);
        DialogDriver.open(dialog, () -> {
            dialog.fontList.setSelectedValue("Monospaced", true);
            dialog.boldBox.setSelected(true);
            dialog.OkButton.doClick();
        });
        AttributeSet result = dialog.getAttributes();
        assertEquals("Monospaced", StyleConstants.getFontFamily(result));
        assertTrue(StyleConstants.isBold(result));
    }
}
