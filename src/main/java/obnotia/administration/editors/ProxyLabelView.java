/*
 * LabelView that also holds the HtmlViewFactory it was built with; drawing is left to LabelView.
 */
package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.LabelView;

class ProxyLabelView extends LabelView {
    private final HtmlViewFactory owner;

    public ProxyLabelView(HtmlViewFactory owner, Element e) {
        super(e);
        this.owner = owner;
    }
}
