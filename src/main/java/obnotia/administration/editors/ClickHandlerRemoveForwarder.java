/*
 * Relays every action event it receives, unchanged, to the static
 * ClickHandler.accessRemoveSelectedRows, together with the handler fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickHandlerRemoveForwarder implements ActionListener {
     private final ClickHandler owner;
    ClickHandlerRemoveForwarder(ClickHandler owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){ClickHandler.accessRemoveSelectedRows(owner,e);}
}
