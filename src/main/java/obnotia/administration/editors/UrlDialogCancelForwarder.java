/*
 * Relays every action event it receives, unchanged, to the static UrlDialog.invokeCancel, with the
 * dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlDialogCancelForwarder implements ActionListener {
     private final UrlDialog owner;
    UrlDialogCancelForwarder(UrlDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){UrlDialog.invokeCancel(owner,e);}
}
