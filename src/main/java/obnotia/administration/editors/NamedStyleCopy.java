/*
 * Style backed by a SimpleAttributeSet. It is created either as a copy of a given set, with no
 * name, or as an empty set named by the caller, and getName returns that name. addChangeListener
 * and removeChangeListener do nothing, so changes fire no events.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;

class NamedStyleCopy extends SimpleAttributeSet implements Style {

    /**
     * Creates a new NamedStyle.
     */
    NamedStyleCopy(EditorStyleSheet3 owner, AttributeSet a) {
        super(a);
        this.owner = owner;
    }

    NamedStyleCopy(EditorStyleSheet3 owner, String name) {
        super();
        this.owner = owner;
        this.name = name;
    }

    /**
     * Fetch the name of the style.
     */
    public String getName() {
        return name;
    }

    public void addChangeListener(ChangeListener l) {
    }

    public void removeChangeListener(ChangeListener l) {
    }

    String name;
    private final EditorStyleSheet3 owner;
}
