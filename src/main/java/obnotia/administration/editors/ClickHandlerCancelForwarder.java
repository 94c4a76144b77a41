/*
 * Relays every action event it receives, unchanged, to the static ClickHandler.accessCancel,
 * together with the handler fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickHandlerCancelForwarder implements ActionListener {
     private final ClickHandler owner;
    ClickHandlerCancelForwarder(ClickHandler owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){ClickHandler.accessCancel(owner,e);}
}
