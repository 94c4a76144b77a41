package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorMouseAdapter2 extends MouseAdapter {
    private final InputElementDialog3 owner;

    EditorMouseAdapter2(InputElementDialog3 owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        InputElementDialog3.dispatchMouseEvent(owner, e);
    }
}
