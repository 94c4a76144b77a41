package obnotia.administration.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

class ResolvingAttributeSet extends SimpleAttributeSet {

    ResolvingAttributeSet(EditorStyleSheet owner) {
        super();
        this.owner = owner;
    }

    /**
     * Creates a resolving attribute set that copies the
     * attributes of the parent set and keeps it as parent.
     *
     * @param parent the parent set
     */
    ResolvingAttributeSet(EditorStyleSheet owner, AttributeSet parent) {
        super(parent);
        this.owner = owner;
        this.parent = parent;
    }

    /**
     * Sets the parent.
     */
    public void setParentSet(AttributeSet parent) {
        this.parent = parent;
    }

    /**
     * Gets an attribute.  The parent set is consulted first;
     * if it has no value, this set's own value is used.
     *
     * @param name the attribute name
     */
    public Object getAttribute(Object name) {
        Object value;
        value = null;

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

    /**
     * The set consulted before this one.
     */
    AttributeSet parent;
    private final EditorStyleSheet owner;
}
