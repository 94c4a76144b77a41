package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class TextStyleDialog2CloseListener extends WindowAdapter
{

    private final TextStyleDialog2 owner;

    TextStyleDialog2CloseListener( TextStyleDialog2 owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        TextStyleDialog2.dispatchWindowClosing( owner, e );
    }
}
