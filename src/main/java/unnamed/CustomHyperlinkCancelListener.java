/*
 * Routes button clicks to the static CustomHyperlinkDialog.onCancel, passing along the dialog
 * instance captured at construction and the event, so the dialog's code does the work.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomHyperlinkCancelListener implements ActionListener 
{
    private final CustomHyperlinkDialog owner;

    CustomHyperlinkCancelListener(CustomHyperlinkDialog owner) 
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) 
    {
        CustomHyperlinkDialog.onCancel(owner, event);
    }
}
