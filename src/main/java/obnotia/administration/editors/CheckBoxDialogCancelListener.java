/*
 * Passes each event, with its CheckBoxDialog, to dispatchCancelAction, whose handler marks the
 * dialog cancelled, hides it and disposes it.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the owner's cancel handler.
 */

class CheckBoxDialogCancelListener implements ActionListener
{

    private final CheckBoxDialog owner;

    CheckBoxDialogCancelListener( CheckBoxDialog owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        CheckBoxDialog.dispatchCancelAction( owner, e );
    }
}
