package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.TableView;

/**
 * A row of an EditorTableView.
 */
class EditorTableRow extends TableView.TableRow {
  // copied by a FloatingBlockView child into its clearPending
  boolean pendingClear = false;

  EditorTableRow(EditorTableView table, Element elem) {
    table.super(elem);
  }
}
