/*
 * Starts the forced-span example, loads a one-paragraph page into its editor and sets a serif font
 * on one word through the editor's document. It then checks that the saved HTML carries a span
 * with a font-family style and no font tag.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import obnotia.administration.editors.EditorHtmlDocument;
import obnotia.administration.editors.HTMLEditor;

class HTMLEditorForcedSpanGenerationTest {

    /**
     * setForcedSpanGeneration is static on HTMLEditor, so a value set during this test would carry
     * over into later tests in the same JVM. Setting it back to false after each test keeps the
     * tests independent.
     */
    @AfterEach
    void resetSpanGeneration() {
        HTMLEditor.setForcedSpanGeneration(false);
    }

    @Test
    void aFontChangeIsWrittenAsASpanStyle() throws Exception {
        HTMLEditorForcedSpanGeneration frame = ExampleDriver.start(HTMLEditorForcedSpanGeneration.class,
                () -> HTMLEditorForcedSpanGeneration.main(new String[0]));
        try {
            ExampleDriver.onEdt(() -> frame.editor.setContent("<html><body><p>plain words</p></body></html>"));
            ExampleDriver.onEdt(() -> {
                EditorHtmlDocument doc = (EditorHtmlDocument) frame.editor.getInternalJEditorPane().getDocument();
                // The offset comes from the document's own text rather than the HTML source, so it
                // matches model positions. The length 5 covers exactly "words".
                doc.setFontFamily(doc.getText(0, doc.getLength()).indexOf("words"), 5, "Serif");
            });
            String html = frame.editor.getContent();
            assertTrue(html.contains("<span") && html.contains("font-family"), html);
            assertFalse(html.contains("<font"), html);
        } finally {
            ExampleDriver.close(frame);
        }
    }
}
