/*
 * Relays each action event to the static InputDialog.accessCancelAction hook together with the
 * owning InputDialog stored at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputCancelListener implements ActionListener {
     private final InputDialog owner;
    InputCancelListener(InputDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){InputDialog.accessCancelAction(owner,e);}
}
