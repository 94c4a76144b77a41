package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpecialCharForwarderB implements ActionListener {
    private final ListAttributesDialog dialog;

    SpecialCharForwarderB(ListAttributesDialog listattributesdialog) {
        dialog = listattributesdialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        ListAttributesDialog.cancelPressed(dialog, actionevent);
    }
}
