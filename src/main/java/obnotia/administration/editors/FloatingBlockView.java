package obnotia.administration.editors;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JViewport;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTMLDocument;

/**
 * Block view that replaces BlockView's minor-axis layout with float-aware placement. Because it is
 * itself Floatable, a FloatingBlockView nested inside another one is handled by the Floatable
 * branches of the enclosing view's layout, including the positioned, edge-width and indent steps.
 */
/**
 * Implements Floatable itself, so a nested instance can be measured like any other float-aware
 * child; a BODY child that is a FloatingBlockView starts at its own computeRightMargin.
 */
/**
 *  Block view that keeps track of the bounds of its floated and positioned children.
 */
public class FloatingBlockView extends BlockView
        implements Floatable {
  boolean clearPending = false;

  public FloatingBlockView(Element e, int axis) {
    super(e, axis);
    EditorHtmlDocument doc = (EditorHtmlDocument) e.getDocument();
    if (!EditorHtmlDocument.suppressed) {
      if (!doc.initialized)
        return;
      this.clearPending = true;
      doc = (EditorHtmlDocument) e.getDocument();
    }
    doc.initialized = false;
  }

  public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
    super.changedUpdate(e, a, f);
    this.attributesStale = true;
  }

  /**
   * Set to true only at the end of a complete layoutMajorAxis pass, after heights and yOffsets
   * point at the new results.
   */
  boolean dirty = false;

  public AttributeSet getAttributes() {
    boolean entered = EditorHtmlDocument.suppressed;
    styleSheet = getStyleSheet();
    if (!entered) {
      if (attributes == null)
        attributes = styleSheet.getViewAttributes(this);
      if (attributesStale) {
        if (!EditorUtils.hasTag(getElement(), HTML.Tag.HTML))
          attributes = styleSheet.getViewAttributes(this);
        attributesStale = false;
      }
    }
    return attributes;
  }

  AttributeSet attributes;
  StyleSheet styleSheet;

  public StyleSheet getStyleSheet() {
    return super.getStyleSheet();
  }

  boolean attributesStale = false;

  boolean hasSpecifiedSpan = false;

  boolean blockFlag = false;

  boolean childDirty = false;

  public View getView(int index) {
    return (index < 0) ? null : super.getView(index);
  }

  public int getOffset(int axis, int childIndex) {
    boolean flag = EditorHtmlDocument.suppressed;
    if (axis == X_AXIS && this.xOffsets != null) {
      if (flag)
        return childIndex;
      if (childIndex < this.xOffsets.length)
        return this.xOffsets[childIndex];
    }
    if (!flag && this.yOffsets != null && childIndex < this.yOffsets.length)
      return this.yOffsets[childIndex];
    int k;
    try {
      k = superGetOffset(axis, childIndex);
    } catch (Throwable e) {
      k = 0;
    }
    return k;
  }

  public int getSpan(int axis, int index) {
    boolean flag = EditorHtmlDocument.suppressed;
    if (axis == X_AXIS && this.widths != null) {
      if (flag)
        return index;
      if (index < this.widths.length)
        return this.widths[index];
    }
    if (!flag && this.heights != null && index < this.heights.length)
      return this.heights[index];
    return superGetSpan(axis, index);
  }

  public int computeLeftMargin() {
    return EditorUtils.marginLeft(this);
  }

  public int computeTopMargin() {
    return EditorUtils.marginTop(this);
  }

  public int computeRightMargin() {
    return EditorUtils.marginRight(this);
  }

  public int computeBottomMargin() {
    return EditorUtils.marginBottom(this);
  }

  public int computeRightInset() {
    return EditorUtils.borderRight(this) +
        EditorUtils.paddingRight(getAttributes(), getElement());
  }

  public int computeLeftInset() {
    return EditorUtils.borderLeft(this) +
        EditorUtils.paddingLeft(getAttributes(), getElement());
  }

  public int computeTopInset() {
    return EditorUtils.borderTop(this) +
        EditorUtils.paddingTop(getAttributes(), getElement());
  }

  public int computeBottomInset() {
    return EditorUtils.borderBottom(this) +
        EditorUtils.paddingBottom(getAttributes(), getElement());
  }

  public int computeHorizontalPadding() {
    AttributeSet a = getAttributes();
    return EditorUtils.paddingLeft(a, getElement()) +
        EditorUtils.paddingRight(a, getElement());
  }

  public int computeVerticalPadding() {
    AttributeSet a = getAttributes();
    return EditorUtils.paddingTop(a, getElement()) +
        EditorUtils.paddingBottom(a, getElement());
  }

  public int computeTrailingMargin() {
    return computeRightMargin();
  }

  public int getPaddingTop() {
    return EditorUtils.paddingTop(getAttributes(), getElement());
  }

  public int getPaddingBottom() {
    return EditorUtils.paddingBottom(getAttributes(), getElement());
  }

  // room taken beside this block by the floats of the paragraphs before it
  short bottomInset = 0;
  int contentWidth = 0;

  public int getLeadingSpace() {
    return bottomInset;
  }

  public int getTrailingSpace() {
    return contentWidth;
  }

  public boolean isFloating() {
    return isFloatedLeft() || isFloatedRight();
  }

  public boolean isPositioned() {
    return EditorUtils.isPositioned(getAttributes(), getStyleSheet());
  }

  public boolean isRelative() {
    return EditorUtils.relativeOffset(this) != 0 || EditorUtils.indentOf(this) != 0;
  }

  public short getLeftInset() {
    return (short) computeLeftInset();
  }

  public short getRightInset() {
    return (short) computeRightInset();
  }

  public short getTopInset() {
    return (short) computeTopInset();
  }

  public short getBottomInset() {
    return (short) computeBottomInset();
  }

  protected void setPropertiesFromAttributes() {
    try {
      super.setPropertiesFromAttributes();
    } catch (Throwable throwable) {}
  }

  public void setInsets(short top, short left, short bottom, short right) {
    super.setInsets(top, left, bottom, right);
  }

  public int indexInParent() {
    boolean flag = EditorHtmlDocument.suppressed;
    View parent = getParent();
    int j = parent.getViewCount();
    for (int i = 0; i < j; i++) {
      View v = parent.getView(i);
      if (!flag) {
        if (v == this)
          return i;
        continue;
      }
      break;
    }
    return -1;
  }

  void placeView(int availSpan, View view, int index) {
    boolean flag = EditorHtmlDocument.suppressed;
    if (index == 0)
      return;
    Rectangle box = new Rectangle();
    box.x = this.xOffsets[index];
    box.y = this.yOffsets[index];
    box.width = this.widths[index];
    box.height = this.heights[index];
    if (flag)
      return;
    if (view instanceof Floatable)
      ((Floatable) view).isFloating();
    if (EditorUtils.isFloatRight(view, this.getStyleSheet()))
    {
      // start at the right edge and move left past each overlapping box, wrapping below when no room is left
      box.x = availSpan - box.width;
      boolean overlapping = true;
      while (overlapping) {
        overlapping = false;
        for (int i = 0; i < index; i++) {
          this.getView(i);
          Rectangle prevBox = new Rectangle(this.xOffsets[i], this.yOffsets[i],
                                            this.widths[i], this.heights[i]);
          if (prevBox.intersects(box) || box.contains(prevBox) ||
              prevBox.contains(box)) {
            if (box.x - prevBox.width > 0) {
              box.x -= prevBox.width;
            }
            else {
              box.y += prevBox.height;
              box.x = availSpan - box.width;
            }
            overlapping = true;
            break;
          }
        }
      }
      this.xOffsets[index] = box.x;
      this.yOffsets[index] = box.y;
      return;
    }
    // start at the left edge and move right past each overlapping box, wrapping below when no room is left
    box.x = 0;
    boolean floats = true;
    while (floats) {
      floats = false;
      for (int i = 0; i < index; i++) {
        this.getView(i);
        Rectangle prevBox = new Rectangle(this.xOffsets[i], this.yOffsets[i],
                                          this.widths[i], this.heights[i]);
        if (prevBox.intersects(box) || box.contains(prevBox) ||
            prevBox.contains(box)) {
          if (prevBox.x + box.width + prevBox.width <= availSpan) {
            box.x = prevBox.x + prevBox.width;
          }
          else {
            box.y += prevBox.height;
            box.x = 0;
          }
          floats = true;
          break;
        }
      }
    }
    this.xOffsets[index] = box.x;
    this.yOffsets[index] = box.y;
  }

  void reflowFloats(int availSpan) {
    boolean flag = EditorHtmlDocument.suppressed;
    Rectangle box = new Rectangle();
    int k = 1;
    int limit = k;
    while (limit < getViewCount()) {
      View view = this.getView(k);
      box.x = this.xOffsets[k];
      box.y = this.yOffsets[k];
      box.width = this.widths[k];
      box.height = this.heights[k];
      if (flag) {
        if (view instanceof Floatable) {
          limit = 0;
          continue;
        }
        this.xOffsets[k] = box.x;
        this.yOffsets[k] = box.y;
        k++;
        continue;
      }
      if (view instanceof Floatable)
        ((Floatable) view).isFloating();
      if (EditorUtils.isFloatRight(view, this.getStyleSheet()))
      {
        // only earlier right floats push this box
        box.x = availSpan - box.width;
        boolean overlapping = true;
        while (overlapping) {
          overlapping = false;
          for (int j = 0; j < k; j++) {
            View prevView = this.getView(j);
            Rectangle prevBox = new Rectangle(this.xOffsets[j], this.yOffsets[j],
                                              this.widths[j], this.heights[j]);
            if (EditorUtils.isFloatRight(prevView, this.getStyleSheet()) &&
                (prevBox.intersects(box) || box.contains(prevBox) ||
                 prevBox.contains(box))) {
              if (box.x - prevBox.width > 0) {
                box.x -= prevBox.width;
              }
              else {
                box.y += prevBox.height;
                box.x = availSpan - box.width;
              }
              overlapping = true;
              break;
            }
          }
        }
      }
      else {
        // only earlier left floats push this box
        box.x = 0;
        boolean b = true;
        while (b) {
          b = false;
          for (int j = 0; j < k; j++) {
            View prevView = this.getView(j);
            Rectangle prevBox = new Rectangle(this.xOffsets[j], this.yOffsets[j],
                                              this.widths[j], this.heights[j]);
            if (EditorUtils.isFloatLeft(prevView, this.getStyleSheet()) &&
                (prevBox.intersects(box) || box.contains(prevBox) ||
                 prevBox.contains(box))) {
              if (prevBox.x + box.width + prevBox.width <= availSpan) {
                box.x = prevBox.x + prevBox.width;
              }
              else {
                box.y += prevBox.height;
                box.x = 0;
              }
              b = true;
              break;
            }
          }
        }
      }
      this.xOffsets[k] = box.x;
      this.yOffsets[k] = box.y;
      k++;
      limit = k;
    }
  }

  private void schedulePreferenceChange() {
    if (SwingUtilities.isEventDispatchThread()) {
      preferenceChanged(null, true, true);
      if (!EditorHtmlDocument.suppressed)
        return;
    }
    SwingUtilities.invokeLater(new PreferenceRefreshTask(this));
  }

  protected void createChildViews(ViewFactory f) {
    boolean flag = EditorHtmlDocument.suppressed;
    if (f == null)
      return;
    Element el = getElement();
    int mgn = el.getElementCount();
    int offset = mgn;
    if (!flag) {
      if (mgn <= 0)
        return;
      offset = 0;
    }
    while (offset < mgn) {
      View v = f.create(el.getElement(offset));
      // the first ten children are inserted at once, the rest later on the event thread
      if (offset >= 10) {
        replaceLater(offset, 0, new View[] {v});
      }
      else {
        replace(offset, 0, new View[] {v});
        if (offset == getElement().getElementCount() - 1 && this.clearPending)
          this.clearPending = false;
      }
      offset++;
    }
  }

  protected void replaceLater(int offset, int length, View[] views) {
    SwingUtilities.invokeLater(new ViewReplaceTask(this, offset, length, views));
  }

  Rectangle allocation = new Rectangle();

  protected void loadChildren(ViewFactory f) {
    if (!EditorHtmlDocument.suppressed) {
      if (this.clearPending) {
        SwingUtilities.invokeLater(new EditorViewFactoryApplier(this, f));
        return;
      }
    }
    superLoadChildren(f);
  }

  protected Rectangle getInsideAllocation(Shape a) {
    boolean flag = EditorHtmlDocument.suppressed;
    Rectangle rectangle;
    if (!flag) {
      if (a == null)
        return null;
      rectangle = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
    }
    else {
      rectangle = a.getBounds();
    }
    this.allocation.setBounds(rectangle);
    this.allocation.x += this.getLeftInset();
    this.allocation.y += this.getTopInset();
    this.allocation.width -= this.getLeftInset() + this.getRightInset();
    this.allocation.height -= this.getTopInset() + this.getBottomInset();
    return this.allocation;
  }

  boolean measured = false;

  float lastWidth = 0.0F;

  float lastHeight = 0.0F;

  Rectangle bounds;

  static Font boldFont = new Font(decodeString(""),
                                    Font.BOLD, 11);

  /**
   * Index of the last child that overflowed its row and was restarted at the left edge, passed
   * to findChildOffset when a later left float overflows. It starts at -1 and is not reset
   * between passes, so the first overflowing float of a pass can receive an index left from the
   * previous pass.
   */
  int pendingIndex = -1;

  boolean pendingFloatSolution = false;

  /**
   * After a pass that finishes, the very array object the caller passed as offsets, not a copy;
   * empty until then.
   */
  /**
   * xOffsets and widths are indexed by child position, so once a float has been seen they need
   * at least as many entries as there are children.
   */
  // per-child x origin
  /**
   * Per-child boxes indexed like the child views. fitBesideFloats and floatClearance read them by
   * child index, so they must cover every index passed to those methods.
   */
  int[] xOffsets = new int[0];

  // per-child y origin
  int[] yOffsets = new int[0];

  /**
   * After a pass that finishes, the array object the caller passed as spans, holding each
   * child's chosen width; empty until then.
   */
  // per-child width
  int[] widths = new int[0];

  // per-child height
  int[] heights = new int[0];

  int accumulatedSpan2 = 0;

  /**
   * The riftWidth of the last pass that finished; 0 before the first one.
   */
  /**
   * Right-hand limit for fitBesideFloats: a child is not shifted if its right edge would pass
   * this value.
   */
  /**
   * Row width that floats may fill; floatRun is compared with it to decide whether a float still
   * fits beside the previous one or starts a new row.
   */
  int availableSpan = 0;

  int extraSpan = 0;

  Rectangle floatBox = new Rectangle();

  /**
   * Scratch rectangles that every floatClearance call overwrites, so concurrent calls on one view
   * would share them.
   */
  Rectangle childBounds2 = new Rectangle();

  int accumulated = 0;

  /**
   * Total of the right margins added to left floats that do not follow another float; reset at
   * the start of every pass.
   */
  int marginTotal = 0;

  int topOffset = 0;

  /**
   * Running width claimed in the current row by ordinary children and by the float gaps, edge
   * widths and relative offsets added to them. A child that clears a float sets it back to 0,
   * and a child placed beside an earlier left float overwrites it with its own right edge. It is
   * not cleared at the start of a pass, and whether it is above 0 decides whether a float gap is
   * applied after a left float.
   */
  int accumulatedSpan = 0;

  Rectangle childBounds = new Rectangle();

  boolean inCSS = false;

  int prevMaxHeight = 0;

  int bottomGap = 0;

  int bottomPad = 0;

  /**
   * Cleared at the start of each pass and set when a ParagraphView2 child reports
   * childDirty; from then on every later child of the same pass is also handed to positionFloat.
   */
  boolean floatsEnabled;

  CssBackground layoutHelper;

  /**
   * Moves x left past the right-floated children from index i backwards,
   * stopping once the span at i no longer reaches prevTotal.
   */
  int findFloatStart(int i, int fx, int prevTotal, int[] _widths) {
    boolean b = EditorHtmlDocument.suppressed;
    int x = fx;
    for (int j = i; j >= 0; j--) {
      if (b)
        return j;
      View v = getView(j);
      if (v != null && EditorUtils.isFloatRight(v, getStyleSheet())) {
        if (x + _widths[i] < prevTotal)
          break;
        x -= _widths[EditorUtils.indexOf(v)];
      }
    }
    return x;
  }

