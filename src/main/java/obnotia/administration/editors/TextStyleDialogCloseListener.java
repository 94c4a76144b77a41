/*
 * Bound to one TextStyleDialog; only windowClosing is overridden, and it hands that dialog and the
 * event to the static TextStyleDialog.dispatchWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class TextStyleDialogCloseListener extends WindowAdapter
{

    private final TextStyleDialog owner;

    TextStyleDialogCloseListener( TextStyleDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        TextStyleDialog.dispatchWindowClosing( owner, e );
    }
}
