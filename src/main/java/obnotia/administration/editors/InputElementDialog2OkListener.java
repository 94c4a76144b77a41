package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the owner's OK handler.
 */

class InputElementDialog2OkListener implements ActionListener
{

    private final InputElementDialog2 owner;

    InputElementDialog2OkListener( InputElementDialog2 owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        InputElementDialog2.dispatchOkAction( owner, e );
    }
}
