/*
 * Action listener that routes each click to the static
 * ReferencingDocumentElements.dispatchPrintFormClicked with the owner instance and event; it holds
 * no state beyond that final reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReferencingFirstButtonListener implements ActionListener 
{
    private final ReferencingDocumentElements owner;

    ReferencingFirstButtonListener(ReferencingDocumentElements owner) 
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) 
    {
        ReferencingDocumentElements.dispatchPrintFormClicked(owner, event);
    }
}
