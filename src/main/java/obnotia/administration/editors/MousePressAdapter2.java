package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MousePressAdapter2 extends MouseAdapter {
    private final ClickHandler handler;

    MousePressAdapter2(ClickHandler handler) {
        super();
        this.handler = handler;
    }

    public void mousePressed(MouseEvent e) {
       ClickHandler.accessFocusOkButton(handler, e);
    }
}
