/*
 * Reads small HTML pages into an EditorHtmlDocument through StyledHtmlEditorKit and attaches an
 * EditorUndoManager as the document's undoable-edit listener. Each test makes one change, then
 * checks that undo and redo restore and reapply it. The changes cover inserted text, element
 * attributes set in place, a background colour over a character range, and removing a table cell
 * queued in pendingElements. The listener is attached only after reading, so loading the page
 * records no edits in it.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.StringReader;

import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

class EditorHtmlDocumentUndoTest {

    /**
     * The kit's default document is cast to EditorHtmlDocument, and the page is read at offset 0
     * of that empty document.
     */
    private static EditorHtmlDocument read(String html) throws Exception {
        StyledHtmlEditorKit kit = new StyledHtmlEditorKit();
        EditorHtmlDocument doc = (EditorHtmlDocument) kit.createDefaultDocument();
        kit.read(new StringReader(html), doc, 0);
        return doc;
    }

    @Test
    void anInsertionIsUndoneAndRedone() throws Exception {
        EditorHtmlDocument doc = read("<html><body><p>abc</p></body></html>");
        EditorUndoManager undo = new EditorUndoManager(null);
        doc.addUndoableEditListener(undo);
        String before = doc.getText(0, doc.getLength());
        // getLength() - 1 is the last character, so its paragraph is the last one; adding 1 to
        // that paragraph's start puts XY one character into it.
        int pos = doc.getParagraphElement(doc.getLength() - 1).getStartOffset() + 1;

        doc.insertString(pos, "XY", null);
        String after = doc.getText(0, doc.getLength());
        assertNotEquals(before, after);

        // One undo removes the whole two-character insertion, and redo brings back exactly the
        // text seen after it.
        undo.undo();
        assertEquals(before, doc.getText(0, doc.getLength()));
        undo.redo();
        assertEquals(after, doc.getText(0, doc.getLength()));
    }

    @Test
    void changedElementAttributesAreUndone() throws Exception {
        EditorHtmlDocument doc = read("<html><body><p>abc</p></body></html>");
        EditorUndoManager undo = new EditorUndoManager(null);
        doc.addUndoableEditListener(undo);
        Element p = doc.getParagraphElement(doc.getLength() - 1);
        SimpleAttributeSet a = new SimpleAttributeSet();
        a.addAttribute(HTML.Attribute.ID, "x");

        // With replace false, the ID is merged into the paragraph's existing attributes; the same
        // Element is read before and after undo, so the edit changes it in place.
        doc.setElementAttributes(p, a, false);
        assertEquals("x", p.getAttributes().getAttribute(HTML.Attribute.ID));

        undo.undo();
        assertNull(p.getAttributes().getAttribute(HTML.Attribute.ID));
        undo.redo();
        assertEquals("x", p.getAttributes().getAttribute(HTML.Attribute.ID));
    }

    @Test
    void aBackgroundColourOnARangeReadsBackAsAColourAfterUndoAndRedo() throws Exception {
        EditorHtmlDocument doc = read("<html><body><p>abc</p></body></html>");
        EditorUndoManager undo = new EditorUndoManager(null);
        doc.addUndoableEditListener(undo);
        int pos = doc.getParagraphElement(doc.getLength() - 1).getStartOffset();

        // Colours three characters from the paragraph's start; pos + 1 falls inside that range.
        doc.setBackgroundColor(pos, 3, null, Color.yellow);
        assertEquals(Color.yellow, doc.getBackground(doc.getCharacterElement(pos + 1).getAttributes()));

        // The state between undo and redo is not checked; after the round trip, getBackground must
        // still return a Color equal to yellow.
        undo.undo();
        undo.redo();
        assertEquals(Color.yellow, doc.getBackground(doc.getCharacterElement(pos + 1).getAttributes()));
    }

    @Test
    void selectedCellsRemovedFromARowAreUndone() throws Exception {
        EditorHtmlDocument doc = read("<html><body><table><tr><td>q</td><td>r</td></tr>"
                + "<tr><td>s</td><td>t</td></tr></table></body></html>");
        EditorUndoManager undo = new EditorUndoManager(null);
        doc.addUndoableEditListener(undo);
        // findCellAt takes the offset of q in the full text, so cell is the first cell of the
        // first row, and its parent is that row.
        Element cell = doc.findCellAt(doc.getText(0, doc.getLength()).indexOf('q'));
        Element row = cell.getParentElement();
        // The cell is queued as pending; the removal below is what takes it out of the row.
        doc.pendingElements.addElement(cell);

        // removePendingElements is static, so it is reset in finally; otherwise a failing remove
        // would leave it set for every later test.
        HTMLEditor.removePendingElements = true;
        try {
            // Removing the cell's first character with the flag set removes the queued cell,
            // leaving one cell in the row.
            doc.remove(cell.getStartOffset(), 1);
        } finally {
            HTMLEditor.removePendingElements = false;
        }
        assertEquals(1, row.getElementCount());

        // Undo must put back the same Element object at index 0, not a copy, hence assertSame.
        undo.undo();
        assertEquals(2, row.getElementCount());
        assertSame(cell, row.getElement(0));
    }
}
