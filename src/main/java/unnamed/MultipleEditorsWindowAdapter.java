/*
 * Relays window-closing events to the static MultipleEditorsOneToolbar.dispatchWindowClosing,
 * handing it the owner captured at construction; other window events keep WindowAdapter's empty
 * defaults.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MultipleEditorsWindowAdapter extends WindowAdapter 
{
    private final MultipleEditorsOneToolbar owner;

    MultipleEditorsWindowAdapter(MultipleEditorsOneToolbar owner) 
    {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent event) 
    {
        MultipleEditorsOneToolbar.dispatchWindowClosing(owner, event);
    }
}
