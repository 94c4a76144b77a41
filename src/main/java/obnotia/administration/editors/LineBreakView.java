package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.InlineView;

/**
 * The view of a BR element: text that always ends the row.
 */
class LineBreakView extends InlineView {

  LineBreakView(Element elem) {
    super(elem);
  }

  public int getBreakWeight(int axis, float pos, float len) {
    if (axis == X_AXIS)
      return ForcedBreakWeight;
    return super.getBreakWeight(axis, pos, len);
  }
}
