package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MousePressForwarder extends MouseAdapter {
    private final ImagePropertiesDialog2 owner;

    MousePressForwarder(ImagePropertiesDialog2 owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        ImagePropertiesDialog2.accessOkMouseClick(owner, e);
    }
}
