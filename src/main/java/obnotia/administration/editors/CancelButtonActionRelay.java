/*
 * Sends action events, with the owning CellPropertiesDialog, to its static handleCancel, so the
 * dialog's own handler acts on them.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonActionRelay implements ActionListener {

    private final CellPropertiesDialog owner;

    CancelButtonActionRelay(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        CellPropertiesDialog.handleCancel(owner, e);
    }
}
