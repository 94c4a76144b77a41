/*
 * Opens ImageLinkDialog through DialogDriver, fills its fields by component name, presses OK and
 * reads buildAttributes. One test checks that source and alt text sit at the top level while the
 * link goes into a nested A attribute set. The other loads an image with a width but no height and
 * checks that pressing OK without edits keeps the width.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

class ImageLinkDialogTest {

    @Test
    void okHandsBackTheEnteredImageAndLink() throws Exception {
        ImageLinkDialog dialog = new ImageLinkDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        dialog.loadAttributes(new SimpleAttributeSet());
        DialogDriver.open(dialog, () -> {
            get(dialog, "srcField", JTextField.class).setText("images/logo.png");
            get(dialog, "altField", JTextField.class).setText("Logo");
            get(dialog, "linkField", JTextField.class).setText("home.html");
            get(dialog, "okButton", JButton.class).doClick();
        });
        // The image attributes are read at the top level, while the link href is read from the set
        // stored under HTML.Tag.A.
        AttributeSet result = dialog.buildAttributes();
        assertEquals("images/logo.png", result.getAttribute(HTML.Attribute.SRC));
        assertEquals("Logo", result.getAttribute(HTML.Attribute.ALT));
        assertEquals("home.html", ((AttributeSet) result.getAttribute(HTML.Tag.A)).getAttribute(HTML.Attribute.HREF));
    }

    @Test
    void aWidthWithoutAHeightIsKept() throws Exception {
        ImageLinkDialog dialog = new ImageLinkDialog(DialogDriver.showingFrame(), true);
        dialog.setEditor(new HTMLEditor());
        SimpleAttributeSet image = new SimpleAttributeSet();
        image.addAttribute(HTML.Attribute.SRC, "images/logo.png");
        image.addAttribute(HTML.Attribute.WIDTH, "120");
        // Only WIDTH is given, so the dialog starts with no height to pair with it.
        dialog.loadAttributes(image);
        DialogDriver.open(dialog, () -> get(dialog, "okButton", JButton.class).doClick());
        // The width comes back as the same string, with no height needed for it to survive.
        assertEquals("120", dialog.buildAttributes().getAttribute(HTML.Attribute.WIDTH));
    }
}
