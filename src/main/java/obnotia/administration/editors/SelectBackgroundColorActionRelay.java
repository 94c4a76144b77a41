/*
 * Relays an action event to CellPropertiesDialog.handleChooseBackgroundColor, passing along the
 * dialog instance captured when this relay was created.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectBackgroundColorActionRelay implements ActionListener {

    private final CellPropertiesDialog owner;

    SelectBackgroundColorActionRelay(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        CellPropertiesDialog.handleChooseBackgroundColor(owner, e);
    }
}
