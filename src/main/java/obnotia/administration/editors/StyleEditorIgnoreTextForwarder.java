/*
 * Relays every action event it receives, unchanged, to the static
 * StyleEditorDialog.relayTextAction, together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleEditorIgnoreTextForwarder implements ActionListener {
     private final StyleEditorDialog owner;
    StyleEditorIgnoreTextForwarder(StyleEditorDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){StyleEditorDialog.relayTextAction(owner,e);}
}
