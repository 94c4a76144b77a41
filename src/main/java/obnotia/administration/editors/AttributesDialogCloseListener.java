/*
 * Only windowClosing is overridden, so other window events keep WindowAdapter's empty handling;
 * closing passes the bound AttributesDialog and the event to AttributesDialog.invokeWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */
class AttributesDialogCloseListener extends WindowAdapter
{

    private final AttributesDialog owner;

    AttributesDialogCloseListener( AttributesDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        AttributesDialog.invokeWindowClosing( owner, e );
    }
}
