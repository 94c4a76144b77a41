/*
 * Bound to one ImagePropertiesDialog; only windowClosing is overridden, and it calls that dialog's
 * instance method dispatchWindowClosing with the event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class ImagePropertiesDialogCloseListener extends WindowAdapter
{

    private final ImagePropertiesDialog owner;

    ImagePropertiesDialogCloseListener( ImagePropertiesDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        owner.dispatchWindowClosing( e );
    }
}
