/*
 * Fixed to one InputElementDialog, it passes that dialog and each ActionEvent to the static
 * InputElementDialog.handleCancel without inspecting the event's source.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner's cancel handler.
 */

class InputElementDialogCancelListener implements ActionListener
{

    private final InputElementDialog owner;

    InputElementDialogCancelListener( InputElementDialog owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        InputElementDialog.handleCancel( owner, e );
    }
}
