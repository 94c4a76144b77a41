/*
 * Drains the factory's pendingViews vector of TableBorderView entries. Each entry without a parent
 * is appended to its table box, and the container of the last entry is repainted once. After that
 * the vector is cleared. With EditorHtmlDocument.suppressed set, the first entry causes an early
 * return and leaves the vector intact. Any Throwable is printed instead of propagated.
 */
package obnotia.administration.editors;

import java.awt.Container;
import java.util.Enumeration;

class ChildRepaintTask implements Runnable {

    private final HtmlViewFactory owner;

    ChildRepaintTask(HtmlViewFactory owner) {
        this.owner = owner;
    }

    public void run() {
		boolean shouldChew = EditorHtmlDocument.suppressed;
        try {
            Enumeration enumeration = owner.pendingViews.elements();
            Container container = null;
            while (true) {
				if (enumeration.hasMoreElements()) {
                    TableBorderView element
                        = ((TableBorderView) enumeration.nextElement());
					if (shouldChew)
						return;
					if (!shouldChew && element.getParent() == null) {
                        element.getTableBox().append(element);
					}
					// Each entry overwrites container, so one repaint covers the whole batch. An
					// empty vector leaves container null, so the repaint is skipped.
					container = element.getContainer();
					if (shouldChew)
						break;
                    continue;
                } else if (shouldChew ? true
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
            owner.pendingViews.removeAllElements();
		} catch (Throwable et) {
			et.printStackTrace();
		}
    }
}
