package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EditorPanelCloseListener extends WindowAdapter
{

    private final EditorPanel owner;

    EditorPanelCloseListener( EditorPanel owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        owner.handleWindowClosing( e );
    }
}
