/*
 * Relays every action event it receives, unchanged, to the static
 * PagePropertiesDialog.forwardClearTextColor, together with the owning dialog fixed at
 * construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePropertiesClearTextColorForwarder implements ActionListener {
     private final PagePropertiesDialog owner;
    PagePropertiesClearTextColorForwarder(PagePropertiesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePropertiesDialog.forwardClearTextColor(owner,e);}
}
