/*
 * Relays every action event it receives, unchanged, to the static
 * StyleEditorDialog.relayBorderColorClear, together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleEditorClearBorderForwarder implements ActionListener {
     private final StyleEditorDialog owner;
    StyleEditorClearBorderForwarder(StyleEditorDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){StyleEditorDialog.relayBorderColorClear(owner,e);}
}
