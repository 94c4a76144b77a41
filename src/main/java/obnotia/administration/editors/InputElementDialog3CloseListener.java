package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class InputElementDialog3CloseListener extends WindowAdapter
{

    private final InputElementDialog3 owner;

    InputElementDialog3CloseListener( InputElementDialog3 owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        InputElementDialog3.dispatchWindowEvent( owner, e );
    }
}
