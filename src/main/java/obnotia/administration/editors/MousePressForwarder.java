package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MousePressForwarder extends MouseAdapter {
    private final ImageLinkDialog owner;

    MousePressForwarder(ImageLinkDialog owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        ImageLinkDialog.accessOkMouseClick(owner, e);
    }
}
