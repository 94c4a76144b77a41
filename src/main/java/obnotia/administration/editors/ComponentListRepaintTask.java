/*
 * Drains the ColumnOwnerView's views vector of TableBorderView entries. Each entry without a
 * parent is appended to its table box, and the container of the last entry is repainted once
 * before the vector is cleared. With EditorHtmlDocument.suppressed set, the first entry causes an
 * early return and leaves the vector intact. Any Throwable is printed instead of propagated.
 */
package obnotia.administration.editors;

import java.awt.Container;
import java.util.Enumeration;

class ComponentListRepaintTask implements Runnable {

    private final ColumnOwnerView owner;

    ComponentListRepaintTask(ColumnOwnerView owner) {
        this.owner = owner;
    }

    public void run() {
		boolean shouldRock = EditorHtmlDocument.suppressed;
        try {
            Enumeration enumeration = owner.views.elements();
            Container container = null;
            while (true) {
				if (enumeration.hasMoreElements()) {
                    TableBorderView element
                        = ((TableBorderView) enumeration.nextElement());
					if (shouldRock)
						return;
					if (!shouldRock && element.getParent() == null) {
                        element.getTableBox().append(element);
					}
					// Only the last entry's container is kept. An empty vector leaves it null, so
					// nothing is repainted.
					container = element.getContainer();
					if (shouldRock)
						break;
                    continue;
				} else if (shouldRock ? true
						: container == null) {
                    break;
                }
				else 
                try {
					container.repaint();
                } catch (Exception ex) {
                }
                break;
            }
            owner.views.removeAllElements();
		} catch (Throwable et) {
			et.printStackTrace();
		}
    }
}
