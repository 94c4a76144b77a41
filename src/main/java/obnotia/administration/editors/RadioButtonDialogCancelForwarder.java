/*
 * Routes Cancel button actions to RadioButtonDialog.dispatchCancel, which marks the owning dialog
 * cancelled, then hides and disposes it.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RadioButtonDialogCancelForwarder implements ActionListener {
     private final RadioButtonDialog owner;
    RadioButtonDialogCancelForwarder(RadioButtonDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){RadioButtonDialog.dispatchCancel(owner,e);}
}
