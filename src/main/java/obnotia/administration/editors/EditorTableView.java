package obnotia.administration.editors;

import java.awt.Shape;

import javax.swing.SizeRequirements;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.TableView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * The view of a TABLE element. It makes its own rows and TableCellView cells and
 * leaves the content of the cells to the factory of the views around it.
 */
public class EditorTableView extends TableView implements ViewFactory {

  public EditorTableView(Element elem) {
    super(elem);
  }

  // Left indent of the table: its CSS margin, border and padding on the left.
  public int getIndent() {
    StyleSheet sheet = ((HTMLDocument) getDocument()).getStyleSheet();
    return (int) sheet.getBoxPainter(sheet.getViewAttributes(this)).getInset(LEFT, this);
  }

  public View create(Element elem) {
    Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
    if (o == HTML.Tag.TR)
      return new EditorTableRow(this, elem);
    if (o == HTML.Tag.TD || o == HTML.Tag.TH)
      return new TableCellView(this, elem);
    View parent = getParent();
    ViewFactory f = (parent != null) ? parent.getViewFactory() : null;
    return (f != null) ? f.create(elem) : null;
  }

  // the table is as high as its rows, however high the view around it
  protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r) {
    r = super.calculateMajorAxisRequirements(axis, r);
    r.maximum = r.preferred;
    return r;
  }

  // rows and cells are made by the table itself
  public ViewFactory getViewFactory() {
    return this;
  }

  public void insertUpdate(DocumentEvent e, Shape a, ViewFactory f) {
    super.insertUpdate(e, a, this);
  }

  public void removeUpdate(DocumentEvent e, Shape a, ViewFactory f) {
    super.removeUpdate(e, a, this);
  }

  // a cell's changed colspan or rowspan changes the grid, which the table view rebuilds on a replace
  public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
    replace(0, 0, null);
    super.changedUpdate(e, a, this);
  }
}
