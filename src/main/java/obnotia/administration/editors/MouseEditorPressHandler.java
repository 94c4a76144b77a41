/*
 * Overrides only mousePressed from MouseAdapter, handing the event to the static
 * MouseEditorHandler.handlePress; other mouse callbacks do nothing.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseEditorPressHandler extends MouseAdapter {
     private final MouseEditorHandler owner;
    MouseEditorPressHandler(MouseEditorHandler owner){this.owner=owner;}
    public void mousePressed(MouseEvent e){MouseEditorHandler.handlePress(owner,e);}
}
