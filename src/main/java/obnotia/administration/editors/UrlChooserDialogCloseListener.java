/*
 * Bound to one UrlChooserDialog; only windowClosing is overridden, and it hands that dialog and
 * the event to the static UrlChooserDialog.relayWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class UrlChooserDialogCloseListener extends WindowAdapter
{

    private final UrlChooserDialog owner;

    UrlChooserDialogCloseListener( UrlChooserDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        UrlChooserDialog.relayWindowClosing( owner, e );
    }
}
