/*
 * Relays every action event it receives, unchanged, to the static
 * StyleEditorDialog.relayBorderColorSelect, together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleEditorChooseBorderForwarder implements ActionListener {
     private final StyleEditorDialog owner;
    StyleEditorChooseBorderForwarder(StyleEditorDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){StyleEditorDialog.relayBorderColorSelect(owner,e);}
}
