/*
 * Binds one AnchorDialog when constructed and passes it, with each action event, to the static
 * AnchorDialog.handleCancel; the constructor does not check the owner.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner's cancel handler.
 */

class AnchorDialogCancelListener implements ActionListener
{

    private final AnchorDialog owner;

    AnchorDialogCancelListener( AnchorDialog owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        AnchorDialog.handleCancel( owner, e );
    }
}
