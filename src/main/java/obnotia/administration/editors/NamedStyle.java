package obnotia.administration.editors;

import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;

class NamedStyle extends SimpleAttributeSet implements Style {
    String name;
    private final EditorStyleSheet owner;

    /**
     * Creates a new NamedStyle.
     */
    NamedStyle(EditorStyleSheet owner, AttributeSet a) {
        super(a);
        this.owner = owner;
    }

    NamedStyle(EditorStyleSheet owner, String name) {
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

    /**
     * Change listeners are not tracked.
     */
    public void addChangeListener(ChangeListener l) {
    }

    /**
     * Change listeners are not tracked.
     */
    public void removeChangeListener(ChangeListener l) {
    }
}
