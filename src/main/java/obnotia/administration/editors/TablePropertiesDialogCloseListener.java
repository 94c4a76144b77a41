/*
 * Bound to one TablePropertiesDialog; only windowClosing is overridden, and it calls that dialog's
 * instance method dispatchWindowClosing with the event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class TablePropertiesDialogCloseListener extends WindowAdapter
{

    private final TablePropertiesDialog owner;

    TablePropertiesDialogCloseListener( TablePropertiesDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        owner.dispatchWindowClosing( e );
    }
}
