/*
 * Bound to one TextAreaDialog; only windowClosing is overridden, and it hands that dialog and the
 * event to the static TextAreaDialog.accessWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class TextAreaDialogCloseListener extends WindowAdapter
{

    private final TextAreaDialog owner;

    TextAreaDialogCloseListener( TextAreaDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        TextAreaDialog.accessWindowClosing( owner, e );
    }
}
