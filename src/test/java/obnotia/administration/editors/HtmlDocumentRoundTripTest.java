/*
 * Checks that HTML parsed by StyledHtmlEditorKit into an EditorHtmlDocument keeps its inline
 * styles, lists, tables, links and images, either as element names or as character attributes. It
 * also checks that writing the document back with the same kit emits those tags, and that reading
 * the written HTML again gives the same text. A second test checks that nested font tags carry
 * different wrapperKey levels, with the inner one higher. Both tests go through read, which
 * creates a fresh document from the kit before parsing into it.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

/**
 * HTML read through the project's kit into an EditorHtmlDocument and written back.
 */
class HtmlDocumentRoundTripTest {

    /**
     * One paragraph mixes the inline tags, and the lists and the one-cell table add block
     * structure, so a single parse covers both character attributes and element names. The object
     * tag is later looked for verbatim in the written output.
     */
    private static final String HTML_TEXT = "<html><head></head><body>"
        + "<p><b>bold</b> <i>italic</i> <u>under</u> <font face=\"Serif\" color=\"#ff0000\">font</font>"
        + " <span class=\"c\">span</span> <a href=\"http://example.com/\">link</a>"
        + " <img src=\"pic.png\" width=\"10\" height=\"12\"><object classid=\"x\" data=\"d\"></object></p>"
        + "<ul><li>one</li><li>two</li></ul><ol><li>first</li></ol>"
        + "<table border=\"1\"><tr><td>cell</td></tr></table>"
        + "</body></html>";

    private static EditorHtmlDocument read(StyledHtmlEditorKit kit, String html) throws Exception {
        // The cast only works if the kit's createDefaultDocument returns an EditorHtmlDocument.
        EditorHtmlDocument doc = (EditorHtmlDocument) kit.createDefaultDocument();
        // Parsing at offset 0 into the new, empty document puts all content at its start.
        kit.read(new StringReader(html), doc, 0);
        return doc;
    }

    /**
     * Inline tags such as B or A appear as attribute keys on character elements, while block tags
     * such as UL or TD become element names, so a tag counts as present if either form matches any
     * element in the depth-first walk.
     */
    private static boolean has(EditorHtmlDocument doc, HTML.Tag tag) {
        ElementIterator it = new ElementIterator(doc);
        for (Element e = it.first(); e != null; e = it.next()) {
            if (e.getAttributes().getAttribute(tag) != null || e.getName().equals(tag.toString()))
                return true;
        }
        return false;
    }

    @Test
    void readAndWriteKeepStylesListsTablesLinksAndImages() throws Exception {
        StyledHtmlEditorKit kit = new StyledHtmlEditorKit();
        EditorHtmlDocument doc = read(kit, HTML_TEXT);
        for (HTML.Tag tag : new HTML.Tag[] {HTML.Tag.B, HTML.Tag.I, HTML.Tag.U, HTML.Tag.FONT, HTML.Tag.SPAN,
                HTML.Tag.A, HTML.Tag.IMG, HTML.Tag.UL, HTML.Tag.OL, HTML.Tag.LI, HTML.Tag.TABLE, HTML.Tag.TD})
            assertTrue(has(doc, tag), tag.toString());

        StringWriter out = new StringWriter();
        kit.write(out, doc, 0, doc.getLength());
        String written = out.toString();
        // Only substrings are checked, so whitespace and the order of other attributes may vary,
        // but the object tag must come out with classid before data and with an empty body.
        for (String part : new String[] {"<b>", "bold", "<i>", "<u>", "<font", "Serif", "<span", "class=\"c\"",
                "<a href=\"http://example.com/\"", "<img", "pic.png", "<ul>", "<ol>", "<li>", "<table", "<td>", "cell",
                "<object classid=\"x\" data=\"d\"></object>"})
            assertTrue(written.contains(part), part);

        // Equal text after the re-read shows that writing neither dropped nor duplicated content;
        // styles are not compared at this step.
        EditorHtmlDocument again = read(kit, written);
        assertEquals(doc.getText(0, doc.getLength()), again.getText(0, again.getLength()));
    }

    @Test
    void aNestedFontKeepsItsOwnWrapperLevel() throws Exception {
        EditorHtmlDocument doc = read(new StyledHtmlEditorKit(),
            "<html><body><p><font color=red>a<font size=5>b</font></font></p></body></html>");
        String text = doc.getText(0, doc.getLength());
        // Here a lies only inside the outer font and b inside both; the FONT value on each
        // character element is itself an AttributeSet holding the wrapperKey level.
        Object outer = ((AttributeSet) doc.getCharacterElement(text.indexOf('a')).getAttributes()
            .getAttribute(HTML.Tag.FONT)).getAttribute(EditorHtmlDocument.wrapperKey);
        Object inner = ((AttributeSet) doc.getCharacterElement(text.indexOf('b')).getAttributes()
            .getAttribute(HTML.Tag.FONT)).getAttribute(EditorHtmlDocument.wrapperKey);
        // If either level is missing, unboxing the null throws before the comparison.
        assertTrue((Integer) inner > (Integer) outer, outer + " / " + inner);
    }
}
