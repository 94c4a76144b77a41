/*
 * Receives the action events of the type combo box, and its handler does nothing, so changing the
 * checked state has no effect until OK is pressed.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the owner's ignore handler.
 */

class CheckBoxDialogIgnoreListener implements ActionListener
{

    private final CheckBoxDialog owner;

    CheckBoxDialogIgnoreListener( CheckBoxDialog owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        CheckBoxDialog.dispatchIgnoreAction( owner, e );
    }
}
