/*
 * Drives PagePropertiesDialog through its load, edit and OK steps and reads back the head and body
 * attribute sets it builds. Each test loads body attributes before opening, and two also load head
 * attributes and call updateEncodingFromElement with null. The third swaps in a PagePreviewDialog
 * subclass as URL chooser, so browsing for a sound returns a fixed path without showing a window.
 * Between them the tests cover an edited title and background image, an untouched base URL and
 * named background colour, and a sound field filled from the chooser.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

class PagePropertiesDialogTest {

    @Test
    void okHandsBackThePageProperties() throws Exception {
        PagePropertiesDialog dialog = new PagePropertiesDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        SimpleAttributeSet head = new SimpleAttributeSet();
        head.addAttribute(HTML.Tag.TITLE, "Old title");
        // The head set is keyed by tags such as HTML.Tag.TITLE, and the same key is read back from
        // getHeadAttributes.
        dialog.loadHeadAttributes(head);
        dialog.loadBodyAttributes(new SimpleAttributeSet());
        dialog.updateEncodingFromElement(null);
        DialogDriver.open(dialog, () -> {
            get(dialog, "titleField", JTextField.class).setText("Price list");
            get(dialog, "backgroundImageField", JTextField.class).setText("paper.png");
            get(dialog, "okButton", JButton.class).doClick();
        });
        assertEquals("Price list", dialog.getHeadAttributes().getAttribute(HTML.Tag.TITLE));
        assertEquals("paper.png", dialog.getBodyAttributes().getAttribute(HTML.Attribute.BACKGROUND));
    }

    @Test
    void okOnAnUnchangedPageKeepsItsBaseAndNamedColour() throws Exception {
        PagePropertiesDialog dialog = new PagePropertiesDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        SimpleAttributeSet head = new SimpleAttributeSet();
        head.addAttribute(HTML.Tag.BASE, "http://localhost/pages/");
        dialog.loadHeadAttributes(head);
        SimpleAttributeSet body = new SimpleAttributeSet();
        body.addAttribute(HTML.Attribute.BGCOLOR, "lavender");
        dialog.loadBodyAttributes(body);
        dialog.updateEncodingFromElement(null);
        // With no edits, OK must hand back the loaded base URL and the colour name exactly as they
        // were loaded.
        DialogDriver.open(dialog, () -> get(dialog, "okButton", JButton.class).doClick());
        assertEquals("http://localhost/pages/", dialog.getHeadAttributes().getAttribute(HTML.Tag.BASE));
        assertEquals("lavender", dialog.getBodyAttributes().getAttribute(HTML.Attribute.BGCOLOR));
    }

    @Test
    void aSoundPickedFromTheUrlChooserFillsTheSoundField() throws Exception {
        PagePropertiesDialog dialog = new PagePropertiesDialog(DialogDriver.showingFrame(), true);
        dialog.setUrlChooser(new PagePreviewDialog(DialogDriver.showingFrame(), true) {
            // Overriding setVisible keeps the chooser from opening and sets selectedCommand as a
            // pick would; the browse button's result is then read from that field.
            public void setVisible(boolean b) {
                selectedCommand = "sounds/bell.wav";
            }
        });
        dialog.loadBodyAttributes(new SimpleAttributeSet());
        DialogDriver.open(dialog, () -> {
            get(dialog, "backgroundSoundBrowseButton", JButton.class).doClick();
            assertEquals("sounds/bell.wav", get(dialog, "backgroundSoundField", JTextField.class).getText());
            // The background image field stays empty, so the picked path goes only to the sound
            // field.
            assertEquals("", get(dialog, "backgroundImageField", JTextField.class).getText());
            get(dialog, "okButton", JButton.class).doClick();
        });
    }
}
