/*
 * Relays every action event it receives, unchanged, to the static PagePreviewDialog.dispatchOk,
 * together with the dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PagePreviewOkForwarder implements ActionListener {
     private final PagePreviewDialog owner;
    PagePreviewOkForwarder(PagePreviewDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){PagePreviewDialog.dispatchOk(owner,e);}
}
