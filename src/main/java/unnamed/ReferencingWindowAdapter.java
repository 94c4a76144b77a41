/*
 * Relays window-closing events to the static ReferencingDocumentElements.dispatchWindowClosing,
 * handing it the owner captured at construction; other window events keep WindowAdapter's empty
 * defaults.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ReferencingWindowAdapter extends WindowAdapter 
{
    private final ReferencingDocumentElements owner;

    ReferencingWindowAdapter(ReferencingDocumentElements owner) 
    {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent event) 
    {
        ReferencingDocumentElements.dispatchWindowClosing(owner, event);
    }
}
