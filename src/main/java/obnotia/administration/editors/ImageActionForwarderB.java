package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageActionForwarderB implements ActionListener {

    private final StyleRangeDialog dialog;

    ImageActionForwarderB(StyleRangeDialog stylerangedialog) {
        dialog = stylerangedialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        StyleRangeDialog.dispatchOk(dialog, actionevent);
    }
}
