/*
 * Bound to one InputElementDialog; only windowClosing is overridden, and it hands that dialog and
 * the event to the static InputElementDialog.handleWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class InputElementDialogCloseListener extends WindowAdapter
{

    private final InputElementDialog owner;

    InputElementDialogCloseListener( InputElementDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        InputElementDialog.handleWindowClosing( owner, e );
    }
}
