/*
 * An UndoManager that makes the protected editToBeUndone and editToBeRedone public, so callers can
 * look at the next edit in either direction. Both simply delegate to the superclass.
 */
package obnotia.administration.editors;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class EditorUndoManager extends UndoManager {

    private final HTMLEditor editor;

    public EditorUndoManager(HTMLEditor htmlEditor) {
        editor = htmlEditor;
    }

    public UndoableEdit editToBeRedone() {
        return super.editToBeRedone();
    }

    public UndoableEdit editToBeUndone() {
        return super.editToBeUndone();
    }
}
