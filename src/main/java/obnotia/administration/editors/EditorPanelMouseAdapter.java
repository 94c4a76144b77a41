package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorPanelMouseAdapter extends MouseAdapter {

    private final EditorPanel owner;

    EditorPanelMouseAdapter(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        EditorPanel.handleMouseReleased(owner, e);
    }
}
