/*
 * Reports each mouse release, not each press or click, to NoticeWindow.dispatchMouseClick along
 * with the owning window.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorPanelMouseAdapter extends MouseAdapter {

    private final NoticeWindow owner;

    EditorPanelMouseAdapter(NoticeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        NoticeWindow.dispatchMouseClick(owner, e);
    }
}
