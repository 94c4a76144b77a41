/*
 * Overrides only mouseReleased from MouseAdapter, handing the event to the static
 * MouseEditorHandler.handleRelease; other mouse callbacks do nothing.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseEditorReleaseHandler extends MouseAdapter {
     private final MouseEditorHandler owner;
    MouseEditorReleaseHandler(MouseEditorHandler owner){this.owner=owner;}
    public void mouseReleased(MouseEvent e){MouseEditorHandler.handleRelease(owner,e);}
}
