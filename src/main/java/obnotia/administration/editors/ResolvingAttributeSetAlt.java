/*
 * Attribute set that copies a parent's attributes when constructed and keeps the parent for later
 * lookups. setParentSet swaps the parent without copying again. getAttribute gives the parent's
 * value first and falls back to this set's own entry. Other lookups, such as isDefined, are not
 * overridden.
 */
package obnotia.administration.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

class ResolvingAttributeSetAlt extends SimpleAttributeSet {

    ResolvingAttributeSetAlt(EditorStyleSheet2 owner) {
        super();
        this.owner = owner;
    }

    ResolvingAttributeSetAlt(EditorStyleSheet2 owner, AttributeSet parent) {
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

        // The parent wins. If the parent has color=red and this set has color=blue, the result is
        // red. This set's own entry is used only when the parent has no value.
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
    private final EditorStyleSheet2 owner;
}
