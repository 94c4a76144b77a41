package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

class ItalicTagAction extends HTMLDocument.HTMLReader.TagAction {
    /**
     * Handle start tag
     */
    public void start(HTML.Tag tag, MutableAttributeSet attr) {
        if (attr.getAttribute(HTML.Attribute.ENDTAG)!=null) {
            StyledHtmlReader.popCharacterStyle(editor);
            return;
        }
        StyledHtmlReader.pushCharacterStyle(editor);

        // IMPLIED is dropped before the copy is taken, so the stored tag set does not carry the
        // parser's implied marker.
        if (attr.isDefined(HTMLEditorKit.ParserCallback.IMPLIED )) {
            attr.removeAttribute(HTMLEditorKit.ParserCallback.IMPLIED);
        }
        // When the static ignoreTags flag is set, the push still happens but no tag entry is
        // recorded.
        if (!HTMLEditor.ignoreTags) {
            StyledHtmlReader.charAttributes(editor).addAttribute(tag, attr.copyAttributes());
        }

        // Any other tag routed to this action keeps only its tag entry and gets no font-style
        // value.
        if ( tag == HTML.Tag.I ) {
            StyledHtmlReader.getDocument(editor).getStyleSheet().addCSSAttribute(StyledHtmlReader.charAttributes(editor), CSS.Attribute.FONT_STYLE,
                                                   xorTransform(""));
        }
    }

    /**
     * Handle end tag
     */
    public void end(HTML.Tag tag) {
        StyledHtmlReader.popCharacterStyle(editor);
    }

    // XOR-decodes an encoded string literal
    private static String xorTransform(String value) {
        // Walks the characters once, XORing each with a key chosen by its index modulo 5; for
        // example, index 7 uses the key for 7 % 5 = 2. The skip flag makes each outer pass check
        // for the end before one more character is changed.
        var c = value.toCharArray();
        var len = c.length;
        var cur = 0;
        var skip = len == 1 ? 0 : 1;
        for(;;) {
            if (skip != 0) {
                if (cur >= len) return new String(c);
                skip = 0;
                continue;
            }
            var chars = c;
            var index = cur;
            for(;;) {
                var xor = switch (cur % 5) {
                    case 0->32;
                    case 1->37;
                    case 2->118;
                    case 3->44;
                    default->9;
                };
                chars[index] = (char)(chars[index] ^ xor);
                cur++;
                if (len != 0) {
                    skip = 1;
                    break;
                }
                chars = c;
                index = len;
            }
        }
    }

    private final StyledHtmlReader editor;
    ItalicTagAction(StyledHtmlReader editor) {
        editor.super();
        this.editor = editor;
    }
}
