/*
 * Relays every action event it receives, unchanged, to the static
 * StyleEditorDialog.relayBorderWidthAction, together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StyleEditorIgnoreWidthForwarder implements ActionListener {
     private final StyleEditorDialog owner;
    StyleEditorIgnoreWidthForwarder(StyleEditorDialog owner){this.owner=owner;}
    public void actionPerformed(ActionEvent e){StyleEditorDialog.relayBorderWidthAction(owner,e);}
}
