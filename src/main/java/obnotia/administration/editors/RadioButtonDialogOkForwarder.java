/*
 * Routes OK button actions to RadioButtonDialog.dispatchOk, which leaves the dialog accepted, then
 * hides and disposes it.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RadioButtonDialogOkForwarder implements ActionListener {
     private final RadioButtonDialog owner;
    RadioButtonDialogOkForwarder(RadioButtonDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){RadioButtonDialog.dispatchOk(owner,e);}
}
