package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Routes the tab changes of the editor's tabbed pane and the edits of its
 * WYSIWYG document to the editor.
 */
class EditorChangeListener implements ChangeListener, DocumentListener {
    private final HTMLEditor editor;

    EditorChangeListener(HTMLEditor editor) {
        this.editor = editor;
    }

    public void stateChanged(ChangeEvent e) {
        editor.tabChanged();
    }

    public void insertUpdate(DocumentEvent e) {
        editor.documentChanged(e);
    }

    public void removeUpdate(DocumentEvent e) {
        editor.documentChanged(e);
    }

    public void changedUpdate(DocumentEvent e) {
        editor.documentChanged(e);
    }
}
