package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleActionForwarderA implements ActionListener {
    private final HyperlinkDialog dialog;

    StyleActionForwarderA(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        HyperlinkDialog.dispatchTargetFrameAction(dialog, event);
    }
}
