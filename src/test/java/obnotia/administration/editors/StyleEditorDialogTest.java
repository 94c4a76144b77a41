/*
 * Checks StyleEditorDialog in two cases: a paragraph style with left margin, line height and style
 * class entered and confirmed, and a dialog owned by a frame that was never shown. Both give the
 * dialog an editor, an empty HTMLDocument and empty attributes before opening, then press OK.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.Test;

class StyleEditorDialogTest {

    @Test
    void okHandsBackTheParagraphStyle() throws Exception {
        StyleEditorDialog dialog = new StyleEditorDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        dialog.setDocument(new HTMLDocument());
        dialog.setAttributes(new SimpleAttributeSet());
        DialogDriver.open(dialog, () -> {
            get(dialog, "marginLeftField", JTextField.class).setText("12");
            get(dialog, "lineHeightField", JTextField.class).setText("1.5");
            get(dialog, "styleClassComboBox", JComboBox.class).setSelectedItem("quote");
            get(dialog, "okButton", JButton.class).doClick();
        });
        AttributeSet result = dialog.buildAttributes();
        // Only the start is compared, so any unit text after 12 passes; the line height must read
        // exactly 1.5.
        assertTrue(result.getAttribute(CSS.Attribute.MARGIN_LEFT).toString().startsWith("12"));
        assertEquals("1.5", result.getAttribute(CSS.Attribute.LINE_HEIGHT).toString());
        assertEquals("quote", result.getAttribute(HTML.Attribute.CLASS));
    }

    @Test
    void aDialogOfAHiddenFrameOpens() throws Exception {
        // This JFrame is never shown, yet the dialog must still open and OK must still set
        // confirmed.
        StyleEditorDialog dialog = new StyleEditorDialog(new JFrame(), true);
        dialog.setEditor(new HTMLEditor());
        dialog.setDocument(new HTMLDocument());
        dialog.setAttributes(new SimpleAttributeSet());
        DialogDriver.open(dialog, () -> get(dialog, "okButton", JButton.class).doClick());
        assertTrue(dialog.confirmed);
    }
}
