/*
 * Relays an action event to CellPropertiesDialog.handleChooseBorderColor, together with the dialog
 * instance captured when this relay was created.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectBorderColorActionRelay implements ActionListener {

    private final CellPropertiesDialog owner;

    SelectBorderColorActionRelay(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        CellPropertiesDialog.handleChooseBorderColor(owner, e);
    }
}
