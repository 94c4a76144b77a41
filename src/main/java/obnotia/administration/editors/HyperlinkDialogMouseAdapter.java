/*
 * Forwards only mouse presses, leaving every other mouse event to the adapter's empty defaults, to
 * HyperlinkDialog.dispatchOkMousePressed with its dialog.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HyperlinkDialogMouseAdapter extends MouseAdapter {
    private final HyperlinkDialog owner;

    HyperlinkDialogMouseAdapter(HyperlinkDialog owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent event) {
        HyperlinkDialog.dispatchOkMousePressed(owner, event);
    }
}
