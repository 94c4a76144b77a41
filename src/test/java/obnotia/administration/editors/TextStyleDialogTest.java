/*
 * Drives TextStyleDialog over a small HTML editor pane with empty starting attributes. Turning
 * underline on and choosing a style class, then pressing OK, must both show up in buildAttributes.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

class TextStyleDialogTest {

    @Test
    void okHandsBackTheTextStyle() throws Exception {
        TextStyleDialog dialog = new TextStyleDialog(DialogDriver.showingFrame(), true);
        dialog.htmlEditor = new HTMLEditor();
        dialog.setEditorPane(new JEditorPane("text/html", "<p>text</p>"));
        dialog.loadAttributes(new SimpleAttributeSet());
        DialogDriver.open(dialog, () -> {
            get(dialog, "underlineCheckBox", JCheckBox.class).doClick();
            get(dialog, "styleClassComboBox", JComboBox.class).setSelectedItem("marked");
            get(dialog, "OkButton", JButton.class).doClick();
        });
        AttributeSet result = dialog.buildAttributes();
        assertTrue(StyleConstants.isUnderline(result));
        assertEquals("marked", result.getAttribute(HTML.Attribute.CLASS));
    }
}
