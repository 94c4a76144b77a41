/*
 * Sends action events, with the owning CellPropertiesDialog, to its static handleBrowseForImage,
 * so the dialog's own handler acts on them.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseBackgroundPictureActionRelay implements ActionListener {

    private final CellPropertiesDialog owner;

    BrowseBackgroundPictureActionRelay(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        CellPropertiesDialog.handleBrowseForImage(owner, e);
    }
}
