/*
 * Relays every action event it receives, unchanged, to the static AttributesDialog.invokeCancel,
 * together with the dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributesCancelForwarder implements ActionListener {
     private final AttributesDialog owner;
    AttributesCancelForwarder(AttributesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){AttributesDialog.invokeCancel(owner,e);}
}
