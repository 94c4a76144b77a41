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

        try {
            document.setOuterHTML(element, oldHtml);
        } catch (Throwable t) {
            throw new CannotUndoException();
        }
    }

    public void redo() throws CannotRedoException {
        super.redo();

        try {
            document.setOuterHTML(element, newHtml);
            editor.viewRefresher.refresh();
        } catch (Throwable t) {
            throw new CannotRedoException();
        }
    }

    public boolean canUndo() {
        return true;
    }

    public boolean canRedo() {
        return true;
    }

}
