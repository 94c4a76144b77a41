/*
 * Passes each windowClosing event to handleWindowClosing on the EditorPanel2 given at
 * construction; other window events are ignored.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EditorPanel2CloseListener extends WindowAdapter
{

    private final EditorPanel2 owner;

    EditorPanel2CloseListener( EditorPanel2 owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        owner.handleWindowClosing( e );
    }
}
