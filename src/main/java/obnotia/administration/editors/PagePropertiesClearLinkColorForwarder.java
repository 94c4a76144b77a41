/*
 * Relays every action event it receives, unchanged, to the static
 * PagePropertiesDialog.forwardClearLinkColor, together with the owning dialog fixed at
 * construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePropertiesClearLinkColorForwarder implements ActionListener {
     private final PagePropertiesDialog owner;
    PagePropertiesClearLinkColorForwarder(PagePropertiesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePropertiesDialog.forwardClearLinkColor(owner,e);}
}
