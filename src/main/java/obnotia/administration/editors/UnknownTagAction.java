/*
 * Handles tags that the parser does not recognise. A start tag that the style sheet renders as a
 * block opens a block and is counted in openCount. Any other start inserts a content element named
 * by an HTML.UnknownTag that carries the tag's attributes. end() closes a counted block while the
 * count is positive, and otherwise inserts a matching content element marked with ENDTAG, followed
 * by a space.
 */
package obnotia.administration.editors;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Handles unknown HTML tags.
 */
class UnknownTagAction extends HTMLDocument.HTMLReader.TagAction {
	int openCount = 0;
    private final StyledHtmlReader owner;

    UnknownTagAction(StyledHtmlReader owner) {
        owner.super();
        this.owner = owner;
	}

	@Override
    public void start(HTML.Tag tag, MutableAttributeSet attr) {
        if (attr.getAttribute(HTML.Attribute.ENDTAG) == null) {
			// The UnknownTag name is set first and the parser's attributes are added after it; if
			// attr carries its own NameAttribute, that later entry replaces the UnknownTag name.
			SimpleAttributeSet unknownAttr = new SimpleAttributeSet();
			unknownAttr.addAttribute(StyleConstants.NameAttribute, new HTML.UnknownTag(unscramble("")));
			unknownAttr.addAttributes(attr);

			MutableAttributeSet fakeAttr = (MutableAttributeSet) attr.copyAttributes();
			boolean insertUnknown = false;
			fakeAttr.addAttribute(StyleConstants.NameAttribute, tag);

            // The tag is tested on a copy that carries its real tag as name, while the inserted
            // element keeps the UnknownTag name.
            if (EditorUtils.rendersAsBlock(fakeAttr, StyledHtmlReader.getDocument(owner).getStyleSheet())) {
                owner.blockOpen(tag, attr);
				openCount++;
            } else {
				insertUnknown = true;
			}

			if (insertUnknown) {
                // The unknown tag enters the parse buffer as a content element rather than a
                // block, so it sits inline with the surrounding text.
                DefaultStyledDocument.ElementSpec unknownElem = new DefaultStyledDocument.ElementSpec(unknownAttr, DefaultStyledDocument.ElementSpec.ContentType);
                StyledHtmlReader.getParseBuffer(owner).addElement(unknownElem);
			}

			MutableAttributeSet pending = (MutableAttributeSet) attr.copyAttributes();
			pending.addAttribute(unscramble(""), unscramble(""));
			return;
        } else {
            StyledHtmlReader.popCharacterStyle(owner);
			// For a closing marker, the removal below acts on the reader's character attributes
			// instead of the parser's set, dropping the tag recorded there.
			attr = StyledHtmlReader.charAttributes(owner);
		}

		attr.removeAttribute(tag);
	}

	@Override
    public void end(HTML.Tag tag) {
		// openCount is a plain counter, so after two block starts the first two end() calls close
		// blocks and a third emits the unknown end element instead.
		if (openCount > 0) {
            owner.blockClose(tag);
			openCount--;
		} else {
			SimpleAttributeSet unknownAttr = new SimpleAttributeSet();
			unknownAttr.addAttribute(StyleConstants.NameAttribute, new HTML.UnknownTag(unscramble("")));
			unknownAttr.addAttribute(HTML.Attribute.ENDTAG, unscramble(""));
            DefaultStyledDocument.ElementSpec unknownElem = new DefaultStyledDocument.ElementSpec(unknownAttr.copyAttributes(), DefaultStyledDocument.ElementSpec.ContentType);
            StyledHtmlReader.getParseBuffer(owner).addElement(unknownElem);
            owner.addSpaceContent();
		}
	}

    // XOR-decodes an obfuscated string constant with a five-value key
    private static String unscramble(String input) {
        char[] chars = input.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
