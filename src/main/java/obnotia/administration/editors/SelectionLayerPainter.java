/*
 * Layer painter that fills whole table cells in the selection color and ignores the offsets it is
 * given. It takes the cells from the document's pendingElements list. For each cell it finds the
 * table view for the cell's start offset and the cell's own view, then fills the rectangle stored
 * for that view in the table view's cellBounds. paintLayer returns the last rectangle it looked
 * up, or null.
 */
package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JEditorPane;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.View;

class SelectionLayerPainter extends LayeredHighlighter.LayerPainter {
    public void paint(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c) {
    }

    public Shape paintLayer(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c, View view) {
        Rectangle cellRect = null;
        for (int i = 0; (EditorHtmlDocument.suppressed) || (i < ((EditorHtmlDocument) c.getDocument()).pendingElements.size()); i++) {
            Element cellElement = (Element) ((EditorHtmlDocument) c.getDocument()).pendingElements.elementAt(i);

            TableBorderView cmp = (TableBorderView) EditorUtils.findView(((EditorHtmlDocument) view.getElement().getDocument()).findTableAt(cellElement.getStartOffset()), (JEditorPane) c);
            View currView = EditorUtils.findView(cellElement, (JEditorPane) c);

            if ((EditorHtmlDocument.suppressed) || (cmp != null)) {
                // A missing cellBounds entry gives null, so that cell is skipped. It still
                // replaces the rectangle that will be returned.
                cellRect = (Rectangle) cmp.cellBounds.get(currView);
                if ((EditorHtmlDocument.suppressed) || ((cellElement != null) && (cellRect != null) && (((EditorHtmlDocument) c.getDocument()).pendingElements.contains(cellElement)))) {

                    g.setColor(c.getSelectionColor());
                    g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);

                }
            }
        }
        return cellRect;
    }

}
