/*
 * Relays every action event it receives, unchanged, to the static
 * PagePropertiesDialog.forwardCancel, together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePropertiesCancelForwarder implements ActionListener {
     private final PagePropertiesDialog owner;
    PagePropertiesCancelForwarder(PagePropertiesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePropertiesDialog.forwardCancel(owner,e);}
}
