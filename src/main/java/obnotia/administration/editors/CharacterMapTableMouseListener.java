/*
 * Forwards mouse pressed, released and exited events, with the dialog given at construction, to
 * CharacterMapDialog's static relay methods. Clicks, entries and motion fall to MouseAdapter's
 * empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CharacterMapTableMouseListener extends MouseAdapter {
    public void mouseReleased(MouseEvent event) {
        CharacterMapDialog.relayMouseReleased(target, event);
    }

    public void mousePressed(MouseEvent event) {
        CharacterMapDialog.relayMousePressed(target, event);
    }

    public void mouseExited(MouseEvent event) {
        CharacterMapDialog.relayMouseExited(target, event);
    }

    CharacterMapTableMouseListener(CharacterMapDialog s) {
        target = s;
    }

    private final CharacterMapDialog target;
}
