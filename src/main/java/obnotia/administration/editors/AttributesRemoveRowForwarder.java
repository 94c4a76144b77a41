/*
 * Relays every action event it receives, unchanged, to the static
 * AttributesDialog.invokeRemoveRow, together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributesRemoveRowForwarder implements ActionListener {
     private final AttributesDialog owner;
    AttributesRemoveRowForwarder(AttributesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){AttributesDialog.invokeRemoveRow(owner,e);}
}
