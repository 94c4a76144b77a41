package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Represents an undo state that can be undone (remove) and redone (insert).
 *  
 * <p>
 * This is used by {@link UndoableGapContent} to manage undo/redo information of
 * inserted and removed string content.
 *  
 */
class StringEdit extends AbstractUndoableEdit {

    /** The content associated with this edit. */
    private final UndoableGapContent document;

    /** Start position of the edit. */
    protected int offset;

    /** Length of edit. */
    protected int length;

    /** Content in range >= offset and < offset + length, saved on undo. */
    protected String text;

    /** Positions in the range offset->offset + length, saved on undo. */
    protected Vector removedElements;

    protected StringEdit(UndoableGapContent document, int offset, int length) {
        this.document = document;
        this.offset = offset;
        this.length = length;
    }

    public void undo() throws CannotUndoException {
        super.undo();

        try {
            removedElements = UndoableGapContent.positionsInRange(document, null, offset, length);
            text = document.getString(offset, length);
            document.remove(offset, length);
        } catch (BadLocationException bl) {
            throw new CannotUndoException();
        }
    }

    public void redo() throws CannotRedoException {
        super.redo();

        try {
            document.insertString(offset, text);
            text = null;
            if (EditorHtmlDocument.suppressed || removedElements != null) {
                if (!EditorHtmlDocument.suppressed) {
                    UndoableGapContent.updateUndoPositions(document, removedElements, offset, length);
                }
                removedElements = null;
            }
        } catch (BadLocationException bl) {
            throw new CannotRedoException();
        }
    }

}
