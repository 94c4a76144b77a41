/*
 * Sends action events from the state combo box to RadioButtonDialog.dispatchAction, which calls
 * handleAction on the stored owner dialog.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RadioButtonDialogActionForwarder implements ActionListener {
     private final RadioButtonDialog owner;
    RadioButtonDialogActionForwarder(RadioButtonDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){RadioButtonDialog.dispatchAction(owner,e);}
}
