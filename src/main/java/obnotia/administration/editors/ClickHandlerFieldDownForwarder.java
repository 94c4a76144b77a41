/*
 * Relays every action event it receives, unchanged, to the static ClickHandler.accessMoveRowDown,
 * together with the handler fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickHandlerFieldDownForwarder implements ActionListener {
     private final ClickHandler owner;
    ClickHandlerFieldDownForwarder(ClickHandler owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){ClickHandler.accessMoveRowDown(owner,e);}
}
