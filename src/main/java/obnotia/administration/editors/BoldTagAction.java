/*
 * Turns character style tags into entries on the reader's character attributes. A start pushes a
 * style level and records the tag with a copy of its attributes. An explicit end-tag marker or an
 * end() call pops that level, so starts and ends must pair up to keep the style stack balanced.
 * For a B tag, a CSS font weight is also added through the document's style sheet.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Handles character style tags; a B tag also gets a font weight.
 */
class BoldTagAction extends HTMLDocument.HTMLReader.TagAction {
    private final StyledHtmlReader owner;

    BoldTagAction(StyledHtmlReader owner) {
        owner.super();
        this.owner = owner;
	}

	@Override
    public void start(HTML.Tag tag, MutableAttributeSet attr) {
		// An ENDTAG attribute means this start callback stands for a closing tag, so it undoes the
		// earlier push instead of adding a level.
		if (attr.getAttribute(HTML.Attribute.ENDTAG) != null) {
			StyledHtmlReader.popCharacterStyle(owner);
		} else {
			StyledHtmlReader.pushCharacterStyle(owner);
			if (attr.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
                attr.removeAttribute(HTMLEditorKit.ParserCallback.IMPLIED);
			}
			// When dropCharacterTags is set, the tag itself is not recorded, but the style level
			// is still pushed and a B tag still gets its font weight.
			if (!HTMLEditor.dropCharacterTags) {
				StyledHtmlReader.charAttributes(owner).addAttribute(tag, attr.copyAttributes());
			}
			if (tag == HTML.Tag.B) {
                StyledHtmlReader.getDocument(owner).getStyleSheet().addCSSAttribute(StyledHtmlReader.charAttributes(owner), CSS.Attribute.FONT_WEIGHT, unscramble(""));
			}
		}
	}

	@Override
    public void end(HTML.Tag tag) {
        StyledHtmlReader.popCharacterStyle(owner);
	}

    // XOR-decodes an obfuscated string constant with a five-value key
    private static String unscramble(String input) {
        // Each character is XORed with a key picked by its index modulo 5; for example, index 7
        // gives 7 % 5 = 2 and key 51.
        char[] chars = input.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
