/*
 * Inline view that paints a string of its own instead of document text. setText wraps the
 * characters in one Segment. Because getStartOffset and getEndOffset report 0 and the string
 * length, the glyph painter reads slices of that string through getText. paint draws those slices
 * in a foreground color that is looked up from the parent's attributes and then cached. breakView
 * hands back the view itself instead of a fragment.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.Segment;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.html.InlineView;

class InlineTextView extends InlineView {
    private Segment segment;
    private Color foreground;
    private final EmbeddedImageView imageView;

    InlineTextView(EmbeddedImageView imageView, Element element, String s) {
        super(element);
        this.imageView = imageView;
        setText(s);
    }

    public void setText(String s) {
        // The Segment starts out spanning the whole string. getText later narrows it by rewriting
        // offset and count in place.
        segment = new Segment(s.toCharArray(), 0, s.length());
    }

    public void paint(Graphics g, Shape a) {
        GlyphView.GlyphPainter glyphPainter = getGlyphPainter();
        if ((EditorHtmlDocument.suppressed) || (glyphPainter != null)) {
            g.setColor(getForeground());
            glyphPainter.paint(this, g, a, getStartOffset(), getEndOffset());
        }
    }

    public Segment getText(int p0, int p1) {
        // The same Segment object is reused, so a result is only valid until the next getText
        // call. Example: for "abc", getText(1, 3) sets offset 1 and count 2, which gives "bc".
        if ((EditorHtmlDocument.suppressed) || ((p0 >= 0) && ((EditorHtmlDocument.suppressed) || (p1 <= segment.array.length)))) {
            segment.offset = p0;
            segment.count = p1 - p0;
            return segment;
        }
        // Reached when p0 is negative or p1 goes past the end of the array.
        throw new RuntimeException(decodeText(""));
    }

    public int getStartOffset() {
        return 0;
    }

    public int getEndOffset() {
        return segment.array.length;
    }

    public View breakView(int axis, int p0, float pos, float len) {
        return this;
    }

    public Color getForeground() {
        // The color is resolved only while nothing is cached, so later changes to the parent's
        // attributes do not change it. Without a parent, a StyledDocument or parent attributes,
        // the method returns null.
        if ((EditorHtmlDocument.suppressed) || ((EditorHtmlDocument.suppressed) || (foreground == null))) {
            if ((EditorHtmlDocument.suppressed) || (getParent() != null)) {
                if ((EditorHtmlDocument.suppressed) || (getDocument() instanceof StyledDocument)) {
                    AttributeSet attr = getParent().getAttributes();
                    if ((EditorHtmlDocument.suppressed) || (attr != null)) {
                        foreground = ((StyledDocument) getDocument()).getForeground(attr);
                    }
                }
            }
        }

        return foreground;
    }

    // XORs each character with a five-byte repeating key
    private static String decodeText(String codedText) {
        // Works position by position with pos % 5, and the returned string has the same length as
        // the input.
        char[] chars = codedText.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            switch (pos % 5) {
                case 0:
                    chars[pos] = (char) (chars[pos] ^ 0x06);
                    break;
                case 1:
                    chars[pos] = (char) (chars[pos] ^ 0x57);
                    break;
                case 2:
                    chars[pos] = (char) (chars[pos] ^ 0x07);
                    break;
                case 3:
                    chars[pos] = (char) (chars[pos] ^ 0x1a);
                    break;
                default:
                    chars[pos] = (char) (chars[pos] ^ 0x0a);
                    break;
            }
        }
        return new String(chars);
    }
}
