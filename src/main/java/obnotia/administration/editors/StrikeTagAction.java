/*
 * Records strike-through tags as character attributes while the HTML reader builds the document.
 * start pushes a character style and stores the attributes under STRIKE, and end or an
 * ENDTAG-flagged start pops it. Only an S tag also gets a CSS text-decoration value produced by
 * xorTransform.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

class StrikeTagAction extends HTMLDocument.HTMLReader.TagAction {
    /**
     * Handle start tag
     */
    public void start(HTML.Tag tag, MutableAttributeSet attr) {
        if (attr.getAttribute(HTML.Attribute.ENDTAG)!=null){
            StyledHtmlReader.popCharacterStyle(reader);
            return;
        }
        StyledHtmlReader.pushCharacterStyle(reader);

        if (attr.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
            attr.removeAttribute(HTMLEditorKit.ParserCallback.IMPLIED);
        }
        // The entry is keyed as STRIKE whatever tag arrived, so S and STRIKE land under the same
        // key. When ignoreTags is set, nothing is stored, but the push still stands.
        if (!HTMLEditor.ignoreTags) {
            StyledHtmlReader.charAttributes(reader).addAttribute(HTML.Tag.STRIKE, attr.copyAttributes());
        }

        if ( tag == HTML.Tag.S ) {
            StyledHtmlReader.getDocument(reader).getStyleSheet().addCSSAttribute(StyledHtmlReader.charAttributes(reader), CSS.Attribute.TEXT_DECORATION,
                                               xorTransform(""));
        }
    }

    /**
     * Handle end tag
     */
    public void end(HTML.Tag t) {
        // The tag argument is not consulted, so each end pops exactly one style.
        StyledHtmlReader.popCharacterStyle(reader);
    }

    // XOR-decodes an encoded string literal
    private static String xorTransform(String s) {
        // Each character is XORed once with a key picked by its index modulo 5, so the sixth
        // character reuses the first key. The skip flag checks for the end before each step.
        var chars = s.toCharArray();
        int l = chars.length, c = 0, skip = l==1?0:1;
        for(;;) {
            if (skip != 0) {
                if (c >= l) return new String(chars);
                skip = 0;
                continue;
            }
            var target = chars;
            var index = c;
            for(;;) {
                var xor = switch (c % 5) {
                    case 0->51;
                    case 1->80;
                    case 2->36;
                    case 3->37;
                    default->117;
                };
                target[index] = (char)(target[index] ^ xor);
                c++;
                if(l != 0) {
                    skip = 1;
                    break;
                }
                target = chars;
                index = l;
            }
        }
    }

    private final StyledHtmlReader reader;
    StrikeTagAction(StyledHtmlReader reader) {
        reader.super();
        this.reader = reader;
    }
}
