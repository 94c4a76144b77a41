/*
 * Defines an HTML tag type built from a name plus flags for breaking text flow and being a block,
 * and exposes a shared DEFAULT instance created with both flags true.
 */
package obnotia.administration.editors;

import javax.swing.text.html.HTML;

public class CustomHtmlTag extends HTML.Tag {
	/**
	 * DEFAULT is a public, non-final static field, so reassigning it changes the tag that every
	 * later reader of the field sees.
	 */
	public static CustomHtmlTag DEFAULT = new CustomHtmlTag(unscramble(""), true, true);
	
	public CustomHtmlTag(String id, boolean breaksFlow, boolean isBlockTag) {
		super(id, breaksFlow, isBlockTag);
	}

    // XOR-decodes an obfuscated string constant with a five-value key
    private static String unscramble(String input) {
        char[] chars = input.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
