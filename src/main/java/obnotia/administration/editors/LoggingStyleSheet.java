/*
 * StyleSheet whose addCSSAttribute prints every key and value to standard output. It then stores
 * the value only when HTMLEditor.styleMode starts with one prefix and the key's lower-cased name
 * starts with another. Attributes that fail either test are printed but never added to the set.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

class LoggingStyleSheet extends StyleSheet {
    private final CssCompressor owner;

    LoggingStyleSheet(CssCompressor owner) {
        this.owner = owner;
    }

    public void addCSSAttribute(MutableAttributeSet attr, CSS.Attribute key, String value) {
        System.out.println(decodeText("") + key + decodeText("") + value);

        // styleMode is read again on each call, so changing it affects the next attribute at once.
        // A stored value goes in as the raw string under the key.
        if (HTMLEditor.styleMode.startsWith(decodeText(""))) {
            if ((EditorHtmlDocument.suppressed) || ((EditorHtmlDocument.suppressed) || (key != null))) {
                if ((EditorHtmlDocument.suppressed) || (key.toString().toLowerCase().startsWith(decodeText("")))) {

                    attr.addAttribute(key, value);
                }
            }
        }
    }

    // XORs each character with a five-byte repeating key
    private static String decodeText(String codedText) {
        char[] chars = codedText.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            switch (pos % 5) {
                case 0:
                    chars[pos] = (char) (chars[pos] ^ 0x2a);
                    break;
                case 1:
                    chars[pos] = (char) (chars[pos] ^ 0x1d);
                    break;
                case 2:
                    chars[pos] = (char) (chars[pos] ^ 0x6d);
                    break;
                case 3:
                    chars[pos] = (char) (chars[pos] ^ 0x6e);
                    break;
                default:
                    chars[pos] = (char) (chars[pos] ^ 0x26);
                    break;
            }
        }
        return new String(chars);
    }
}
