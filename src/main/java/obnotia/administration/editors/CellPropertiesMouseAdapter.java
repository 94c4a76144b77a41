/*
 * Forwards each mouse press to CellPropertiesDialog.handleFocusOkButton together with the dialog
 * this adapter was built for.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CellPropertiesMouseAdapter extends MouseAdapter {

    private final CellPropertiesDialog owner;

    CellPropertiesMouseAdapter(CellPropertiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        CellPropertiesDialog.handleFocusOkButton(owner, e);
    }
}
