/*
 * Runs the same drain as the other repaint tasks over HtmlViewFactory.pendingViews. It appends
 * each parentless TableBorderView to its table box, repaints the last entry's container once, and
 * then clears the vector. Exceptions from repaint are swallowed, and any other Throwable is
 * printed.
 */
package obnotia.administration.editors;

import java.awt.Container;
import java.util.Enumeration;

class ContainerRepaintTask implements Runnable {

	private final HtmlViewFactory owner;

	ContainerRepaintTask(HtmlViewFactory owner) {
		this.owner = owner;
	}

	public void run() {
		boolean shouldHunt = EditorHtmlDocument.suppressed;
		try {
			Enumeration enumeration = owner.pendingViews.elements();
			Container container = null;
			while (true) {
				if (enumeration.hasMoreElements()) {
					TableBorderView element = ((TableBorderView) enumeration
							.nextElement());
					if (shouldHunt)
						return;
					if (!shouldHunt && element.getParent() == null) {
						element.getTableBox().append(element);
					}
					// An empty vector leaves container null, so the repaint is skipped and the
					// vector is still cleared.
					container = element.getContainer();
					if (shouldHunt)
						break;
					continue;
				} else if (shouldHunt ? true : container == null) {
					break;
				} else
					try {
						container.repaint();
					} catch (Exception be) {
					}
				break;
			}
			owner.pendingViews.removeAllElements();
		} catch (Throwable et) {
			et.printStackTrace();
		}
	}
}
