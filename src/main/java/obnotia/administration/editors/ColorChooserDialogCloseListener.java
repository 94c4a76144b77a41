/*
 * Bound to one ColorChooserDialog; only windowClosing is overridden, and it hands that dialog and
 * the event to the static ColorChooserDialog.dispatchWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class ColorChooserDialogCloseListener extends WindowAdapter
{

    private final ColorChooserDialog owner;

    ColorChooserDialogCloseListener( ColorChooserDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        ColorChooserDialog.dispatchWindowClosing( owner, e );
    }
}
