/*
 * Reacts to mouse presses only, handing each to ImageLinkDialog.accessOkMouseClick with the stored
 * dialog; other mouse events fall to MouseAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ImageLinkDialogOkPressForwarder extends MouseAdapter {
    private final ImageLinkDialog owner;

    ImageLinkDialogOkPressForwarder(ImageLinkDialog owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        ImageLinkDialog.accessOkMouseClick(owner, e);
    }
}
