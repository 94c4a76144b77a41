/*
 * Drives the select-list dialog the way a user would, through DialogDriver. Each test builds the
 * dialog over a showing frame, sets its editor and loads an empty attribute set. It then runs
 * steps on the event thread while DialogDriver.open blocks until the dialog closes.
 * buildAttributes is read only after open returns, so its result reflects how the dialog was
 * dismissed: OK gives the name and option rows entered, and the close box gives null.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

import org.junit.jupiter.api.Test;

class ClickHandlerTest {

    /**
     * Fills one option row and a name, then presses OK; the asserts show the table's columns are
     * label, selected flag and value, in that order.
     */
    @Test
    void okHandsBackTheEnteredSelectList() throws Exception {
        ClickHandler dialog = new ClickHandler(DialogDriver.showingFrame(), true);
        dialog.editor = new HTMLEditor();
        // An empty set starts the dialog with no options, so the row the add button creates is row
        // 0 of the table.
        dialog.loadAttributes(new SimpleAttributeSet());
        DialogDriver.open(dialog, () -> {
            get(dialog, "addButton", JButton.class).doClick();
            JTable table = get(dialog, "table", JTable.class);
            table.setValueAt("First", 0, 0);
            table.setValueAt(Boolean.TRUE, 0, 1);
            table.setValueAt("1", 0, 2);
            get(dialog, "nameField", JTextField.class).setText("choice");
            get(dialog, "okButton", JButton.class).doClick();
        });
        // Read after open has returned, that is, once OK has closed the dialog.
        AttributeSet result = dialog.buildAttributes();
        assertEquals("choice", result.getAttribute(HTML.Attribute.NAME));
        // The options come back as a Vector stored under StyleConstants.ModelAttribute; element 0
        // is the row filled above, so its label, value and selected flag must be First, 1 and
        // true.
        Option option = (Option) ((Vector) result.getAttribute(StyleConstants.ModelAttribute)).get(0);
        assertEquals("First", option.getLabel());
        assertEquals("1", option.getValue());
        assertTrue(option.isSelected());
    }

    @Test
    void theCloseBoxHandsBackNothing() throws Exception {
        ClickHandler dialog = new ClickHandler(DialogDriver.showingFrame(), true);
        dialog.editor = new HTMLEditor();
        dialog.loadAttributes(new SimpleAttributeSet());
        // Dispatching WINDOW_CLOSING on the event thread is what a click on the window's close box
        // sends.
        DialogDriver.open(dialog, () -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertNull(dialog.buildAttributes());
    }
}
