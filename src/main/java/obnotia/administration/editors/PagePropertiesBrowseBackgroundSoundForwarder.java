/*
 * Relays every action event it receives, unchanged, to the static
 * PagePropertiesDialog.forwardBrowseBackgroundSound, together with the owning dialog given at
 * construction, which never changes.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePropertiesBrowseBackgroundSoundForwarder implements ActionListener {
     private final PagePropertiesDialog owner;
    PagePropertiesBrowseBackgroundSoundForwarder(PagePropertiesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePropertiesDialog.forwardBrowseBackgroundSound(owner,e);}
}
