/*
 * Fixed to one InputElementDialog, it passes that dialog and each ActionEvent to the static
 * InputElementDialog.handleFieldTypeChanged, which reads any needed state itself.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner's field type handler.
 */

class InputElementDialogTypeListener implements ActionListener
{

    private final InputElementDialog owner;

    InputElementDialogTypeListener( InputElementDialog owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        InputElementDialog.handleFieldTypeChanged( owner, e );
    }
}
