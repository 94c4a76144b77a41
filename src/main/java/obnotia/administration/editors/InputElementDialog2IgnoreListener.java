package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the owner's ignore handler.
 */

class InputElementDialog2IgnoreListener implements ActionListener
{

    private final InputElementDialog2 owner;

    InputElementDialog2IgnoreListener( InputElementDialog2 owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        InputElementDialog2.dispatchIgnoreAction( owner, e );
    }
}
