/*
 * Checks the dialog of CustomHyperlinkDialog through its EditorView side: OK must confirm and hand
 * back the typed address, while Cancel and the close box must leave it unconfirmed. browse starts
 * the example's main to get its frame, builds a separate dialog, types into its first text field,
 * clicks the chosen button, closes the frame and returns the dialog.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import obnotia.administration.editors.DialogDriver;
import obnotia.administration.editors.picker.EditorView;

class CustomHyperlinkDialogTest {

    /** Opens a browse dialog as main makes them, types an address and clicks button 0 (OK) or 1 (Cancel). */
    private EditorView browse(int button) throws Exception {
        JFrame frame = ExampleDriver.start(JFrame.class, () -> CustomHyperlinkDialog.main(new String[0]));
        try {
            // The dialog has no owner, so disposing the frame in finally leaves it in place for
            // the second opening in okHandsTheAddressToTheEditor.
            CustomHyperlinkDialog dialog = new CustomHyperlinkDialog(null, true);
            DialogDriver.open(dialog, () -> {
                ExampleDriver.find(dialog.getContentPane(), JTextField.class).get(0).setText("http://example.org/page.html");
                ExampleDriver.find(dialog.getContentPane(), JButton.class).get(button).doClick();
            });
            return dialog;
        } finally {
            ExampleDriver.close(frame);
        }
    }

    @Test
    void okHandsTheAddressToTheEditor() throws Exception {
        EditorView view = browse(0);
        assertTrue(view.isConfirmed());
        assertEquals("http://example.org/page.html", view.getValue());
        // opened again and shut with its close box, it hands nothing back, as Cancel does
        CustomHyperlinkDialog dialog = (CustomHyperlinkDialog) view;
        DialogDriver.open(dialog, () -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertFalse(view.isConfirmed());
    }

    @Test
    void cancelHandsNothing() throws Exception {
        EditorView view = browse(1);
        assertFalse(view.isConfirmed());
        // Cancel hands back an empty string rather than null.
        assertEquals("", view.getValue());
    }
}
