/*
 * Relays both mouse drags and mouse moves to static methods on CharacterMapDialog. It passes the
 * owning dialog along, so the dialog does all the handling.
 */
package obnotia.administration.editors;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CharacterMapMotionAdapter extends MouseMotionAdapter {

    private final CharacterMapDialog owner;

    CharacterMapMotionAdapter(CharacterMapDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        CharacterMapDialog.relayMouseDragged(owner, e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        CharacterMapDialog.relayMouseMoved(owner, e);
    }

}
