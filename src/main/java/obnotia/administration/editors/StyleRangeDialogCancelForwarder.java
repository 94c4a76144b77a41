/*
 * Relays a Cancel action event to the static StyleRangeDialog.dispatchCancel, together with the
 * dialog stored at construction, so the handler knows which instance to act on.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleRangeDialogCancelForwarder implements ActionListener {

    private final StyleRangeDialog dialog;

    StyleRangeDialogCancelForwarder(StyleRangeDialog stylerangedialog) {
        dialog = stylerangedialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        StyleRangeDialog.dispatchCancel(dialog, actionevent);
    }
}
