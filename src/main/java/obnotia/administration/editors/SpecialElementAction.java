/*
 * Forwards tags to the reader's special-element handling. start() passes the parser's attributes
 * unchanged. end() passes a new set holding only ENDTAG with the string "true", so the closing tag
 * becomes an element of its own.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class SpecialElementAction extends HTMLDocument.HTMLReader.TagAction {
    private final StyledHtmlReader owner;

	public SpecialElementAction(StyledHtmlReader owner) {
        owner.super();
        this.owner = owner;
	}

	@Override
    public void start(HTML.Tag tag, MutableAttributeSet attr) {
        owner.addSpecialElement(tag, attr);
	}

	@Override
    public void end(HTML.Tag tag) {
		if (shouldSkipEnd(tag)) {
			return;
		}

		// A fresh set is needed because end() receives no attributes; the ENDTAG entry is the same
		// marker the other tag actions check in start() to recognise a closing tag.
		SimpleAttributeSet endAttr = new SimpleAttributeSet();
		endAttr.addAttribute(HTML.Attribute.ENDTAG, Boolean.TRUE.toString());
        owner.addSpecialElement(tag, endAttr);
    }

	/**
	 * As written this returns false, so end() forwards every end tag; being package-visible, it
	 * can be overridden by a subclass in this package to suppress the end element for chosen tags.
	 */
	boolean shouldSkipEnd(HTML.Tag tag) {
		return false;
    }

    // XOR-decodes an obfuscated string constant with a five-value key
    private static String unscramble(String input) {
        char[] chars = input.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
