/*
 * Passes each event to dispatchOkAction, whose handler hides the dialog, clears cancelled and
 * disposes it, so getAttributes returns the edits.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the owner's OK handler.
 */

class CheckBoxDialogOkListener implements ActionListener
{

    private final CheckBoxDialog owner;

    CheckBoxDialogOkListener( CheckBoxDialog owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        CheckBoxDialog.dispatchOkAction( owner, e );
    }
}
