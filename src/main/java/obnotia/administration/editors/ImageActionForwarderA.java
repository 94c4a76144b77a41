package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageActionForwarderA implements ActionListener {

    private final StyleRangeDialog dialog;

    ImageActionForwarderA(StyleRangeDialog stylerangedialog) {
        dialog = stylerangedialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        StyleRangeDialog.dispatchCancel(dialog, actionevent);
    }
}
