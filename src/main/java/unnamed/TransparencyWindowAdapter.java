/*
 * Forwards window-closing to TransparencyExample.onWindowClosing, which calls the private
 * exitOnClose and so ends the whole JVM through System.exit(0).
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TransparencyWindowAdapter extends WindowAdapter 
{
    private final TransparencyExample owner;

    TransparencyWindowAdapter(TransparencyExample owner) 
    {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent event) 
    {
        TransparencyExample.onWindowClosing(owner, event);
    }
}
