/*
 * Bound to one CellPropertiesDialog; only windowClosing is overridden, and it hands that dialog
 * and the event to the static CellPropertiesDialog.handleWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class CellPropertiesDialogCloseListener extends WindowAdapter
{

    private final CellPropertiesDialog owner;

    CellPropertiesDialogCloseListener( CellPropertiesDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        CellPropertiesDialog.handleWindowClosing( owner, e );
    }
}
