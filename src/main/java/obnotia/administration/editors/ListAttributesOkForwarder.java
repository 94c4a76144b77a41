package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays every action event it receives, unchanged, to the static ListAttributesDialog.okPressed,
 * together with the owning dialog fixed at construction.
 */
class ListAttributesOkForwarder implements ActionListener {
     private final ListAttributesDialog owner;
    ListAttributesOkForwarder(ListAttributesDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){ListAttributesDialog.okPressed(owner,e);}
}
