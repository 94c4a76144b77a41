/*
 * Routes button clicks to the static CustomHyperlinkDialog.onOk, passing along the dialog instance
 * captured at construction and the event, so the dialog's code does the work.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomHyperlinkOkListener implements ActionListener 
{
    private final CustomHyperlinkDialog owner;

    CustomHyperlinkOkListener(CustomHyperlinkDialog owner) 
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) 
    {
        CustomHyperlinkDialog.onOk(owner, event);
    }
}
