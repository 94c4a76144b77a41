package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to its owner.
 */

class ImagePropertiesDialog2CloseListener extends WindowAdapter
{

    private final ImagePropertiesDialog2 owner;

    ImagePropertiesDialog2CloseListener( ImagePropertiesDialog2 owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        ImagePropertiesDialog2.accessWindowClosing( owner, e );
    }
}
