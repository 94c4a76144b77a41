/*
 * Paragraph view that adds nothing to ParagraphView and only passes the element on.
 */
package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.ParagraphView;

public class PlainParagraphView extends ParagraphView {

    public PlainParagraphView(Element e) {
        super(e);
    }
}
