/*
 * Sends action events, with the owning CellPropertiesDialog, to its static handleClearBorderColor,
 * so the dialog's own handler acts on them.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderColorAutomaticActionRelay implements ActionListener {

    private final CellPropertiesDialog owner;

    BorderColorAutomaticActionRelay(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        CellPropertiesDialog.handleClearBorderColor(owner, e);
    }
}
