/*
 * Types an absolute page address into UrlDialog, presses OK and checks that getUrl hands it back
 * exactly as typed, with no setup before opening.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class UrlDialogTest {

    @Test
    void okHandsBackTheEnteredUrl() throws Exception {
        UrlDialog dialog = new UrlDialog(DialogDriver.showingFrame(), true);
        DialogDriver.open(dialog, () -> {
            get(dialog, "urlField", JTextField.class).setText("http://example.org/page.html");
            get(dialog, "okButton", JButton.class).doClick();
        });
        assertEquals("http://example.org/page.html", dialog.getUrl());
    }
}
