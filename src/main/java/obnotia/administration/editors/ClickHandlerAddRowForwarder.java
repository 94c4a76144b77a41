/*
 * Relays every action event it receives, unchanged, to the static ClickHandler.accessAddRow,
 * together with the handler fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickHandlerAddRowForwarder implements ActionListener {
     private final ClickHandler owner;
    ClickHandlerAddRowForwarder(ClickHandler owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){ClickHandler.accessAddRow(owner,e);}
}
