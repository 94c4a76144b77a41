/*
 * Drives ListAttributesDialog through DialogDriver with a list's attributes, keyed by
 * StyleConstants.NameAttribute as UL or OL. The first test edits start and style class, presses
 * OK, and checks that getAttributes keeps the tag and returns both values. The second loads an OL
 * of type A, edits only the start, and checks that the type comes back unchanged. The third closes
 * the window from its close box and requires getAttributes to return null, so a caller can tell
 * cancellation from confirmation.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

class ListAttributesDialogTest {

    @Test
    void okHandsBackTheListAttributes() throws Exception {
        ListAttributesDialog dialog = new ListAttributesDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        SimpleAttributeSet list = new SimpleAttributeSet();
        // NameAttribute marks the element as an unordered list, and the result must carry the same
        // tag.
        list.addAttribute(StyleConstants.NameAttribute, HTML.Tag.UL);
        dialog.loadAttributes(list);
        DialogDriver.open(dialog, () -> {
            get(dialog, "startField", JTextField.class).setText("3");
            get(dialog, "styleClassComboBox", JComboBox.class).setSelectedItem("compact");
            get(dialog, "OkButton", JButton.class).doClick();
        });
        AttributeSet result = dialog.getAttributes();
        assertEquals(HTML.Tag.UL, result.getAttribute(StyleConstants.NameAttribute));
        assertEquals("3", result.getAttribute(HTML.Attribute.START));
        assertEquals("compact", result.getAttribute(HTML.Attribute.CLASS));
    }

    @Test
    void aTypeThatNoButtonShowsIsKeptAndTheNewStartTaken() throws Exception {
        ListAttributesDialog dialog = new ListAttributesDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        SimpleAttributeSet list = new SimpleAttributeSet();
        list.addAttribute(StyleConstants.NameAttribute, HTML.Tag.OL);
        // The type A is loaded and must come back as it was, even though only the start is edited.
        list.addAttribute(HTML.Attribute.TYPE, "A");
        dialog.loadAttributes(list);
        DialogDriver.open(dialog, () -> {
            get(dialog, "startField", JTextField.class).setText("5");
            get(dialog, "OkButton", JButton.class).doClick();
        });
        AttributeSet result = dialog.getAttributes();
        assertEquals("A", result.getAttribute(HTML.Attribute.TYPE));
        // The start comes back as the typed string.
        assertEquals("5", result.getAttribute(HTML.Attribute.START));
    }

    @Test
    void theCloseBoxHandsBackNothing() throws Exception {
        ListAttributesDialog dialog = new ListAttributesDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        SimpleAttributeSet list = new SimpleAttributeSet();
        list.addAttribute(StyleConstants.NameAttribute, HTML.Tag.UL);
        dialog.loadAttributes(list);
        // Sends the same window-closing event the title bar's close box produces, instead of
        // pressing any button.
        DialogDriver.open(dialog, () -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        // Closing without OK leaves getAttributes null, so callers must treat null as a cancel.
        assertNull(dialog.getAttributes());
    }
}
