package obnotia.administration.editors;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditorKeyAdapter extends KeyAdapter {
    private final CharacterMapDialog handler;

    EditorKeyAdapter(CharacterMapDialog handler) {
        this.handler = handler;
    }

    public void keyReleased(KeyEvent e) {
        CharacterMapDialog.relayKeyPressed(handler, e);
    }

    public void keyTyped(KeyEvent e) {
        CharacterMapDialog.relayKeyReleased(handler, e);
    }
}
