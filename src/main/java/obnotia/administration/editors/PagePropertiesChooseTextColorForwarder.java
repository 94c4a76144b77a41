/*
 * Relays every action event it receives, unchanged, to the static
 * PagePropertiesDialog.forwardChooseTextColor, together with the owning dialog fixed at
 * construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePropertiesChooseTextColorForwarder implements ActionListener {
     private final PagePropertiesDialog owner;
    PagePropertiesChooseTextColorForwarder(PagePropertiesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePropertiesDialog.forwardChooseTextColor(owner,e);}
}
