package obnotia.a.a;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/** An element of the editor's document. */
public class a {

    public final Element element;

    /** The forms under this element (set on the root), null if there are none. */
    public a[] P;

    /** The fields of this element when it is a form. */
    public a[] br;

    public a(Element element) {
        this.element = element;
        if (element.getParentElement() == null) {
            P = find(element, new String[] {HTML.Tag.FORM.toString()});
            if (P.length == 0) {
                P = null;
            }
        }
        if (HTML.Tag.FORM.toString().equals(element.getName())) {
            br = find(element, new String[] {HTML.Tag.INPUT.toString(), HTML.Tag.SELECT.toString(), HTML.Tag.TEXTAREA.toString()});
        }
    }

    /** The element with the given id, or null. */
    public a c(String id) {
        Element found = ((HTMLDocument) element.getDocument()).getElement(element, HTML.Attribute.ID, id);
        return found == null ? null : new a(found);
    }

    /** The elements of the given tag. */
    public a[] e(String tag) {
        return find(element, new String[] {tag});
    }

    private static a[] find(Element root, String[] tags) {
        Vector found = new Vector();
        collect(root, tags, found);
        a[] result = new a[found.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new a((Element) found.elementAt(i));
        }
        return result;
    }

    private static void collect(Element el, String[] tags, Vector found) {
        for (int i = 0; i < tags.length; i++) {
            if (tags[i].equalsIgnoreCase(el.getName()) && !el.getAttributes().isDefined(HTML.Attribute.ENDTAG)) {
                found.addElement(el);
            }
        }
        for (int i = 0; i < el.getElementCount(); i++) {
            collect(el.getElement(i), tags, found);
        }
    }

    /** The element as its start tag with its HTML attributes. */
    public String toString() {
        StringBuffer text = new StringBuffer("<").append(element.getName());
        AttributeSet attributes = element.getAttributes();
        for (Enumeration names = attributes.getAttributeNames(); names.hasMoreElements();) {
            Object name = names.nextElement();
            if (name instanceof HTML.Attribute) {
                text.append(' ').append(name).append("=\"").append(attributes.getAttribute(name)).append('"');
            }
        }
        return text.append('>').toString();
    }
}
