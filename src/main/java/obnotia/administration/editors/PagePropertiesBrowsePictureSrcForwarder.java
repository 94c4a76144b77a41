/*
 * Relays every action event it receives, unchanged, to the static
 * PagePropertiesDialog.forwardBrowsePictureSrc, together with the owning dialog fixed at
 * construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePropertiesBrowsePictureSrcForwarder implements ActionListener {
     private final PagePropertiesDialog owner;
    PagePropertiesBrowsePictureSrcForwarder(PagePropertiesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePropertiesDialog.forwardBrowsePictureSrc(owner,e);}
}
