/*
 * Bound to one UrlDialog; only windowClosing is overridden, and it hands that dialog and the event
 * to the static UrlDialog.invokeWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class UrlDialogCloseListener extends WindowAdapter
{

    private final UrlDialog owner;

    UrlDialogCloseListener( UrlDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        UrlDialog.invokeWindowClosing( owner, e );
    }
}
