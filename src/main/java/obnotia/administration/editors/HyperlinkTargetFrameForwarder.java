/*
 * Passes each action event it receives on to HyperlinkDialog.dispatchTargetFrameAction, together
 * with the dialog that was fixed when the forwarder was built.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyperlinkTargetFrameForwarder implements ActionListener {
    private final HyperlinkDialog dialog;

    HyperlinkTargetFrameForwarder(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        HyperlinkDialog.dispatchTargetFrameAction(dialog, event);
    }
}
