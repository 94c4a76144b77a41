/*
 * Relays every action event it receives, unchanged, to the static
 * StyleEditorDialog.relayCancelEvent, together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleEditorCancelForwarder implements ActionListener {
     private final StyleEditorDialog owner;
    StyleEditorCancelForwarder(StyleEditorDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){StyleEditorDialog.relayCancelEvent(owner,e);}
}
