/*
 * Passes every action event to the static InputDialog.accessFieldTypeChanged hook, supplying the
 * owning InputDialog captured once by the constructor.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputFieldTypeListener implements ActionListener {
     private final InputDialog owner;
    InputFieldTypeListener(InputDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){InputDialog.accessFieldTypeChanged(owner,e);}
}
