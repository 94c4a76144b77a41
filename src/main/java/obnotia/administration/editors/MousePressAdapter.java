package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MousePressAdapter extends MouseAdapter {
    private final HyperlinkDialog owner;

    MousePressAdapter(HyperlinkDialog owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent event) {
        HyperlinkDialog.dispatchOkMousePressed(owner, event);
    }
}
