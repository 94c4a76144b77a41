/*
 * Relays every action event it receives, unchanged, to the static
 * PagePreviewDialog.dispatchCancel, together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePreviewCancelForwarder implements ActionListener {
     private final PagePreviewDialog owner;
    PagePreviewCancelForwarder(PagePreviewDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePreviewDialog.dispatchCancel(owner,e);}
}
