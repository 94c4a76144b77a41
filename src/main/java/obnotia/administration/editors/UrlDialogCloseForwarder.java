/*
 * Relays every action event it receives, unchanged, to the static UrlDialog.invokeClose, with the
 * dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlDialogCloseForwarder implements ActionListener {
     private final UrlDialog owner;
    UrlDialogCloseForwarder(UrlDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){UrlDialog.invokeClose(owner,e);}
}
