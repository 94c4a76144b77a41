/*
 * Action listener that routes each click to the static
 * ReferencingDocumentElements.dispatchGetByTagClicked with the owner instance and event; it holds
 * no state beyond that final reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReferencingThirdButtonListener implements ActionListener 
{
    private final ReferencingDocumentElements owner;

    ReferencingThirdButtonListener(ReferencingDocumentElements owner) 
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) 
    {
        ReferencingDocumentElements.dispatchGetByTagClicked(owner, event);
    }
}
