/*
 * Relays window-closing events to the static InternationalizationExample.dispatchWindowClosing,
 * handing it the owner captured at construction; other window events keep WindowAdapter's empty
 * defaults.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InternationalizationWindowAdapter extends WindowAdapter 
{
    private final InternationalizationExample owner;

    InternationalizationWindowAdapter(InternationalizationExample owner) 
    {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent event) 
    {
        InternationalizationExample.dispatchWindowClosing(owner, event);
    }
}
