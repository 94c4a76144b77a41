/*
 * Exercises FontChooserDialog in two ways. The first test loads attributes, changes the controls
 * and presses OK, then reads the result. The second goes through the static chooseAttributes entry
 * with a component that sits inside a dialog. There a background thread watches for the chooser
 * window and presses OK on the event thread while the test thread waits in chooseAttributes.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

class FontChooserDialogTest {

    @Test
    void okHandsBackTheChosenFont() throws Exception {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setFontFamily(attributes, "Serif");
        StyleConstants.setFontSize(attributes, 12);
        FontChooserDialog dialog = new FontChooserDialog(DialogDriver.showingFrame());
        // Serif at 12 points gives the starting state that the controls are then changed from.
        dialog.applyAttributes(attributes);
        DialogDriver.open(dialog, () -> {
            dialog.fontList.setSelectedValue("Monospaced", true);
            dialog.boldBox.setSelected(true);
            dialog.OkButton.doClick();
        });
        // The attributes reflect the controls as they were when OK was pressed: the family picked
        // in the list, and bold.
        AttributeSet result = dialog.getAttributes();
        assertEquals("Monospaced", StyleConstants.getFontFamily(result));
        assertTrue(StyleConstants.isBold(result));
    }

    @Test
    void aComponentInADialogOpensTheChooser() throws Exception {
        JDialog owner = new JDialog(DialogDriver.showingFrame());
        JLabel inside = new JLabel();
        owner.add(inside);
        Thread user = new Thread(() -> {
            // Checks every 20 ms, up to 250 times (about five seconds), and gives up quietly if no
            // chooser shows. The click is queued on the event thread rather than made from this
            // thread.
            for (int i = 0; i < 250; i++) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof FontChooserDialog && window.isShowing()) {
                        SwingUtilities.invokeLater(() -> ((FontChooserDialog) window).OkButton.doClick());
                        return;
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        user.start();
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setFontFamily(attributes, "Serif");
        // A non-null result means the chooser was shown and then confirmed by the watching thread.
        assertNotNull(FontChooserDialog.chooseAttributes(inside, attributes));
    }
}