/*
 * Lays out the children of an HTML block across its minor axis so that CSS left and right floats
 * sit side by side and the blocks after them wrap beside them. A single pass walks the children in
 * order and writes a start offset and a width for each into the caller's offsets and spans arrays.
 * Each child is placed first by its CSS width and alignment, then moved by the float rules,
 * relative percentage values, edge widths, centering, indents and padding. Local counters carry
 * the running left edge, the width held by right floats and the start of the current row from
 * child to child, while the fields accumulatedSpan and pendingIndex also carry over between
 * passes. The arrays and the width are kept in fields only when a pass runs to the end.
 */
    boolean isTableCell = false;
    boolean fontRelativeSize = false;
    int cachedRightInset = 0;
    int cachedLeftInset = 0;
    int currentMaxHeight = 0;

    // Places the children across the minor axis: resolves percentage widths, lays out
    // left and right floats in rows and wraps or shrinks the children that follow them.
    protected void layoutMinorAxis(int riftWidth, int minorAxis,
                                   int[] offsets, int[] spans) {
        // guard is read once per pass. When it is set and there is at least one child, the loop
        // returns at its first child before writing anything, so widths, xOffsets and
        // availableSpan keep what the previous pass stored; all the placement below takes place
        // with guard unset.
        boolean guard = EditorHtmlDocument.suppressed;
        // Cleared per pass so that positionFloat runs only after a dirty ParagraphView2
        // met earlier in this same pass.
        floatsEnabled = false;
        // rows is the running left edge of the current row: where the next child that flows from
        // the left begins. Floats and fitting children move it right by their span and gaps; it
        // falls back to 0 when a row is exactly full, when a previous view ends the row, or when a
        // child clears a left float.
        int rows = 0;
        // rightSpan is the width taken from the right edge by the right floats of the current row;
        // the next right float is stacked to the left of it.
        int rightSpan = 0;
        // rowStart is the value rows had before the current ordinary child's span was added; the
        // relative and edge-width steps compare their offsets against it.
        int rowStart = 0;
        // floatFound becomes 1 at the first child that floats left or right and is never cleared
        // during the pass, so from that child on every child, floating or not, goes through the
        // row logic; earlier children simply start at the running edge, which is still 0, before
        // the later steps.
        int floatFound = 0;
        // Any exception that escapes a step below, such as a malformed percentage width or a
        // container that is not a LayoutContainer, is caught after the loop and ignored: the
        // arrays keep whatever was written so far and the fields at the end are not updated.
        try {
            int i = 0;
            // Children are handled strictly in index order, and later steps read the offsets and
            // spans already chosen for earlier children, so placing one child can depend on all
            // those before it; the right-float step may also narrow the preceding child after it
            // was placed.
            while (i < offsets.length) {
                View childView = getView(i);
                if (guard) {
                    return;
                }
                View prevCandidate = childView;
                // Leaving layoutChild ends the work for this child only; the loop then moves to
                // the next index.
                layoutChild: {
                    if (!guard) {
                        // A skipped child keeps whatever offset and span the caller's arrays
                        // already held, and it changes neither rows, rightSpan nor floatFound.
                        if (EditorUtils.isHidden(prevCandidate, getStyleSheet())) {
                            break layoutChild;
                        }
                        // prevView is whatever EditorUtils.previousView returns for this child and
                        // may be null; most row decisions test it for null before asking whether
                        // it floats, clears or ends a row, and the right-float step looks up its
                        // index.
                        prevCandidate = EditorUtils.previousView(childView);
                    }
                    View prevView = prevCandidate;
                    // att is the child view's attribute set; it supplies the width here and,
                    // later, the relative value and the alignment checks.
                    AttributeSet att = childView.getAttributes();
                    // currentWidth, the child's minimum on the minor axis, is the floor for every
                    // narrowing step below: a child is cut to fit only when the room left is at
                    // least this value.
                    int currentWidth = (int) childView.getMinimumSpan(minorAxis);
                    // An unbounded maximum turns into a very large int through this cast and so
                    // sends the child to the full-width branch below.
                    int maxSpan = (int) childView.getMaximumSpan(minorAxis);
                    // The width is read under CSS.Attribute.WIDTH and only its text form is used.
                    Object attrib = att.getAttribute(CSS.Attribute.WIDTH);
                    Object widthValue = attrib;
                    int widthCheck;
                    // widthCheck ends as the width to compare with riftWidth. A CSS width ending
                    // in % is resolved against riftWidth and raised to at least the minimum, and
                    // then serves as both minimum and maximum: 50% of 600 with a minimum of 120
                    // gives 300. Any other width value, or no width, leaves the maximum span as it
                    // is.
                    resolveWidth: {
                        if (!guard) {
                            if (widthValue == null) {
                                widthCheck = maxSpan;
                                break resolveWidth;
                            }
                            widthValue = attrib;
                        }
                        // Only a trailing % is tested for; the text before the % goes to
                        // Float.parseFloat, so a value whose number part does not parse throws and
                        // ends the pass through the outer catch.
                        widthCheck = widthValue.toString().trim().endsWith("%") ? 1 : 0;
                        if (!guard) {
                            if (widthCheck != 0) {
                                currentWidth = Math.max((int) (Float.parseFloat(attrib.toString().trim()
                                        .substring(0, attrib.toString().trim().indexOf("%"))) / 100.0F * riftWidth), currentWidth);
                                maxSpan = currentWidth;
                            }
                            widthCheck = maxSpan;
                        }
                    }
                    // The child fits within the available space
                    if (widthCheck < riftWidth) {
                        offsets[i] = (int) ((riftWidth - maxSpan) * childView.getAlignment(minorAxis));
                        spans[i] = maxSpan;
                        if (guard) {
                            offsets[i] = 0;
                            spans[i] = Math.max(currentWidth, riftWidth);
                        }
                    } // The child can't be fit within the available space.
                    else {
                        // At or over riftWidth the child starts at 0 and is at least riftWidth
                        // wide; a minimum larger than riftWidth is kept, so such a child reaches
                        // past riftWidth.
                        offsets[i] = 0;
                        spans[i] = Math.max(currentWidth, riftWidth);
                    }
                    // A UnboundedAxisView always spans exactly riftWidth from 0, whatever its width
                    // said.
                    int floatCheck = childView instanceof UnboundedAxisView ? 1 : 0;
                    if (!guard) {
                        if (floatCheck != 0) {
                            offsets[i] = 0;
                            spans[i] = riftWidth;
                        }
                        // floatCheck notes whether the child floats left or, failing that, right;
                        // either one sets floatFound for the rest of the pass, even if the child
                        // then proves to be collapsed.
                        floatCheck = EditorUtils.isFloatLeft(childView, getStyleSheet()) ? 1 : 0;
                    }
                    boolean test;
                    if (!guard) {
                        if (floatCheck == 0) {
                            // A child already found to float left is not tested for right.
                            test = EditorUtils.isFloatRight(childView, getStyleSheet());
                            if (!guard) {
                                if (test) {
                                    floatCheck = 1;
                                    floatFound = floatCheck;
                                }
                                // Whether or not the child floats, collapse is tested next.
                                test = EditorUtils.isHidden(childView, getStyleSheet());
                            }
                        } else {
                            floatCheck = 1;
                            floatFound = floatCheck;
                            test = EditorUtils.isHidden(childView, getStyleSheet());
                        }
                    } else {
                        floatFound = floatCheck;
                        test = EditorUtils.isHidden(childView, getStyleSheet());
                    }
                    if (!guard) {
                        // A collapsed child gets zero offset and zero width and takes no further
                        // part, so it neither moves rows nor adds to the right float stack.
                        if (test) {
                            offsets[i] = 0;
                            spans[i] = 0;
                            if (!guard) {
                                break layoutChild;
                            }
                        }
                        test = childView instanceof Floatable;
                    }
                    // A Floatable child that reports itself positioned is finished here. If
                    // EditorUtils also sees it as absolutely positioned, its offset becomes its
                    // absolute x less what computeLeftInset returns, e.g. 250 less 20 gives 230;
                    // otherwise it keeps the alignment offset and width from above. Either way it
                    // takes no room in the row, since rows and rightSpan are not touched.
                    positioned: {
                        if (!guard) {
                            if (!test) {
                                break positioned;
                            }
                            test = ((Floatable) childView).isPositioned();
                        }
                        if (!guard) {
                            if (!test) {
                                break positioned;
                            }
                            test = EditorUtils.isAbsolutePosition(childView, getStyleSheet());
                        }
                        if (!test) {
                            break layoutChild;
                        }
                        offsets[i] = ((Floatable) childView).getAbsoluteX() - computeLeftInset();
                        if (!guard) {
                            break layoutChild;
                        }
                    }
                    // Every child still in play starts at the running left edge; the float steps
                    // below may move it.
                    offsets[i] = rows;
                    // When the container clips its children, a child reaching or passing riftWidth
                    // is cut to end at riftWidth: at rows 400 with span 300 and riftWidth 600 the
                    // span becomes 200. A non-null container that is not a LayoutContainer throws
                    // on the cast and ends the pass. In every case value then carries floatFound
                    // into the float step.
                    Container container = getContainer();
                    int value;
                    clipCheck: {
                        if (!guard) {
                            if (container == null) {
                                value = floatFound;
                                break clipCheck;
                            }
                            container = getContainer();
                        }
                        // When clipsChildren is false the span is not cut here, so a wide child
                        // can still reach past riftWidth until a later step narrows it.
                        value = ((LayoutContainer) container).clipsChildren() ? 1 : 0;
                        if (!guard) {
                            if (value != 0) {
                                value = offsets[i] + spans[i];
                                if (!guard) {
                                    if (value >= riftWidth) {
                                        spans[i] = riftWidth - offsets[i];
                                    }
                                    value = floatFound;
                                }
                            } else {
                                value = floatFound;
                            }
                        }
                    }
                    View attributeView;
                    attributeSource: {
                        afterFloat: {
                            if (!guard) {
                                floatPlaced: {
                                    floatLayout: {
                                        // Only after a float has been seen in this pass does a
                                        // child go through the row logic; before that it stays at
                                        // the running edge and rows does not move.
                                        if (value != 0) {
                                            // The side is tested again on the child itself, since
                                            // floatFound only says that some float was seen at or
                                            // before this index.
                                            int side = EditorUtils.isFloatLeft(childView, getStyleSheet()) ? 1 : 0;
                                            if (!guard) {
                                                // Left float: placed at the running left edge of the row
                                                if (side != 0) {
                                                    // value becomes the float's right edge, any gap
                                                    // included, and that edge decides whether it fits in
                                                    // the row.
                                                    value = i;
                                                    int limit;
                                                    leftFit: {
                                                        leftGap: {
                                                            if (!guard) {
                                                                // A gap is added only when this is not the first
                                                                // child, the previous view exists, is not a right
                                                                // float but is Floatable, something already sits on
                                                                // the row (rows above 0), and the float still ends
                                                                // within riftWidth with the gap. It shifts both the
                                                                // float and the running edge: rows 200, span 150 and
                                                                // a gap of 10 give offset 210 and rows 210 before
                                                                // the span is added.
                                                                if (value > 0) {
                                                                    View previous = prevView;
                                                                    if (!guard) {
                                                                        if (previous == null) {
                                                                            // With no previous view no gap applies, and value is
                                                                            // simply the float's right edge.
                                                                            value = offsets[i] + spans[i];
                                                                            break leftGap;
                                                                        }
                                                                        previous = prevView;
                                                                    }
                                                                    value = EditorUtils.isFloatRight(previous, getStyleSheet()) ? 1 : 0;
                                                                    if (!guard) {
                                                                        if (value == 0) {
                                                                            View previousFloatable = prevView;
                                                                            value = previousFloatable instanceof Floatable ? 1 : 0;
                                                                            if (!guard) {
                                                                                if (value != 0) {
                                                                                    value = rows;
                                                                                    if (!guard) {
                                                                                        if (value > 0) {
                                                                                            // The gap is the previous view's float gap, not this
                                                                                            // float's own.
                                                                                            int gap = ((Floatable) previousFloatable).computeTrailingMargin();
                                                                                            value = offsets[i] + spans[i] + gap;
                                                                                            limit = riftWidth;
                                                                                            if (guard) {
                                                                                                break leftFit;
                                                                                            }
                                                                                            if (value <= limit) {
                                                                                                offsets[i] += gap;
                                                                                                rows += gap;
                                                                                            }
                                                                                        }
                                                                                        value = offsets[i] + spans[i];
                                                                                    }
                                                                                } else {
                                                                                    value = offsets[i] + spans[i];
                                                                                }
                                                                            }
                                                                        } else {
                                                                            value = offsets[i] + spans[i];
                                                                        }
                                                                    }
                                                                } else {
                                                                    value = offsets[i] + spans[i];
                                                                }
                                                            }
                                                        }
                                                        limit = riftWidth;
                                                    }
                                                    leftWrap: {
                                                        if (!guard) {
                                                            leftAdvance: {
                                                                // An overflowing left float that clears neither left
                                                                // nor both is cut to the room left in the row when
                                                                // that room still holds its minimum, this is not the
                                                                // first child, the previous view exists and clears
                                                                // neither right nor both, and the minimum is not 0.
                                                                // With rows 450, span 200, minimum 100 and riftWidth
                                                                // 600 the span becomes 150. In every branch rows
                                                                // then moves past the float and value is the new
                                                                // running edge.
                                                                if (value > limit) {
                                                                    value = EditorUtils.clearsLeft(getView(i), getStyleSheet()) ? 1 : 0;
                                                                    if (!guard) {
                                                                        if (value == 0) {
                                                                            value = EditorUtils.clearsBoth(getView(i), getStyleSheet()) ? 1 : 0;
                                                                            if (!guard) {
                                                                                if (value == 0) {
                                                                                    value = riftWidth - offsets[i];
                                                                                    limit = currentWidth;
                                                                                    if (guard) {
                                                                                        break leftWrap;
                                                                                    }
                                                                                    if (value >= limit) {
                                                                                        value = i;
                                                                                        if (!guard) {
                                                                                            if (value > 0) {
                                                                                                View previous = prevView;
                                                                                                if (!guard) {
                                                                                                    if (previous == null) {
                                                                                                        rows += spans[i];
                                                                                                        value = rows;
                                                                                                        break leftAdvance;
                                                                                                    }
                                                                                                    previous = prevView;
                                                                                                }
                                                                                                // Here the clearing of the previous view is tested,
                                                                                                // not that of this float.
                                                                                                value = EditorUtils.clearsRight(previous, getStyleSheet()) ? 1 : 0;
                                                                                                if (!guard) {
                                                                                                    if (value == 0) {
                                                                                                        value = EditorUtils.clearsBoth(prevView, getStyleSheet()) ? 1 : 0;
                                                                                                        if (!guard) {
                                                                                                            if (value == 0 && (currentWidth != 0 || guard)) {
                                                                                                                spans[i] = riftWidth - offsets[i];
                                                                                                            }
                                                                                                            rows += spans[i];
                                                                                                            value = rows;
                                                                                                        }
                                                                                                    } else {
                                                                                                        rows += spans[i];
                                                                                                        value = rows;
                                                                                                    }
                                                                                                }
                                                                                            } else {
                                                                                                rows += spans[i];
                                                                                                value = rows;
                                                                                            }
                                                                                        }
                                                                                    } else {
                                                                                        rows += spans[i];
                                                                                        value = rows;
                                                                                    }
                                                                                } else {
                                                                                    rows += spans[i];
                                                                                    value = rows;
                                                                                }
                                                                            }
                                                                        } else {
                                                                            rows += spans[i];
                                                                            value = rows;
                                                                        }
                                                                    }
                                                                } else {
                                                                    rows += spans[i];
                                                                    value = rows;
                                                                }
                                                            }
                                                            limit = riftWidth;
                                                        }
                                                    }
                                                    if (!guard) {
                                                        // A float that ends exactly at riftWidth closes the
                                                        // row: it keeps its start, rows less its span, and
                                                        // rows goes back to 0. Rows 400 and span 200 give
                                                        // offset 400 and a new row; the narrowed 450 and 150
                                                        // case above ends the same way.
                                                        if (value == limit) {
                                                            offsets[i] = rows - spans[i];
                                                            rows = 0;
                                                            if (!guard) {
                                                                break floatLayout;
                                                            }
                                                        }
                                                        value = rows;
                                                        if (guard) {
                                                            break afterFloat;
                                                        }
                                                        limit = riftWidth;
                                                    }
                                                    // Still within riftWidth: the float stays where it
                                                    // was put and rows already counts it.
                                                    if (value <= limit) {
                                                        break floatLayout;
                                                    }
                                                    // Past riftWidth the float cannot stay in this row.
                                                    // findChildOffset gets the last wrapped index, this
                                                    // index, both arrays, this span and riftWidth, and
                                                    // returns the new start; if it throws, the trace is
                                                    // printed and the overflowing rows value is used
                                                    // instead. The float then becomes pendingIndex and
                                                    // rows moves past it.
                                                    try {
                                                        rows = findChildOffset(this.pendingIndex, i, spans, offsets, spans[i], riftWidth);
                                                    } catch (Throwable e) {
                                                        e.printStackTrace();
                                                    }
                                                    offsets[i] = rows;
                                                    this.pendingIndex = i;
                                                    rows += spans[i];
                                                    if (!guard) {
                                                        break floatLayout;
                                                    }
                                                }
                                                // Not a left float, so the right side is tried.
                                                side = EditorUtils.isFloatRight(childView, getStyleSheet()) ? 1 : 0;
                                            }
                                            if (!guard) {
                                                // Right float: placed against the right edge, left of earlier right floats
                                                if (side != 0) {
                                                    if (rightSpan + accumulatedSpan + rows >= riftWidth) {}
                                                    int index = i;
                                                    int limit;
                                                    // Right floats stack from the right edge, each to
                                                    // the left of the width already held by rightSpan:
                                                    // riftWidth 600, rightSpan 150 and span 100 give
                                                    // offset 350 and rightSpan 250. The first child, a
                                                    // child whose previous view is null, and one whose
                                                    // previous view clears right all start a fresh stack
                                                    // at riftWidth less the span.
                                                    rightFit: {
                                                        if (!guard) {
                                                            if (index > 0) {
                                                                View previous = prevView;
                                                                rightPlace: {
                                                                    int placed;
                                                                    if (!guard) {
                                                                        if (previous == null) {
                                                                            offsets[i] = riftWidth - spans[i];
                                                                            placed = spans[i];
                                                                            rightSpan = placed;
                                                                            break rightPlace;
                                                                        }
                                                                        previous = prevView;
                                                                    }
                                                                    placed = EditorUtils.clearsRight(previous, getStyleSheet()) ? 1 : 0;
                                                                    if (guard) {
                                                                        rightSpan = placed;
                                                                    } else if (placed == 0) {
                                                                        // needed is the stack width with this float added;
                                                                        // when it exceeds riftWidth, findFloatStart supplies
                                                                        // the width to stack against instead of rightSpan,
                                                                        // and the offset is taken from that.
                                                                        int needed = spans[i] + rightSpan;
                                                                        if (!guard) {
                                                                            if (needed <= riftWidth) {
                                                                                offsets[i] = riftWidth - spans[i] - rightSpan;
                                                                                if (guard) {
                                                                                    needed = findFloatStart(i, rightSpan, riftWidth, spans);
                                                                                    rightSpan = needed;
                                                                                    offsets[i] = riftWidth - spans[i] - rightSpan;
                                                                                }
                                                                            } else {
                                                                                needed = findFloatStart(i, rightSpan, riftWidth, spans);
                                                                                rightSpan = needed;
                                                                                offsets[i] = riftWidth - spans[i] - rightSpan;
                                                                            }
                                                                        } else {
                                                                            rightSpan = needed;
                                                                            offsets[i] = riftWidth - spans[i] - rightSpan;
                                                                        }
                                                                        // rightSpan now counts this float as well.
                                                                        rightSpan += spans[i];
                                                                        // The previous view's index is looked up in this
                                                                        // view so that its span can be cut back when it runs
                                                                        // under this float.
                                                                        int prevIndex = EditorUtils.indexOf(prevView);
                                                                        int prevEnd = offsets[prevIndex] + spans[prevIndex];
                                                                        int overlap = offsets[i];
                                                                        // Shrink the previous view when it overlaps this float
                                                                        shrinkPrevious: {
                                                                            if (!guard) {
                                                                                if (prevEnd < overlap) {
                                                                                    break shrinkPrevious;
                                                                                }
                                                                                // The overlap is how far the previous view's right
                                                                                // edge passes this float's offset; the previous view
                                                                                // loses that much width only if what is left still
                                                                                // holds its minimum, otherwise it stays as it was. A
                                                                                // previous view at 0 with span 600 and a float at
                                                                                // 450 give an overlap of 150 and a new span of 450.
                                                                                prevEnd = spans[prevIndex];
                                                                                overlap = offsets[prevIndex] + spans[prevIndex] - offsets[i];
                                                                            }
                                                                            int shrunk = prevEnd - overlap;
                                                                            // This minimum is always taken on axis 0 (X_AXIS),
                                                                            // whatever minorAxis is.
                                                                            if (shrunk >= prevView.getMinimumSpan(X_AXIS)) {
                                                                                spans[prevIndex] = shrunk;
                                                                            }
                                                                        }
                                                                        if (guard) {
                                                                            offsets[i] = riftWidth - spans[i];
                                                                            placed = spans[i];
                                                                            rightSpan = placed;
                                                                        }
                                                                    } else {
                                                                        offsets[i] = riftWidth - spans[i];
                                                                        placed = spans[i];
                                                                        rightSpan = placed;
                                                                    }
                                                                }
                                                                value = rightSpan;
                                                                limit = riftWidth;
                                                                if (guard) {
                                                                    break rightFit;
                                                                }
                                                                // When the stack has grown past riftWidth, the float
                                                                // goes back to riftWidth less its span and rightSpan
                                                                // is set to that same value.
                                                                if (value > limit) {
                                                                    offsets[i] = riftWidth - spans[i];
                                                                    rightSpan = riftWidth - spans[i];
                                                                    if (guard) {
                                                                        offsets[i] = riftWidth - spans[i];
                                                                        index = spans[i];
                                                                        rightSpan = index;
                                                                    }
                                                                }
                                                            } else {
                                                                offsets[i] = riftWidth - spans[i];
                                                                index = spans[i];
                                                                rightSpan = index;
                                                            }
                                                        } else {
                                                            rightSpan = index;
                                                        }
                                                        // value is the width the row holds from both sides:
                                                        // the right stack plus the running left edge.
                                                        value = rightSpan + rows;
                                                        if (guard) {
                                                            break afterFloat;
                                                        }
                                                        limit = riftWidth;
                                                    }
                                                    // If both sides together still leave room the row
                                                    // goes on; otherwise rightSpan drops to 0 so the
                                                    // next right float starts a new stack at the edge,
                                                    // while rows is left as it is. Rows 300 and
                                                    // rightSpan 300 in 600 reset the stack.
                                                    if (value < limit) {
                                                        break floatLayout;
                                                    }
                                                    rightSpan = 0;
                                                    if (!guard) {
                                                        break floatLayout;
                                                    }
                                                }
                                                // Neither a left nor a right float: an ordinary
                                                // child after a float, which has to fit between the
                                                // floats already on the row.
                                                side = i;
                                            }
                                            View previous;
                                            afterRight: {
                                                // After a right float, a child that clears right or
                                                // both drops the stack. One that does not clear and
                                                // is wider than the room left of the stack is
                                                // narrowed by rightSpan when the result still holds
                                                // its minimum: riftWidth 600, rightSpan 200, span
                                                // 600 and minimum 100 give 400. A child that fits
                                                // beside the stack is not changed.
                                                checkLeft: {
                                                    if (!guard) {
                                                        if (side > 0) {
                                                            View previousFloat = prevView;
                                                            if (!guard) {
                                                                if (previousFloat == null) {
                                                                    side = i;
                                                                    break checkLeft;
                                                                }
                                                                previousFloat = prevView;
                                                            }
                                                            side = EditorUtils.isFloatRight(previousFloat, getStyleSheet()) ? 1 : 0;
                                                            if (!guard) {
                                                                if (side != 0) {
                                                                    int clear = EditorUtils.clearsRight(childView, getStyleSheet()) ? 1 : 0;
                                                                    if (!guard) {
                                                                        if (clear == 0) {
                                                                            clear = EditorUtils.clearsBoth(childView, getStyleSheet()) ? 1 : 0;
                                                                            if (!guard) {
                                                                                if (clear == 0) {
                                                                                    int span = spans[i];
                                                                                    int room = riftWidth - rightSpan;
                                                                                    int[] target;
                                                                                    int targetIndex;
                                                                                    shrink: {
                                                                                        if (!guard) {
                                                                                            if (span <= room) {
                                                                                                previous = prevView;
                                                                                                break afterRight;
                                                                                            }
                                                                                            target = spans;
                                                                                            targetIndex = i;
                                                                                            if (guard) {
                                                                                                break shrink;
                                                                                            }
                                                                                            span = target[targetIndex] - rightSpan;
                                                                                            room = currentWidth;
                                                                                        }
                                                                                        if (span < room) {
                                                                                            previous = prevView;
                                                                                            break afterRight;
                                                                                        }
                                                                                        spans[i] -= rightSpan;
                                                                                        target = offsets;
                                                                                        targetIndex = i;
                                                                                    }
                                                                                    target[targetIndex] = offsets[i] - rightSpan;
                                                                                    if (!guard) {
                                                                                        previous = prevView;
                                                                                        break afterRight;
                                                                                    }
                                                                                }
                                                                                clear = 0;
                                                                            }
                                                                        } else {
                                                                            clear = 0;
                                                                        }
                                                                    }
                                                                    // Clearing right or both empties the right stack so
                                                                    // the child has the whole row width again, and
                                                                    // accumulatedSpan restarts from 0 as well.
                                                                    rightSpan = clear;
                                                                    accumulatedSpan = 0;
                                                                    if (!guard) {
                                                                        previous = prevView;
                                                                        break afterRight;
                                                                    }
                                                                }
                                                                side = i;
                                                            }
                                                        } else {
                                                            side = i;
                                                        }
                                                    }
                                                }
                                                // After a left float that does not end its row, a
                                                // child that clears left or both restarts the
                                                // running edge at 0 and clears accumulatedSpan. One
                                                // that does not clear, when the previous view is
                                                // Floatable, is pushed right by that view's float
                                                // gap if accumulatedSpan is already above 0 or rows
                                                // is, and the gap is added to accumulatedSpan.
                                                if (side > 0) {
                                                    previous = prevView;
                                                    if (!guard) {
                                                        if (previous != null) {
                                                            previous = prevView;
                                                            if (!guard) {
                                                                if (EditorUtils.isFloatLeft(previous, getStyleSheet())) {
                                                                    previous = prevView;
                                                                    if (!guard) {
                                                                        // A previous left float that ends its row leaves
                                                                        // this child alone here; the row-end check below
                                                                        // then starts a new row.
                                                                        if (!EditorUtils.endsRow(previous, getStyleSheet())) {
                                                                            int clear = EditorUtils.clearsLeft(childView, getStyleSheet()) ? 1 : 0;
                                                                            if (!guard) {
                                                                                if (clear == 0) {
                                                                                    clear = EditorUtils.clearsBoth(childView, getStyleSheet()) ? 1 : 0;
                                                                                    if (guard) {
                                                                                        rows = clear;
                                                                                        accumulatedSpan = 0;
                                                                                    } else if (clear == 0) {
                                                                                        View previousFloat = prevView;
                                                                                        int check = previousFloat instanceof Floatable ? 1 : 0;
                                                                                        if (!guard) {
                                                                                            if (check != 0) {
                                                                                                FloatingBlockView self = this;
                                                                                                if (!guard) {
                                                                                                    if (self.accumulatedSpan <= 0) {
                                                                                                        check = rows;
                                                                                                        if (!guard) {
                                                                                                            if (check > 0) {
                                                                                                                offsets[i] += ((Floatable) previousFloat).computeTrailingMargin();
                                                                                                                self = this;
                                                                                                                self.accumulatedSpan += ((Floatable) previousFloat).computeTrailingMargin();
                                                                                                            }
                                                                                                            check = spans[i];
                                                                                                        }
                                                                                                    } else {
                                                                                                        offsets[i] += ((Floatable) previousFloat).computeTrailingMargin();
                                                                                                        self = this;
                                                                                                        self.accumulatedSpan += ((Floatable) previousFloat).computeTrailingMargin();
                                                                                                        check = spans[i];
                                                                                                    }
                                                                                                } else {
                                                                                                    self.accumulatedSpan += ((Floatable) previousFloat).computeTrailingMargin();
                                                                                                    check = spans[i];
                                                                                                }
                                                                                            } else {
                                                                                                check = spans[i];
                                                                                            }
                                                                                        }
                                                                                        if (!guard) {
                                                                                            if (check > riftWidth - rows - rightSpan) {
                                                                                                check = spans[i] - rows - rightSpan;
                                                                                                if (!guard) {
                                                                                                    if (check >= currentWidth && childView instanceof ParagraphView2) {}
                                                                                                    check = childView instanceof FloatingBlockView ? 1 : 0;
                                                                                                }
                                                                                            } else {
                                                                                                check = childView instanceof FloatingBlockView ? 1 : 0;
                                                                                            }
                                                                                        }
                                                                                        if (guard) {
                                                                                            clear = 0;
                                                                                            rows = clear;
                                                                                            accumulatedSpan = 0;
                                                                                        }
                                                                                    } else {
                                                                                        clear = 0;
                                                                                        rows = clear;
                                                                                        accumulatedSpan = 0;
                                                                                    }
                                                                                } else {
                                                                                    clear = 0;
                                                                                    rows = clear;
                                                                                    accumulatedSpan = 0;
                                                                                }
                                                                            } else {
                                                                                rows = clear;
                                                                                accumulatedSpan = 0;
                                                                            }
                                                                        }
                                                                        previous = prevView;
                                                                    }
                                                                } else {
                                                                    previous = prevView;
                                                                }
                                                            }
                                                        } else {
                                                            previous = prevView;
                                                        }
                                                    }
                                                } else {
                                                    previous = prevView;
                                                }
                                            }
                                            int total;
                                            rowEnd: {
                                                if (!guard) {
                                                    // With no previous view, or one that does not end a
                                                    // row, total is the width the row would need with
                                                    // this child: right stack plus running edge plus its
                                                    // span.
                                                    if (previous == null) {
                                                        total = rightSpan + rows + spans[i];
                                                        break rowEnd;
                                                    }
                                                    previous = prevView;
                                                }
                                                // When the previous view ends a row, this child
                                                // starts a fresh row at 0 with rows 0, and its span
                                                // is not added to rows, so the next child begins at
                                                // 0 as well.
                                                total = EditorUtils.endsRow(previous, getStyleSheet()) ? 1 : 0;
                                                if (!guard) {
                                                    if (total != 0) {
                                                        offsets[i] = 0;
                                                        rows = 0;
                                                        if (!guard) {
                                                            break floatLayout;
                                                        }
                                                    }
                                                    total = rightSpan + rows + spans[i];
                                                }
                                            }
                                            int bound = riftWidth;
                                            if (!guard) {
                                                fitWidth: {
                                                    // If the row would overflow, the child is cut to the
                                                    // room between the running edge and the right stack
                                                    // when that room holds its minimum: riftWidth 600,
                                                    // rows 200 and rightSpan 150 leave 250. If not, the
                                                    // running edge and accumulatedSpan are reset from
                                                    // the child's own span.
                                                    if (total > bound) {
                                                        int room = riftWidth - rows - rightSpan;
                                                        if (!guard) {
                                                            if (room >= currentWidth) {
                                                                spans[i] = riftWidth - rows - rightSpan;
                                                                if (!guard) {
                                                                    break fitWidth;
                                                                }
                                                            }
                                                            offsets[i] = rows - spans[i];
                                                            room = spans[i];
                                                        }
                                                        rows = room;
                                                        accumulatedSpan = spans[i];
                                                    }
                                                }
                                                // rowStart keeps the edge this child started from,
                                                // and rows and accumulatedSpan move past the child
                                                // for the checks that follow.
                                                rowStart = rows;
                                                rows += spans[i];
                                                accumulatedSpan += spans[i];
                                                total = rows;
                                                bound = riftWidth;
                                            }
                                            rowWrap: {
                                                if (!guard) {
                                                    // A child that leaves room starts at rowStart and
                                                    // rows is wound back to rowStart, so an ordinary
                                                    // block beside floats does not push the next child
                                                    // right; the next one starts at the same edge. Rows
                                                    // 200 and span 300 in 600 give offset 200, and rows
                                                    // stays 200.
                                                    if (total < bound) {
                                                        offsets[i] = rows - spans[i];
                                                        rows -= spans[i];
                                                        if (!guard) {
                                                            break rowWrap;
                                                        }
                                                    }
                                                    total = rows;
                                                    bound = riftWidth;
                                                }
                                                if (!guard) {
                                                    // Exactly full: the child keeps its start and rows
                                                    // goes back to 0 for a new row.
                                                    if (total == bound) {
                                                        offsets[i] = rows - spans[i];
                                                        rows = 0;
                                                        if (!guard) {
                                                            break rowWrap;
                                                        }
                                                    }
                                                    total = rows;
                                                    bound = riftWidth;
                                                }
                                                if (!guard) {
                                                    // Past riftWidth: the child starts a new row at 0,
                                                    // is remembered in pendingIndex, and rows moves to
                                                    // its span.
                                                    if (total > bound) {
                                                        int start = 0;
                                                        offsets[i] = start;
                                                        // This is the index a later overflowing left float
                                                        // passes to findChildOffset.
                                                        this.pendingIndex = i;
                                                        total = start;
                                                        bound = spans[i];
                                                        rows = total + bound;
                                                    }
                                                } else {
                                                    rows = total + bound;
                                                }
                                            }
                                            // Place the child beside an earlier left float that is still taller than the rows between them
                                            View previousFloat = EditorUtils.previousFloat(childView);
                                            attributeView = previousFloat;
                                            if (guard) {
                                                break floatPlaced;
                                            }
                                            // With no earlier float the child keeps the place
                                            // chosen above.
                                            if (attributeView != null) {
                                                int floatIndex = EditorUtils.indexOf(previousFloat);
                                                // The float is taken to be still beside this child
                                                // when its preferred height on axis 1 (Y_AXIS) is
                                                // greater than what EditorUtils.spanBetween measures
                                                // between the float's index and this one; an equal
                                                // height counts as ended.
                                                float preferredSpan = previousFloat.getPreferredSpan(Y_AXIS);
                                                float between = EditorUtils.spanBetween(i, floatIndex, this);
                                                value = preferredSpan > between ? 1 : preferredSpan == between ? 0 : -1;
                                                if (guard) {
                                                    break afterFloat;
                                                }
                                                if (value > 0) {
                                                    value = EditorUtils.isFloatLeft(previousFloat, getStyleSheet()) ? 1 : 0;
                                                    if (guard) {
                                                        break afterFloat;
                                                    }
                                                    if (value != 0) {
                                                        value = EditorUtils.clearsLeft(childView, getStyleSheet()) ? 1 : 0;
                                                        if (guard) {
                                                            break afterFloat;
                                                        }
                                                        // The child is moved beside the float only if it
                                                        // clears neither left nor both.
                                                        if (value == 0) {
                                                            value = EditorUtils.clearsBoth(childView, getStyleSheet()) ? 1 : 0;
                                                            if (guard) {
                                                                break afterFloat;
                                                            }
                                                            if (value == 0) {
                                                                value = offsets[floatIndex] + spans[floatIndex] + spans[i] - offsets[floatIndex] - spans[floatIndex];
                                                                if (guard) {
                                                                    break afterFloat;
                                                                }
                                                                if (value <= riftWidth) {
                                                                    // remaining is the child's span less the float's
                                                                    // right edge, and the child is moved only when that
                                                                    // is larger than its minimum X-axis span. It then
                                                                    // starts at the float's right edge, is cut to
                                                                    // remaining if it would run past riftWidth, and rows
                                                                    // and accumulatedSpan both become its new right
                                                                    // edge. A float at 0 with span 200 and a child of
                                                                    // 600 in 600 give offset 200, span 400 and rows 600.
                                                                    float remaining = spans[i] - offsets[floatIndex] - spans[floatIndex];
                                                                    float minimumSpan = childView.getMinimumSpan(X_AXIS);
                                                                    value = remaining > minimumSpan ? 1
                                                                            : remaining == minimumSpan ? 0 : -1;
                                                                    if (guard) {
                                                                        break afterFloat;
                                                                    }
                                                                    if (value > 0) {
                                                                        offsets[i] = offsets[floatIndex] + spans[floatIndex];
                                                                        int end = spans[i] + offsets[floatIndex] + spans[floatIndex];
                                                                        int max = riftWidth;
                                                                        if (!guard) {
                                                                            if (end > max) {
                                                                                spans[i] = spans[i] - offsets[floatIndex] - spans[floatIndex];
                                                                            }
                                                                            end = offsets[i];
                                                                            max = spans[i];
                                                                        }
                                                                        rows = end + max;
                                                                        accumulatedSpan = offsets[i] + spans[i];
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // From here on the attributes used for the relative value and
                                    // for centering come from the child itself.
                                    attributeView = childView;
                                }
                                if (guard) {
                                    break attributeSource;
                                }
                                value = EditorUtils.isFloatLeft(attributeView, getStyleSheet()) ? 1 : 0;
                            }
                        }
                        if (value == 0 && !EditorUtils.isFloatRight(childView, getStyleSheet())) {}
                        attributeView = childView;
                    }
                    // eas is the child's element attributes, while att is the child view's
                    // attribute set; the relative value and the centering checks consult both.
                    AttributeSet eas = attributeView.getElement().getAttributes();
                    int check = childView instanceof Floatable ? 1 : 0;
                    edgeFit: {
                        if (!guard) {
                            if (check != 0) {
                                // edgeWidth comes from the child: a left float is shifted by it or
                                // by a relative value and its running edge grows by it, while an
                                // ordinary child uses it as its start when no relative value
                                // applies.
                                int edgeWidth = ((Floatable) childView).computeLeftMargin();
                                placeEdge: {
                                    try {
                                        String colorValue = null;
                                        // Take the relative (percentage) value from the child or its element
                                        Object percentAttr = att.getAttribute(CssAttributeValue.MARGIN_LEFT);
                                        // colorValue ends set only to text that contains %. The
                                        // view's value is taken when it has a % and the element
                                        // also defines the key in its own set; otherwise the
                                        // element's value is taken when it has a % and the element
                                        // defines it. AttributeSet.isDefined looks only at the set
                                        // itself and not at its resolving parent, so a value that
                                        // only comes through a parent never counts.
                                        resolvePercent: {
                                            if (!guard) {
                                                AttributeSet set;
                                                CssAttributeValue key;
                                                if (percentAttr != null) {
                                                    percentAttr = att.getAttribute(CssAttributeValue.MARGIN_LEFT).toString();
                                                    if (!guard) {
                                                        if (((String) percentAttr).indexOf("%") != -1) {
                                                            set = eas;
                                                            key = CssAttributeValue.MARGIN_LEFT;
                                                            if (!guard) {
                                                                if (set.isDefined(key)) {
                                                                    colorValue = att.getAttribute(CssAttributeValue.MARGIN_LEFT).toString().trim();
                                                                    break resolvePercent;
                                                                }
                                                                set = eas;
                                                                key = CssAttributeValue.MARGIN_LEFT;
                                                            }
                                                        } else {
                                                            set = eas;
                                                            key = CssAttributeValue.MARGIN_LEFT;
                                                        }
                                                        percentAttr = set.getAttribute(key);
                                                    }
                                                } else {
                                                    set = eas;
                                                    key = CssAttributeValue.MARGIN_LEFT;
                                                    percentAttr = set.getAttribute(key);
                                                }
                                            }
                                            if (!guard) {
                                                if (percentAttr == null) {
                                                    break resolvePercent;
                                                }
                                                percentAttr = eas.getAttribute(CssAttributeValue.MARGIN_LEFT);
                                            }
                                            int indexOf = percentAttr.toString().indexOf("%");
                                            AttributeSet set;
                                            CssAttributeValue key;
                                            if (!guard) {
                                                if (indexOf == -1) {
                                                    break resolvePercent;
                                                }
                                                set = eas;
                                                key = CssAttributeValue.MARGIN_LEFT;
                                                if (guard) {
                                                    colorValue = set.getAttribute(key).toString().trim();
                                                    break resolvePercent;
                                                }
                                                indexOf = set.isDefined(key) ? 1 : 0;
                                            }
                                            if (indexOf != 0) {
                                                set = eas;
                                                key = CssAttributeValue.MARGIN_LEFT;
                                                colorValue = set.getAttribute(key).toString().trim();
                                            }
                                        }
                                        String percentText = colorValue;
                                        relative: {
                                            if (!guard) {
                                                if (percentText == null) {
                                                    break relative;
                                                }
                                                // The number is the text before the first %.
                                                percentText = colorValue.substring(0, colorValue.indexOf("%"));
                                            }
                                            // Only the whole-number part is kept: 25.7% gives 25,
                                            // and with riftWidth 600 the target is 25 * 600 / 100
                                            // = 150.
                                            int relativeColumnWidth = (int) Float.parseFloat(percentText);
                                            int side = EditorUtils.isFloatLeft(childView, getStyleSheet()) ? 1 : 0;
                                            relativePlace: {
                                                if (!guard) {
                                                    if (side == 0) {
                                                        side = EditorUtils.isFloatRight(childView, getStyleSheet()) ? 1 : 0;
                                                        if (!guard) {
                                                            if (side == 0) {
                                                                // An ordinary child moves to the target when it lies
                                                                // right of rowStart, and the target is added to
                                                                // accumulatedSpan; otherwise it moves back to
                                                                // rowStart if it still fits there, and keeps its
                                                                // offset if it does not.
                                                                int target = relativeColumnWidth * riftWidth / 100;
                                                                int start = rowStart;
                                                                if (!guard) {
                                                                    if (target > start) {
                                                                        // For an ordinary child the target replaces the
                                                                        // offset, whereas a left float below has it added to
                                                                        // its offset.
                                                                        offsets[i] = relativeColumnWidth * riftWidth / 100;
                                                                        accumulatedSpan += relativeColumnWidth * riftWidth / 100;
                                                                        if (!guard) {
                                                                            break relativePlace;
                                                                        }
                                                                    }
                                                                    target = rowStart + spans[i];
                                                                    start = riftWidth;
                                                                }
                                                                if (target >= start) {
                                                                    break relativePlace;
                                                                }
                                                                offsets[i] = rowStart;
                                                                if (!guard) {
                                                                    break relativePlace;
                                                                }
                                                            }
                                                            side = EditorUtils.isFloatRight(childView, getStyleSheet()) ? 1 : 0;
                                                        }
                                                    } else {
                                                        side = EditorUtils.isFloatRight(childView, getStyleSheet()) ? 1 : 0;
                                                    }
                                                }
                                                if (!guard) {
                                                    // A left float is shifted right by the target on top
                                                    // of its offset and the running edge grows by
                                                    // edgeWidth; a right float is left where it is.
                                                    if (side == 0) {
                                                        offsets[i] += relativeColumnWidth * riftWidth / 100;
                                                        side = rows + edgeWidth;
                                                        rows = side;
                                                    }
                                                } else {
                                                    rows = side;
                                                }
                                            }
                                            // Once a relative value was found, the edge-width step
                                            // below is skipped.
                                            if (!guard) {
                                                break placeEdge;
                                            }
                                        }
                                        // No relative value: offset by the edge width
                                        int side = EditorUtils.isFloatLeft(childView, getStyleSheet()) ? 1 : 0;
                                        if (!guard) {
                                            if (side == 0) {
                                                side = EditorUtils.isFloatRight(childView, getStyleSheet()) ? 1 : 0;
                                                if (!guard) {
                                                    if (side == 0) {
                                                        int edge = edgeWidth;
                                                        int start = rowStart;
                                                        edgeCheck: {
                                                            if (!guard) {
                                                                // An ordinary child starts at edgeWidth when that
                                                                // lies right of rowStart; if it then runs past
                                                                // riftWidth, a span of at least edgeWidth is reduced
                                                                // by edgeWidth. edgeWidth 40 and span 580 in 600
                                                                // give offset 40 and span 540.
                                                                if (edge > start) {
                                                                    offsets[i] = edgeWidth;
                                                                    if (!guard) {
                                                                        if (offsets[i] + spans[i] > riftWidth) {
                                                                            int[] target = spans;
                                                                            int targetIndex = i;
                                                                            if (!guard) {
                                                                                if (target[targetIndex] < edgeWidth) {
                                                                                    spans[i] -= riftWidth - (offsets[i] + spans[i]);
                                                                                    if (guard) {
                                                                                        target = spans;
                                                                                        targetIndex = i;
                                                                                        target[targetIndex] = spans[i] - edgeWidth;
                                                                                    }
                                                                                } else {
                                                                                    target = spans;
                                                                                    targetIndex = i;
                                                                                    target[targetIndex] = spans[i] - edgeWidth;
                                                                                }
                                                                            } else {
                                                                                target[targetIndex] = spans[i] - edgeWidth;
                                                                            }
                                                                        }
                                                                        // accumulatedSpan is overwritten, not added to, so
                                                                        // it now holds this child's right edge measured from
                                                                        // 0.
                                                                        accumulatedSpan = edgeWidth + spans[i];
                                                                    }
                                                                    if (!guard) {
                                                                        break placeEdge;
                                                                    }
                                                                }
                                                                // When rowStart is already at or past edgeWidth,
                                                                // every remaining test ends this step without moving
                                                                // the child.
                                                                edge = rowStart + spans[i];
                                                                if (guard) {
                                                                    break edgeCheck;
                                                                }
                                                                start = riftWidth;
                                                            }
                                                            if (edge < start && !guard) {
                                                                break placeEdge;
                                                            }
                                                            edge = EditorUtils.clearsLeft(childView, getStyleSheet()) ? 1 : 0;
                                                        }
                                                        if (!guard) {
                                                            if (edge != 0) {
                                                                break placeEdge;
                                                            }
                                                            edge = EditorUtils.clearsBoth(childView, getStyleSheet()) ? 1 : 0;
                                                        }
                                                        if (!guard) {
                                                            if (edge != 0) {
                                                                break placeEdge;
                                                            }
                                                            edge = i;
                                                        }
                                                        if (edge <= 0) {
                                                            break placeEdge;
                                                        }
                                                        View previous = prevView;
                                                        if (!guard) {
                                                            if (previous == null) {
                                                                break placeEdge;
                                                            }
                                                            previous = prevView;
                                                        }
                                                        int floatLeft = EditorUtils.isFloatLeft(previous, getStyleSheet()) ? 1 : 0;
                                                        if (!guard) {
                                                            if (floatLeft == 0) {
                                                                break placeEdge;
                                                            }
                                                            floatLeft = riftWidth - rowStart;
                                                        }
                                                        if (floatLeft < currentWidth || !guard) {
                                                            break placeEdge;
                                                        }
                                                    }
                                                    side = EditorUtils.isFloatRight(childView, getStyleSheet()) ? 1 : 0;
                                                }
                                            } else {
                                                side = EditorUtils.isFloatRight(childView, getStyleSheet()) ? 1 : 0;
                                            }
                                        }
                                        if (!guard) {
                                            // A left float moves right by edgeWidth and the
                                            // running edge grows by the same amount: offset 0 and
                                            // edgeWidth 40 give offset 40, with rows up by 40.
                                            if (side == 0) {
                                                offsets[i] += edgeWidth;
                                                side = rows + edgeWidth;
                                                rows = side;
                                            }
                                        } else {
                                            rows = side;
                                        }
                                    } catch (Throwable e1) {
                                        // A failure in reading or parsing the relative value is
                                        // printed, and the child keeps whatever place it had when
                                        // the failure happened; the pass goes on.
                                        e1.printStackTrace();
                                    }
                                }
                                // A Floatable child that now runs past riftWidth is cut to the
                                // room left when that room holds its minimum, unless the previous
                                // view exists, the child floats neither left nor right, and the
                                // previous view ends a row; the float-left test in this step looks
                                // at the child itself.
                                check = offsets[i] + spans[i];
                                if (!guard) {
                                    if (check > riftWidth) {
                                        check = riftWidth - offsets[i];
                                        if (!guard) {
                                            if (check >= currentWidth) {
                                                View previous = prevView;
                                                if (!guard) {
                                                    if (previous == null) {
                                                        spans[i] = riftWidth - offsets[i];
                                                        check = i;
                                                        break edgeFit;
                                                    }
                                                    previous = childView;
                                                }
                                                boolean floating = EditorUtils.isFloatLeft(previous, getStyleSheet());
                                                if (!guard) {
                                                    if (floating) {
                                                        spans[i] = riftWidth - offsets[i];
                                                        check = i;
                                                        break edgeFit;
                                                    }
                                                    floating = EditorUtils.isFloatRight(childView, getStyleSheet());
                                                }
                                                if (!guard) {
                                                    if (floating) {
                                                        spans[i] = riftWidth - offsets[i];
                                                        check = i;
                                                        break edgeFit;
                                                    }
                                                    floating = EditorUtils.endsRow(prevView, getStyleSheet());
                                                }
                                                if (!floating || guard) {
                                                    spans[i] = riftWidth - offsets[i];
                                                }
                                            }
                                            check = i;
                                        }
                                    } else {
                                        check = i;
                                    }
                                }
                            } else {
                                check = i;
                            }
                        }
                    }
                    if (!guard) {
                        if (check > 0 && getView(i - 1) instanceof FloatingBlockView) {}
                        // A child that EditorUtils reports as a centered block is centered when
                        // narrower than riftWidth, span 400 in 600 giving offset 100, with no
                        // regard for floats or the running edge.
                        check = EditorUtils.isCentered(childView.getAttributes(), getStyleSheet()) ? 1 : 0;
                    }
                    // Center the child when it or its parents ask for centering
                    center: {
                        if (!guard) {
                            if (check != 0) {
                                check = riftWidth;
                                if (guard) {
                                    break center;
                                }
                                if (check <= spans[i]) {
                                    check = childView instanceof ParagraphView2 ? 1 : 0;
                                    break center;
                                }
                                // Half the free width goes on each side and the int cast drops any
                                // half pixel: 601 less 400 gives 100.
                                offsets[i] = (int) ((riftWidth - spans[i]) * 0.5);
                                if (!guard) {
                                    check = childView instanceof ParagraphView2 ? 1 : 0;
                                    break center;
                                }
                            }
                            // Otherwise centering is looked up on the child's element, the child
                            // view, its parent's element and its parent view, in that order; if
                            // none is centered, the child stays where it is.
                            check = EditorUtils.isCentered(eas, getStyleSheet()) ? 1 : 0;
                        }
                        if (!guard) {
                            if (check == 0) {
                                check = EditorUtils.isCentered(att, getStyleSheet()) ? 1 : 0;
                                if (!guard) {
                                    if (check == 0) {
                                        check = EditorUtils.isCentered(childView.getParent().getElement().getAttributes(), getStyleSheet()) ? 1
                                                : 0;
                                        if (!guard) {
                                            if (check == 0) {
                                                check = EditorUtils.isCentered(childView.getParent().getAttributes(), getStyleSheet()) ? 1 : 0;
                                                if (guard) {
                                                    break center;
                                                }
                                                if (check == 0) {
                                                    check = childView instanceof ParagraphView2 ? 1 : 0;
                                                    break center;
                                                }
                                            }
                                            // A centered table goes straight to the alignment
                                            // check; any other child that found centering is
                                            // centered only when this block's own element or view
                                            // is centered as well.
                                            check = EditorUtils.hasTag(eas, HTML.Tag.TABLE) ? 1 : 0;
                                        }
                                    } else {
                                        check = EditorUtils.hasTag(eas, HTML.Tag.TABLE) ? 1 : 0;
                                    }
                                }
                            } else {
                                check = EditorUtils.hasTag(eas, HTML.Tag.TABLE) ? 1 : 0;
                            }
                        }
                        if (!guard) {
                            if (check == 0) {
                                check = EditorUtils.isCentered(getElement().getAttributes(), getStyleSheet()) ? 1 : 0;
                                if (!guard) {
                                    if (check == 0) {
                                        check = EditorUtils.isCentered(getAttributes(), getStyleSheet()) ? 1 : 0;
                                        if (guard) {
                                            break center;
                                        }
                                        if (check == 0) {
                                            check = childView instanceof ParagraphView2 ? 1 : 0;
                                            break center;
                                        }
                                    }
                                    // An explicit left or right alignment on the child view wins.
                                    // Otherwise the child is centered only while riftWidth is
                                    // larger than its right edge plus the running edge plus the
                                    // right stack, so a child sharing a crowded row is not moved.
                                    check = EditorUtils.isAlignedLeft(att, getStyleSheet()) ? 1 : 0;
                                }
                            } else {
                                check = EditorUtils.isAlignedLeft(att, getStyleSheet()) ? 1 : 0;
                            }
                        }
                        if (!guard) {
                            if (check == 0) {
                                check = EditorUtils.isAlignedRight(att, getStyleSheet()) ? 1 : 0;
                                if (!guard) {
                                    if (check == 0) {
                                        check = riftWidth;
                                        if (!guard) {
                                            if (check > offsets[i] + spans[i] + rows + rightSpan) {
                                                // The same half-of-the-free-width rule as for a
                                                // centered block, measured from 0 rather than from
                                                // the running edge.
                                                offsets[i] = (int) ((riftWidth - spans[i]) * 0.5);
                                            }
                                            check = childView instanceof ParagraphView2 ? 1 : 0;
                                        }
                                    } else {
                                        check = childView instanceof ParagraphView2 ? 1 : 0;
                                    }
                                }
                            } else {
                                check = childView instanceof ParagraphView2 ? 1 : 0;
                            }
                        }
                    }
                    // updateAllRows is called on a ParagraphView2 at this point, after
                    // centering and before the indent, positionFloat, trailing-space and padding
                    // steps.
                    if (!guard) {
                        if (check != 0) {
                            ((ParagraphView2) childView).updateAllRows();
                        }
                        check = childView instanceof EditorTableView ? 1 : 0;
                    }
                    if (!guard) {
                        if (check != 0) {
                            // An EditorTableView is indented by getIndent only when the indented start
                            // still leaves room for its minimum before riftWidth; if that pushes
                            // it past riftWidth and its span is larger than the indent, the span
                            // shrinks by the indent. Offset 0, indent 30, span 600 and minimum 100
                            // in 600 give offset 30 and span 570.
                            check = offsets[i] + ((EditorTableView) childView).getIndent();
                            if (!guard) {
                                if (check < riftWidth - currentWidth) {
                                    offsets[i] += ((EditorTableView) childView).getIndent();
                                    check = offsets[i] + spans[i];
                                    if (!guard) {
                                        if (check > riftWidth) {
                                            check = spans[i];
                                            if (!guard) {
                                                if (check > ((EditorTableView) childView).getIndent()) {
                                                    spans[i] -= ((EditorTableView) childView).getIndent();
                                                }
                                                check = floatsEnabled ? 1 : 0;
                                            }
                                        } else {
                                            check = floatsEnabled ? 1 : 0;
                                        }
                                    }
                                } else {
                                    check = floatsEnabled ? 1 : 0;
                                }
                            }
                        } else {
                            check = floatsEnabled ? 1 : 0;
                        }
                    }
                    if (!guard) {
                        if (check != 0) {
                            // Once floatsEnabled is set, positionFloat receives this view, the
                            // index, riftWidth, both arrays and the child, and may change the
                            // arrays; afterwards an overflowing child is cut to the room left when
                            // that holds its minimum.
                            positionFloat(this, i, riftWidth, offsets, spans, childView);
                            check = offsets[i] + spans[i];
                            if (!guard) {
                                if (check > riftWidth) {
                                    check = riftWidth - offsets[i];
                                    if (!guard) {
                                        if (check >= currentWidth) {
                                            spans[i] = riftWidth - offsets[i];
                                        }
                                        check = childView instanceof ParagraphView2 ? 1 : 0;
                                    }
                                } else {
                                    check = childView instanceof ParagraphView2 ? 1 : 0;
                                }
                            }
                        } else {
                            check = childView instanceof ParagraphView2 ? 1 : 0;
                        }
                    }
                    if (!guard) {
                        if (check != 0) {
                            // A dirty ParagraphView2 turns floatsEnabled on, which
                            // affects children from the next index onward, since the positionFloat
                            // step for this one is already past.
                            check = ((ParagraphView2) childView).childDirty ? 1 : 0;
                            if (!guard) {
                                if (check != 0) {
                                    floatsEnabled = true;
                                }
                                check = childView instanceof Floatable ? 1 : 0;
                            }
                        } else {
                            check = childView instanceof Floatable ? 1 : 0;
                        }
                    }
                    if (!guard) {
                        if (check != 0) {
                            // An indented Floatable is shifted right by EditorUtils.indentOf; no
                            // narrowing follows from this shift itself.
                            boolean indented = ((Floatable) childView).isRelative();
                            if (!guard) {
                                if (indented) {
                                    offsets[i] += EditorUtils.indentOf(childView);
                                    if (guard) {
                                        indented = ((Floatable) childView).isPositioned();
                                    }
                                } else {
                                    indented = ((Floatable) childView).isPositioned();
                                }
                            }
                        }
                        check = childView instanceof FloatingBlockView ? 1 : 0;
                    }
                    if (!guard) {
                        if (check != 0) {
                            // A FloatingBlockView whose trailing space would run past riftWidth is
                            // narrowed so that span plus trailing space end exactly at riftWidth:
                            // offset 100, span 480 and trailing space 40 in 600 give span 460.
                            check = offsets[i] + spans[i] + ((FloatingBlockView) childView).getTrailingSpace();
                            if (!guard) {
                                if (check > riftWidth) {
                                    check = ((FloatingBlockView) childView).getTrailingSpace();
                                    if (!guard) {
                                        if (check > 0) {
                                            // Written as an increment, this sets the span to
                                            // riftWidth less the offset less the trailing space.
                                            spans[i] += riftWidth - offsets[i] - spans[i] - ((FloatingBlockView) childView).getTrailingSpace();
                                        }
                                        check = childView instanceof ParagraphView2 ? 1 : 0;
                                    }
                                } else {
                                    check = childView instanceof ParagraphView2 ? 1 : 0;
                                }
                            }
                        } else {
                            check = childView instanceof ParagraphView2 ? 1 : 0;
                        }
                    }
                    if (!guard) {
                        if (check == 0) {
                            break layoutChild;
                        }
                        // The same rule with left padding for a ParagraphView2: offset
                        // 50, span 560 and padding 20 in 600 give span 530.
                        check = offsets[i] + spans[i] + ((ParagraphView2) childView).getPaddingLeft();
                    }
                    if (!guard) {
                        if (check <= riftWidth) {
                            break layoutChild;
                        }
                        check = ((ParagraphView2) childView).getPaddingLeft();
                    }
                    if (check > 0) {
                        // As above, the span becomes riftWidth less the offset less the padding.
                        spans[i] += riftWidth - offsets[i] - spans[i] - ((ParagraphView2) childView).getPaddingLeft();
                    }
                }
                // The index advances for every child, including those that left layoutChild early.
                i++;
                if (guard) {
                    break;
                }
            }
            // Reached only when the loop finishes. The fields then refer to the caller's own
            // arrays, so later changes by the caller show through them. An exception anywhere in
            // the loop is caught just below and ignored, which skips these assignments and leaves
            // the previous values in place.
            this.widths = spans;
            this.xOffsets = offsets;
            this.availableSpan = riftWidth;
        } catch (Throwable ignored) {
        }
    }

	int cachedTopInset = 0;

	protected void layoutFloats(int span, int[] offsets, int[] spans) {
		ParagraphView2 part = null;
		int extent = -1;
		for(int n=0; n<getViewCount(); n++) {
			if(getView(n) instanceof ParagraphView2) {
				part = ((ParagraphView2)getView(n));
				positionFloat(this, n, span, offsets, spans, part);
			}
		}
	}

	protected void positionFloat(View view, int n, int span, int[] offsets, int[] spans, View paragraph) {
		if(!floatsEnabled)
			return;
		if(n==0)
			return;
		try {
			Vector left = new Vector();
			Vector right = new Vector();
			int numberOfChildren = view.getViewCount();
			float preferredSpan = 0;
			preferredSpan = paragraph.getMinimumSpan(X_AXIS);
			// collect the floats of the preceding paragraphs, moved by their child offset
			for(int i=0; i<n; i++) {
				View child = view.getView(i);
				if(child instanceof ParagraphView2) {
					ParagraphView2 paragraphView = (ParagraphView2)child;
					int offset = paragraphView.getChildOffset();
					for(int j=0; j<paragraphView.leftFloats.size(); j++) {
						Rectangle rect = (Rectangle)(paragraphView.leftFloats.elementAt(j));
						rect = new Rectangle(rect.x, rect.y, rect.width, rect.height);
						rect.y+=offset;
						left.addElement(rect);
					}
					for(int j=0; j<paragraphView.rightFloats.size(); j++) {
						Rectangle rect = (Rectangle)(paragraphView.rightFloats.elementAt(j));
						rect = new Rectangle(rect.x, rect.y, rect.width, rect.height);
						rect.y+=offset;
						right.addElement(rect);
					}
				}
			}
			if(paragraph instanceof ParagraphView2)
				if(offsets[n]>((ParagraphView2)paragraph).floatTotal) {
					offsets[n]-=((ParagraphView2)paragraph).floatTotal;
					spans[n]+=((ParagraphView2)paragraph).floatTotal;
					((ParagraphView2)paragraph).floatTotal = 0;
					((ParagraphView2)paragraph).topOffset = 0;
				} else {
					offsets[n] = 0;
					spans[n]+=((ParagraphView2)paragraph).floatTotal;
					((ParagraphView2)paragraph).floatTotal = 0;
					((ParagraphView2)paragraph).topOffset = 0;
				}
			for(int i=0; i<left.size(); i++) {
				int maxOffset = 0;
				if(paragraph instanceof ParagraphView2)
				  maxOffset = ((ParagraphView2)paragraph).getChildOffset();
				else
				  maxOffset = getOffset(Y_AXIS, n);
				Rectangle rect = (Rectangle)left.elementAt(i);
				if(rect.x+rect.width >= span)
					continue;
				if(span-(rect.x+rect.width)<preferredSpan)
					continue;
				if(rect.y+rect.height<maxOffset)
					continue;
				if(view.getView(n-1) instanceof ParagraphView2) {
					if((EditorUtils.clearsLeft(getView(n), getStyleSheet())) || (EditorUtils.clearsBoth(getView(n), getStyleSheet())))
						continue;
					int width = (int)(((ParagraphView2)view.getView(n-1))).rowWidth;
					if(paragraph instanceof ParagraphView2)
						((ParagraphView2)paragraph).floatTotal = (offsets[n-1]+width);
					offsets[n] = offsets[n-1]+width;
					if(offsets[n]+spans[n]>span) {
						if(paragraph instanceof ParagraphView2)
							((ParagraphView2)paragraph).topOffset = (spans[n]-(span-offsets[n]));
						spans[n] = span-offsets[n];
					}
					continue;
				}
				if((EditorUtils.clearsLeft(getView(n), getStyleSheet())) || (EditorUtils.clearsBoth(getView(n), getStyleSheet())))
					continue;
				offsets[n] = offsets[n-1];
				if(offsets[n]+spans[n]>span)
					spans[n] = span-offsets[n];
			}
			for(int i=0; i<right.size(); i++) {
				int maxOffset = 0;
				if(paragraph instanceof ParagraphView2)
				  maxOffset = ((ParagraphView2)paragraph).getChildOffset();
				else
				  maxOffset = getOffset(Y_AXIS, n);
				Rectangle rect = (Rectangle)right.elementAt(i);
				if(rect.x+rect.width >= span)
					continue;
				if(span-(rect.x+rect.width)<preferredSpan)
					continue;
				if(rect.y+rect.height<maxOffset)
					continue;
				if(view.getView(n-1) instanceof ParagraphView2) {
					if((EditorUtils.clearsRight(getView(n), getStyleSheet())) || (EditorUtils.clearsBoth(getView(n), getStyleSheet())))
						continue;
					int height = (int)(((ParagraphView2)view.getView(n-1))).rowHeight;
					if(height>0 && offsets[n]+spans[n]>span-height)
						spans[n] = span-height-offsets[n];
					else if(offsets[n]+spans[n]>offsets[n-1]+spans[n-1]) {
						spans[n] -= (offsets[n]+spans[n]-(offsets[n-1]+spans[n-1]));
					}
					continue;
				}
				if((EditorUtils.clearsRight(getView(n), getStyleSheet())) || (EditorUtils.clearsBoth(getView(n), getStyleSheet())))
					continue;
				spans[n] = spans[n-1];
			}
			if(paragraph instanceof ParagraphView2 && heights.length > n)
				EditorUtils.platformTag().startsWith(decodeString(""));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	int findChildOffset(int n, int m, int[] offsets, int[] spans, int k, int n1) {
		int span = 0;
		if(n>=offsets.length)
			return 0;
		if(n==-1)
			n = 0;
		int span1 = span;
		int n0 = 0;
		for(int i=n; i<n0; i++) {
			if(i>offsets.length || i>spans.length)
				break;
			span1+=offsets[i];
		}
		if(n==n0)
			span1 = offsets[n];
		if(span1+k == n1)
			return span1;
		if(span1+k > n1)
			return 0;
		return span1;
	}

	int computeMajorSpan(int n, int m, int[] offsets, int[] spans) {
		int span = 0;
		if(n<offsets.length) {
			if(m>offsets.length)
				return 0;
		} else
			return 0;
		if(n==-1)
			n = 0;

		int span1 = span;
		for(int i=n; i<m; i++)
			if(i>offsets.length || i>spans.length)
				break;
			else {
				View view = getView(i);

				if(EditorUtils.hasTag(view.getElement(), HTML.Tag.DIV))
				{
					// a cleared DIV only counts when it also has one of the other settings
					if(!(EditorUtils.clearsRight(view.getAttributes(), getStyleSheet()) || EditorUtils.clearsBoth(view.getAttributes(), getStyleSheet()))
						|| EditorUtils.clearsLeft(view.getAttributes(), getStyleSheet()) || EditorUtils.isFloatLeft(view.getAttributes(), getStyleSheet()) || EditorUtils.isFloatRight(view.getAttributes(), getStyleSheet()))
					{
						span1 = (i!=n) ? offsets[i]+spans[i] : offsets[n]+spans[n];
						if(view instanceof FloatingBlockView);
						if(view instanceof ParagraphView2);

					}
				}
				else
				{
					span1 = (i!=n) ? offsets[i]+spans[i] : offsets[n]+spans[n];
					if(view instanceof FloatingBlockView);
					if(view instanceof ParagraphView2);
				}
			}

		span1+=(getBottomInset()+getTopInset());
		float height = getSpecifiedHeight();
		if(height == -1)
			return span1;
		else if(height > span1)
			return (int)height;
		else
			return span1;
	}

	int computePreferredWidth(int n, int m, int[] offsets, int[] spans) {
		int span = 0;
		if(n<offsets.length) {
			if(m>offsets.length)
				return 0;
		} else
			return 0;
		if(n==-1)
			n = 0;

		int span1 = span;
		for(int i=n; i<m; i++){
			View view = getView(i);
			if(i>offsets.length || i>spans.length)
				break;
			else {
				if((n != i ? offsets[i]+spans[i] : offsets[n]+spans[n])>span1) {
					if(view instanceof Floatable && ((Floatable)view).isFloating() && !getElement().getName().equals(decodeString("")))
						continue;
					span1 = (i!=n) ? offsets[i]+spans[i] : offsets[n]+spans[n];
					if(view instanceof Floatable)
						span1+=(((Floatable)view).computeLeftMargin()+((Floatable)view).computeRightMargin());
					if(view instanceof FloatingBlockView);
					if(view instanceof ParagraphView2);
				}
			}
		}
		span1+=(computeBottomInset()+computeTopInset());
		float width = getSpecifiedHeight()+computeBottomInset()+computeTopInset();
		if(width == -1)
			return span1;
		else if(width > span1)
			return (int)(width);
		else
			return span1;
	}

	int maxExtent(int n, int m, int[] offsets) {
		int span = 0;
		if(n==-1)
			n = 0;
		int span1 = span;
		for(int i=n; i<m; i++) {
			int k = offsets[i];
			if (k <= span1)
				continue;
			span1 = offsets[i];
		}
		return span1;
	}

	int maxEnd(int n, int m, int[] offsets, int[] spans, int k) {
		if(n==-1)
			n = 0;
		for(int i=n; i<m; i++)
			if(offsets[i]+spans[i]>k)
				k = offsets[i]+spans[i];
		return k;
	}

/*
 * Lays out the children of an HTML block view using one box per child, kept in the parallel arrays
 * xOffsets, yOffsets, widths and heights. fitBesideFloats slides a child rightward past earlier boxes it overlaps, as long
 * as it stays within availableSpan. floatClearance instead pushes a top edge down below earlier unpositioned
 * boxes. getContentHeight and getPositionedBottom derive heights from the laid-out spans, and
 * allocateChild fills the spans and offsets arrays one child at a time. Each method reads
 * EditorHtmlDocument.suppressed once into a local and takes a different path when it is set.
 */
   boolean positioned = false;
   boolean floated = false;

   // Moves the child at index to the right of overlapping earlier children; returns its y when it does not fit.
   int fitBesideFloats(int start, int index) {
      // When the flag is set and start is below index, the method returns after the first earlier
      // child, giving the inner-size flag (1 or 0) as its result.
      boolean bypass = EditorHtmlDocument.suppressed;
      int targetX = this.xOffsets[index];
      int targetY = this.yOffsets[index];
      int targetWidth = this.widths[index];
      int targetHeight = this.heights[index];
      Rectangle target = new Rectangle(targetX, targetY, targetWidth, targetHeight);
      int i = start;
      int result;
      while (i < index) {
         View view = this.getView(i);
         int childX = this.xOffsets[i];
         int childY = this.yOffsets[i];
         int childWidth = this.widths[i];
         int childHeight = this.heights[i];
         // Nonzero when the earlier child's size should come from a nested view rather than from
         // its stored box.
         result = EditorUtils.usesFirstInnerSize(view) ? 1 : 0;
         if (bypass) {
            return result;
         }
         sizes: {
            if (!bypass) {
               if (result != 0) {
                  // The preferred width and height of the first grandchild replace the stored w
                  // and h; the labeled break then skips the second-size check.
                  childWidth = (int) view.getView(0).getView(0).getPreferredSpan(X_AXIS);
                  childHeight = (int) view.getView(0).getView(0).getPreferredSpan(Y_AXIS);
                  if (!bypass) {
                     break sizes;
                  }
               }
               // Otherwise the second grandchild's preferred spans are used if that flag is set;
               // if neither flag is set, the stored box stands.
               result = EditorUtils.usesSecondInnerSize(view) ? 1 : 0;
            }
            if (!bypass) {
               if (result != 0) {
                  childWidth = (int) view.getView(0).getView(1).getPreferredSpan(X_AXIS);
                  result = (int) view.getView(0).getView(1).getPreferredSpan(Y_AXIS);
                  childHeight = result;
               }
            } else {
               childHeight = result;
            }
         }
         Rectangle child = new Rectangle(childX, childY, childWidth, childHeight);
         if (!bypass) {
            // Only overlapping earlier boxes move the target. The target rectangle was captured
            // before the loop, so later tests use its starting position.
            if (child.intersects(target)) {
               float remaining = this.widths[index] - childWidth;
               // The minimum compared here is the earlier view's horizontal minimum span, not the
               // target's.
               float minimumSpan = view.getMinimumSpan(X_AXIS);
               int value = remaining > minimumSpan ? 1 : remaining == minimumSpan ? 0 : -1;
               if (bypass) {
                  return value;
               }
               // Too little width would remain beside the earlier box, so the target's y is
               // returned and its box is left as it was.
               if (value < 0) {
                  value = this.yOffsets[index];
                  return value;
               }
               // The childWidth terms cancel, so this is the target's current right edge, xOffsets[index]
               // + widths[index].
               value = this.xOffsets[index] + childWidth + this.widths[index] - childWidth;
               if (bypass) {
                  return value;
               }
               if (value > this.availableSpan) {
                  value = this.yOffsets[index];
                  return value;
               }
               // Example: target x=0, w=300, overlapping child width 100, minimum span 50,
               // availableSpan 400. Here 200 > 50 and 300 ≤ 400, so the target becomes x=100, w=200.
               this.xOffsets[index] += childWidth;
               this.widths[index] = this.widths[index] - childWidth;
               if (bypass) {
                  value = this.yOffsets[index];
                  return value;
               }
            }
            i++;
         }
         if (bypass) {
            break;
         }
      }
      // Reached when every overlap could be shifted past, or when start is not below index.
      result = 0;
      return result;
   }

   // Specified height if set, else the bottom of the last child that is neither floated nor positioned.
   float getContentHeight() {
      boolean bypass = EditorHtmlDocument.suppressed;
      float specified = this.getSpecifiedHeight();
      float height = specified;
      if (!bypass) {
         // A specified height of -1 means none is set; any other value is returned as is.
         if (height != -1.0F) {
            return specified;
         }
         height = 0.0F;
      }
      float bottom = height;
      int i = 0;
      // The last qualifying child wins, not the tallest one. With no such child, or no children,
      // the result is 0.
      while (i < this.getViewCount()) {
         View view = this.getView(i);
         if (!bypass) {
            if (!EditorUtils.isFloated(view, this.getStyleSheet())) {
               int value = EditorUtils.isPositioned(view, this.getStyleSheet()) ? 1 : 0;
               if (!bypass) {
                  if (value == 0) {
                     // Bottom edge from the current layout, for example offset 40 plus span 25
                     // gives 65.
                     value = this.getSpan(Y_AXIS, i) + this.getOffset(Y_AXIS, i);
                     bottom = value;
                  }
               } else {
                  bottom = value;
               }
            }
            i++;
         }
         if (bypass) {
            break;
         }
      }
      return bottom;
   }

   // Returns the y below which the child at index no longer overlaps earlier in-flow children.
   int floatClearance(int start, int index, int[] offsets, int[] spans, int top) {
      boolean bypass = EditorHtmlDocument.suppressed;
      int first = start;
      if (!bypass) {
         // A start of -1 means scanning from the first child.
         if (first == -1) {
            start = 0;
         }
         // Both boxes are narrowed by 2 on each side, so side-by-side boxes that overlap by 4
         // pixels or less do not count as overlapping.
         this.childBounds2.x = this.xOffsets[index] + 2;
         this.childBounds2.y = top;
         this.childBounds2.width = this.widths[index] - 4;
         this.childBounds2.height = this.heights[index];
         first = start;
      }
      int i = first;
      int value;
      while (i < index) {
         value = this.getView(i) instanceof Floatable ? 1 : 0;
         if (bypass) {
            return value;
         }
         advance: {
            skipChild: {
               positionCheck: {
                  if (!bypass) {
                     // Positioned children are skipped and never push the top down.
                     if (value != 0) {
                        value = ((Floatable) this.getView(i)).isPositioned() ? 1 : 0;
                        if (bypass) {
                           break positionCheck;
                        }
                        if (value != 0 && !bypass) {
                           break skipChild;
                        }
                     }
                     this.childBounds.x = this.xOffsets[i] + 2;
                     this.childBounds.y = this.yOffsets[i];
                     this.childBounds.width = this.widths[i] - 4;
                     this.childBounds.height = this.heights[i];
                     if (bypass) {
                        break advance;
                     }
                     value = this.childBounds.height;
                  }
               }
               // Here value holds the child's height. A zero height, child width or target width
               // or height skips the child, and a child 4 wide narrows to 0.
               if (value != 0) {
                  int test = this.childBounds.width;
                  if (!bypass) {
                     if (test == 0) {
                        break skipChild;
                     }
                     test = this.childBounds2.width;
                  }
                  if (!bypass) {
                     if (test == 0) {
                        break skipChild;
                     }
                     test = this.childBounds2.height;
                  }
                  if (!bypass) {
                     if (test == 0) {
                        break skipChild;
                     }
                     // Containment or intersection in either direction counts as overlap, and the
                     // overlapping child's bottom edge is then the candidate for the new top.
                     test = this.childBounds.contains(this.childBounds2) ? 1 : 0;
                  }
                  int limit;
                  bottomCheck: {
                     if (!bypass) {
                        if (test == 0) {
                           test = this.childBounds.intersects(this.childBounds2) ? 1 : 0;
                           if (!bypass) {
                              if (test == 0) {
                                 test = this.childBounds2.contains(this.childBounds) ? 1 : 0;
                                 if (!bypass) {
                                    if (test == 0) {
                                       test = this.childBounds2.intersects(this.childBounds) ? 1 : 0;
                                       if (!bypass) {
                                          if (test == 0) {
                                             // A non-overlapping child that starts above the
                                             // target's bottom is skipped; one starting at or
                                             // below it still supplies its bottom edge as the
                                             // candidate.
                                             test = this.childBounds.y;
                                             limit = this.childBounds2.y + this.childBounds2.height;
                                             if (bypass) {
                                                break bottomCheck;
                                             }
                                             if (test < limit) {
                                                break skipChild;
                                             }
                                          }
                                          test = this.childBounds.y + this.childBounds.height;
                                       }
                                    } else {
                                       test = this.childBounds.y + this.childBounds.height;
                                    }
                                 }
                              } else {
                                 test = this.childBounds.y + this.childBounds.height;
                              }
                           }
                        } else {
                           test = this.childBounds.y + this.childBounds.height;
                        }
                     }
                     limit = top;
                  }
                  if (!bypass) {
                     // Example: top 0, target height 20, child at y 10 with height 30 intersects,
                     // so 40 ≥ 0 and top becomes 40. The top only ever moves down.
                     if (test >= limit) {
                        test = this.childBounds.y;
                        limit = this.childBounds.height;
                        top = test + limit;
                     }
                  } else {
                     top = test + limit;
                  }
               }
            }
            i++;
         }
         if (bypass) {
            break;
         }
      }
      // The childBounds2 y was fixed at the incoming top, so later children are tested against
      // that position.
      value = top;
      return value;
   }

   // Lowest bottom edge among positioned children.
   int getPositionedBottom() {
      boolean bypass = EditorHtmlDocument.suppressed;
      int bottom = 0;
      int i = 0;
      int value;
      while (i < this.getViewCount()) {
         View view = this.getView(i);
         advance: {
            if (!bypass) {
               value = view instanceof Floatable ? 1 : 0;
               if (bypass) {
                  return value;
               }
               if (value != 0) {
                  // Children that are not Floatable, or not positioned, are stepped over.
                  int childTop = ((Floatable) view).isPositioned() ? 1 : 0;
                  if (!bypass) {
                     if (childTop == 0) {
                        i++;
                        break advance;
                     }
                     // The vertical start comes from getPositionOffset, while the height comes from the
                     // laid-out span on the y axis.
                     childTop = ((Floatable) view).getPositionOffset();
                  }
                  int top = childTop;
                  int span = this.getSpan(Y_AXIS, i);
                  if (!bypass) {
                     // Example: top 100 and span 50 give 150 if that beats the bottom found so
                     // far. The result is 0 when no child is positioned.
                     if (top + span > bottom) {
                        bottom = top + span;
                     }
                     i++;
                  }
               } else {
                  i++;
               }
            }
         }
         if (bypass) {
            break;
         }
      }
      value = bottom;
      return value;
   }

   protected void allocateChild(int targetSpan, int axis, int[] offsets, int[] spans, int index, View view, int offset) {
      boolean bypass = EditorHtmlDocument.suppressed;
      long minTotal = 0L;
      long maxTotal = 0L;
      long prefTotal = 0L;
      this.getViewCount();
      childSpan: {
         if (!bypass) {
            // Plain views take their preferred span on the requested axis. A FloatingBlockView
            // child passes its own heights and yOffsets arrays to computeMajorSpan over all of its children.
            if (!(view instanceof FloatingBlockView)) {
               spans[index] = (int) view.getPreferredSpan(axis);
               break childSpan;
            }
            spans[index] = ((FloatingBlockView) view).computeMajorSpan(0, view.getViewCount(), ((FloatingBlockView) view).heights, ((FloatingBlockView) view).yOffsets);
         }
         if (bypass) {
            spans[index] = (int) view.getPreferredSpan(axis);
         }
      }
      long preferred = prefTotal + spans[index];
      long minimum = (long) (minTotal + view.getMinimumSpan(axis));
      long maximum = (long) (maxTotal + view.getMaximumSpan(axis));
      // Positive diff means the target span has room beyond the preferred span; negative means it
      // is too small.
      long diff = targetSpan - preferred;
      float adjustment = 0.0F;
      int sign = diff < 0L ? -1 : diff == 0L ? 0 : 1;
      float range;
      ranged: {
         long left;
         long right;
         if (!bypass) {
            // When the preferred span matches the target exactly, the offset is stored and nothing
            // more is worked out.
            if (sign == 0) {
               View current = view;
               offsets[index] = offset;
               return;
            }
            left = diff;
            right = 0L;
            if (bypass) {
               range = left - right;
               break ranged;
            }
            sign = left < right ? -1 : left == right ? 0 : 1;
         }
         // Growing uses the room between preferred and maximum; shrinking uses the room between
         // preferred and minimum. For example, preferred 80, minimum 50 and target 60 give diff
         // -20 and range 30.
         if (sign > 0) {
            range = maximum - preferred;
         } else {
            left = preferred;
            right = minimum;
            range = left - right;
         }
      }
      float divisor = range;
      float ratio = divisor;
      float bound = 0.0F;
      if (!bypass) {
         if (ratio == bound) {
            float zero = 0.0F;
            if (bypass) {
               ratio = Math.min(diff / divisor, 1.0F);
               bound = -1.0F;
               Math.max(ratio, bound);
            }
         } else {
            ratio = Math.min(diff / divisor, 1.0F);
            bound = -1.0F;
            Math.max(ratio, bound);
         }
      } else {
         Math.max(ratio, bound);
      }
      View current = view;
      // On every path the child's offset is the incoming offset unchanged.
      offsets[index] = offset;
   }

/*
 * Lays out an HTML block's children along its major (vertical) axis, handling CSS floats, clears,
 * positioned and relative children, and collapsing vertical margins. layoutMajorAxis visits the
 * children in order. For each one, allocateChild sets a first offset and span, which are then
 * rewritten by case: left float, right float, or normal flow. A running bottom edge is kept in
 * accumulatedSpan, and a running row width of floats is checked against availableSpan. The float
 * tests read per-child horizontal geometry from xOffsets and widths. The results are published to
 * heights and yOffsets, and dirty is set.
 */
    /**
     * Fills offsets and spans in place, one entry per child, along the major axis; some cases
     * return early and leave the remaining entries as allocateChild or the caller left them.
     */
    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {

        // Read once; if set, the pass returns on the first child before anything is written, so
        // heights, yOffsets and dirty keep their previous values.
        boolean suppressed = EditorHtmlDocument.suppressed;

        // Per-pass state is reset here so that results from an earlier layout never leak into this
        // one.
        marginTotal = 0;
        accumulated = 0;
        accumulatedSpan = 0;
        // floatRun is the summed width of the floats on the current row; it returns to 0 when a
        // row is full or overflows.
        int floatRun = 0;
        int clearPoint = 0;
        int lastFloatIndex = -1;
        int floatCount = 0;

        childDirty = false;

        // Bottom edge (offset plus span) of the last child processed; allocateChild uses it to
        // place the next child.
        int previousBottom = 0;
        // Never reset inside the loop, so once any child floats, every later child goes through
        // the float-aware branch.
        boolean isFloat = false;
        for (int i = 0; i < offsets.length; i++)
        {
            View child = getView(i);
            if (suppressed)
            {
                return;
            }
            // hidden children take no part in the layout
            if (EditorUtils.isHidden(child, getStyleSheet()))
            {
                continue;
            }
            View prevView = EditorUtils.previousView(child);
            // Gives the child its default offset and span; every branch below adjusts these values
            // instead of computing them from scratch.
            allocateChild(targetSpan, axis, offsets, spans, i, child, previousBottom);

            if (EditorUtils.isFloatLeft(child, getStyleSheet()) || EditorUtils.isFloatRight(child, getStyleSheet()))
            {
                isFloat = true;
            }

            // A UnboundedAxisView takes the whole target span and ends the pass, so children after it
            // get no layout in this call. If its span is already at least the visible height, it
            // keeps targetSpan. Otherwise it is set to the visible height minus insets and
            // margins.
            if (child instanceof UnboundedAxisView)
            {
                offsets[i] = 0;
                spans[i] = targetSpan;
                Container container = getContainer();
                // With no container yet, there is no visible rectangle to measure, so the child
                // keeps targetSpan.
                if (container == null)
                {
                    return;
                }
                JComponent component = (JComponent) getContainer();
                if (spans[i] >= component.getVisibleRect().height)
                {
                    return;
                }
                spans[i] = component.getVisibleRect().height - component.getInsets().top
                        - component.getInsets().bottom - computeRightMargin() - computeBottomInset() - computeTopInset() - computeBottomInset();
                return;
            }

            // Children that are not displayed collapse to zero offset and span and leave the
            // running totals untouched.
            if (EditorUtils.isHidden(child, getStyleSheet()))
            {
                offsets[i] = 0;
                spans[i] = 0;
                continue;
            }

            // Positioned children skip all float and margin handling: they keep allocateChild's
            // offset unless they carry an explicit position.
            if (child instanceof Floatable && ((Floatable) child).isPositioned())
            {
                if (EditorUtils.hasPosition(child))
                {
                    offsets[i] = ((Floatable) child).getPositionOffset();
                }
                continue;
            }
            if (!(child instanceof BlockView) && child instanceof BoxView)
            {
            }
            int childSpan = spans[i];

            if (EditorUtils.hasTag(child.getElement(), HTML.Tag.BODY) && child instanceof FloatingBlockView)
            {
                offsets[i] = ((FloatingBlockView) child).computeRightMargin();
            }

            AttributeSet childAttributes = child.getAttributes();
            AttributeSet elementAttributes = child.getElement().getAttributes();
            // Float-aware placement: each branch decides whether the child shares the previous
            // child's top or starts below accumulatedSpan.
            if (isFloat)
            {
                // Example with availableSpan 600 and left floats of width 200: at the second float
                // floatRun is 400, so it shares its predecessor's top; at the third it is exactly
                // 600, so the row closes, floatRun resets and accumulatedSpan grows by that
                // float's span.
                if (EditorUtils.isFloatLeft(childAttributes, getStyleSheet())
                        || EditorUtils.isFloatLeft(elementAttributes, getStyleSheet()))
                {
                    EditorUtils.isFloatLeft(child, getStyleSheet());
                    floatRun += widths[i];
                    if (floatRun < availableSpan)
                    {
                        if (i > 0)
                        {
                            if (prevView != null)
                            {
                                offsets[i] = offsets[EditorUtils.indexOf(prevView)];
                            }
                        } else
                        {
                            // While a row still has room, accumulatedSpan does not grow for left
                            // floats; the row's height is added only when the row closes or
                            // overflows.
                            offsets[i] = accumulatedSpan;
                        }
                    } else if (floatRun == availableSpan)
                    {
                        if (i > 0)
                        {
                            if (prevView != null)
                            {
                                offsets[i] = offsets[i - 1];
                            }
                        } else
                        {
                            offsets[i] = accumulatedSpan;
                        }
                        floatRun = 0;
                        accumulatedSpan += spans[i];
                    } else
                    {
                        // Overflow: the float starts a new row at the current bottom, and its span
                        // is added so the next row starts below it.
                        offsets[i] = accumulatedSpan;
                        floatRun = 0;
                        accumulatedSpan += spans[i];
                    }
                    // Margin is added only for a float that does not follow another float, i.e.
                    // the first float after normal content.
                    if (child instanceof Floatable
                            && (prevView == null
                                || (!EditorUtils.isFloatLeft(prevView, getStyleSheet())
                                    && !EditorUtils.isFloatRight(prevView, getStyleSheet()))))
                    {
                        offsets[i] += ((Floatable) child).computeRightMargin();
                        marginTotal += ((Floatable) child).computeRightMargin();
                    }
                } else if (EditorUtils.isFloatRight(childAttributes, getStyleSheet())
                        || EditorUtils.isFloatRight(elementAttributes, getStyleSheet()))
                {
                    // Same row logic as left floats, except that while the row has room each right
                    // float's span is added to accumulatedSpan at once.
                    EditorUtils.isFloatRight(child, getStyleSheet());
                    floatRun += widths[i];
                    if (floatRun < availableSpan)
                    {
                        if (i > 0)
                        {
                            if (prevView != null)
                            {
                                offsets[i] = offsets[EditorUtils.indexOf(prevView)];
                            }
                        } else
                        {
                            offsets[i] = accumulatedSpan;
                        }
                        accumulatedSpan += spans[i];
                    } else if (floatRun == availableSpan)
                    {
                        if (i > 0)
                        {
                            if (prevView != null)
                            {
                                offsets[i] = offsets[EditorUtils.indexOf(prevView)];
                            }
                        } else
                        {
                            offsets[i] = accumulatedSpan;
                        }
                        floatRun = 0;
                        accumulatedSpan += spans[i];
                    } else
                    {
                        offsets[i] = accumulatedSpan;
                        floatRun = 0;
                        accumulatedSpan += spans[i];
                    }
                    if (child instanceof Floatable
                            && (prevView == null
                                || (!EditorUtils.isFloatLeft(prevView, getStyleSheet())
                                    && !EditorUtils.isFloatRight(prevView, getStyleSheet()))))
                    {
                        offsets[i] += ((Floatable) child).computeRightMargin();
                        accumulatedSpan += ((Floatable) child).computeRightMargin();
                    }
                } else
                {
                    // Normal-flow child while floats are active: margins from the preceding
                    // non-float and from the child go into accumulatedSpan, and the child is then
                    // placed at that new bottom.
                    if (prevView != null
                            && !EditorUtils.isFloatLeft(prevView, getStyleSheet())
                            && !EditorUtils.isFloatRight(prevView, getStyleSheet())
                            && prevView instanceof Floatable)
                    {
                        offsets[i] += ((Floatable) prevView).computeTrailingMargin();
                        accumulatedSpan += ((Floatable) prevView).computeTrailingMargin();
                    }
                    if (child instanceof Floatable)
                    {
                        offsets[i] += ((Floatable) child).computeRightMargin();
                        accumulatedSpan += ((Floatable) child).computeRightMargin();
                    }
                    if (EditorUtils.isHidden(child, getStyleSheet()))
                    {
                        if (i > 0)
                        {
                            if (prevView != null)
                            {
                                offsets[i] = offsets[EditorUtils.indexOf(prevView)];
                            }
                        } else
                        {
                            offsets[i] = accumulatedSpan;
                        }
                    } else
                    {
                        // Normal children also count toward floatRun, and an overflow starts a
                        // fresh row.
                        offsets[i] = accumulatedSpan;
                        floatRun += widths[i];
                        accumulatedSpan += spans[i];
                        if (floatRun > availableSpan)
                        {
                            floatRun = 0;
                        }
                    }
                }

                // a child may share the row of the preceding float when both fit
                if (i > 0 && prevView != null)
                {
                    if (EditorUtils.isFloatRight(prevView.getAttributes(), getStyleSheet())
                            || EditorUtils.isFloatRight(prevView.getElement().getAttributes(), getStyleSheet()))
                    {
                        if (!EditorUtils.clearsBoth(prevView.getAttributes(), getStyleSheet())
                                && !EditorUtils.clearsRight(prevView.getAttributes(), getStyleSheet())
                                && xOffsets[i] + widths[i] <= xOffsets[EditorUtils.indexOf(prevView)]
                                && widths[i] + widths[EditorUtils.indexOf(prevView)] <= availableSpan)
                        {
                            offsets[i] = offsets[EditorUtils.indexOf(prevView)];
                            // The float's span is taken back out of accumulatedSpan because the
                            // child now occupies the same vertical band.
                            accumulatedSpan -= spans[EditorUtils.indexOf(prevView)];
                        }
                    } else if (EditorUtils.isFloatLeft(prevView.getAttributes(), getStyleSheet())
                            || EditorUtils.isFloatLeft(prevView.getElement().getAttributes(), getStyleSheet()))
                    {
                        if (!EditorUtils.clearsBoth(prevView.getAttributes(), getStyleSheet())
                                && !EditorUtils.clearsLeft(prevView.getAttributes(), getStyleSheet())
                                && xOffsets[i] >= xOffsets[EditorUtils.indexOf(prevView)] + widths[EditorUtils.indexOf(prevView)]
                                && widths[i] + widths[EditorUtils.indexOf(prevView)] <= availableSpan)
                        {
                            offsets[i] = offsets[EditorUtils.indexOf(prevView)];
                            accumulatedSpan -= spans[EditorUtils.indexOf(prevView)];
                        }
                    } else
                    {
                        // After a non-floating predecessor, the nearest earlier float is checked:
                        // if it is taller than the span between it and this child, the child sits
                        // directly below its predecessor unless it clears.
                        View floatView = EditorUtils.previousFloat(child);
                        if (floatView != null)
                        {
                            int floatIndex = EditorUtils.indexOf(floatView);
                            float preferredSpan = floatView.getPreferredSpan(View.Y_AXIS);
                            float span = EditorUtils.spanBetween(i, floatIndex, this);
                            if (preferredSpan > span)
                            {
                                if (!EditorUtils.clearsBoth(child, getStyleSheet())
                                        && !EditorUtils.clearsRight(child, getStyleSheet()))
                                {
                                    offsets[i] = offsets[EditorUtils.indexOf(prevView)] + spans[EditorUtils.indexOf(prevView)];
                                }
                                if (offsets[floatIndex] + spans[floatIndex] > offsets[i]
                                        && EditorUtils.isFloatLeft(floatView, getStyleSheet()))
                                {
                                }
                            }
                        }
                    }
                }
            }
            // These are the caller's own arrays, not copies, so later writes to offsets and spans
            // show up in heights and yOffsets too.
            this.heights = spans;
            this.yOffsets = offsets;

            // Leading space of this child and trailing space of the previous one are added after
            // float placement.
            if (getView(i) instanceof FloatingBlockView)
            {
                offsets[i] += ((FloatingBlockView) getView(i)).getLeadingSpace();
            }
            if (i > 0 && prevView instanceof FloatingBlockView)
            {
                offsets[i] += ((FloatingBlockView) prevView).getTrailingSpace();
            }
            int childOffset = offsets[i];

            // Pushes the child below earlier floats if floatClearance, computed over children from
            // index 0, gives a lower edge; the running bottom is raised to match so later children
            // start under it.
            if (isFloat && i > 0)
            {
                int clearance = floatClearance(0, i, spans, offsets, offsets[i]);
                if (clearance > offsets[i])
                {
                    offsets[i] = clearance;
                }
                if (clearance > accumulatedSpan)
                {
                    accumulatedSpan = clearance;
                }
            }

            if (i > 0)
            {
                // Margins collapse only between two adjacent children that both take part in
                // normal flow; if either one floats, this step is skipped.
                if (!EditorUtils.isFloatLeft(childAttributes, getStyleSheet())
                        && !EditorUtils.isFloatLeft(elementAttributes, getStyleSheet())
                        && !EditorUtils.isFloatRight(childAttributes, getStyleSheet())
                        && !EditorUtils.isFloatRight(elementAttributes, getStyleSheet())
                        && prevView != null
                        && !EditorUtils.isFloatLeft(prevView.getAttributes(), getStyleSheet())
                        && !EditorUtils.isFloatLeft(prevView.getElement().getAttributes(), getStyleSheet())
                        && !EditorUtils.isFloatRight(prevView.getAttributes(), getStyleSheet())
                        && !EditorUtils.isFloatRight(prevView.getElement().getAttributes(), getStyleSheet()))
                {
                    try
                    {
                        int topMargin = 0;
                        int bottomMargin = 0;
                        // The child's top margin becomes its first child's top margin when that is
                        // larger. Example: child top 12 and first grandchild top 16 give 16; with
                        // a previous bottom margin of 20, offsets[i] grows by 20.
                        if (getView(i) instanceof FloatingBlockView)
                        {
                            topMargin = ((FloatingBlockView) getView(i)).computeTopMargin();
                            if (getView(i).getViewCount() > 0)
                            {
                                View firstChild = getView(i).getView(0);
                                int childMargin = 0;
                                if (firstChild instanceof FloatingBlockView)
                                {
                                    childMargin = ((FloatingBlockView) firstChild).computeTopMargin();
                                } else if (firstChild instanceof ParagraphView2)
                                {
                                    childMargin = ((ParagraphView2) firstChild).getMarginTop();
                                }
                                if (childMargin > topMargin)
                                {
                                    topMargin = childMargin;
                                }
                            }
                        } else if (getView(i) instanceof ParagraphView2)
                        {
                            topMargin = ((ParagraphView2) getView(i)).getMarginTop();
                        }
                        if (prevView instanceof FloatingBlockView)
                        {
                            bottomMargin = ((FloatingBlockView) prevView).computeBottomMargin();
                        } else if (prevView instanceof ParagraphView2)
                        {
                            bottomMargin = ((ParagraphView2) prevView).getMarginBottom();
                        }
                        // adjoining vertical margins collapse into the larger one
                        if (bottomMargin >= topMargin)
                        {
                            offsets[i] += bottomMargin;
                        } else
                        {
                            offsets[i] += topMargin;
                        }
                    } catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }
            } else
            {
                try
                {
                    if (getView(i) instanceof FloatingBlockView)
                    {
                        ((FloatingBlockView) getView(i)).computeTopMargin();
                    } else if (getView(i) instanceof ParagraphView2)
                    {
                        ((ParagraphView2) getView(i)).getMarginTop();
                    }
                } catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }

            // A relative shift is applied last, after floats, clearance and margins, and it is
            // included in previousBottom for the next child.
            if (child instanceof Floatable)
            {
                if (((Floatable) child).isRelative())
                {
                    offsets[i] += EditorUtils.relativeOffset(child);
                } else
                {
                    ((Floatable) child).isPositioned();
                }
            }
            // Uses the final adjusted offset, so the next allocateChild call starts from where
            // this child actually ended.
            previousBottom = offsets[i] + spans[i];
        }
        // Publishing again after the loop covers the case where every child was skipped and the
        // in-loop assignments never ran.
        this.heights = spans;
        this.yOffsets = offsets;
        this.dirty = true;
    }


	public float getSpecifiedHeight()
	{
		float result = -1f;

		/* check if the height attribute has been set via css stylesheet */
		if (EditorUtils.cssValue(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT) != null)
		{
			result = EditorUtils.parseLength(EditorUtils.cssValue(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT).toString());
			/* no need to continue if css stylesheet height exists */
			if (result != -1f)
				return result;
		}

		/* fall back to the element's and the view's own attributes */
		AttributeSet elementAttrs = getElement().getAttributes();
		String       htmlHeight   = (String)elementAttrs.getAttribute(decodeString(""));
		AttributeSet viewAttrs    = getAttributes();
		if (htmlHeight == null)
			htmlHeight = (String)viewAttrs.getAttribute(decodeString(""));
		if (htmlHeight == null)
			htmlHeight = (String)elementAttrs.getAttribute(CssAttributeValue.HEIGHT);
		if (htmlHeight == null)
			htmlHeight = (String)viewAttrs.getAttribute(CssAttributeValue.HEIGHT);
		if (htmlHeight == null || !(elementAttrs.isDefined(decodeString("")) || viewAttrs.isDefined(CssAttributeValue.HEIGHT) ||
					elementAttrs.isDefined(CssAttributeValue.HEIGHT)))
			return result;

		/* size relative to the view's font */
		if (htmlHeight.indexOf(decodeString("")) != -1 && htmlHeight.indexOf(decodeString("")) == -1)
		{
			float f = EditorUtils.parseFactor(htmlHeight);
			if (f != -1f)
			{
				result = (int)(getStyleSheet().getFont(getAttributes()).getSize() * f);
				fontRelativeSize = true;
				return result;
			}
			return result;
		}
		/* size relative to the root view's font */
		if (htmlHeight.indexOf(decodeString("")) != -1)
		{
			float f = EditorUtils.parseFactor(htmlHeight);
			if (f != -1f)
			{
				Container container = getContainer();
				if (container != null)
				{
					JEditorPane jtc  = (JEditorPane)container;
					View        root = jtc.getUI().getRootView(jtc);
					result = (int)(getStyleSheet().getFont(root.getAttributes()).getSize() * f);
					fontRelativeSize = true;
					return result;
				}
			}
			return result;
		}
		if (htmlHeight.indexOf("") == -1)
			return result;
		String number;
		try
		{
			number = htmlHeight.substring(0, htmlHeight.indexOf(""));
		}
		catch (Throwable t)
		{
			return result;
		}

		try
		{
			float h = Float.parseFloat(number);
			if (h == -1f)
				return result;
			/* scaled by the parent's width */
			if (!(getParent() instanceof BoxView))
				return result;
			result = (int)(((BoxView)getParent()).getWidth() * h / 100f);
		}
		catch (Throwable t)
		{
			return result;
		}
		return result;
	}



	public float getSpecifiedWidth()
	{
		float result = -1f;

		result = EditorUtils.cssWidth(getStyleSheet(), this);
		if (result != -1f)
			return result;
		AttributeSet elementAttrs = getElement().getAttributes();
		String       htmlWidth    = (String)elementAttrs.getAttribute(decodeString(""));
		AttributeSet viewAttrs    = getAttributes();
		if (htmlWidth == null)
			htmlWidth = (String)viewAttrs.getAttribute(decodeString(""));
		if (htmlWidth == null)
			htmlWidth = (String)elementAttrs.getAttribute(CssAttributeValue.WIDTH);
		if (htmlWidth == null)
			htmlWidth = (String)viewAttrs.getAttribute(CssAttributeValue.WIDTH);
		boolean bg = (htmlWidth != null);
		bg &= (elementAttrs.isDefined(decodeString("")) || viewAttrs.isDefined(decodeString("")) ||
				viewAttrs.isDefined(CssAttributeValue.WIDTH) ||
				elementAttrs.isDefined(CssAttributeValue.WIDTH));
		if (!bg)
			return result;

		/* size relative to the view's font */
		if (htmlWidth.indexOf(decodeString("")) != -1 &&
			htmlWidth.indexOf(decodeString("")) == -1)
		{
			float f = EditorUtils.parseFactor(htmlWidth);
			if (f != -1f)
			{
				result = (int)(getStyleSheet().getFont(getAttributes()).getSize() * f);
				fontRelativeSize = true;
				return result;
			}
			return result;
		}
		/* size relative to the root view's font */
		if (htmlWidth.indexOf(decodeString("")) != -1)
		{
			float f = EditorUtils.parseFactor(htmlWidth);
			if (f != -1f)
			{
				Container container = getContainer();
				if (container != null)
				{
					JEditorPane jtc  = (JEditorPane)container;
					View        root = jtc.getUI().getRootView(jtc);
					result = (int)(getStyleSheet().getFont(root.getAttributes()).getSize() * f);
					fontRelativeSize = true;
					return result;
				}
			}
			return result;
		}
		if (htmlWidth.indexOf("") == -1)
			return result;
		String number;
		try
		{
			number = htmlWidth.substring(0, htmlWidth.indexOf(""));
		}
		catch (Throwable t)
		{
			return result;
		}

		try
		{
			float w = Float.parseFloat(number);
			if (w == -1f)
				return result;
			/* scaled by the parent's width */
			if (!(getParent() instanceof BoxView))
				return result;
			result = (int)(((BoxView)getParent()).getWidth() * w / 100f);
		}
		catch (Throwable t)
		{
			return result;
		}
		return result;
	}



	/* totals the spans of the children that take part in the float layout;
	 * returns -1 as soon as a floated or positioned child is flagged by the style checks.
	 */
	public float getFloatAwareSpan(int axis)
	{
		float total = 0f;
		float spanOnAxis = super.getMaximumSpan(axis);
		float width	 = getSpecifiedWidth();
		if (width > 0)
			spanOnAxis = width;
		for (int i=0; i<getViewCount(); i++)
		{
			View view = getView(i);
			AttributeSet attrs = view.getAttributes();
			if (EditorUtils.isFloated(attrs, getStyleSheet()) || EditorUtils.isPositioned(attrs, getStyleSheet()))
			{
				float child = view.getPreferredSpan(axis);
				if (EditorUtils.isClearSet(attrs, getStyleSheet()) || EditorUtils.isFloatLeft(attrs, getStyleSheet()) || EditorUtils.isFloatRight(attrs, getStyleSheet()))
				{
					return -1;
				}
				/* count the child only while it still fits */
				if (total + child <= spanOnAxis)
				{
					total += child;
					if (view instanceof FloatingBlockView)
						total += ((FloatingBlockView)view).computeTopMargin() + ((FloatingBlockView)view).computeBottomMargin();
				}
			}
			else
			{
				View possibleContainer = EditorUtils.getContainerView(view);
				if (possibleContainer == null)
					continue;
				if (!(EditorUtils.isAbsolutePosition(possibleContainer, getStyleSheet()) || EditorUtils.isFixedPosition(possibleContainer, getStyleSheet())))
					continue;
				float child = view.getPreferredSpan(axis);
				if (!EditorUtils.isClearSet(attrs, getStyleSheet()))
				{
					if (EditorUtils.isFloatLeft(attrs, getStyleSheet()) || EditorUtils.isFloatRight(attrs, getStyleSheet()))
						continue;
					total += child;
					if (view instanceof FloatingBlockView)
						total += (float)(((FloatingBlockView)view).computeTopMargin() + ((FloatingBlockView)view).computeBottomMargin());
				}
			}
		}
		return total;
	}



	/* find the child view whose recorded bounds contain x,y; if none does
	 * the call is passed to the superclass.
	 */
	protected View getViewAtPoint(int x, int y, Rectangle allocation)
	{
		if (widths.length == 0)
			return null;
		if (heights.length == 0)
			return null;

		int pos = 0;
		while (pos < getViewCount())
		{
			int wi = widths[pos];
			int he = heights[pos];
			int xo = xOffsets[pos];
			int yo = yOffsets[pos];
			int visual_pos = -1;
			if (x > allocation.x + xo && x < allocation.x + xo + wi)
			{
				if (y > allocation.y + yo && y < allocation.y + yo + he)
					visual_pos = pos;
			}
			if (visual_pos != -1)
			{
				childAllocation(pos, allocation);
				return getView(pos);
			}

			/* same test with the horizontal offset taken as absolute */
			if (x > xo && x < xo + wi)
			{
				if (y > allocation.y + yo && y < allocation.y + yo + he)
					visual_pos = pos;
			}
			if (visual_pos != -1)
			{
				childAllocation(pos, allocation);
				return getView(pos);
			}
			pos++;
		}
		return super.getViewAtPoint(x, y, allocation);
	}



	public int getAxisOffset()
	{
		int result = -1;
		View parent = getParent();
		if (parent instanceof ParagraphView2)
		{
			result = ((ParagraphView2)parent).getOffset(Y_AXIS, indexInParent());
			return result;
		}
		if (parent instanceof FloatingBlockView)
		{
			result = ((FloatingBlockView)parent).getOffset(Y_AXIS, indexInParent());
			return result;
		}
		/* otherwise sum the spans of the preceding siblings */
		int count = parent.getViewCount();
		int i = 0;
		while (i < count)
		{
			View v = parent.getView(i);
			if (v == this)
				break;
			result += v.getPreferredSpan(Y_AXIS);
			i++;
		}
		return result;
	}




	public boolean isFloatedLeft()
	{
		if (getElement().getAttributes().getAttribute(decodeString("")) != null)
		{
			if (getElement().getAttributes().isDefined(decodeString("")))
			{
				String value = getElement().getAttributes().getAttribute(decodeString("")).toString().trim();
				if (value.equals(decodeString("")))
					return true;
			}
		}
		if (getAttributes().getAttribute(decodeString("")) == null) return false;
		return getAttributes().containsAttribute(decodeString(""), getAttributes().getAttribute(decodeString(""))) && getAttributes().getAttribute(decodeString("")).toString().trim().equals(decodeString(""));
	}



	public boolean isFloatedRight()
	{
		if (getElement().getAttributes().getAttribute(decodeString("")) != null)
		{
			if (getElement().getAttributes().isDefined(decodeString("")))
			{
				String value = getElement().getAttributes().getAttribute(decodeString("")).toString().trim();
				if (value.equals(decodeString("")))
					return true;
			}
		}
		if (getAttributes().getAttribute(decodeString("")) == null) return false;
		return getAttributes().containsAttribute(decodeString(""), getAttributes().getAttribute(decodeString(""))) && getAttributes().getAttribute(decodeString("")).toString().trim().equals(decodeString(""));
	}

  public int getHorizontalPad() { return EditorUtils.paddingLeft(getAttributes(), getElement()); }
  public int getAbsoluteX()
  { try
    { View v = EditorUtils.getContainerView(this);
      int base = 0;
      int extent = 0;
      if(this.isFloatedLeft())
      { if(!v.getElement().getName().equalsIgnoreCase(decodeString("")))
        { View parent = v.getParent();
          if(parent instanceof FloatingBlockView)
          { base -= EditorUtils.marginLeft(this);
            extent = ((FloatingBlockView)parent).getSpan(X_AXIS, EditorUtils.indexOf(v));
          }
        }
        else if(v.getContainer()!=null)
          extent = ((JEditorPane)v.getContainer()).getVisibleRect().width;
      }
      // the element's own attributes are tried first, then the view's attributes
      Object align = getElement().getAttributes().getAttribute(decodeString(""));
      if(align!=null && getElement().getAttributes().isDefined(decodeString("")))
        return base + (int)EditorUtils.parseLength((String)getElement().getAttributes().getAttribute(decodeString("")));
      align = getElement().getAttributes().getAttribute(decodeString(""));
      if(align!=null && getElement().getAttributes().isDefined(decodeString("")))
        return base + extent - ((FloatingBlockView)getParent()).getSpan(X_AXIS, EditorUtils.indexOf(this))
          - (int)EditorUtils.parseLength((String)getElement().getAttributes().getAttribute(decodeString("")));
      align = getAttributes().getAttribute(decodeString(""));
      if(align!=null && getAttributes().isDefined(decodeString("")))
        return base + (int)EditorUtils.parseLength((String)getAttributes().getAttribute(decodeString("")));
      align = getAttributes().getAttribute(decodeString(""));
      if(align!=null && getAttributes().isDefined(decodeString("")))
        return base + extent - ((FloatingBlockView)getParent()).getSpan(X_AXIS, EditorUtils.indexOf(this))
          - (int)EditorUtils.parseLength((String)getAttributes().getAttribute(decodeString("")));
      return 0;
    }
    catch(Throwable t)
    { return 0;
    }
  }
  public int getVerticalPad() { return EditorUtils.paddingTop(getAttributes(), getElement()); }
  public int getPositionOffset()
  { View v = EditorUtils.getContainerView(this);
    int base = 0;
    int extent = 0;
    if(this.isFloatedLeft())
    { if(!v.getElement().getName().equalsIgnoreCase(decodeString("")))
      { View parent = v.getParent();
        if(parent instanceof FloatingBlockView)
        { base -= EditorUtils.marginTop(this);
          extent = ((FloatingBlockView)parent).getSpan(Y_AXIS, EditorUtils.indexOf(v));
        }
      }
      else
      { if(v.getContainer()!=null)
          extent = ((JEditorPane)v.getContainer()).getVisibleRect().height;
        base -= EditorUtils.marginTop(getParent());
        if(getParent() instanceof FloatingBlockView)
          base -= ((FloatingBlockView)getParent()).computeTopInset();
      }
    }
    // the element's own attributes are tried first; on failure the view's attributes are used
    try
    { Object align = getElement().getAttributes().getAttribute(decodeString(""));
      if(align!=null && getElement().getAttributes().isDefined(decodeString("")))
        return base + (int)EditorUtils.parseLength((String)getElement().getAttributes().getAttribute(decodeString("")));
      align = getElement().getAttributes().getAttribute(decodeString(""));
      if(align!=null && getElement().getAttributes().isDefined(decodeString("")))
        return base + extent - ((FloatingBlockView)getParent()).getSpan(Y_AXIS, EditorUtils.indexOf(this))
          - (int)EditorUtils.parseLength((String)getElement().getAttributes().getAttribute(decodeString("")));
    }
    catch(Throwable t)
    {
    }
    try
    { Object align = getAttributes().getAttribute(decodeString(""));
      if(align!=null && getAttributes().isDefined(decodeString("")))
        return base + (int)EditorUtils.parseLength((String)getAttributes().getAttribute(decodeString("")));
      align = getAttributes().getAttribute(decodeString(""));
      if(align!=null && getAttributes().isDefined(decodeString("")))
        return base + extent - ((FloatingBlockView)getParent()).getSpan(Y_AXIS, EditorUtils.indexOf(this))
          - (int)EditorUtils.parseLength((String)getAttributes().getAttribute(decodeString("")));
      return base;
    }
    catch(Throwable t)
    { return base;
    }
  }
  public void paintRotatedChildren(Graphics g, Shape allocation2)
  { Rectangle alloc = allocation2 instanceof Rectangle? (Rectangle)allocation2 : allocation2.getBounds();
    getStyleSheet().getBoxPainter(getAttributes()).paint(g, alloc.x + this.getLeftInset(), alloc.y, alloc.width - this.getLeftInset(), alloc.height, this);
    boolean isFloatedLeft = this.isFloatedLeft();
    int n = this.getViewCount();
    int x = alloc.x + this.getLeftInset();
    int y = alloc.y + this.getTopInset();
    Rectangle clip = g.getClipBounds();
    for (int i = 0; i < n; i++)
      { childBounds.x = x + getOffset(X_AXIS, i);
      childBounds.y = y + getOffset(Y_AXIS, i);
      if(isFloatedLeft)
      childBounds.x = getHorizontalPad() + getOffset(X_AXIS, i);
      if(isFloatedLeft)
      childBounds.y = getHorizontalPad() + getOffset(Y_AXIS, i);
      childBounds.width = getSpan(X_AXIS, i);
      childBounds.height = getSpan(Y_AXIS, i);
      // children somewhat below the clip are still taken into account
      Rectangle extendedClip = new Rectangle(childBounds);
      extendedClip.height = extendedClip.height + 600;
      if(extendedClip.intersects(clip))
      { boolean osMatches = EditorUtils.platformTag().startsWith(decodeString(""));
        if(osMatches && this.getView(i).getClass().getName().equals(decodeString("")))
          { getStyleSheet().getBoxPainter(this.getView(i).getAttributes()).paint(g, childBounds.x, childBounds.y, childBounds.width, childBounds.height, this);
          this.paintTableRows(this.getView(i), childBounds, g);
        }
      }
    }
  }
  Shape applyRotation(Shape shape)
  { try
    { if(!((getParent() instanceof FloatingBlockView) || 
      (getParent() instanceof EditorTableRow)
      )) return shape;
      int px=0, py=0, pw=0, ph=0;
      if(getParent() instanceof FloatingBlockView)
      { FloatingBlockView parent = (FloatingBlockView)getParent();
        px = parent.getOffset(X_AXIS, EditorUtils.indexOf(this));
        py = parent.getOffset(Y_AXIS, EditorUtils.indexOf(this));
        pw = parent.getSpan(X_AXIS, EditorUtils.indexOf(this));
        ph = parent.getSpan(Y_AXIS, EditorUtils.indexOf(this));
      }
      else if(getParent() instanceof EditorTableRow)
      { SelectableBoxView selectable = (SelectableBoxView)this;
        if(selectable.allocation2!=null)
        { px = selectable.allocation2.x;
          py = selectable.allocation2.y;
          pw = selectable.allocation2.width;
          ph = selectable.allocation2.height;
        }
      }
      Rectangle allocation2 = new Rectangle(px, py, pw, ph);
      String rotationDirection = null;
      Object attr = getElement().getAttributes().getAttribute(decodeString(""));
      if(attr != null && getElement().getAttributes().isDefined(decodeString("")))
        rotationDirection = getElement().getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
      else
      { attr = getAttributes().getAttribute(decodeString(""));
        if(attr != null && getAttributes().isDefined(decodeString("")))
          rotationDirection = getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
      }
      if(rotationDirection == null) return shape;
      if(!(
       (rotationDirection.startsWith(decodeString("")) && rotationDirection.endsWith("") && rotationDirection.length()>8)
     ))
      return shape;
      // the angle in degrees is cut out of the attribute value
      rotationDirection = rotationDirection.substring(rotationDirection.indexOf("")+1,rotationDirection.indexOf(""));
      rotationDirection = rotationDirection.endsWith(decodeString(""))? rotationDirection.substring(0,rotationDirection.indexOf(decodeString(""))):rotationDirection;
      
      return AffineTransform.getRotateInstance(Double.valueOf(rotationDirection).doubleValue()*Math.PI/180.0,
        allocation2.x + allocation2.width/2,
        allocation2.y + allocation2.height/2
        ).createTransformedShape(shape);
    }
    catch(Throwable ignored) {}
    return shape;
  }
  Shape applyInverseRotation(Shape shape)
  { try
    { if(!((getParent() instanceof FloatingBlockView) || 
      (getParent() instanceof EditorTableRow)
      )) return shape;
      int px=0, py=0, pw=0, ph=0;
      if(getParent() instanceof FloatingBlockView)
      { FloatingBlockView parent = (FloatingBlockView)getParent();
        px = parent.getOffset(X_AXIS, EditorUtils.indexOf(this));
        py = parent.getOffset(Y_AXIS, EditorUtils.indexOf(this));
        pw = parent.getSpan(X_AXIS, EditorUtils.indexOf(this));
        ph = parent.getSpan(Y_AXIS, EditorUtils.indexOf(this));
      }
      else if(getParent() instanceof EditorTableRow)
      { SelectableBoxView selectable = (SelectableBoxView)this;
        if(selectable.allocation2!=null)
        { px = selectable.allocation2.x;
          py = selectable.allocation2.y;
          pw = selectable.allocation2.width;
          ph = selectable.allocation2.height;
        }
      }
      Rectangle allocation2 = new Rectangle(px, py, pw, ph);
      String rotationDirection = null;
      Object attr = getElement().getAttributes().getAttribute(decodeString(""));
      if(attr != null && getElement().getAttributes().isDefined(decodeString("")))
        rotationDirection = getElement().getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
      else
      { attr = getAttributes().getAttribute(decodeString(""));
        if(attr != null && getAttributes().isDefined(decodeString("")))
          rotationDirection = getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
      }
      if(rotationDirection == null) return shape;
      if(!(
       (rotationDirection.startsWith(decodeString("")) && rotationDirection.endsWith("") && rotationDirection.length()>8)
     ))
      return shape;
      // the angle in degrees is cut out of the attribute value
      rotationDirection = rotationDirection.substring(rotationDirection.indexOf("")+1,rotationDirection.indexOf(""));
      rotationDirection = rotationDirection.endsWith(decodeString(""))? rotationDirection.substring(0,rotationDirection.indexOf(decodeString(""))):rotationDirection;
      AffineTransform affine = AffineTransform.getRotateInstance(Double.valueOf(rotationDirection).doubleValue()*Math.PI/180.0,
        allocation2.x + allocation2.width/2,
        allocation2.y + allocation2.height/2
        );
      try { affine = affine.createInverse(); } catch(Throwable ignored) {}
      return affine.createTransformedShape(shape);
    }
    catch(Throwable ignored) {}
    return shape;
  }

  boolean sizeChanged = false;



  boolean childrenChanged = false;
  boolean widthChanged = false;
  boolean heightChanged = false;



  boolean floatsLaidOut = false;


  boolean debugMode = false;

  // Maps a point from rotated coordinates back to the unrotated layout of this view
  Point unrotatePoint (Point p, Shape a) {

    try {

      if (!(getParent() instanceof FloatingBlockView || getParent() instanceof EditorTableRow)) {
        return p;
      }

      int x1 = 0;
      int y1 = 0;
      int width1 = 0;
      int height1 = 0;

      if (getParent() instanceof FloatingBlockView) {
        x1 = ((FloatingBlockView)getParent()).getOffset(View.X_AXIS, EditorUtils.indexOf(this));
        y1 = ((FloatingBlockView)getParent()).getOffset(View.Y_AXIS, EditorUtils.indexOf(this));
        width1 = ((FloatingBlockView)getParent()).getSpan(View.X_AXIS, EditorUtils.indexOf(this));
        height1 = ((FloatingBlockView)getParent()).getSpan(View.Y_AXIS, EditorUtils.indexOf(this));
      } else if (getParent() instanceof EditorTableRow && ((SelectableBoxView)this).allocation2 != null) {
        x1 = ((SelectableBoxView)this).allocation2.x;
        y1 = ((SelectableBoxView)this).allocation2.y;
        width1 = ((SelectableBoxView)this).allocation2.width;
        height1 = ((SelectableBoxView)this).allocation2.height;
      }

      Rectangle bounds = new Rectangle(x1, y1, width1, height1);

      String rotation = null;

      if (this.getElement().getAttributes().getAttribute(decodeString("")) != null) {
        if (this.getElement().getAttributes().isDefined(decodeString(""))) {
          rotation = this.getElement().getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
        } else if (this.getAttributes().getAttribute(decodeString("")) != null) {
          if (this.getAttributes().isDefined(decodeString(""))) {
            rotation = this.getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
          }
        }
      } else if (this.getAttributes().getAttribute(decodeString("")) != null) {
        if (this.getAttributes().isDefined(decodeString(""))) {
          rotation = this.getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
        }
      }

      if (rotation != null) {

        if (rotation.startsWith(decodeString("")) && rotation.endsWith("") && rotation.length() > 8) {

          rotation = rotation.substring(rotation.indexOf("") + 1,rotation.indexOf(""));

          if (rotation.endsWith(decodeString(""))) {
            rotation = rotation.substring(0,rotation.indexOf(decodeString("")));
          }

          double degrees = Double.valueOf(rotation).doubleValue();

          AffineTransform at = AffineTransform.getRotateInstance(Math.PI * degrees / 180,bounds.x + bounds.width / 2,bounds.y + bounds.height / 2);

          try {
            at = at.createInverse();
          } catch (Throwable err) {
          }

          Point2D transPoint = at.transform(p,p);

          p = new Point((int)transPoint.getX(), (int)transPoint.getY());

        }
      }
    } catch (Throwable err) {
    }

    return p;

  }
  
  // Maps a point from the unrotated layout of this view into rotated coordinates
  Point rotatePoint (Point p, Shape a) {

    try {

      if (!(getParent() instanceof FloatingBlockView || getParent() instanceof EditorTableRow)) {
        return p;
      }

      int x1 = 0;
      int y1 = 0;
      int width1 = 0;
      int height1 = 0;

      if (getParent() instanceof FloatingBlockView) {
        x1 = ((FloatingBlockView)getParent()).getOffset(View.X_AXIS, EditorUtils.indexOf(this));
        y1 = ((FloatingBlockView)getParent()).getOffset(View.Y_AXIS, EditorUtils.indexOf(this));
        width1 = ((FloatingBlockView)getParent()).getSpan(View.X_AXIS, EditorUtils.indexOf(this));
        height1 = ((FloatingBlockView)getParent()).getSpan(View.Y_AXIS, EditorUtils.indexOf(this));
      } else if (getParent() instanceof EditorTableRow && ((SelectableBoxView)this).allocation2 != null) {
        x1 = ((SelectableBoxView)this).allocation2.x;
        y1 = ((SelectableBoxView)this).allocation2.y;
        width1 = ((SelectableBoxView)this).allocation2.width;
        height1 = ((SelectableBoxView)this).allocation2.height;
      }

      Rectangle bounds = new Rectangle(x1, y1, width1, height1);

      String rotation = null;

      if (this.getElement().getAttributes().getAttribute(decodeString("")) != null) {
        if (this.getElement().getAttributes().isDefined(decodeString(""))) {
          rotation = this.getElement().getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
        } else if (this.getAttributes().getAttribute(decodeString("")) != null) {
          if (this.getAttributes().isDefined(decodeString(""))) {
            rotation = this.getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
          }
        }
      } else if (this.getAttributes().getAttribute(decodeString("")) != null) {
        if (this.getAttributes().isDefined(decodeString(""))) {
          rotation = this.getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
        }
      }

      if (rotation != null) {

        if (rotation.startsWith(decodeString("")) && rotation.endsWith("") && rotation.length() > 8) {

          rotation = rotation.substring(rotation.indexOf("") + 1,rotation.indexOf(""));

          if (rotation.endsWith(decodeString(""))) {
            rotation = rotation.substring(0,rotation.indexOf(decodeString("")));
          }

          double degrees = Double.valueOf(rotation).doubleValue();

          AffineTransform at = AffineTransform.getRotateInstance(Math.PI * degrees / 180,bounds.x + bounds.width / 2,bounds.y + bounds.height / 2);

          Point2D transPoint = at.transform(p,p);

          p = new Point((int)transPoint.getX(), (int)transPoint.getY());

        }
      }
    } catch (Throwable err) {
    }

    return p;

  }

  public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
    return applyRotation(super.modelToView(pos, a, b));
  }

  // Rotates the graphics around the centre of the area by the element's rotation attribute
  void applyRotation (Graphics g, Rectangle area) {
    try {

      String rotation = null;

      if (this.getElement().getAttributes().getAttribute(decodeString("")) != null) {
        if (this.getElement().getAttributes().isDefined(decodeString(""))) {
          rotation = this.getElement().getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
        } else if (this.getAttributes().getAttribute(decodeString("")) != null) {
          if (this.getAttributes().isDefined(decodeString(""))) {
            rotation = this.getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
          }
        }
      } else if (this.getAttributes().getAttribute(decodeString("")) != null) {
        if (this.getAttributes().isDefined(decodeString(""))) {
          rotation = this.getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
        }
      }

      if (rotation != null) {

        if (rotation.startsWith(decodeString("")) && rotation.endsWith("") && rotation.length() > 8) {

          rotation = rotation.substring(rotation.indexOf("") + 1,rotation.indexOf(""));

          if (rotation.endsWith(decodeString(""))) {
            rotation = rotation.substring(0,rotation.indexOf(decodeString("")));
          }

          double degrees = Double.valueOf(rotation).doubleValue();

          AffineTransform at = AffineTransform.getRotateInstance(Math.PI * degrees / 180,area.x + area.width / 2,area.y + area.height / 2);

          AffineTransform t5 = ((Graphics2D) g).getTransform();
          if (t5 == null) {
            return;
          }
          t5.concatenate(at);
          ((Graphics2D) g).setTransform(t5);

        }
      }
    } catch (Throwable err) {
    }
  }

  public void paint(final Graphics paramGraphics, final Shape paramShape) {
      final Rectangle rectangle = (paramShape instanceof Rectangle) ? ((Rectangle)paramShape) : paramShape.getBounds();
      final Rectangle rectangle2 = paramGraphics.getClipBounds();
      this.bounds = rectangle;
      if (!this.isVisible()) {
          return;
      }
      final AffineTransform affineTransform = (AffineTransform) ((Graphics2D) paramGraphics).getTransform().clone();
      this.applyRotation(paramGraphics, rectangle);
      EditorUtils.hasTag(this.getElement(), HTML.Tag.HTML);
      // The document body stretches to the visible height of its container
      if (EditorUtils.hasTag(this.getElement(), HTML.Tag.BODY) || EditorUtils.hasTag(this.getElement(), HTML.Tag.HTML)) {
          if (this.getContainer() != null) {
              final JComponent component = (JComponent)this.getContainer();
              if (rectangle.height < component.getVisibleRect().height) {
                  rectangle.height = component.getVisibleRect().height - component.getInsets().top - component.getInsets().bottom;
              }
          }
      }
      this.isFloatedLeft();
      if (rectangle.intersects(rectangle2)) {
          if (this.layoutHelper == null || !this.layoutHelper.attributes.equals(this.getAttributes())) {
              this.layoutHelper = new CssBackground(this.getAttributes(), this.getStyleSheet(), this);
          }
          this.layoutHelper.paintBackground(paramGraphics, rectangle.x, rectangle.y, rectangle.width, rectangle.height, this);
      }
      final int viewCount = this.getViewCount();
      int i = 0;
      while (i < viewCount) {
          this.childBounds = (Rectangle)this.getChildAllocation(i, rectangle);
          EditorUtils.platformTag().startsWith(decodeString(""));
          if (this.childBounds != null) {
              if (this.childBounds.intersects(rectangle2) || (this.getView(i) instanceof ParagraphView2 && ((ParagraphView2)this.getView(i)).hasFloats)) {
                  try {
                      this.paintChild(paramGraphics, this.childBounds, i);
                  }
                  catch (Throwable t) {}
              }
          }
          EditorUtils.platformTag().startsWith(decodeString(""));
          ++i;
      }
      if (rectangle.intersects(rectangle2)) {
          final Rectangle rectangle3 = new Rectangle();
          rectangle3.x = rectangle.x + EditorUtils.paddingLeft(this.getAttributes(), this.getElement()) / 2;
          rectangle3.y = rectangle.y + EditorUtils.paddingTop(this.getAttributes(), this.getElement()) / 2;
          rectangle3.width = rectangle.width - EditorUtils.paddingRight(this.getAttributes(), this.getElement());
          rectangle3.height = rectangle.height - EditorUtils.paddingBottom(this.getAttributes(), this.getElement());
          EditorUtils.paintBorder(this, rectangle3, paramGraphics);
      }
      if (this.debugMode) {
          paramGraphics.setFont(FloatingBlockView.boldFont);
          paramGraphics.setColor(Color.yellow);
          paramGraphics.fill3DRect(rectangle.x, rectangle.y, paramGraphics.getFontMetrics().stringWidth("" + this.getElement().getName() + ""), paramGraphics.getFontMetrics().getHeight(), true);
          paramGraphics.setColor(Color.blue);
          paramGraphics.drawString("" + this.getElement().getName() + "", rectangle.x, rectangle.y + paramGraphics.getFontMetrics().getHeight() - paramGraphics.getFontMetrics().getAscent() / 2);
          if (EditorUtils.isPositioned(this.getAttributes(), this.getStyleSheet())) {
              paramGraphics.setColor(Color.green);
              paramGraphics.drawRect(rectangle.x + 2, rectangle.y + 2, rectangle.width - 4, rectangle.height - 4);
          }
          else if (EditorUtils.isFloated(this.getAttributes(), this.getStyleSheet())) {
              paramGraphics.setColor(Color.red);
              paramGraphics.drawRect(rectangle.x + 2, rectangle.y + 2, rectangle.width - 4, rectangle.height - 4);
          }
          else {
              paramGraphics.setColor(Color.yellow);
              paramGraphics.drawRect(rectangle.x + 2, rectangle.y + 2, rectangle.width - 4, rectangle.height - 4);
          }
          if (EditorUtils.isHidden(this.getAttributes(), this.getStyleSheet())) {
              paramGraphics.setColor(new Color(255, 0, 0, 128));
          }
          paramGraphics.setFont(FloatingBlockView.boldFont);
          paramGraphics.setColor(Color.yellow);
          paramGraphics.fill3DRect(rectangle.x + rectangle.width - paramGraphics.getFontMetrics().stringWidth(decodeString("") + this.getElement().getName() + ""), rectangle.y + rectangle.height - paramGraphics.getFontMetrics().getHeight(), paramGraphics.getFontMetrics().stringWidth(decodeString("") + this.getElement().getName() + ""), paramGraphics.getFontMetrics().getHeight(), true);
          paramGraphics.setColor(Color.blue);
          paramGraphics.drawString(decodeString("") + this.getElement().getName() + "", rectangle.x + rectangle.width - paramGraphics.getFontMetrics().stringWidth(decodeString("") + this.getElement().getName() + ""), rectangle.y + rectangle.height - paramGraphics.getFontMetrics().getAscent() / 2);
      }
      ((Graphics2D)paramGraphics).setTransform(affineTransform);
  }

    // Paints the cells of every TR row of the given table view.
    void paintTableRows(View theTableView, Shape allocation, final Graphics g) {
        boolean z = EditorHtmlDocument.suppressed;
        try {
            int i = 0;
            while (i < theTableView.getViewCount()) {
                AbstractDocument.AbstractElement abstractElement = (AbstractDocument.AbstractElement) theTableView.getView(i).getElement();
                Shape childAllocation = theTableView.getChildAllocation(i, allocation);
                if (z) {
                    return;
                }
                if (abstractElement.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)) {
                    int j = 0;
                    while (j < theTableView.getView(i).getViewCount()) {
                        View aView = theTableView.getView(i).getView(j);
                        paintCells(aView, g, theTableView.getView(i).getChildAllocation(j, childAllocation));
                        j++;
                    }
                }
                i++;
            }
        } catch (Throwable t) {
            return;
        }
    }

    void paintCells(View theCellView, Graphics g, Shape cellAllocation) {
        boolean z = EditorHtmlDocument.suppressed;
        int i = 0;
        while (i < theCellView.getViewCount()) {
            View aView = theCellView.getView(i);
            Rectangle r = (Rectangle) theCellView.getChildAllocation(i, cellAllocation);
            if (!z) {
                if (!EditorUtils.platformTag().startsWith(decodeString("")) || !aView.getClass().getName().equals(decodeString(""))) {
                    i++;
                } else {
                    StyleSheet styleSheet2 = ((HTMLDocument) getDocument()).getStyleSheet();
                    (styleSheet2.getBoxPainter(aView.getAttributes())).paint(g, r.x, r.y, r.width, r.height, this);
                    paintTableRows(aView, r, g);
                    i++;
                }
            }
            if (z) {
                break;
            }
        }
    }

    public int getNextVisualPositionFrom(int pos, Position.Bias b, Shape alloc, int direction, Position.Bias[] biasRet) throws BadLocationException {
        Rectangle r = (Rectangle) alloc;
        try {
            return super.getNextVisualPositionFrom(pos, b, r, direction, biasRet);
        } catch (Throwable t) {
            return pos;
        }
    }

    public boolean isVisible() {
        boolean z = EditorHtmlDocument.suppressed;
        Container container = getContainer();
        Container container2 = container;
        if (!z) {
            if (container2 == null) {
                return false;
            }
            container2 = container;
        }
        Graphics g = ((JComponent) container2).getGraphics();
        if (!z) {
            if (g == null) {
                return false;
            }
            g = ((JComponent) container).getGraphics();
        }
        Rectangle r = g.getClipRect();
        Rectangle rectangle = r;
        if (!z) {
            if (rectangle == null) {
                return true;
            }
            rectangle = this.bounds;
        }
        if (!z) {
            if (rectangle == null) {
                return true;
            }
            rectangle = this.bounds;
        }
        if (!z) {
            if (rectangle == null) {
                return false;
            }
            rectangle = this.bounds;
        }
        boolean intersects = rectangle.intersects(r);
        if (!z) {
            if (intersects) {
                return true;
            }
            intersects = r.contains(this.bounds);
        }
        return intersects;
    }

    public int viewToModel(float x1, float y1, Shape alloc, Position.Bias[] biasReturn) {
        Rectangle insideAllocation = getInsideAllocation(alloc);
        boolean z = EditorHtmlDocument.suppressed;
        if (!z) {
            if (isFloatedLeft()) {
                insideAllocation.x = getHorizontalPad();
                insideAllocation.y = getVerticalPad();
            }
        } else {
            insideAllocation.y = getVerticalPad();
        }
        Point p = unrotatePoint(new Point((int) x1, (int) y1), alloc);
        float nx = (float) p.x;
        float ny = (float) p.y;
        Rectangle r = insideAllocation;
        boolean isBefore = isBefore((int) nx, (int) ny, r);
        if (!z) {
            if (isBefore) {
                int position = -1;
                try {
                    position = getNextVisualPositionFrom(-1, Position.Bias.Forward, alloc, EAST, biasReturn);
                } catch (BadLocationException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                }
                int i = position;
                if (!z) {
                    if (i == -1) {
                        position = getStartOffset();
                        biasReturn[0] = Position.Bias.Forward;
                    }
                    return position;
                }
                return i;
            }
        }
        boolean isAfter2 = z ? isBefore : isAfter((int) nx, (int) ny, r);
        if (isAfter2) {
            int position2 = -1;
            try {
                position2 = getNextVisualPositionFrom(-1, Position.Bias.Forward, alloc, WEST, biasReturn);
            } catch (BadLocationException e3) {
                e3.printStackTrace();
            } catch (IllegalArgumentException e4) {
                e4.printStackTrace();
            }
            int i2 = position2;
            if (!z) {
                if (i2 == -1) {
                    position2 = getEndOffset() - 1;
                    biasReturn[0] = Position.Bias.Forward;
                }
                return position2;
            }
            return i2;
        }
        try {
            View childView = getViewAtPoint((int) nx, (int) ny, r);
            if (childView == null || insideAllocation == null) {
                return -1;
            }
            return childView.viewToModel(nx, ny, insideAllocation, biasReturn);
        } catch (Throwable t) {
            t.printStackTrace();
            return -1;
        }
    }

    public void removeUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
        super.removeUpdate(changes, a, f);
        this.measured = true;
    }

    protected void updateLayout(DocumentEvent.ElementChange ec, DocumentEvent event, Shape shape) {
        super.updateLayout(ec, event, shape);
    }

    public float getMaximumSpan(int axis) {
        boolean z = EditorHtmlDocument.suppressed;
        FloatingBlockView floatingBlockView = this;
        if (!z) {
            if (EditorUtils.hasTag(floatingBlockView.getElement().getAttributes(), HTML.Tag.BODY) && axis == X_AXIS && getContainer() != null && (getContainer() instanceof LayoutContainer) && ((LayoutContainer) getContainer()).isWidthConstrained()) {
                float e = super.getMaximumSpan(axis);
                if (!z) {
                    if (e >= ((float) getContainer().getWidth())) {
                        return (float) (((JViewport) getContainer().getParent()).getExtentSize().width - 10);
                    }
                } else {
                    return e;
                }
            }
        }
        return super.getMaximumSpan(axis);
    }

    public float getPreferredSpan(int axis) {
        boolean z = EditorHtmlDocument.suppressed;
        FloatingBlockView floatingBlockView = this;
        if (!z) {
            if (EditorUtils.hasTag(floatingBlockView.getElement().getAttributes(), HTML.Tag.BODY) && axis == X_AXIS && getContainer() != null && (getContainer() instanceof LayoutContainer) && ((LayoutContainer) getContainer()).isWidthConstrained()) {
                float e = super.getPreferredSpan(axis);
                if (!z) {
                    if (e >= ((float) getContainer().getWidth())) {
                        return (float) (((JViewport) getContainer().getParent()).getExtentSize().width - 10);
                    }
                } else {
                    return e;
                }
            }
        }
        return super.getPreferredSpan(axis);
    }

    public float getMinimumSpan(int axis) {
        boolean z = EditorHtmlDocument.suppressed;
        FloatingBlockView floatingBlockView = this;
        if (!z) {
            if (EditorUtils.hasTag(floatingBlockView.getElement().getAttributes(), HTML.Tag.BODY) && axis == X_AXIS && getContainer() != null && (getContainer() instanceof LayoutContainer) && ((LayoutContainer) getContainer()).isWidthConstrained()) {
                float e = super.getMinimumSpan(axis);
                if (!z) {
                    if (e >= ((float) getContainer().getWidth())) {
                        return (float) (((JViewport) getContainer().getParent()).getExtentSize().width - 10);
                    }
                } else {
                    return e;
                }
            }
        }
        return super.getMinimumSpan(axis);
    }

    protected void layout(int i, int i2) {
        int i3 = i;
        boolean z = EditorHtmlDocument.suppressed;
        try {
            super.layout(i3, i2);
            int length = this.xOffsets.length;
            if (!z) {
                if (length == 0) {
                    this.xOffsets = new int[getViewCount()];
                }
                length = this.widths.length;
            }
            if (!z) {
                if (length == 0) {
                    this.widths = new int[getViewCount()];
                }
                length = this.yOffsets.length;
            }
            if (!z) {
                if (length == 0) {
                    this.yOffsets = new int[getViewCount()];
                }
                length = this.heights.length;
            }
            if (length == 0) {
                this.heights = new int[getViewCount()];
            }
            if (z) {
                this.measured = false;
                return;
            }
            if (this.xOffsets != null && this.widths != null && this.yOffsets != null && this.heights != null) {
                boolean contains = EditorUtils.platformTag().startsWith(decodeString(""));
                if (contains) {
                    layoutMajorAxis(i2, Y_AXIS, this.yOffsets, this.heights);
                }
            }
            if (this.floatsEnabled) {
                layoutFloats(i, this.xOffsets, this.widths);
                this.measured = false;
            } else if (this.measured) {
                layoutFloats(i3, this.xOffsets, this.widths);
                this.measured = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setParent(View parent) {
        View view = parent;
        boolean z = EditorHtmlDocument.suppressed;
        boolean matches = parent instanceof FloatingBlockView;
        if (!z) {
            if (matches) {
                this.clearPending = ((FloatingBlockView) view).clearPending;
                if (!z) {
                    super.setParent(view);
                    return;
                }
            }
            matches = view instanceof EditorTableRow;
        }
        if (matches) {
            this.clearPending = ((EditorTableRow) view).pendingClear;
        }
        super.setParent(view);
    }

    public void setSize(float width, float height) {
        float f = width;
        super.setSize(f, height);
        if (!EditorHtmlDocument.suppressed) {
            this.lastWidth = f;
        }
        this.lastHeight = height;
    }

    // XOR-decodes an embedded string with a five-step repeating key.
    private static String decodeString(String str) {
        char[] c = str.toCharArray();
        int l = c.length;
        int i = 0;
        int i2 = l != 1 ? 1 : 0;
        while (true) {
            if (i2 != 0) {
                if (i >= l) {
                    return new String(c);
                }
                i2 = 0;
                continue;
            }
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 90;
                    break;
            }
            c[i] = (char) (c[i] ^ key);
            i++;
            i2 = 1;
        }
    }

    // Accessors that reach the superclass implementations directly.
    private int superGetOffset(int axis, int childIndex) {
        return super.getOffset(axis, childIndex);
    }

    private int superGetSpan(int axis, int childIndex) {
        return super.getSpan(axis, childIndex);
    }

    private void superLoadChildren(ViewFactory f) {
        super.loadChildren(f);
    }

    private float superGetMaximumSpan(int axis) {
        return super.getMaximumSpan(axis);
    }

    private float superGetPreferredSpan(int axis) {
        return super.getPreferredSpan(axis);
    }

    private float superGetMinimumSpan(int axis) {
        return super.getMinimumSpan(axis);
    }
}
