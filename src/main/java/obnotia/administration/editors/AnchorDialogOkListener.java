/*
 * Holds one AnchorDialog, fixed at construction, and hands it with every action event to the
 * static AnchorDialog.handleConfirm, which decides what confirming does.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner's OK handler.
 */

class AnchorDialogOkListener implements ActionListener
{

    private final AnchorDialog owner;

    AnchorDialogOkListener( AnchorDialog owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        AnchorDialog.handleConfirm( owner, e );
    }
}
