/*
 * Tracks a mouse drag across the cells of one HTML table in the editor pane. It fills two shared
 * vectors, HTMLEditor.selectedCells and the document's pendingElements, with every cell in the
 * rectangle between the pressed cell and the cell under the pointer. A press clears any previous
 * selection and records the start cell. Each drag rebuilds the rectangle from scratch. A release
 * forgets the start cell but leaves the selection in place. The constructor registers three
 * listener objects on the pane, and the static handle methods act on the handler passed to them.
 */
package obnotia.administration.editors;

import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.text.Element;

/**
 * Mouse handler of the WYSIWYG pane: dragging from one table cell to another
 * selects the rectangle of cells between them.
 */
class MouseEditorHandler {

    private final JEditorPane pane;
    private Element startCell;

    MouseEditorHandler(JEditorPane pane) {
        this.pane = pane;
        pane.addMouseListener(new MouseEditorPressHandler(this));
        pane.addMouseListener(new MouseEditorReleaseHandler(this));
        pane.addMouseMotionListener(new MouseEditorMotionAdapter(this));
    }

    /**
     * Maps the mouse point to a document offset and asks the document for the cell at that offset;
     * a negative offset, which viewToModel returns when no position maps, gives null.
     */
    private Element cellAt(MouseEvent e) {
        int pos = pane.viewToModel(e.getPoint());
        if (pos < 0) {
            return null;
        }
        return ((EditorHtmlDocument) pane.getDocument()).findCellAt(pos);
    }

    /**
     * Both vectors are emptied together so the editor's selection list and the document's pending
     * list stay in step.
     */
    private void clearSelection() {
        HTMLEditor.selectedCells.removeAllElements();
        ((EditorHtmlDocument) pane.getDocument()).pendingElements.removeAllElements();
    }

    /**
     * Repaints only when an old selection existed, so the cleared highlight goes away; startCell
     * stays null after a press outside any cell, and later drags then do nothing.
     */
    static void handlePress(MouseEditorHandler handler, MouseEvent e) {
        if (!HTMLEditor.selectedCells.isEmpty()) {
            handler.clearSelection();
            handler.pane.repaint();
        }
        handler.startCell = handler.cellAt(e);
    }

    static void handleRelease(MouseEditorHandler handler, MouseEvent e) {
        handler.startCell = null;
    }

    static void handleMouseMoved(MouseEditorHandler handler, MouseEvent e) {
    }

    /**
     * Example: pressing in row 2, column 3 and dragging to row 0, column 1 selects rows 0 to 2 and
     * columns 1 to 3, which is nine cells when every row is long enough.
     */
    static void handleMouseDragged(MouseEditorHandler handler, MouseEvent e) {
        Element start = handler.startCell;
        Element end = handler.cellAt(e);
        if (start == null || end == null || start == end) {
            return;
        }
        Element startRow = start.getParentElement();
        Element endRow = end.getParentElement();
        // Both cells must sit in rows of the same table; a drag into another table, or to a cell
        // without a row, leaves the current selection as it was.
        if (startRow == null || endRow == null || startRow.getParentElement() != endRow.getParentElement()) {
            return;
        }
        Element table = startRow.getParentElement();
        int r0 = indexOf(table, startRow);
        int r1 = indexOf(table, endRow);
        int c0 = indexOf(startRow, start);
        int c1 = indexOf(endRow, end);
        // The selection is rebuilt on every drag event, so shrinking the drag drops cells that
        // fall outside the new rectangle.
        handler.clearSelection();
        for (int r = Math.min(r0, r1); r <= Math.max(r0, r1); r++) {
            Element row = table.getElement(r);
            // Shorter rows contribute only the columns they actually have, so ragged tables do not
            // cause an out-of-range element lookup.
            for (int c = Math.min(c0, c1); c <= Math.max(c0, c1) && c < row.getElementCount(); c++) {
                HTMLEditor.selectedCells.addElement(row.getElement(c));
                ((EditorHtmlDocument) handler.pane.getDocument()).pendingElements.addElement(row.getElement(c));
            }
        }
        handler.pane.repaint();
    }

    /**
     * Linear search by identity; returns -1 when child is not a direct child of parent.
     */
    private static int indexOf(Element parent, Element child) {
        for (int i = 0; i < parent.getElementCount(); i++) {
            if (parent.getElement(i) == child) {
                return i;
            }
        }
        return -1;
    }
}
