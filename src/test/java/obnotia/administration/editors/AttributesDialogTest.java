/*
 * Checks that AttributesDialog hands back edited and added attributes on OK, and null when the
 * window is closed from its close box.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

class AttributesDialogTest {

    @Test
    void okHandsBackTheEditedAttributes() throws Exception {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        attributes.addAttribute(HTML.Attribute.ID, "old");
        AttributesDialog dialog = new AttributesDialog(DialogDriver.showingFrame(), true);
        dialog.setAttributes(attributes);
        DialogDriver.open(dialog, () -> {
            JTable table = get(dialog, "table", JTable.class);
            // Row 0 holds the one starting attribute, ID, and column 1 is its value, so "old"
            // becomes "new".
            table.setValueAt("new", 0, 1);
            get(dialog, "addRowButton", JButton.class).doClick();
            table.setValueAt("title", 1, 0);
            // The new row's value is entered through the cell editor and is still being edited
            // when OK is clicked. OK must take the pending editor text for "hello" to appear in
            // the result.
            table.editCellAt(1, 1);
            ((JTextField) table.getEditorComponent()).setText("hello");
            get(dialog, "okButton", JButton.class).doClick();
        });
        AttributeSet result = dialog.getAttributes();
        assertEquals("new", result.getAttribute(HTML.Attribute.ID));
        // The added attribute is read back under the plain string key "title".
        assertEquals("hello", result.getAttribute("title"));
    }

    @Test
    void theCloseBoxHandsBackNothing() throws Exception {
        AttributesDialog dialog = new AttributesDialog(DialogDriver.showingFrame(), true);
        dialog.setAttributes(new SimpleAttributeSet());
        // Dispatching WINDOW_CLOSING runs the same window listeners that a close-box click would.
        DialogDriver.open(dialog, () -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertNull(dialog.getAttributes());
    }
}
