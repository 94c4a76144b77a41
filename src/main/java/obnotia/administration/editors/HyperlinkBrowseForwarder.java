/*
 * Passes each action event it receives on to HyperlinkDialog.dispatchBrowse, together with the
 * dialog fixed when the forwarder was built.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyperlinkBrowseForwarder implements ActionListener {
    private final HyperlinkDialog dialog;

    HyperlinkBrowseForwarder(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        HyperlinkDialog.dispatchBrowse(dialog, event);
    }
}
