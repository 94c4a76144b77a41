/*
 * Checks the colour dialog's result and colour after it is opened through DialogDriver: OK returns
 * RESULT_OK with the chooser's current colour, and closing the window returns RESULT_CANCEL.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;

import org.junit.jupiter.api.Test;

class ColorChooserDialogTest {

    @Test
    void okHandsBackThePickedColour() throws Exception {
        ColorChooserDialog dialog = new ColorChooserDialog(DialogDriver.showingFrame(), true, "");
        // Red is set before opening, so reading back green proves the colour comes from the
        // chooser at OK time, not from the value set beforehand.
        dialog.setColor(Color.RED);
        DialogDriver.open(dialog, () -> {
            get(dialog, "colorChooser", JColorChooser.class).setColor(Color.GREEN);
            get(dialog, "okButton", JButton.class).doClick();
        });
        assertEquals(ColorChooserDialog.RESULT_OK, dialog.getResult());
        assertEquals(Color.GREEN, dialog.getColor());
    }

    @Test
    void theCloseBoxCancels() throws Exception {
        ColorChooserDialog dialog = new ColorChooserDialog(DialogDriver.showingFrame(), true, "");
        // No colour is set here; only the result code is checked after the WINDOW_CLOSING event.
        DialogDriver.open(dialog, () -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertEquals(ColorChooserDialog.RESULT_CANCEL, dialog.getResult());
    }
}
