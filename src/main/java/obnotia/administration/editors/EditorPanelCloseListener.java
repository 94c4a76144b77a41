/*
 * Holds a NoticeWindow and forwards each windowClosing event, together with that window, to the
 * static NoticeWindow.dispatchWindowClosing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EditorPanelCloseListener extends WindowAdapter
{

    private final NoticeWindow owner;

    EditorPanelCloseListener( NoticeWindow owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        NoticeWindow.dispatchWindowClosing( owner, e );
    }
}
