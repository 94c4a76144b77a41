/*
 * Relays every action event it receives, unchanged, to the static
 * PagePropertiesDialog.forwardChooseVisitedLinkColor, together with the owning dialog given at
 * construction, which never changes.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePropertiesChooseVisitedLinkColorForwarder implements ActionListener {
     private final PagePropertiesDialog owner;
    PagePropertiesChooseVisitedLinkColorForwarder(PagePropertiesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePropertiesDialog.forwardChooseVisitedLinkColor(owner,e);}
}
