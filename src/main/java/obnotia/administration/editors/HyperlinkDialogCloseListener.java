/*
 * Bound to one HyperlinkDialog; only windowClosing is overridden, and it hands that dialog and the
 * event to the static HyperlinkDialog.dispatchWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class HyperlinkDialogCloseListener extends WindowAdapter
{

    private final HyperlinkDialog owner;

    HyperlinkDialogCloseListener( HyperlinkDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        HyperlinkDialog.dispatchWindowClosing( owner, e );
    }
}
