/*
 * Bound to one ListAttributesDialog; only windowClosing is overridden, and it calls that dialog's
 * instance method closeWindow with the event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class ListAttributesDialogCloseListener extends WindowAdapter
{

    private final ListAttributesDialog owner;

    ListAttributesDialogCloseListener( ListAttributesDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        owner.closeWindow( e );
    }
}
