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

  boolean dirty = false;

  public AttributeSet getAttributes() {
    boolean entered = EditorHtmlDocument.suppressed;
    styleSheet = getStyleSheet();
    if (!entered) {
      if (attributes == null)
        attributes = styleSheet.getViewAttributes(this);
      if (attributesStale) {
        if (!CssValues.isTag(getElement(), HTML.Tag.HTML))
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
    if (axis == 0 && this.xOffsets != null) {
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
    if (axis == 0 && this.widths != null) {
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
    return CssValues.getLeftMargin(this);
  }

  public int computeTopMargin() {
    return CssValues.getTopMargin(this);
  }

  public int computeRightMargin() {
    return CssValues.getRightMargin(this);
  }

  public int computeBottomMargin() {
    return CssValues.getBottomMargin(this);
  }

  public int computeRightInset() {
    return CssValues.getRightBorderWidth(this) +
        CssValues.getRightPadding(getAttributes(), getElement());
  }

  public int computeLeftInset() {
    return CssValues.getLeftBorderWidth(this) +
        CssValues.getLeftPadding(getAttributes(), getElement());
  }

  public int computeTopInset() {
    return CssValues.getTopBorderWidth(this) +
        CssValues.getTopPadding(getAttributes(), getElement());
  }

  public int computeBottomInset() {
    return CssValues.getBottomBorderWidth(this) +
        CssValues.getBottomPadding(getAttributes(), getElement());
  }

  public int computeHorizontalPadding() {
    AttributeSet a = getAttributes();
    return CssValues.getLeftPadding(a, getElement()) +
        CssValues.getRightPadding(a, getElement());
  }

  public int computeVerticalPadding() {
    AttributeSet a = getAttributes();
    return CssValues.getTopPadding(a, getElement()) +
        CssValues.getBottomPadding(a, getElement());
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
    if (CssValues.isFloatRight(view, this.getStyleSheet()))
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
      if (CssValues.isFloatRight(view, this.getStyleSheet()))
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
            if (CssValues.isFloatRight(prevView, this.getStyleSheet()) &&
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
            if (CssValues.isFloatLeft(prevView, this.getStyleSheet()) &&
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

  int pendingIndex = -1;

  boolean pendingFloatSolution = false;

  int[] xOffsets = new int[0];

  int[] yOffsets = new int[0];

  int[] widths = new int[0];

  int[] heights = new int[0];

  int accumulatedSpan2 = 0;

  int availableSpan = 0;

  int extraSpan = 0;

  Rectangle floatBox = new Rectangle();

  Rectangle childBounds2 = new Rectangle();

  int accumulated = 0;

  int marginTotal = 0;

  int topOffset = 0;

  int accumulatedSpan = 0;

  Rectangle childBounds = new Rectangle();

  boolean inCSS = false;

  int prevMaxHeight = 0;

  int bottomGap = 0;

  int bottomPad = 0;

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
      View v = CssValues.viewAt(j, this);
      if (v != null && CssValues.isFloatRight(v, getStyleSheet())) {
        if (x + _widths[i] < prevTotal)
          break;
        x -= _widths[CssValues.indexOf(v)];
      }
    }
    return x;
  }
}
