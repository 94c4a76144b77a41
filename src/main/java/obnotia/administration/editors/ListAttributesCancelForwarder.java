/*
 * Forwards a Cancel button action to the static ListAttributesDialog.cancelPressed, together with
 * the dialog instance stored at construction, so that dialog's own handler runs.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListAttributesCancelForwarder implements ActionListener {
    private final ListAttributesDialog dialog;

    ListAttributesCancelForwarder(ListAttributesDialog listattributesdialog) {
        dialog = listattributesdialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        ListAttributesDialog.cancelPressed(dialog, actionevent);
    }
}
