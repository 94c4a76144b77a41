/*
 * Action listener that routes each click to the static
 * ReferencingDocumentElements.dispatchGetByIdClicked with the owner instance and event; it holds
 * no state beyond that final reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReferencingSecondButtonListener implements ActionListener 
{
    private final ReferencingDocumentElements owner;

    ReferencingSecondButtonListener(ReferencingDocumentElements owner) 
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) 
    {
        ReferencingDocumentElements.dispatchGetByIdClicked(owner, event);
    }
}
