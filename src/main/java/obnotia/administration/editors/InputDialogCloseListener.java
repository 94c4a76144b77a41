/*
 * Bound to one InputDialog; only windowClosing is overridden, passing that dialog and the event to
 * the static InputDialog.accessWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class InputDialogCloseListener extends WindowAdapter
{

    private final InputDialog owner;

    InputDialogCloseListener( InputDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        InputDialog.accessWindowClosing( owner, e );
    }
}
