/*
 * Routes mouse moves and mouse drags to the matching static handlers on MouseEditorHandler. Each
 * call passes the handler instance given at construction.
 */
package obnotia.administration.editors;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MouseEditorMotionAdapter extends MouseMotionAdapter {

    private final MouseEditorHandler owner;

    MouseEditorMotionAdapter(MouseEditorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        MouseEditorHandler.handleMouseMoved(owner, e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        MouseEditorHandler.handleMouseDragged(owner, e);
    }
}
