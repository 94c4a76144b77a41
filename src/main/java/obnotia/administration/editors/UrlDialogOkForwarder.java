/*
 * Relays every action event it receives, unchanged, to the static UrlDialog.invokeOk, with the
 * dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlDialogOkForwarder implements ActionListener {
     private final UrlDialog owner;
    UrlDialogOkForwarder(UrlDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){UrlDialog.invokeOk(owner,e);}
}
