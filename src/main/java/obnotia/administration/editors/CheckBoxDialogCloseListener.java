/*
 * Hands the event to dispatchWindowClosing, which marks the dialog cancelled, so getAttributes
 * then returns null, and hides and disposes it.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class CheckBoxDialogCloseListener extends WindowAdapter
{

    private final CheckBoxDialog owner;

    CheckBoxDialogCloseListener( CheckBoxDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        CheckBoxDialog.dispatchWindowClosing( owner, e );
    }
}
