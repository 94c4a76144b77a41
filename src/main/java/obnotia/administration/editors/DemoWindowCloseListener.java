/*
 * On windowClosing, calls handleWindowClosing on the bound HTMLEditorCustomizationDemo with the
 * event; other window events keep WindowAdapter's empty handling.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DemoWindowCloseListener extends WindowAdapter
{

    private final HTMLEditorCustomizationDemo owner;

    DemoWindowCloseListener( HTMLEditorCustomizationDemo owner )
    {
        this.owner = owner;
    }

    public void windowClosing( WindowEvent e )
    {
        owner.handleWindowClosing( e );
    }
}
