/*
 * Bound to one PagePropertiesDialog; only windowClosing is overridden, and it hands that dialog
 * and the event to the static PagePropertiesDialog.forwardWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class PagePropertiesDialogCloseListener extends WindowAdapter
{

    private final PagePropertiesDialog owner;

    PagePropertiesDialogCloseListener( PagePropertiesDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        PagePropertiesDialog.forwardWindowClosing( owner, e );
    }
}
