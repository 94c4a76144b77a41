/*
 * Passes each mouse press, together with the ClickHandler given to the constructor, to
 * ClickHandler.accessFocusOkButton.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickHandlerMouseAdapter extends MouseAdapter {
    private final ClickHandler handler;

    ClickHandlerMouseAdapter(ClickHandler handler) {
        super();
        this.handler = handler;
    }

    public void mousePressed(MouseEvent e) {
       ClickHandler.accessFocusOkButton(handler, e);
    }
}
