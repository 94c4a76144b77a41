/*
 * Relays every action event it receives, unchanged, to the static
 * StyleEditorDialog.relayTextIndentAction, together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleEditorIgnoreIndentForwarder implements ActionListener {
     private final StyleEditorDialog owner;
    StyleEditorIgnoreIndentForwarder(StyleEditorDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){StyleEditorDialog.relayTextIndentAction(owner,e);}
}
