/*
 * Bound to one EmbeddedObjectDialog; only windowClosing is overridden, and it hands that dialog
 * and the event to the static EmbeddedObjectDialog.dispatchWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class EmbeddedObjectDialogCloseListener extends WindowAdapter
{

    private final EmbeddedObjectDialog owner;

    EmbeddedObjectDialogCloseListener( EmbeddedObjectDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        EmbeddedObjectDialog.dispatchWindowClosing( owner, e );
    }
}
