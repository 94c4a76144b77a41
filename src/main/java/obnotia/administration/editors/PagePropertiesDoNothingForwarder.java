/*
 * Relays every action event it receives, unchanged, to the static
 * PagePropertiesDialog.forwardDoNothing, together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePropertiesDoNothingForwarder implements ActionListener {
     private final PagePropertiesDialog owner;
    PagePropertiesDoNothingForwarder(PagePropertiesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePropertiesDialog.forwardDoNothing(owner,e);}
}
