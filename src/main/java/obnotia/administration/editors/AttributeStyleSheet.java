/*
 * A StyleSheet whose addCSSAttribute stores the given value string directly under the CSS key, in
 * place of StyleSheet's own handling of the value.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

class AttributeStyleSheet extends StyleSheet {
    private final CssCompressor owner;

    AttributeStyleSheet(CssCompressor owner) {
        this.owner = owner;
    }

    public void addCSSAttribute(MutableAttributeSet attr, CSS.Attribute key, String value) {
        attr.addAttribute(key, value);
    }
}
