package obnotia.a.a;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/** An element of the editor's document. */
public class DocumentElement {

    public final Element element;

    /** The forms under this element (set on the root), null if there are none. */
    public DocumentElement[] forms;

    /** The fields of this element when it is a form. */
    public DocumentElement[] fields;

    public DocumentElement(Element element) {
        this.element = element;
        if (element.getParentElement() == null) {
            forms = find(element, new String[] {HTML.Tag.FORM.toString()});
            if (forms.length == 0) {
                forms = null;
            }
        }
        if (HTML.Tag.FORM.toString().equals(element.getName())) {
            fields = find(element, new String[] {HTML.Tag.INPUT.toString(), HTML.Tag.SELECT.toString(), HTML.Tag.TEXTAREA.toString()});
        }
    }

    /** The element with the given id, or null. */
    public DocumentElement getElementById(String id) {
        Element found = ((HTMLDocument) element.getDocument()).getElement(element, HTML.Attribute.ID, id);
        return found == null ? null : new DocumentElement(found);
    }

    /** The elements of the given tag. */
    public DocumentElement[] getElementsByTagName(String tag) {
        return find(element, new String[] {tag});
    }

    private static DocumentElement[] find(Element root, String[] tags) {
        Vector found = new Vector();
        collect(root, tags, found);
        DocumentElement[] result = new DocumentElement[found.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new DocumentElement((Element) found.elementAt(i));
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
