/*
 * Fixed to one ColorChooserDialog, it passes that dialog and each ActionEvent to the static
 * ColorChooserDialog.dispatchOkAction; the event's source is not inspected here.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the owner's OK handler.
 */

class ColorChooserDialogOkListener implements ActionListener
{

    private final ColorChooserDialog owner;

    ColorChooserDialogOkListener( ColorChooserDialog owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        ColorChooserDialog.dispatchOkAction( owner, e );
    }
}
