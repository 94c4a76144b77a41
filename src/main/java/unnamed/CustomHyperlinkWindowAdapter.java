/*
 * Passes window-closing events to the static CustomHyperlinkDialog.onWindowClosed, together with
 * the owning dialog captured in the constructor; other window events do nothing here.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CustomHyperlinkWindowAdapter extends WindowAdapter 
{
    private final CustomHyperlinkDialog owner;

    CustomHyperlinkWindowAdapter(CustomHyperlinkDialog owner) 
    {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent event) 
    {
        CustomHyperlinkDialog.onWindowClosed(owner, event);
    }
}
