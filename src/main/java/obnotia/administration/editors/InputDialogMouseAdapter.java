/*
 * Passes each mouse press to InputDialog.accessFocusOkButton with the dialog it belongs to; all
 * other mouse events are ignored.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class InputDialogMouseAdapter extends MouseAdapter {

    private final InputDialog owner;

    InputDialogMouseAdapter(InputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        InputDialog.accessFocusOkButton(owner, e);
    }
}
