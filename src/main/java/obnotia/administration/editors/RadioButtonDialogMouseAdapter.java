/*
 * On a mouse press over the OK button, asks the owning RadioButtonDialog through
 * dispatchMouseEvent to give that button keyboard focus.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RadioButtonDialogMouseAdapter extends MouseAdapter {
    private final RadioButtonDialog owner;

    RadioButtonDialogMouseAdapter(RadioButtonDialog owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        RadioButtonDialog.dispatchMouseEvent(owner, e);
    }
}
