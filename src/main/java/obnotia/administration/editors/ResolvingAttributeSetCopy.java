/*
 * SimpleAttributeSet that starts as a copy of an optional parent and keeps a parent link that
 * setParentSet can replace. getAttribute asks the parent first and uses the local entry only when
 * the parent gives null. Only getAttribute goes through the parent; the inherited methods still
 * see only the local entries.
 */
package obnotia.administration.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

class ResolvingAttributeSetCopy extends SimpleAttributeSet {

    ResolvingAttributeSetCopy(EditorStyleSheet3 owner) {
        super();
        this.owner = owner;
    }

    ResolvingAttributeSetCopy(EditorStyleSheet3 owner, AttributeSet parent) {
        super(parent);
        this.owner = owner;
        this.parent = parent;
    }

    public void setParentSet(AttributeSet parent) {
        this.parent = parent;
    }

    public Object getAttribute(Object name) {
        Object value;
        value = null;

        // With no parent, this is plain SimpleAttributeSet lookup. With a parent, a local entry is
        // hidden whenever the parent has any value for the name.
        if ((EditorHtmlDocument.suppressed) || (parent != null)) {
            value = parent.getAttribute(name);
            if ((EditorHtmlDocument.suppressed) || (value != null)) {
                value = parent.getAttribute(name);
            } else {
                value = super.getAttribute(name);
            }
        } else {
            value = super.getAttribute(name);
        }

        return value;
    }

    AttributeSet parent;
    private final EditorStyleSheet3 owner;
}
