/*
 * Relays every hyperlink event it receives, unchanged, to the static
 * PagePreviewDialog.dispatchHyperlinkEvent, together with the owning dialog fixed at construction.
 */
package obnotia.administration.editors;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class PagePreviewHyperlinkForwarder implements HyperlinkListener {
     private final PagePreviewDialog owner;
    PagePreviewHyperlinkForwarder(PagePreviewDialog owner){this.owner=owner;}
    public void hyperlinkUpdate(HyperlinkEvent e){PagePreviewDialog.dispatchHyperlinkEvent(owner,e);}
}
