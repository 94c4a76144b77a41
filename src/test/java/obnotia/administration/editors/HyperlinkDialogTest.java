/*
 * Opens a modal HyperlinkDialog through DialogDriver with an editor, empty attributes and an empty
 * bookmark list. The test fills its fields by component name and presses OK; buildAttributes must
 * then hold an A attribute set with the entered href and target.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

class HyperlinkDialogTest {

    @Test
    void okHandsBackTheEnteredLink() throws Exception {
        HyperlinkDialog dialog = new HyperlinkDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        dialog.loadAttributes(new SimpleAttributeSet());
        dialog.setBookmarks(new Vector());
        // Components are found by their names, so renaming a field in the dialog breaks these
        // lookups.
        DialogDriver.open(dialog, () -> {
            get(dialog, "urlField", JTextField.class).setText("page.html");
            get(dialog, "targetFrameComboBox", JComboBox.class).setSelectedItem("main");
            get(dialog, "okButton", JButton.class).doClick();
        });
        // The link's attributes are nested under the HTML.Tag.A key, not stored at the top level.
        AttributeSet link = (AttributeSet) dialog.buildAttributes().getAttribute(HTML.Tag.A);
        assertEquals("page.html", link.getAttribute(HTML.Attribute.HREF));
        assertEquals("main", link.getAttribute(HTML.Attribute.TARGET));
    }
}
