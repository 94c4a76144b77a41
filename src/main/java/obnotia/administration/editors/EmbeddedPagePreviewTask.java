/*
 * Fills an HTML element view's container with a preview of the page named by the element's SRC
 * attribute. run builds a fresh HTMLEditor with all six constructor flags false. It resolves SRC
 * against the document's base URL and, unless the result equals the base, opens it, enables
 * browsing in the preview and adds the editor to the container's center. Any Throwable during
 * these steps is caught and ignored, so a failed preview leaves the container as it was at that
 * point.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.text.html.HTML;

class EmbeddedPagePreviewTask implements Runnable {
    private final HtmlElementView elementView;

    EmbeddedPagePreviewTask(HtmlElementView elementview) {
        elementView = elementview;
    }

    public void run() {
        try {
            HTMLEditor editorpanel = new HTMLEditor(false, false, false, false, false, false);
            // A relative SRC is resolved against the base; if the attribute is absent,
            // getAttribute returns null, and the resulting exception ends the task in the catch
            // below.
            URL url = new URL(((EditorHtmlDocument) elementView.getElement().getDocument()).getBase(),
                    elementView.getElement().getAttributes().getAttribute(HTML.Attribute.SRC).toString());

            if (EditorHtmlDocument.suppressed || url != null) {
                // a source pointing at the page itself is not previewed
                if (!url.toString().equals(((EditorHtmlDocument) elementView.getElement().getDocument()).getBase().toString())) {
                    editorpanel.openLocation(url);
                    editorpanel.setBrowsingInPreviewEnabled(true);
                    // The layout is replaced before the add so that the editor takes the center of
                    // a BorderLayout.
                    elementView.container.setLayout(new BorderLayout());
                    elementView.container.add(editorpanel, BorderLayout.CENTER);
                }
            }
        } catch (Throwable throwable) {
            // empty catch block
        }
    }

    /**
     * Uses the same XOR scheme as other classes here, with its own five-step key cycle indexed by
     * off % 5.
     */
    private static String xorDecode(String str) {
        char[] string = str.toCharArray();
        int off = 0,
            len = string.length,
            i = ((len) == 1 ? 0 : 1);
        while (true) {
            if ((i) != 0) {
                if (((off) < (len))) {
                }
                else break;
                i = 0;
                continue;
            }
            int key;
            switch (off % 5) {
                case 0: key = 96; break;
                case 1: key = 96; break;
                case 2: key = 10; break;
                case 3: key = 29; break;
                default: key = 62; break;
            }
            string[off] = (char) (string[off] ^ key);
            ++off;
            if ((len) == 0) {
                off = len;
                continue;
            }
            i = 1;
        }
        String s = new String(string);
        string = null;
        return s;
    }
}
