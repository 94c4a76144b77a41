package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleActionForwarderC implements ActionListener {
    private final HyperlinkDialog dialog;

    StyleActionForwarderC(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        HyperlinkDialog.dispatchCancel(dialog, event);
    }
}
