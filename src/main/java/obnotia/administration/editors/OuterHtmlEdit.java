/*
 * Records one replacement of an element's outer HTML so that it can be undone and redone. Undo and
 * redo both go through swap, which writes the old or new HTML back while the editor's
 * ignoreUndoableEdits flag is set, so the write is not recorded as a new edit. Because
 * setOuterHTML puts a new element in place of the old one, swap looks up the element at the same
 * child index afterwards and keeps it for the next swap. Redo also refreshes the editor's view;
 * undo does not.
 */
package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

class OuterHtmlEdit extends AbstractUndoableEdit {

    HTMLDocument document;
    Element element;
    Element startElement;
    String newHtml, oldHtml;
    private final HTMLEditor editor;

    OuterHtmlEdit(HTMLEditor ed, HTMLDocument doc, Element el1,
                  Element el2, String html1, String html2) {
        editor = ed;
        document = doc;
        element = el2;
        startElement = el1;
        oldHtml = html1;
        newHtml = html2;
    }

    public void undo() throws CannotUndoException {
        super.undo();

        // Any failure inside the swap, even an Error, is reported as CannotUndoException, after
        // super.undo has already marked the edit as undone.
        try {
            swap(oldHtml);
        } catch (Throwable t) {
            throw new CannotUndoException();
        }
    }

    public void redo() throws CannotRedoException {
        super.redo();

        try {
            swap(newHtml);
            editor.viewRefresher.refresh();
        } catch (Throwable t) {
            throw new CannotRedoException();
        }
    }

    /** Puts html in the element's place, unrecorded, and keeps the element that stands there now. */
    private void swap(String html) throws Exception {
        Element parent = element.getParentElement();
        // The child index is read before the replacement, while the current element still holds
        // its offsets, so the replacement can be found at the same index afterwards.
        int index = parent.getElementIndex(element.getStartOffset());
        editor.ignoreUndoableEdits = true;
        try {
            document.setOuterHTML(element, html);
        } finally {
            editor.ignoreUndoableEdits = false;
        }
        element = parent.getElement(index);
    }

    public boolean canUndo() {
        return true;
    }

    public boolean canRedo() {
        return true;
    }

}
