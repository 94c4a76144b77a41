/*
 * Relays every action event it receives, unchanged, to the static ClickHandler.accessOk, with the
 * handler fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickHandlerOkForwarder implements ActionListener {
     private final ClickHandler owner;
    ClickHandlerOkForwarder(ClickHandler owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){ClickHandler.accessOk(owner,e);}
}
