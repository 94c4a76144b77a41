/*
 * Loads a table element with border 1 into TablePropertiesDialog, fills in width, cell padding and
 * cell spacing, confirms with OK, and reads back what buildAttributes makes.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

class TablePropertiesDialogTest {

    @Test
    void okHandsBackTheTableProperties() throws Exception {
        TablePropertiesDialog dialog = new TablePropertiesDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        SimpleAttributeSet table = new SimpleAttributeSet();
        // NameAttribute marks the set as a TABLE element, as a set taken from a document element
        // would be.
        table.addAttribute(StyleConstants.NameAttribute, HTML.Tag.TABLE);
        table.addAttribute(HTML.Attribute.BORDER, "1");
        dialog.loadAttributes(table);
        DialogDriver.open(dialog, () -> {
            get(dialog, "widthField", JTextField.class).setText("80");
            get(dialog, "cellPaddingField", JTextField.class).setText("4");
            get(dialog, "cellSpacingField", JTextField.class).setText("2");
            get(dialog, "okButton", JButton.class).doClick();
        });
        AttributeSet result = dialog.buildAttributes();
        // Border was loaded but never edited, so its value 1 must carry through beside the three
        // typed values, all kept as strings.
        assertEquals("1", result.getAttribute(HTML.Attribute.BORDER));
        assertEquals("80", result.getAttribute(HTML.Attribute.WIDTH));
        assertEquals("4", result.getAttribute(HTML.Attribute.CELLPADDING));
        assertEquals("2", result.getAttribute(HTML.Attribute.CELLSPACING));
    }
}
