package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageActionForwarderB implements ActionListener {

    private final TextStyleDialog2 dialog;

    ImageActionForwarderB(TextStyleDialog2 textstyledialog2) {
        dialog = textstyledialog2;
    }

    public void actionPerformed(ActionEvent actionevent) {
        TextStyleDialog2.dispatchOk(dialog, actionevent);
    }
}
