/*
 * Gives UrlChooserDialog a file chooser and clears its text, then types a relative image path,
 * presses OK and checks that getUrl returns that path unchanged.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class UrlChooserDialogTest {

    @Test
    void okHandsBackTheEnteredUrl() throws Exception {
        UrlChooserDialog dialog = new UrlChooserDialog(DialogDriver.showingFrame(), true);
        dialog.setFileChooser(new JFileChooser());
        // clearText runs before opening, so the field starts empty.
        dialog.clearText();
        DialogDriver.open(dialog, () -> {
            get(dialog, "urlField", JTextField.class).setText("images/logo.png");
            get(dialog, "okButton", JButton.class).doClick();
        });
        assertEquals("images/logo.png", dialog.getUrl());
    }
}
