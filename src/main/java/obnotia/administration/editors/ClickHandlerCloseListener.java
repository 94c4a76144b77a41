/*
 * Routes the windowClosing event of the watched window to the static
 * ClickHandler.accessWindowClosing, together with the ClickHandler given at construction.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClickHandlerCloseListener extends WindowAdapter
{

    private final ClickHandler owner;

    ClickHandlerCloseListener( ClickHandler owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        ClickHandler.accessWindowClosing( owner, e );
    }
}
