/*
 * Holds one StyleRangeDialog and passes each windowClosing event to the static
 * dispatchWindowClosing along with that dialog. The other WindowAdapter callbacks keep their
 * inherited empty bodies.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class StyleRangeDialogCloseListener extends WindowAdapter
{

    private final StyleRangeDialog owner;

    StyleRangeDialogCloseListener( StyleRangeDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        StyleRangeDialog.dispatchWindowClosing( owner, e );
    }
}
