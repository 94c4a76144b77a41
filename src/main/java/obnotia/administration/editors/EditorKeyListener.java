/*
 * Passes every key press, release and typed event unchanged to the editor's handleKeyEvent, so one
 * handler receives all three phases of each keystroke.
 */
package obnotia.administration.editors;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EditorKeyListener implements KeyListener {
    private final HTMLEditor editor;

    EditorKeyListener(HTMLEditor editor) {
        this.editor = editor;
    }

    public void keyPressed(KeyEvent e) {
        editor.handleKeyEvent(e);
    }

    public void keyReleased(KeyEvent e) {
        editor.handleKeyEvent(e);
    }

    public void keyTyped(KeyEvent e) {
        editor.handleKeyEvent(e);
    }
}
