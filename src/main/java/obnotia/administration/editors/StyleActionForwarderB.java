package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleActionForwarderB implements ActionListener {
    private final HyperlinkDialog dialog;

    StyleActionForwarderB(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        HyperlinkDialog.dispatchBrowse(dialog, event);
    }
}
