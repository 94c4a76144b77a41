/*
 * Passes each action event it receives on to HyperlinkDialog.dispatchOk, together with the dialog
 * fixed when the forwarder was built.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyperlinkOkForwarder implements ActionListener {
    private final HyperlinkDialog dialog;

    HyperlinkOkForwarder(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        HyperlinkDialog.dispatchOk(dialog, event);
    }
}
