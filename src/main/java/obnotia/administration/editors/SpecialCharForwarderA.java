/*
 * Forwards action events to ListAttributesDialog's static okPressed hook, together with the dialog
 * instance captured when this listener was constructed.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpecialCharForwarderA implements ActionListener {
    private final ListAttributesDialog dialog;

    SpecialCharForwarderA(ListAttributesDialog listattributesdialog) {
        dialog = listattributesdialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        ListAttributesDialog.okPressed(dialog, actionevent);
    }
}
