package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageActionForwarderA implements ActionListener {

    private final TextStyleDialog2 dialog;

    ImageActionForwarderA(TextStyleDialog2 textstyledialog2) {
        dialog = textstyledialog2;
    }

    public void actionPerformed(ActionEvent actionevent) {
        TextStyleDialog2.dispatchCancel(dialog, actionevent);
    }
}
