/*
 * Relays every action event it receives, unchanged, to the static StyleEditorDialog.relayOkEvent,
 * together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleEditorConfirmForwarder implements ActionListener {
     private final StyleEditorDialog owner;
    StyleEditorConfirmForwarder(StyleEditorDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){StyleEditorDialog.relayOkEvent(owner,e);}
}
