/*
 * Starts the read-only-sections example and loads a page with a free paragraph and a paragraph
 * inside a div with id "locked". It then installs a filter that accepts everything under that div
 * and removes one character from each paragraph. Only the edit in the free paragraph should take
 * effect.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.Element;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

import obnotia.administration.editors.EditorHtmlDocument;
import obnotia.administration.editors.picker.ElementFilter;

class HTMLEditorReadOnlySectionsTest {

    /** Marks everything inside the element with id "locked" read-only. */
    private static final ElementFilter LOCKED = new ElementFilter() {
        // The method walks from the element up through its parents, so a paragraph or text run
        // nested anywhere inside the locked div is accepted. The loop ends at the root, whose
        // parent is null.
        public boolean accepts(Element e) {
            for (; e != null; e = e.getParentElement())
                if ("locked".equals(e.getAttributes().getAttribute(HTML.Attribute.ID)))
                    return true;
            return false;
        }

        // This always returns false, so only accepts decides which elements are picked out.
        public boolean rejects(Element e) {
            return false;
        }
    };

    @Test
    void aDeleteInTheReadOnlySectionIsRejected() throws Exception {
        HTMLEditorReadOnlySections frame = ExampleDriver.start(HTMLEditorReadOnlySections.class,
                () -> HTMLEditorReadOnlySections.main(new String[0]));
        try {
            ExampleDriver.onEdt(() -> frame.editor.setContent(
                    "<html><body><p>free text</p><div id=\"locked\"><p>fixed text</p></div></body></html>"));
            EditorHtmlDocument doc = (EditorHtmlDocument) frame.editor.getInternalJEditorPane().getDocument();
            ExampleDriver.onEdt(() -> {
                // The filter is set before either removal, so both edits go through it.
                doc.setElementFilter(LOCKED);
                doc.remove(doc.getText(0, doc.getLength()).indexOf("fixed"), 1);
                // Offsets are looked up again from the current text before each removal. Removing
                // the first character at "free" leaves "ree text", so the second assertion checks
                // that "free text" is gone.
                doc.remove(doc.getText(0, doc.getLength()).indexOf("free"), 1);
            });
            String text = doc.getText(0, doc.getLength());
            assertTrue(text.contains("fixed text"), text);
            assertFalse(text.contains("free text"), text);
        } finally {
            ExampleDriver.close(frame);
        }
    }
}
