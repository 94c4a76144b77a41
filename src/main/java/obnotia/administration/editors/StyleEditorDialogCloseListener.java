/*
 * Forwards each windowClosing event, with the StyleEditorDialog given at construction, to the
 * static StyleEditorDialog.relayWindowClosing; other events are ignored.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StyleEditorDialogCloseListener extends WindowAdapter
{

    private final StyleEditorDialog owner;

    StyleEditorDialogCloseListener( StyleEditorDialog owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        StyleEditorDialog.relayWindowClosing( owner, e );
    }
}
