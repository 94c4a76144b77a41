/*
 * Relays the OK button's action to CellPropertiesDialog.handleConfirmOk, handing over the dialog
 * instance stored when this relay was created.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonActionRelay implements ActionListener {

    private final CellPropertiesDialog owner;

    OkButtonActionRelay(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        CellPropertiesDialog.handleConfirmOk(owner, e);
    }
}
