/*
 * Relays an OK button action to InputDialog.accessOkAction, passing along the dialog captured when
 * the listener was built.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputOkListener implements ActionListener {
     private final InputDialog owner;
    InputOkListener(InputDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){InputDialog.accessOkAction(owner,e);}
}
