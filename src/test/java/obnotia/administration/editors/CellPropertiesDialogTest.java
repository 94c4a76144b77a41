package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

import obnotia.administration.editors.picker.EditorView;

/**
 * Checks what CellPropertiesDialog returns on OK. The first test uses span and background values
 * typed into its fields. The second uses a background picked through an injected image source,
 * while an existing named colour is kept.
 */
class CellPropertiesDialogTest {

    @Test
    void okHandsBackTheEnteredCellProperties() throws Exception {
        CellPropertiesDialog dialog = new CellPropertiesDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        dialog.setAttributes(new SimpleAttributeSet());
        // The canBkImage click toggles the background-image option before the URL is typed. The
        // assertions show the typed URL was then kept as BACKGROUND.
        DialogDriver.open(dialog, () -> {
            get(dialog, "edColspan", JTextField.class).setText("2");
            get(dialog, "edRowspan", JTextField.class).setText("3");
            get(dialog, "canBkImage", JCheckBox.class).doClick();
            get(dialog, "edImageUrl", JTextField.class).setText("images/back.png");
            get(dialog, "okButton", JButton.class).doClick();
        });
        AttributeSet result = dialog.getAttributes();
        // The spans come back as the typed strings "2" and "3", not as numbers.
        assertEquals("2", result.getAttribute(HTML.Attribute.COLSPAN));
        assertEquals("3", result.getAttribute(HTML.Attribute.ROWSPAN));
        assertEquals("images/back.png", result.getAttribute(HTML.Attribute.BACKGROUND));
    }

    @Test
    void aPickedImageAndAKeptNamedColourAreHandedBack() throws Exception {
        CellPropertiesDialog dialog = new CellPropertiesDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        SimpleAttributeSet cell = new SimpleAttributeSet();
        cell.addAttribute(HTML.Attribute.BGCOLOR, "lavender");
        dialog.setAttributes(cell);
        // This anonymous EditorView replaces the image picker. Its show does nothing, it reports
        // itself active and confirmed, and its value is the path the browse button should take.
        dialog.setImageSource(new EditorView() {
            public void show() {
            }

            public String getName() {
                return "picker";
            }

            public boolean isActive() {
                return true;
            }

            public boolean isConfirmed() {
                return true;
            }

            public String getValue() {
                return "images/back.png";
            }
        });
        // Only the browse button is pressed, never the canBkImage box, so the picked value alone
        // is enough to produce BACKGROUND.
        DialogDriver.open(dialog, () -> {
            get(dialog, "browseBackgroundPictureButton", JButton.class).doClick();
            get(dialog, "okButton", JButton.class).doClick();
        });
        AttributeSet result = dialog.getAttributes();
        assertEquals("images/back.png", result.getAttribute(HTML.Attribute.BACKGROUND));
        // The named colour "lavender" comes back unchanged.
        assertEquals("lavender", result.getAttribute(HTML.Attribute.BGCOLOR));
    }
}
