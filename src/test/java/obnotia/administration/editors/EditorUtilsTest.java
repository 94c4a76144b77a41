/*
 * Checks the static helpers of EditorUtils against fixed inputs. The helpers covered are CSS
 * length and factor parsing, literal text replacement, pulling the address out of a url(...)
 * value, reading margins from a view's attributes, and float and clear tests on a style
 * declaration. Each test builds its own input in place and needs no window or shared state.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.AttributeSet;
import javax.swing.text.PlainDocument;
import javax.swing.text.PlainView;
import javax.swing.text.View;
import javax.swing.text.html.StyleSheet;

import org.junit.jupiter.api.Test;

class EditorUtilsTest {

    @Test
    void cssLengthToPixels() {
        // parseLength takes a bare number or a px value, trims the blanks around it and keeps
        // fractions.
        assertEquals(12f, EditorUtils.parseLength("12"));
        assertEquals(12f, EditorUtils.parseLength(" 12px "));
        assertEquals(10.5f, EditorUtils.parseLength("10.5"));
        // Any other unit, here percent and em, gives -1. parseFactor works the other way round: it
        // accepts em and gives -1 for px.
        assertEquals(-1f, EditorUtils.parseLength("50%"));
        assertEquals(-1f, EditorUtils.parseLength("2em"));
        assertEquals(1.5f, EditorUtils.parseFactor("1.5em"));
        assertEquals(-1f, EditorUtils.parseFactor("3px"));
    }

    @Test
    void replaceIsLiteral() {
        // The pattern is matched as plain text, so braces and an open parenthesis, which are
        // special in regular expressions, are replaced as ordinary characters, both occurrences
        // here.
        assertEquals("a;b;", EditorUtils.replace("a{x}b{x}", "{x}", ";"));
        // An empty replacement deletes the occurrence.
        assertEquals("p .c", EditorUtils.replace("p (.c", "(", ""));
        // an emptied pattern leaves the text as it is
        assertEquals("abc", EditorUtils.replace("abc", "", "-"));
    }

    @Test
    void urlInsideUrlFunction() {
        assertEquals("img/a.png", EditorUtils.extractUrl("url( 'img/a.png' )"));
        assertEquals("b.gif", EditorUtils.extractUrl("url(\"b.gif\") no-repeat"));
    }

    @Test
    void aMarginInOtherUnitsCountsAsNone() {
        AttributeSet a = new StyleSheet().getDeclaration("margin-left: 50%; margin-right: 8px");
        // The anonymous PlainView answers getAttributes with the parsed declaration, so the margin
        // methods get a view whose own document is empty.
        View v = new PlainView(new PlainDocument().getDefaultRootElement()) {
            public AttributeSet getAttributes() {
                return a;
            }
        };
        // The 50% left margin cannot be given in pixels and counts as 0, while the 8px right
        // margin comes back as 8.
        assertEquals(0, EditorUtils.marginLeft(v));
        assertEquals(8, EditorUtils.marginRight(v));
    }

    @Test
    void floatAndClearFromAttributes() {
        StyleSheet ss = new StyleSheet();
        AttributeSet a = ss.getDeclaration("float: left; clear: both");
        assertTrue(EditorUtils.isFloatLeft(a, ss));
        assertFalse(EditorUtils.isFloatRight(a, ss));
        assertTrue(EditorUtils.clearsBoth(a, ss));
        assertFalse(EditorUtils.clearsLeft(a, ss));
        // A declaration that sets only float reports no clear at all.
        AttributeSet b = ss.getDeclaration("float: right");
        assertTrue(EditorUtils.isFloatRight(b, ss));
        assertFalse(EditorUtils.isClearSet(b, ss));
    }
}
