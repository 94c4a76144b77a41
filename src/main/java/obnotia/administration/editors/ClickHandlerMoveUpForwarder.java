/*
 * Relays every action event it receives, unchanged, to the static ClickHandler.accessMoveRowUp,
 * together with the handler fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickHandlerMoveUpForwarder implements ActionListener {
     private final ClickHandler owner;
    ClickHandlerMoveUpForwarder(ClickHandler owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){ClickHandler.accessMoveRowUp(owner,e);}
}
