/*
 * Relays window-closing events to the static HTMLEditorAddingToolbarButton.onWindowClosing,
 * handing it the owner captured at construction; other window events keep WindowAdapter's empty
 * defaults.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HTMLEditorToolbarWindowAdapter extends WindowAdapter 
{
    private final HTMLEditorAddingToolbarButton owner;

    HTMLEditorToolbarWindowAdapter(HTMLEditorAddingToolbarButton owner) 
    {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent event) 
    {
        HTMLEditorAddingToolbarButton.onWindowClosing(owner, event);
    }
}
