/*
 * Relays every action event it receives, unchanged, to the static
 * StyleEditorDialog.relayBackgroundColorSelect, together with the owning dialog fixed at
 * construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleEditorChooseBackgroundForwarder implements ActionListener {
     private final StyleEditorDialog owner;
    StyleEditorChooseBackgroundForwarder(StyleEditorDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){StyleEditorDialog.relayBackgroundColorSelect(owner,e);}
}
