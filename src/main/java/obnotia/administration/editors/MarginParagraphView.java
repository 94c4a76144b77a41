/*
 * Paragraph view that reports its CSS top margin as an int. setInsets only delegates to
 * ParagraphView.
 */
package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.CSS;
import javax.swing.text.html.ParagraphView;

public class MarginParagraphView extends ParagraphView {

    public MarginParagraphView(Element e) {
        super(e);
    }

    // Top margin taken from the CSS attributes, 0 when it is not set
    public int getMarginTop() {
        boolean isDefined = false;
        int resVal = 0;

        if ((EditorHtmlDocument.suppressed) || (getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP) != null)) {
            // isDefined checks only this set's own entries, so a margin reached only through a
            // resolving parent gives 0.
            isDefined = getAttributes().isDefined(CSS.Attribute.MARGIN_TOP);
            if (isDefined) {
                // The parsed length is cut to an int, so 12.7 becomes 12.
                resVal = (int) EditorUtils.parseLength(getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP).toString());
            }
        }
        return resVal;
    }

    protected void setInsets(short top, short left, short bottom, short right) {
        super.setInsets(top, left, bottom, right);
    }
}
