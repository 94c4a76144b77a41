/*
 * Action listener that routes each click to the static
 * ReferencingDocumentElements.dispatchAddMouseListenerClicked with the owner instance and event;
 * it holds no state beyond that final reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReferencingFourthButtonListener implements ActionListener 
{
    private final ReferencingDocumentElements owner;

    ReferencingFourthButtonListener(ReferencingDocumentElements owner) 
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) 
    {
        ReferencingDocumentElements.dispatchAddMouseListenerClicked(owner, event);
    }
}
