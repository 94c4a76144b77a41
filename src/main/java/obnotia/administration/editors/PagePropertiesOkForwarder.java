/*
 * Relays every action event it receives, unchanged, to the static PagePropertiesDialog.forwardOk,
 * together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePropertiesOkForwarder implements ActionListener {
     private final PagePropertiesDialog owner;
    PagePropertiesOkForwarder(PagePropertiesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePropertiesDialog.forwardOk(owner,e);}
}
