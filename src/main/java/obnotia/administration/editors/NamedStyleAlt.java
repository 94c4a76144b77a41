/*
 * Style built on SimpleAttributeSet. The first constructor copies an existing attribute set and
 * leaves the name null. The second starts empty with the name that getName returns. Listener calls
 * are accepted and dropped, so no ChangeListener ever hears of edits.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;

class NamedStyleAlt extends SimpleAttributeSet implements Style {

    /**
     * Creates a new NamedStyle.
     */
    NamedStyleAlt(EditorStyleSheet2 owner, AttributeSet a) {
        super(a);
        this.owner = owner;
    }

    NamedStyleAlt(EditorStyleSheet2 owner, String name) {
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
    private final EditorStyleSheet2 owner;
}
