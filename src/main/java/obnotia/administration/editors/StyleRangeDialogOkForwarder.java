/*
 * Relays an OK action event to the static StyleRangeDialog.dispatchOk, together with the dialog
 * fixed at construction, so the handler can act on that one instance.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleRangeDialogOkForwarder implements ActionListener {

    private final StyleRangeDialog dialog;

    StyleRangeDialogOkForwarder(StyleRangeDialog stylerangedialog) {
        dialog = stylerangedialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        StyleRangeDialog.dispatchOk(dialog, actionevent);
    }
}
