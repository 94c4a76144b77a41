/*
 * Fixed to one ColorChooserDialog, it passes that dialog and each ActionEvent to the static
 * ColorChooserDialog.dispatchCancelAction without inspecting which component fired it.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the owner's cancel handler.
 */

class ColorChooserDialogCancelListener implements ActionListener
{

    private final ColorChooserDialog owner;

    ColorChooserDialogCancelListener( ColorChooserDialog owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        ColorChooserDialog.dispatchCancelAction( owner, e );
    }
}
