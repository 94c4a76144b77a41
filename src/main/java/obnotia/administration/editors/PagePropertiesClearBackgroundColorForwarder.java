/*
 * Relays every action event it receives, unchanged, to the static
 * PagePropertiesDialog.forwardClearBackgroundColor, together with the owning dialog given at
 * construction, which never changes.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePropertiesClearBackgroundColorForwarder implements ActionListener {
     private final PagePropertiesDialog owner;
    PagePropertiesClearBackgroundColorForwarder(PagePropertiesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePropertiesDialog.forwardClearBackgroundColor(owner,e);}
}
