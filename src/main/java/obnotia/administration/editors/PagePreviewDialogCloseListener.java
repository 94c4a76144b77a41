/*
 * Bound to one PagePreviewDialog; only windowClosing is overridden, and it hands that dialog and
 * the event to the static PagePreviewDialog.dispatchWindowEvent.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class PagePreviewDialogCloseListener extends WindowAdapter
{

    private final PagePreviewDialog owner;

    PagePreviewDialogCloseListener( PagePreviewDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        PagePreviewDialog.dispatchWindowEvent( owner, e );
    }
}
