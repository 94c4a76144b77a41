/*
 * Tests AnchorDialog's result after OK and after Cancel. Both tests share a helper that opens the
 * dialog on a fresh HTMLEditor and enters the name "chapter1".
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

class AnchorDialogTest {

    /**
     * button is the component name used to look up the OK or Cancel button. The dialog is given
     * the editor's own anchorNames collection, so the OK test can see names the dialog adds to it.
     */
    private AnchorDialog openDialog(HTMLEditor editor, String button) throws Exception {
        AnchorDialog dialog = new AnchorDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(editor);
        dialog.setAnchorNames(editor.anchorNames);
        dialog.populate(new SimpleAttributeSet());
        DialogDriver.open(dialog, () -> {
            get(dialog, "nameField", JTextField.class).setText("chapter1");
            get(dialog, button, JButton.class).doClick();
        });
        return dialog;
    }

    @Test
    void okHandsBackTheEnteredAnchor() throws Exception {
        HTMLEditor editor = new HTMLEditor();
        AnchorDialog dialog = openDialog(editor, "OkButton");
        // The result nests the anchor: its HTML.Tag.A value is itself an AttributeSet that holds
        // the NAME.
        AttributeSet anchor = (AttributeSet) dialog.buildAttributes().getAttribute(HTML.Tag.A);
        assertEquals("chapter1", anchor.getAttribute(HTML.Attribute.NAME));
        // OK also recorded the new name in the editor's shared anchor list.
        assertTrue(editor.anchorNames.contains("chapter1"));
    }

    @Test
    void cancelGivesNoResult() throws Exception {
        HTMLEditor editor = new HTMLEditor();
        AnchorDialog dialog = openDialog(editor, "CancelButton");
        // After Cancel, buildAttributes gives null even though a name was typed.
        assertNull(dialog.buildAttributes());
    }
}
