/*
 * Relays every action event it receives, unchanged, to the static
 * PagePropertiesDialog.forwardChooseBackgroundColor, together with the owning dialog given at
 * construction, which never changes.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePropertiesChooseBackgroundColorForwarder implements ActionListener {
     private final PagePropertiesDialog owner;
    PagePropertiesChooseBackgroundColorForwarder(PagePropertiesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePropertiesDialog.forwardChooseBackgroundColor(owner,e);}
}
