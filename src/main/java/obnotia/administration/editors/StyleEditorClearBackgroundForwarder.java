/*
 * Relays every action event it receives, unchanged, to the static
 * StyleEditorDialog.relayBackgroundColorClear, together with the owning dialog fixed at
 * construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleEditorClearBackgroundForwarder implements ActionListener {
     private final StyleEditorDialog owner;
    StyleEditorClearBackgroundForwarder(StyleEditorDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){StyleEditorDialog.relayBackgroundColorClear(owner,e);}
}
