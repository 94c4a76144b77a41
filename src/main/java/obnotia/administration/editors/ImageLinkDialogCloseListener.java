/*
 * Handles window closing by passing the event and the stored dialog to the static
 * ImageLinkDialog.accessWindowClosing hook; other window events fall to WindowAdapter's empty
 * defaults.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class ImageLinkDialogCloseListener extends WindowAdapter
{

    private final ImageLinkDialog owner;

    ImageLinkDialogCloseListener( ImageLinkDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        ImageLinkDialog.accessWindowClosing( owner, e );
    }
}
