/*
 * Turns the closing event of a RadioButtonDialog window into a dispatchWindowEvent call, which
 * treats closing like Cancel so buildAttributes returns null.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class RadioButtonDialogCloseListener extends WindowAdapter
{

    private final RadioButtonDialog owner;

    RadioButtonDialogCloseListener( RadioButtonDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        RadioButtonDialog.dispatchWindowEvent( owner, e );
    }
}
