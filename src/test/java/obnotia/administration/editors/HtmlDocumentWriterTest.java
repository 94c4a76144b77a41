/*
 * Builds a document by hand whose text carries a FONT attribute set with both a face and
 * EditorHtmlDocument.wrapperKey, writes it with the kit, and checks that the face is emitted while
 * the text of wrapperKey never appears in the output.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringWriter;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

class HtmlDocumentWriterTest {

    @Test
    void theReadersNestingKeyIsNotWritten() throws Exception {
        StyledHtmlEditorKit kit = new StyledHtmlEditorKit();
        EditorHtmlDocument doc = (EditorHtmlDocument) kit.createDefaultDocument();
        SimpleAttributeSet font = new SimpleAttributeSet();
        font.addAttribute(HTML.Attribute.FACE, "Serif");
        font.addAttribute(EditorHtmlDocument.wrapperKey, Integer.valueOf(1));
        SimpleAttributeSet text = new SimpleAttributeSet();
        text.addAttribute(HTML.Tag.FONT, font);
        // The end position lies one past the document's implicit trailing newline, so subtracting
        // one gives the current length, the end of the content.
        doc.insertString(doc.getEndPosition().getOffset() - 1, "serif text", text);

        StringWriter out = new StringWriter();
        kit.write(out, doc, 0, doc.getLength());

        assertTrue(out.toString().contains("face=\"Serif\""), out.toString());
        // The key's toString text would show up if the writer emitted it as an attribute name.
        assertFalse(out.toString().contains(EditorHtmlDocument.wrapperKey.toString()), out.toString());
    }
}
