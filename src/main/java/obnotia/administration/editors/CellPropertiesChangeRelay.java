/*
 * Sends change events, with the owning CellPropertiesDialog, to its static
 * handleBackgroundImageChanged, so the dialog's own handler acts on them.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CellPropertiesChangeRelay implements ChangeListener {

    private final CellPropertiesDialog owner;

    CellPropertiesChangeRelay(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        CellPropertiesDialog.handleBackgroundImageChanged(owner, e);
    }
}
