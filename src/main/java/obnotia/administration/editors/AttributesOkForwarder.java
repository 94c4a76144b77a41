/*
 * Relays every action event it receives, unchanged, to the static AttributesDialog.invokeOk,
 * together with the dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributesOkForwarder implements ActionListener {
     private final AttributesDialog owner;
    AttributesOkForwarder(AttributesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){AttributesDialog.invokeOk(owner,e);}
}
