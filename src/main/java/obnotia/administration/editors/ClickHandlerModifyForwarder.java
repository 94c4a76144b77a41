/*
 * Relays every action event it receives, unchanged, to the static
 * ClickHandler.accessEditSelectedCell, together with the handler fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickHandlerModifyForwarder implements ActionListener {
     private final ClickHandler owner;
    ClickHandlerModifyForwarder(ClickHandler owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){ClickHandler.accessEditSelectedCell(owner,e);}
}
