/*
 * Turns FONT tags into character attributes. A start pushes a style level and converts FACE, SIZE
 * and COLOR into CSS font-family, font-size and color on the reader's character attributes. It
 * then stores the tag's attributes under HTML.Tag.FONT, merged over any enclosing font and stamped
 * with the next value of the document's shared nestingLevel counter. End tags, whether explicit
 * markers or end() calls, pop the style level again.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Handles font tags.
 */
class FontTagAction extends HTMLDocument.HTMLReader.TagAction {
    private final StyledHtmlReader owner;

    FontTagAction(StyledHtmlReader owner) {
        owner.super();
        this.owner = owner;
	}

	@Override
    public void start(HTML.Tag tag, MutableAttributeSet attr) {
        MutableAttributeSet fontAttrs;
        if (attr.getAttribute(HTML.Attribute.ENDTAG) != null) {
            StyledHtmlReader.popCharacterStyle(owner);
            return;
        } else {
            StyledHtmlReader.pushCharacterStyle(owner);

            if (attr.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
                attr.removeAttribute(HTMLEditorKit.ParserCallback.IMPLIED);
            }

			// copyAttributes gives a separate set, so the wrapperKey stamp added below goes into
			// the stored font set and not into the parser's attribute set.
			fontAttrs = (MutableAttributeSet) attr.copyAttributes();
        }

        // Apply the pending style attribute, if any
        if (owner.pendingAttributes != null) {
            StyledHtmlReader.charAttributes(owner).addAttribute(HTML.Attribute.STYLE, owner.pendingAttributes);
        }

		if (tag == HTML.Tag.FONT) {
            if (attr.getAttribute(HTML.Attribute.FACE) != null) {
				StyledHtmlReader.getDocument(owner).getStyleSheet().addCSSAttribute(StyledHtmlReader.charAttributes(owner), CSS.Attribute.FONT_FAMILY, attr.getAttribute(HTML.Attribute.FACE).toString());
            }
            if (attr.getAttribute(HTML.Attribute.SIZE) != null) {
                // The style sheet converts the HTML SIZE value to a point number, and that number
                // is concatenated with a suffix string to form the CSS font-size value.
                StyledHtmlReader.getDocument(owner).getStyleSheet().addCSSAttribute(StyledHtmlReader.charAttributes(owner), CSS.Attribute.FONT_SIZE,
                    StyledHtmlReader.getDocument(owner).getStyleSheet().getPointSize(attr.getAttribute(HTML.Attribute.SIZE).toString()) + unscramble(""));
            }
            if (attr.getAttribute(HTML.Attribute.COLOR) != null) {
				StyledHtmlReader.getDocument(owner).getStyleSheet().addCSSAttribute(StyledHtmlReader.charAttributes(owner), CSS.Attribute.COLOR, attr.getAttribute(HTML.Attribute.COLOR).toString());
			}
		}

        // Merge with an enclosing font, if any
        if (StyledHtmlReader.charAttributes(owner).getAttribute(HTML.Tag.FONT) != null) {
            MutableAttributeSet origFont = (MutableAttributeSet) StyledHtmlReader.charAttributes(owner).getAttribute(HTML.Tag.FONT);
			MutableAttributeSet newFont = (MutableAttributeSet) origFont.copyAttributes();
            newFont.addAttributes(fontAttrs);
            // The counter is incremented before it is read, so if nestingLevel is 4 the new font
            // set is stamped with 5.
            StyledHtmlReader.getDocument(owner).nestingLevel++;
			newFont.addAttribute(EditorHtmlDocument.wrapperKey, new Integer(StyledHtmlReader.getDocument(owner).nestingLevel));
			StyledHtmlReader.charAttributes(owner).addAttribute(HTML.Tag.FONT, newFont);
		} else {
            StyledHtmlReader.getDocument(owner).nestingLevel++;
			fontAttrs.addAttribute(EditorHtmlDocument.wrapperKey, new Integer(StyledHtmlReader.getDocument(owner).nestingLevel));
			StyledHtmlReader.charAttributes(owner).addAttribute(HTML.Tag.FONT, fontAttrs);
		}
	}

	@Override
    public void end(HTML.Tag tag) {
        StyledHtmlReader.popCharacterStyle(owner);
	}

    // XOR-decodes an obfuscated string constant with a five-value key
    private static String unscramble(String input) {
        char[] chars = input.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
