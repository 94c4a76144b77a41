/*
 * Forwards each window-closing event to the static ButtonListenersExample.handleWindowClosing,
 * together with the owner instance captured at construction; other window events keep
 * WindowAdapter's empty defaults.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ButtonListenersWindowAdapter extends WindowAdapter 
{
    private final ButtonListenersExample owner;

    ButtonListenersWindowAdapter(ButtonListenersExample owner) 
    {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent event) 
    {
        ButtonListenersExample.handleWindowClosing(owner, event);
    }
}
