package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the owner's cancel handler.
 */

class InputElementDialog2CancelListener implements ActionListener
{

    private final InputElementDialog2 owner;

    InputElementDialog2CancelListener( InputElementDialog2 owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        InputElementDialog2.dispatchCancelAction( owner, e );
    }
}
