/*
 * Passes each action event it receives on to HyperlinkDialog.dispatchCancel, together with the
 * dialog fixed when the forwarder was built.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyperlinkCancelForwarder implements ActionListener {
    private final HyperlinkDialog dialog;

    HyperlinkCancelForwarder(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        HyperlinkDialog.dispatchCancel(dialog, event);
    }
}
