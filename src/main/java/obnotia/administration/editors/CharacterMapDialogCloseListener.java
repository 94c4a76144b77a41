/*
 * Bound to one CharacterMapDialog; only windowClosing is overridden, and it hands that dialog and
 * the event to the static CharacterMapDialog.relayWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class CharacterMapDialogCloseListener extends WindowAdapter
{

    private final CharacterMapDialog owner;

    CharacterMapDialogCloseListener( CharacterMapDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        CharacterMapDialog.relayWindowClosing( owner, e );
    }
}
