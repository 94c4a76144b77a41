package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class InputElementDialog2CloseListener extends WindowAdapter
{

    private final InputElementDialog2 owner;

    InputElementDialog2CloseListener( InputElementDialog2 owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        InputElementDialog2.dispatchWindowClosing( owner, e );
    }
}
