/*
 * Resolves the element's SRC attribute against the document base, opens the result in the view's
 * browser, and enables browsing in preview. A URL equal to the base is skipped.
 */
package obnotia.administration.editors;

import java.net.URL;

import javax.swing.text.html.HTML;

class HyperlinkNavigationTask implements Runnable {

	private final EmbeddedFrameView linkView;

	HyperlinkNavigationTask(EmbeddedFrameView linkView) {
		this.linkView = linkView;
	}

	public void run() {
		try {
			// A missing SRC attribute or a malformed URL throws here, and the catch-all ends the
			// task without opening anything.
			URL url = new URL(
					((EditorHtmlDocument) linkView.getElement().getDocument())
							.getBase(), linkView.getElement()
							.getAttributes().getAttribute(HTML.Attribute.SRC)
							.toString());
			if (url == null) {
				return;
			}
			// A source pointing at the document base itself is not opened
			if (url.toString().equals(
					((EditorHtmlDocument) linkView.getElement().getDocument())
							.getBase().toString())) {
				return;
			}
			linkView.browser.openLocation(url);
			linkView.browser.setBrowsingInPreviewEnabled(true);
		} catch (Throwable et) {
		}
	}
}
