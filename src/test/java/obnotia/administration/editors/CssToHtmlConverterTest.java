/*
 * Feeds CSS attribute sets to CssToHtmlConverter.convert, with an empty second set, and checks the
 * HTML attribute set it returns. One test checks that bold becomes a B tag key, that the colour is
 * kept in a STYLE attribute and that font-weight is dropped as a CSS key. The other checks that a
 * nested FONT set is copied without EditorHtmlDocument.wrapperKey.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

import org.junit.jupiter.api.Test;

class CssToHtmlConverterTest {

    @Test
    void cssBecomesHtmlTagsAndAStyleAttribute() {
        StyleSheet sheet = new StyleSheet();
        SimpleAttributeSet css = new SimpleAttributeSet();
        // addCSSAttribute stores each value in the StyleSheet's own parsed form, as a document
        // read from HTML would hold it.
        sheet.addCSSAttribute(css, CSS.Attribute.FONT_WEIGHT, "bold");
        sheet.addCSSAttribute(css, CSS.Attribute.COLOR, "red");

        AttributeSet html = new CssToHtmlConverter().convert(css, new SimpleAttributeSet());

        assertNotNull(html.getAttribute(HTML.Tag.B));
        Object style = html.getAttribute(HTML.Attribute.STYLE);
        assertNotNull(style);
        // The STYLE value is matched through its text; the message shows that text when the colour
        // is missing.
        assertTrue(style.toString().contains(CSS.Attribute.COLOR.toString()), style.toString());
        assertFalse(html.isDefined(CSS.Attribute.FONT_WEIGHT));
    }

    @Test
    void theReadersNestingKeyIsNotCopiedIntoAFont() {
        SimpleAttributeSet font = new SimpleAttributeSet();
        font.addAttribute(HTML.Attribute.FACE, "Serif");
        // The FONT value is itself an attribute set mixing an HTML face, the wrapperKey entry and
        // an ID, so the copy can be checked key by key.
        font.addAttribute(EditorHtmlDocument.wrapperKey, Integer.valueOf(3));
        font.addAttribute(HTML.Attribute.ID, "f");
        SimpleAttributeSet css = new SimpleAttributeSet();
        css.addAttribute(HTML.Tag.FONT, font);

        AttributeSet html = new CssToHtmlConverter().convert(css, new SimpleAttributeSet());

        AttributeSet copied = (AttributeSet) html.getAttribute(HTML.Tag.FONT);
        assertEquals("f", copied.getAttribute(HTML.Attribute.ID));
        // The ID arriving shows the nested set was copied; wrapperKey must not come with it.
        assertFalse(copied.isDefined(EditorHtmlDocument.wrapperKey));
    }
}
