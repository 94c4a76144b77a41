/*
 * Sends action events, with the owning CellPropertiesDialog, to its static
 * handleClearBackgroundColor, so the dialog's own handler does the work.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundColorAutomaticActionRelay implements ActionListener {

    private final CellPropertiesDialog owner;

    BackgroundColorAutomaticActionRelay(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        CellPropertiesDialog.handleClearBackgroundColor(owner, e);
    }
}
