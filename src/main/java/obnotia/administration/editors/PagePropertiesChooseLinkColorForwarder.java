/*
 * Relays every action event it receives, unchanged, to the static
 * PagePropertiesDialog.forwardChooseLinkColor, together with the owning dialog fixed at
 * construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePropertiesChooseLinkColorForwarder implements ActionListener {
     private final PagePropertiesDialog owner;
    PagePropertiesChooseLinkColorForwarder(PagePropertiesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePropertiesDialog.forwardChooseLinkColor(owner,e);}
}
