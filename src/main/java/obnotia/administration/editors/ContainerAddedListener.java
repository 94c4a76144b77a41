/*
 * Forwards each component-added event of a watched container to a static handler on
 * PagePreviewDialog, passing along the dialog this listener was built for.
 */
package obnotia.administration.editors;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

class ContainerAddedListener extends ContainerAdapter {
    private final PagePreviewDialog owner;

    ContainerAddedListener(PagePreviewDialog owner) {
        this.owner = owner;
    }

    public void componentAdded(ContainerEvent e) {
        PagePreviewDialog.dispatchContainerEvent(owner, e);
    }
}
