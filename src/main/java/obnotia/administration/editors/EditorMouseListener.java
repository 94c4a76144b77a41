/*
 * Sends all five mouse callbacks (click, enter, exit, press and release) to the editor's single
 * handleMouseEvent. The class itself draws no distinction between them, leaving that to the
 * event's own id.
 */
package obnotia.administration.editors;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class EditorMouseListener implements java.awt.event.MouseListener {
    private final HTMLEditor editor;

    EditorMouseListener(HTMLEditor editor) {
        this.editor = editor;
    }

    public void mouseClicked(MouseEvent e) {
        editor.handleMouseEvent(e);
    }

    public void mouseEntered(MouseEvent e) {
        editor.handleMouseEvent(e);
    }

    public void mouseExited(MouseEvent e) {
        editor.handleMouseEvent(e);
    }

    public void mousePressed(MouseEvent e) {
        editor.handleMouseEvent(e);
    }

    public void mouseReleased(MouseEvent e) {
        editor.handleMouseEvent(e);
    }
}
