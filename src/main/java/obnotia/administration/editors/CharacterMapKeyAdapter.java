/*
 * Forwards key-released and key-typed events, with the owning dialog, to CharacterMapDialog's
 * static relay methods. Key presses fall to KeyAdapter's empty default.
 */
package obnotia.administration.editors;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CharacterMapKeyAdapter extends KeyAdapter {
    private final CharacterMapDialog handler;

    CharacterMapKeyAdapter(CharacterMapDialog handler) {
        this.handler = handler;
    }

    public void keyReleased(KeyEvent e) {
        CharacterMapDialog.relayKeyReleased(handler, e);
    }

    public void keyTyped(KeyEvent e) {
        CharacterMapDialog.relayKeyTyped(handler, e);
    }
}
