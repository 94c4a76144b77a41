/*
 * Relays every action event it receives, unchanged, to the static AttributesDialog.invokeAddRow,
 * together with the dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributesAddRowForwarder implements ActionListener {
     private final AttributesDialog owner;
    AttributesAddRowForwarder(AttributesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){AttributesDialog.invokeAddRow(owner,e);}
}
