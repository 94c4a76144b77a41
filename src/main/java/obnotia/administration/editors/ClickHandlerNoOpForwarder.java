/*
 * Relays every action event it receives, unchanged, to the static ClickHandler.accessNoOp,
 * together with the handler fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickHandlerNoOpForwarder implements ActionListener {
     private final ClickHandler owner;
    ClickHandlerNoOpForwarder(ClickHandler owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){ClickHandler.accessNoOp(owner,e);}
}
