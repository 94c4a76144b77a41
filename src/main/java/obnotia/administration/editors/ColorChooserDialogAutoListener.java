/*
 * Fixed to one ColorChooserDialog, it passes that dialog and each ActionEvent to the static
 * ColorChooserDialog.dispatchAutoAction; the event's source is not inspected here.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the owner's auto handler.
 */

class ColorChooserDialogAutoListener implements ActionListener
{

    private final ColorChooserDialog owner;

    ColorChooserDialogAutoListener( ColorChooserDialog owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        ColorChooserDialog.dispatchAutoAction( owner, e );
    }
}
