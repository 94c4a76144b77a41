/*
 * Hands each mouse press to TextAreaDialog.accessFocusOkButton along with its dialog; all other
 * mouse events keep MouseAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TextAreaDialogMouseAdapter extends MouseAdapter {

    private final TextAreaDialog owner;

    TextAreaDialogMouseAdapter(TextAreaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        TextAreaDialog.accessFocusOkButton(owner, e);
    }
}
