/*
 * A Swing view that rides alongside an HTML table's BoxView and records the rectangle of every TD
 * and TH cell after each paint, keyed by cell view in one table and by cell element in the other.
 * paint walks the box's TR rows, shifts each cell by the table's top and left margins, and tracks
 * row-count changes in cachedStart and cachedEnd so it can add row 0's drift to accumulatedOffset.
 * paintCellBorder draws one cell's border, either as a whole Swing Border when the table's parsed
 * border attribute is positive or as four separately styled side lines. The side-line path relies
 * on width, style and colour resolvers, each of which falls back from a side-specific CSS
 * attribute to a shared one and then to the border shorthand. Most branches test the static
 * EditorHtmlDocument.suppressed flag, read once at the start of each method; layout spans are
 * zero, and model/view mapping goes to the wrapped box.
 */
package obnotia.administration.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Extends View directly, not the box, so its geometry comes from tableBox; each instance serves
 * one table element and keeps per-paint state that later paints depend on.
 */
public class TableBorderView extends View {
  /**
   * The table's laid-out box; paint iterates its child views as rows and their children as cells,
   * and modelToView and viewToModel delegate to it.
   */
  BoxView tableBox;
  /**
   * Cells found in the document's pendingElements list get this colour during paint.
   */
  Color highlightColor;
  /**
   * The y of row 0 taken from the last paint in which the row count had not changed; the next
   * changed paint measures row 0's drift from here.
   */
  int rowTop = 0;
  /**
   * Row count seen at the last acknowledged layout; -1 until the first unsuppressed paint seeds it
   * with the current count.
   */
  int cachedStart = -1;
  /**
   * Row count read on every unsuppressed paint; when it differs from cachedStart the paint is
   * treated as a layout change, and the two are brought back in line when row 0 is processed.
   */
  int cachedEnd = -1;
  /**
   * Running total of row 0's vertical drift across layout changes, subtracted from each recorded
   * cell y and from every border line's y. Example: rowTop 40, a row is inserted and row 0 is now
   * at 52, so 12 is added here.
   */
  int accumulatedOffset = 0;
  int spareCount = 0;
  boolean visible = true;
  boolean borderCollapse;
  /**
   * Dash pattern for dashedStroke: two pixels drawn, two skipped.
   */
  static float[] dashArray = new float[] {2.0F};
  /**
   * One-pixel stroke with butt caps and mitred joins (cap and join values 0), miter limit 1, using
   * the two-on two-off pattern from offset 0.
   */
  static BasicStroke dashedStroke = new BasicStroke(1.0F, 0, 0, 1.0F, dashArray, 0.0F);
  boolean dirty = false;
  /**
   * Rebuilt at the start of every paint: x, y and width come from the allocation, but height comes
   * from tableBox.getHeight() rather than the allocation's height.
   */
  Rectangle tableBounds = new Rectangle(0, 0, 0, 0);
  /**
   * The table's border attribute as an integer; paint overwrites it only when the attribute
   * parses, so a missing or non-numeric value keeps the last good one. paintCellBorder draws the
   * whole-cell Border path when it is positive and per-side lines otherwise.
   */
  int borderAttr = 0;
  /**
   * Maps each cell View to a clone of its final rectangle from the last paint; cleared at the
   * start of every paint. Hashtable rejects null keys and values.
   */
  Hashtable cellBounds = new Hashtable();
  /**
   * Same rectangles as cellBounds but keyed by the cell Element, so callers holding a document
   * element can find where its cell was painted; each map holds its own clone.
   */
  Hashtable elementBounds = new Hashtable();
  /**
   * Dot pattern for createBorderStroke: two units on, two off.
   */
  float[] dotArray = new float[] {2.0F};
  /**
   * Long-dash pattern for createBorderStroke: seven units on, seven off; the pattern does not
   * scale with the stroke width.
   */
  float[] dashArrayLong = new float[] {7.0F};

  /**
   * The view argument must be a BoxView or the cast throws during construction; borderCollapse is
   * stored as given.
   */
  public TableBorderView(Element element, View view, boolean borderCollapse) {
    super(element);
    this.tableBox = (BoxView)view;
    int red = SystemColor.textHighlight.getRed();
    int green = SystemColor.textHighlight.getGreen();
    int blue = SystemColor.textHighlight.getBlue();
    // Keeps the system text-highlight RGB but sets alpha 125 of 255, so a cell painted with it
    // stays partly see-through.
    this.highlightColor = new Color(red, green, blue, 125);
    this.borderCollapse = borderCollapse;
  }

  public View getTableBox() {
    return this.tableBox;
  }

  // Lays out the table cells and records their bounds per view and per element.
  public void paint(Graphics graphics, Shape shape) {
    // With the flag set, paint only clears the maps and refreshes tableBounds, then skips the row
    // walk, so both maps end up empty.
    boolean suppressed = EditorHtmlDocument.suppressed;

    try {
      // Returning here, before the maps are cleared, leaves the bounds from the previous paint in
      // place.
      if(shape == null) {
        return;
      }

      if(graphics == null) {
        return;
      }

      AbstractDocument.AbstractElement tableElement = (AbstractDocument.AbstractElement)this.getElement();
      tableElement.getAttribute(HTML.Attribute.BORDER);
      // The value is cast to String and parsed as an int below, so any other attribute type ends
      // in the catch and leaves borderAttr unchanged.
      Object borderValue = tableElement.getAttribute(decode(""));
      // Clearing before the walk means a cell removed since the last paint drops out of both maps.
      this.cellBounds.clear();
      this.elementBounds.clear();
      // The shape must be a Rectangle; any other Shape throws ClassCastException, which the outer
      // catch prints. Cloning keeps the caller's allocation unchanged.
      Rectangle allocation = (Rectangle)((Rectangle)shape).clone();
      this.tableBounds.x = allocation.x;
      this.tableBounds.y = allocation.y;
      this.tableBounds.width = allocation.width;
      this.tableBounds.height = this.tableBox.getHeight();
      // bounds aliases the tableBounds field, so the y shift at the end of paint changes the field
      // itself; because the field is rebuilt on each paint, the shift does not compound.
      Rectangle bounds = this.tableBounds;

      // Example: a border attribute of "2" gives borderAttr 2; "2px" throws NumberFormatException,
      // which is caught, and the previous value is kept.
      parseBorder: {
        if(!suppressed) {
          if(borderValue == null) {
            break parseBorder;
          }

          try {
            this.borderAttr = Integer.parseInt((String)borderValue);
          } catch (Exception ex) {
            break parseBorder;
          }
        }

        try {
          int border = this.borderAttr;
          if(!suppressed && border > 0) {
            border = ((EditorHtmlDocument)this.getDocument()).pendingElements.size();
          }
        } catch (Exception ex) {
        }
      }

      int layoutChanged = 0;
      // A Graphics that is not a Graphics2D skips the whole row walk, so both maps stay empty for
      // that paint.
      if(!suppressed) {
        if(graphics instanceof Graphics2D) {
          ((Graphics2D)graphics).getStroke();
          // Table margins default to zero whenever the attribute is absent or cannot be parsed.
          double marginTop = 0.0D;
          double marginBottom = 0.0D;
          double marginLeft = 0.0D;
          double marginRight = 0.0D;

          // When margin-top is defined on the box's attributes, it is parsed with
          // EditorUtils.parseLength and truncated toward zero, so 4.8 becomes 4; every cell
          // rectangle is later moved up by this amount.
          readMarginTop: {
            try {
              AttributeSet tableAttributes = this.tableBox.getAttributes();
              CSS.Attribute key = CSS.Attribute.MARGIN_TOP;
              if(!suppressed) {
                if(tableAttributes.getAttribute(key) == null) {
                  break readMarginTop;
                }

                tableAttributes = this.tableBox.getAttributes();
                key = CSS.Attribute.MARGIN_TOP;
              }

              int defined = tableAttributes.isDefined(key) ? 1 : 0;
              if(!suppressed) {
                if(defined != 0) {
                  // isDefined looks only at this attribute set and not its resolving parents, so
                  // an inherited margin is not applied even when getAttribute above found it.
                  defined = (int)EditorUtils.parseLength(this.tableBox.getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP).toString());
                  marginTop = defined;
                }
              } else {
                marginTop = defined;
              }
            } catch (Throwable ex) {
            }
          }

          try {
            double bottomInset = ((HTMLDocument)this.getElement().getDocument()).getStyleSheet().getBoxPainter(tableElement.getAttributes()).getInset(3, this.getTableBox());
          } catch (Throwable ex) {
          }

          // Same lookup as margin-top but for margin-left, which moves every cell rectangle left.
          readMarginLeft: {
            try {
              AttributeSet tableAttributes = this.tableBox.getAttributes();
              CSS.Attribute key = CSS.Attribute.MARGIN_LEFT;
              if(!suppressed) {
                if(tableAttributes.getAttribute(key) == null) {
                  break readMarginLeft;
                }

                tableAttributes = this.tableBox.getAttributes();
                key = CSS.Attribute.MARGIN_LEFT;
              }

              int defined = tableAttributes.isDefined(key) ? 1 : 0;
              if(!suppressed) {
                if(defined != 0) {
                  defined = (int)EditorUtils.parseLength(this.tableBox.getAttributes().getAttribute(CSS.Attribute.MARGIN_LEFT).toString());
                  marginLeft = defined;
                }
              } else {
                marginLeft = defined;
              }
            } catch (Throwable ex) {
            }
          }

          try {
            double rightInset = ((HTMLDocument)this.getElement().getDocument()).getStyleSheet().getBoxPainter(tableElement.getAttributes()).getInset(4, this.getTableBox());
          } catch (Throwable ex) {
          }

          // Detect a change in the number of rows since the last paint.
          int compared = this.cachedStart;
          int reference = -1;
          if(!suppressed) {
            // First unsuppressed paint: seed cachedStart with the current row count so the very
            // first paint is not seen as a change.
            if(compared == reference) {
              this.cachedStart = this.tableBox.getViewCount();
            }

            // From here compared holds the current count and reference holds the acknowledged
            // count.
            this.cachedEnd = this.tableBox.getViewCount();
            compared = this.cachedEnd;
            reference = this.cachedStart;
          }

          // If the counts match, cachedStart is re-synchronised and layoutChanged stays 0;
          // otherwise layoutChanged becomes 1. Example: three rows last time and four now gives 4
          // versus 3, so a change. Either way compared ends at 0, so the walk starts at the first
          // row.
          checkLayout: {
            compareCounts: {
              if(!suppressed) {
                if(compared == reference) {
                  this.cachedStart = this.cachedEnd;
                  if(!suppressed) {
                    break compareCounts;
                  }
                }

                compared = this.cachedStart;
                if(suppressed) {
                  break checkLayout;
                }

                reference = this.cachedEnd;
              }

              if(compared != reference) {
                layoutChanged = 1;
              }
            }

            compared = 0;
          }

          int rowIndex = compared;

          // The outer loop re-enters once per row; the inner while is the bounds test on rowIndex,
          // and it ends the walk when every box child has been visited.
          rows:
          while(true) {
            // scan is reset to the row index on each pass because the cell loop below reuses it
            // for its TD/TH flag.
            int scan = rowIndex;

            rowScan:
            while(scan < this.tableBox.getViewCount()) {
              View rowView = this.tableBox.getView(rowIndex);
              AbstractDocument.AbstractElement rowElement = (AbstractDocument.AbstractElement)rowView.getElement();
              if(suppressed) {
                return;
              }

              if(!suppressed) {
                // Only TR children are measured; any other child is skipped but still counted. A
                // child with no name attribute makes equals throw, ending the walk through the
                // outer catch.
                if(rowElement.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)) {
                  // The row's allocation within the table bounds must be a Rectangle; cells are
                  // measured inside it.
                  Shape rowAllocation = this.tableBox.getChildAllocation(rowIndex, bounds);
                  Rectangle rowBounds = (Rectangle)rowAllocation;
                  // On row 0 of a changed layout, row 0's drift from rowTop is added to
                  // accumulatedOffset and cachedStart takes cachedEnd, so the next paint with the
                  // same count sees no change.
                  int cellIndex = layoutChanged;
                  if(!suppressed) {
                    if(cellIndex != 0) {
                      cellIndex = rowIndex;
                      if(!suppressed) {
                        if(cellIndex == 0) {
                          this.accumulatedOffset = this.accumulatedOffset + rowBounds.y - this.rowTop;
                          this.cachedStart = this.cachedEnd;
                        }

                        cellIndex = rowIndex;
                      }
                    } else {
                      cellIndex = rowIndex;
                    }
                  }

                  // On row 0 of an unchanged layout, rowTop is refreshed to the current y, so the
                  // next change measures drift from this paint. In every unsuppressed path the
                  // cell index starts at 0.
                  if(!suppressed) {
                    if(cellIndex == 0) {
                      cellIndex = layoutChanged;
                      if(!suppressed) {
                        if(cellIndex == 0) {
                          this.rowTop = rowBounds.y;
                        }

                        cellIndex = 0;
                      }
                    } else {
                      cellIndex = 0;
                    }
                  }

                  int column = cellIndex;
                  // Visits each child of the row; leaving happens through the bounds check at the
                  // top of the loop, not through the while test.
                  do {
                    if(column >= rowView.getViewCount()) {
                      break;
                    }

                    View cellView = rowView.getView(column);
                    AbstractDocument.AbstractElement cellElement = (AbstractDocument.AbstractElement)cellView.getElement();
                    // A cell counts if it is named TD; TH is tested only when TD fails, and
                    // anything else is skipped without being recorded.
                    scan = cellElement.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TD) ? 1 : 0;
                    if(suppressed) {
                      continue rowScan;
                    }

                    cell: {
                      isCell: {
                        if(!suppressed) {
                          if(scan != 0) {
                            break isCell;
                          }

                          scan = cellElement.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TH) ? 1 : 0;
                        }

                        if(scan == 0) {
                          break cell;
                        }
                      }

                      // The cell's allocation within the row, moved up and left by the table
                      // margins so recorded rectangles match the margin-free table origin.
                      Rectangle cellRect = (Rectangle)rowView.getChildAllocation(column, rowAllocation);
                      cellRect.x -= (int)marginLeft;
                      cellRect.y -= (int)marginTop;
                      graphics.setColor(Color.lightGray);
                      int width = this.borderAttr;
                      if(!suppressed) {
                        if(width == 0 && this.borderCollapse) {
                        }

                        // The side widths come from the cell's own CSS through the same resolvers
                        // paintCellBorder uses; a width of 0 skips that side's colour lookup.
                        width = this.getBottomBorderWidth(cellElement.getAttributes(), cellView.getElement());
                      }

                      int bottomWidth = width;
                      if(!suppressed) {
                        if(width > 0) {
                          // The current stroke is saved and put back straight away, so the
                          // Graphics leaves each side with the stroke it came in with.
                          Stroke savedStroke = ((Graphics2D)graphics).getStroke();
                          graphics.setColor(this.getBottomBorderColor(cellView.getAttributes()));
                          ((Graphics2D)graphics).setStroke(new BasicStroke(bottomWidth));
                          ((Graphics2D)graphics).setStroke(savedStroke);
                        }

                        width = this.getTopBorderWidth(cellView.getAttributes(), cellView.getElement());
                      }

                      int topWidth = width;
                      if(!suppressed) {
                        if(width > 0) {
                          Stroke savedStroke = ((Graphics2D)graphics).getStroke();
                          graphics.setColor(this.getTopBorderColor(cellView.getAttributes()));
                          ((Graphics2D)graphics).setStroke(new BasicStroke(topWidth));
                          ((Graphics2D)graphics).setStroke(savedStroke);
                        }

                        width = this.getRightBorderWidth(cellView.getAttributes(), cellView.getElement());
                      }

                      int rightWidth = width;
                      if(!suppressed) {
                        if(width > 0) {
                          Stroke savedStroke = ((Graphics2D)graphics).getStroke();
                          graphics.setColor(this.getRightBorderColor(cellView.getAttributes()));
                          ((Graphics2D)graphics).setStroke(new BasicStroke(rightWidth));
                          ((Graphics2D)graphics).setStroke(savedStroke);
                        }

                        width = this.getLeftBorderWidth(cellView.getAttributes(), cellView.getElement());
                      }

                      int leftWidth = width;
                      int selected = leftWidth;
                      if(!suppressed) {
                        if(selected > 0) {
                          Stroke savedStroke = ((Graphics2D)graphics).getStroke();
                          graphics.setColor(this.getLeftBorderColor(cellView.getAttributes()));
                          ((Graphics2D)graphics).setStroke(new BasicStroke(leftWidth));
                          ((Graphics2D)graphics).setStroke(savedStroke);
                        }

                        // The document must be an EditorHtmlDocument; its pendingElements Vector
                        // decides which cells get the highlight colour.
                        Vector pending = ((EditorHtmlDocument)this.getDocument()).pendingElements;
                        if(suppressed) {
                          break cell;
                        }

                        // Vector.contains uses equals, so the test matches the same element object
                        // as the one in the list.
                        selected = pending.contains(cellElement) ? 1 : 0;
                      }

                      // Switching to paint mode clears any XOR mode a previous caller left on the
                      // Graphics.
                      if(selected != 0) {
                        graphics.setColor(this.highlightColor);
                        graphics.setPaintMode();
                      }

                      // The offset is subtracted after the margins, so the recorded y is the
                      // cell's y minus the margin minus all drift so far. Example: y 100, margin
                      // 5, offset 12 gives 83.
                      cellRect.y -= this.accumulatedOffset;
                      // Each map gets its own clone, so changing a rectangle taken from one map
                      // does not alter the other or this method's working copy.
                      this.cellBounds.put(cellView, cellRect.clone());
                      this.elementBounds.put(cellElement, cellRect.clone());
                    }

                    ++column;
                  } while(!suppressed);
                }

                // Counted for non-TR children too, so rowIndex always matches the box's child
                // index.
                ++rowIndex;
              }

              if(suppressed) {
                break;
              }

              continue rows;
            }

            break;
          }
        }

        // After the walk the table bounds move up by the same drift applied to the cells.
        bounds.y = bounds.y - this.accumulatedOffset;
      }
    } catch (Throwable ex) {
      // Any failure mid-walk stops the paint and leaves the maps holding only the cells recorded
      // so far.
      ex.printStackTrace();
    }
  }

  /**
   * Paints the content of every TR row's cells by handing each cell and its allocation to
   * paintCells; unlike paint, it applies no margins or drift offset. Any failure ends the walk
   * silently.
   */
  void paintRows(View tableView, Shape allocation, Graphics graphics) {
    boolean suppressed = EditorHtmlDocument.suppressed;

    try {
      int rowIndex = 0;

      rows:
      do {
        // The only normal exit: once every child of the table view has been visited.
        if(rowIndex >= tableView.getViewCount()) {
          return;
        }

        View rowView = tableView.getView(rowIndex);
        AbstractDocument.AbstractElement rowElement = (AbstractDocument.AbstractElement)rowView.getElement();
        // The row's allocation is computed before the TR test, so it is fetched for non-row
        // children too.
        Shape rowAllocation = tableView.getChildAllocation(rowIndex, allocation);
        if(suppressed) {
          return;
        }

        if(!suppressed) {
          if(rowElement.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)) {
            int cellIndex = 0;
            do {
              if(cellIndex >= rowView.getViewCount()) {
                break;
              }

              // Each cell's allocation is taken relative to its row's allocation, so the cell
              // rectangles follow the row's position.
              this.paintCells(rowView.getView(cellIndex), graphics, rowView.getChildAllocation(cellIndex, rowAllocation));
              ++cellIndex;
              if(suppressed) {
                continue rows;
              }
            } while(!suppressed);
          }

          ++rowIndex;
        }
      } while(!suppressed);
    } catch (Throwable ex) {
    }
  }

  /**
   * Paints a cell's children only when HTMLEditor.editorMode starts with a decoded prefix, and
   * then only the children whose runtime class name equals a decoded constant; other children are
   * passed over. Index advancing sits under the unsuppressed branch, so with the flag set the loop
   * runs at most once.
   */
  void paintCells(View cellView, Graphics graphics, Shape allocation) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    int index = 0;

    while(index < cellView.getViewCount()) {
      View child = cellView.getView(index);
      // Each child's allocation inside the cell must be a Rectangle, or the cast throws out of
      // this method.
      Rectangle childBounds = (Rectangle)cellView.getChildAllocation(index, allocation);
      if(!suppressed) {
        if(HTMLEditor.editorMode.startsWith(decode(""))) {
          View target = child;
          if(!suppressed) {
            // The stylesheet's box painter draws the child's CSS background and border at its
            // bounds first, then the child paints its content on top; reversing the order would
            // cover the content.
            if(target.getClass().getName().equals(decode(""))) {
              ((HTMLDocument)this.getDocument()).getStyleSheet().getBoxPainter(child.getAttributes()).paint(graphics, childBounds.x, childBounds.y, childBounds.width, childBounds.height, this);
              target = child;
              target.paint(graphics, childBounds);
            }
          } else {
            target.paint(graphics, childBounds);
          }
        }

        ++index;
      }

      if(suppressed) {
        break;
      }
    }
  }

  /**
   * Draws one cell's border into bounds, which it widens and heightens in place, so the caller's
   * rectangle is changed. A positive borderAttr selects a single Swing Border for the whole
   * rectangle; otherwise each side with a positive CSS width is drawn as its own line.
   */
  public void paintCellBorder(View cellView, Rectangle bounds, Graphics graphics) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    int border = this.borderAttr;
    String style = "";
    if(!suppressed) {
      if(this.tableBox.getAttributes().getAttribute(CSS.Attribute.BORDER_STYLE) != null) {
        this.tableBox.getAttributes().getAttribute(CSS.Attribute.BORDER_STYLE).toString();
      }

      // The style compared in the whole-border branch below comes from this decoded constant; the
      // table's border-style lookup above does not feed it.
      style = decode("");
    }

    Border cellBorder = null;
    // The width is reset to the cell box's laid-out width, so whatever width the caller passed is
    // replaced; the cell view must be a BoxView.
    bounds.width = ((BoxView)cellView).getWidth();
    Object value = cellView.getAttributes().getAttribute(CSS.Attribute.PADDING_LEFT);
    // Each block applies the key fetched by the block before and fetches the next, so the order is
    // fixed: padding-left, padding-right, padding-top, padding-bottom, margin-bottom, margin-top,
    // margin-left. Moving a block breaks the hand-off through value.
    if(!suppressed) {
      AttributeSet attributes;
      CSS.Attribute key;
      if(value != null) {
        attributes = cellView.getAttributes();
        key = CSS.Attribute.PADDING_LEFT;
        if(!suppressed) {
          // Only padding the cell defines itself counts, since isDefined ignores resolving
          // parents. Example: box width 80 with padding-left 4 becomes 85, and with padding-right
          // 4 it becomes 90.
          if(attributes.isDefined(key)) {
            int padding = (int)EditorUtils.parseLength(cellView.getAttributes().getAttribute(CSS.Attribute.PADDING_LEFT).toString());
            bounds.width = bounds.width + padding + 1;
          }

          attributes = cellView.getAttributes();
          key = CSS.Attribute.PADDING_RIGHT;
        }
      } else {
        attributes = cellView.getAttributes();
        key = CSS.Attribute.PADDING_RIGHT;
      }

      value = attributes.getAttribute(key);
    }

    if(!suppressed) {
      AttributeSet attributes;
      CSS.Attribute key;
      if(value != null) {
        attributes = cellView.getAttributes();
        key = CSS.Attribute.PADDING_RIGHT;
        if(!suppressed) {
          if(attributes.isDefined(key)) {
            int padding = (int)EditorUtils.parseLength(cellView.getAttributes().getAttribute(CSS.Attribute.PADDING_RIGHT).toString());
            bounds.width = bounds.width + padding + 1;
          }

          attributes = cellView.getAttributes();
          key = CSS.Attribute.PADDING_TOP;
        }
      } else {
        attributes = cellView.getAttributes();
        key = CSS.Attribute.PADDING_TOP;
      }

      value = attributes.getAttribute(key);
    }

    if(!suppressed) {
      AttributeSet attributes;
      CSS.Attribute key;
      if(value != null) {
        attributes = cellView.getAttributes();
        key = CSS.Attribute.PADDING_TOP;
        if(!suppressed) {
          if(attributes.isDefined(key)) {
            // Top and bottom padding are parsed, but the height is left unchanged by them.
            int padding = (int)EditorUtils.parseLength(cellView.getAttributes().getAttribute(CSS.Attribute.PADDING_TOP).toString());
          }

          attributes = cellView.getAttributes();
          key = CSS.Attribute.PADDING_BOTTOM;
        }
      } else {
        attributes = cellView.getAttributes();
        key = CSS.Attribute.PADDING_BOTTOM;
      }

      value = attributes.getAttribute(key);
    }

    if(!suppressed) {
      AttributeSet attributes;
      CSS.Attribute key;
      if(value != null) {
        attributes = cellView.getAttributes();
        key = CSS.Attribute.PADDING_BOTTOM;
        if(!suppressed) {
          if(attributes.isDefined(key)) {
            int padding = (int)EditorUtils.parseLength(cellView.getAttributes().getAttribute(CSS.Attribute.PADDING_BOTTOM).toString());
          }

          attributes = cellView.getAttributes();
          key = CSS.Attribute.MARGIN_BOTTOM;
        }
      } else {
        attributes = cellView.getAttributes();
        key = CSS.Attribute.MARGIN_BOTTOM;
      }

      value = attributes.getAttribute(key);
    }

    if(!suppressed) {
      AttributeSet attributes;
      CSS.Attribute key;
      if(value != null) {
        attributes = cellView.getAttributes();
        key = CSS.Attribute.MARGIN_BOTTOM;
        if(!suppressed) {
          // A local margin-bottom adds itself plus one to the height; example: height 20 with
          // margin-bottom 3 becomes 24.
          if(attributes.isDefined(key)) {
            int margin = (int)EditorUtils.parseLength(cellView.getAttributes().getAttribute(CSS.Attribute.MARGIN_BOTTOM).toString());
            bounds.height = bounds.height + margin + 1;
          }

          attributes = cellView.getAttributes();
          key = CSS.Attribute.MARGIN_TOP;
        }
      } else {
        attributes = cellView.getAttributes();
        key = CSS.Attribute.MARGIN_TOP;
      }

      value = attributes.getAttribute(key);
    }

    int borderCheck;
    marginLeft: {
      AttributeSet attributes;
      CSS.Attribute key;
      readMarginLeft: {
        if(!suppressed) {
          if(value != null) {
            attributes = cellView.getAttributes();
            key = CSS.Attribute.MARGIN_TOP;
            if(!suppressed) {
              // Margin-top is subtracted but one is still added; example: height 24 with
              // margin-top 3 becomes 22.
              if(attributes.isDefined(key)) {
                int margin = (int)EditorUtils.parseLength(cellView.getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP).toString());
                bounds.height = bounds.height - margin + 1;
              }

              attributes = cellView.getAttributes();
              key = CSS.Attribute.MARGIN_LEFT;
            }
          } else {
            attributes = cellView.getAttributes();
            key = CSS.Attribute.MARGIN_LEFT;
          }

          if(suppressed) {
            break readMarginLeft;
          }

          value = attributes.getAttribute(key);
        }

        if(value == null) {
          borderCheck = border;
          break marginLeft;
        }

        attributes = cellView.getAttributes();
        key = CSS.Attribute.MARGIN_LEFT;
      }

      // A local margin-left narrows the width by the margin and adds one; example: width 90 with
      // margin-left 6 becomes 85. On the unsuppressed path borderCheck then takes the table's
      // border value.
      borderCheck = attributes.isDefined(key) ? 1 : 0;
      if(!suppressed) {
        if(borderCheck != 0) {
          int margin = (int)EditorUtils.parseLength(cellView.getAttributes().getAttribute(CSS.Attribute.MARGIN_LEFT).toString());
          bounds.width = bounds.width - margin + 1;
        }

        borderCheck = border;
      }
    }

    if(!suppressed) {
      // Whole-rectangle branch: an etched or line Border is chosen by matching style against
      // decoded constants, painted with no component at the cell bounds one pixel taller, and the
      // method returns without drawing per-side lines.
      if(borderCheck > 0) {
        boolean matches = style.equals(decode(""));
        if(!suppressed) {
          if(matches) {
            // The lowered etched look gets its colour from EditorUtils, the raised one from this
            // class's getBorderColor; each uses brighter() and darker() of that colour for its
            // highlight and shadow.
            Color color = EditorUtils.getBorderColor(this.tableBox.getElement(), this.tableBox.getAttributes(), null);
            cellBorder = new EtchedBorder(EtchedBorder.LOWERED, color.brighter(), color.darker());
            cellBorder.paintBorder(null, graphics, bounds.x, bounds.y, bounds.width, bounds.height + 1);
            return;
          }

          matches = style.equals(decode(""));
        }

        if(!suppressed) {
          if(matches) {
            Color color = this.getBorderColor(this.tableBox.getAttributes());
            cellBorder = new EtchedBorder(EtchedBorder.RAISED, color.brighter(), color.darker());
            cellBorder.paintBorder(null, graphics, bounds.x, bounds.y, bounds.width, bounds.height + 1);
            return;
          }

          matches = style.equals(decode(""));
        }

        if(matches) {
          Color color = this.getBorderColor(this.tableBox.getAttributes());
          cellBorder = new LineBorder(color);
        }

        cellBorder.paintBorder(null, graphics, bounds.x, bounds.y, bounds.width, bounds.height + 1);
        return;
      }

      // Per-side branch: each side is drawn only when its resolved width is positive, with its own
      // colour, style and stroke, and the original stroke is restored afterwards.
      borderCheck = 0;
    }

    int tableBorder = borderCheck;
    int bottomInset = (int)((HTMLDocument)this.getElement().getDocument()).getStyleSheet().getBoxPainter(this.tableBox.getElement().getAttributes()).getInset(3, this.getTableBox());
    int spacing = 0;
    int topInset = (int)((HTMLDocument)this.getElement().getDocument()).getStyleSheet().getBoxPainter(this.tableBox.getElement().getAttributes()).getInset(1, this.getTableBox());
    // Bottom side. Its y is the cell bottom minus accumulatedOffset, and the line runs one width
    // past each end so it meets the side lines. Example: x 10, width 90, width 2 spans x 8 to 102.
    int bottomWidth = this.getBottomBorderWidth(cellView.getAttributes(), cellView.getElement());
    int width = bottomWidth;
    if(!suppressed) {
      if(width > 0) {
        Stroke savedStroke = ((Graphics2D)graphics).getStroke();
        graphics.setColor(EditorUtils.getBorderColor(cellView.getElement(), cellView.getAttributes(), CSS.Attribute.BORDER_BOTTOM));
        String sideStyle = this.getBottomBorderStyle(cellView.getAttributes());
        // The Graphics must be a Graphics2D; the stroke carries both the side width and any dash
        // pattern.
        Stroke sideStroke = this.createBorderStroke(savedStroke, bottomWidth, sideStyle);
        ((Graphics2D)graphics).setStroke(sideStroke);
        Graphics2D g2 = (Graphics2D)graphics;
        if(!suppressed) {
          g2.drawLine(bounds.x - bottomWidth, bounds.y - this.accumulatedOffset + bounds.height, bounds.x + bounds.width + bottomWidth, bounds.y - this.accumulatedOffset + bounds.height);
          // A style equal to this decoded constant adds a second parallel line two widths below
          // the first, spanning only the cell width.
          if(sideStyle.equals(decode(""))) {
            ((Graphics2D)graphics).drawLine(bounds.x, bounds.y - this.accumulatedOffset + bounds.height + 2 * bottomWidth, bounds.x + bounds.width, bounds.y - this.accumulatedOffset + bounds.height + 2 * bottomWidth);
          }

          g2 = (Graphics2D)graphics;
        }

        g2.setStroke(savedStroke);
      }

      // Top side: drawn at the cell top minus accumulatedOffset, with any second line two widths
      // above.
      width = this.getTopBorderWidth(cellView.getAttributes(), cellView.getElement());
    }

    int topWidth = width;
    if(!suppressed) {
      if(width > 0) {
        Stroke savedStroke = ((Graphics2D)graphics).getStroke();
        graphics.setColor(EditorUtils.getBorderColor(cellView.getElement(), cellView.getAttributes(), CSS.Attribute.BORDER_TOP));
        String sideStyle = this.getTopBorderStyle(cellView.getAttributes());
        Stroke sideStroke = this.createBorderStroke(savedStroke, topWidth, sideStyle);
        ((Graphics2D)graphics).setStroke(sideStroke);
        Graphics2D g2 = (Graphics2D)graphics;
        if(!suppressed) {
          g2.drawLine(bounds.x - topWidth, bounds.y - this.accumulatedOffset, bounds.x + bounds.width + topWidth, bounds.y - this.accumulatedOffset);
          if(sideStyle.equals(decode(""))) {
            ((Graphics2D)graphics).drawLine(bounds.x, bounds.y - this.accumulatedOffset - 2 * topWidth, bounds.x + bounds.width, bounds.y - this.accumulatedOffset - 2 * topWidth);
          }

          g2 = (Graphics2D)graphics;
        }

        g2.setStroke(savedStroke);
      }

      // Right side: drawn one width outside the right edge, with any second line two widths out,
      // over the cell's full height.
      width = this.getRightBorderWidth(cellView.getAttributes(), cellView.getElement());
    }

    int rightWidth = width;
    if(!suppressed) {
      if(width > 0) {
        Stroke savedStroke = ((Graphics2D)graphics).getStroke();
        graphics.setColor(EditorUtils.getBorderColor(cellView.getElement(), cellView.getAttributes(), CSS.Attribute.BORDER_RIGHT));
        String sideStyle = this.getRightBorderStyle(cellView.getAttributes());
        Stroke sideStroke = this.createBorderStroke(savedStroke, rightWidth, sideStyle);
        ((Graphics2D)graphics).setStroke(sideStroke);
        Graphics2D g2 = (Graphics2D)graphics;
        if(!suppressed) {
          g2.drawLine(bounds.x + bounds.width + rightWidth, bounds.y - this.accumulatedOffset, bounds.x + bounds.width + rightWidth, bounds.y - this.accumulatedOffset + bounds.height);
          if(sideStyle.equals(decode(""))) {
            ((Graphics2D)graphics).drawLine(bounds.x + bounds.width + 2 * rightWidth, bounds.y - this.accumulatedOffset, bounds.x + bounds.width + 2 * rightWidth, bounds.y - this.accumulatedOffset + bounds.height);
          }

          g2 = (Graphics2D)graphics;
        }

        g2.setStroke(savedStroke);
      }

      // Left side: drawn one width outside the left edge, with any second line two widths out.
      // Unlike the other sides its width test is outside the flag check, but the drawing itself is
      // still gated.
      width = this.getLeftBorderWidth(cellView.getAttributes(), cellView.getElement());
    }

    int leftWidth = width;
    if(leftWidth > 0) {
      String sideStyle = this.getLeftBorderStyle(cellView.getAttributes());
      Stroke savedStroke = ((Graphics2D)graphics).getStroke();
      graphics.setColor(EditorUtils.getBorderColor(cellView.getElement(), cellView.getAttributes(), CSS.Attribute.BORDER_LEFT));
      Stroke sideStroke = this.createBorderStroke(savedStroke, leftWidth, sideStyle);
      ((Graphics2D)graphics).setStroke(sideStroke);
      Graphics2D g2 = (Graphics2D)graphics;
      if(!suppressed) {
        g2.drawLine(bounds.x - leftWidth, bounds.y - this.accumulatedOffset, bounds.x - leftWidth, bounds.y - this.accumulatedOffset + bounds.height);
        if(sideStyle.equals(decode(""))) {
          ((Graphics2D)graphics).drawLine(bounds.x - 2 * leftWidth, bounds.y - this.accumulatedOffset, bounds.x - 2 * leftWidth, bounds.y - this.accumulatedOffset + bounds.height);
        }

        g2 = (Graphics2D)graphics;
      }

      g2.setStroke(savedStroke);
    }
  }

  /**
   * Maps a resolved style to a stroke of the given width with butt caps and mitred joins: one
   * decoded style gives the seven-unit dash, another the two-unit dot, anything else a solid line.
   * The incoming stroke is not used. Example: width 3 with the long dash draws 3-pixel strokes,
   * seven on and seven off.
   */
  public Stroke createBorderStroke(Stroke stroke, int width, String style) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    boolean matches = style.equals(decode(""));
    BasicStroke result;
    if(!suppressed) {
      if(matches) {
        result = new BasicStroke(width, 0, 0, 1.0F, this.dashArrayLong, 0.0F);
        if(!suppressed) {
          return result;
        }
      }

      matches = style.equals(decode(""));
    }

    if(matches) {
      result = new BasicStroke(width, 0, 0, 1.0F, this.dotArray, 0.0F);
      if(!suppressed) {
        return result;
      }
    }

    result = new BasicStroke(width);
    return result;
  }

  /**
   * Tries border-color first unless its text equals a decoded constant, ignoring case, and
   * resolves it straight through the stylesheet; otherwise it resolves a colour from the border
   * shorthand.
   */
  public Color getBorderColor(AttributeSet attributes) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
    CSS.Attribute key;
    if(!suppressed) {
      if(value != null) {
        value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR).toString();
        if(!suppressed) {
          if(!((String)value).equalsIgnoreCase(decode(""))) {
            key = CSS.Attribute.BORDER_COLOR;
            if(!suppressed) {
              return this.resolveColor(attributes, key);
            }
          }

          value = attributes.getAttribute(CSS.Attribute.BORDER);
        }
      } else {
        value = attributes.getAttribute(CSS.Attribute.BORDER);
      }
    }

    // Every path here ends with the border shorthand as the key, so resolveColor gives Color.gray
    // when no shorthand is set.
    if(value != null) {
      key = CSS.Attribute.BORDER;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveColor(attributes, key);
  }

  /**
   * Side lookup with fallbacks: border-top first, then border-color, then the border shorthand.
   * The first match that yields a colour wins.
   */
  public Color getTopBorderColor(AttributeSet attributes) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = attributes.getAttribute(CSS.Attribute.BORDER_TOP);
    if(!suppressed) {
      if(value != null) {
        Color color = this.resolveColor(attributes, CSS.Attribute.BORDER_TOP);
        value = color;
        if(!suppressed) {
          // resolveColor returns the shared Color.gray constant when it finds nothing; this
          // identity test treats only that instance as no colour and falls through to
          // border-color.
          if(value != Color.gray) {
            return color;
          }

          value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
        }
      } else {
        value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      }
    }

    CSS.Attribute key;
    if(!suppressed) {
      if(value != null) {
        value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR).toString();
        if(!suppressed) {
          if(!((String)value).equalsIgnoreCase(decode(""))) {
            key = CSS.Attribute.BORDER_COLOR;
            if(!suppressed) {
              return this.resolveColor(attributes, key);
            }
          }

          value = attributes.getAttribute(CSS.Attribute.BORDER);
        }
      } else {
        value = attributes.getAttribute(CSS.Attribute.BORDER);
      }
    }

    if(value != null) {
      key = CSS.Attribute.BORDER;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveColor(attributes, key);
  }

  /**
   * Same fallback chain as getTopBorderColor, starting from border-bottom before border-color and
   * the shorthand.
   */
  public Color getBottomBorderColor(AttributeSet attributes) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = attributes.getAttribute(CSS.Attribute.BORDER_BOTTOM);
    if(!suppressed) {
      if(value != null) {
        Color color = this.resolveColor(attributes, CSS.Attribute.BORDER_BOTTOM);
        value = color;
        if(!suppressed) {
          if(value != Color.gray) {
            return color;
          }

          value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
        }
      } else {
        value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      }
    }

    CSS.Attribute key;
    if(!suppressed) {
      if(value != null) {
        value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR).toString();
        if(!suppressed) {
          if(!((String)value).equalsIgnoreCase(decode(""))) {
            key = CSS.Attribute.BORDER_COLOR;
            if(!suppressed) {
              return this.resolveColor(attributes, key);
            }
          }

          value = attributes.getAttribute(CSS.Attribute.BORDER);
        }
      } else {
        value = attributes.getAttribute(CSS.Attribute.BORDER);
      }
    }

    if(value != null) {
      key = CSS.Attribute.BORDER;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveColor(attributes, key);
  }

  /**
   * Same fallback chain as getTopBorderColor, starting from border-right before border-color and
   * the shorthand.
   */
  public Color getRightBorderColor(AttributeSet attributes) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = attributes.getAttribute(CSS.Attribute.BORDER_RIGHT);
    if(!suppressed) {
      if(value != null) {
        Color color = this.resolveColor(attributes, CSS.Attribute.BORDER_RIGHT);
        value = color;
        if(!suppressed) {
          if(value != Color.gray) {
            return color;
          }

          value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
        }
      } else {
        value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      }
    }

    CSS.Attribute key;
    if(!suppressed) {
      if(value != null) {
        value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR).toString();
        if(!suppressed) {
          if(!((String)value).equalsIgnoreCase(decode(""))) {
            key = CSS.Attribute.BORDER_COLOR;
            if(!suppressed) {
              return this.resolveColor(attributes, key);
            }
          }

          value = attributes.getAttribute(CSS.Attribute.BORDER);
        }
      } else {
        value = attributes.getAttribute(CSS.Attribute.BORDER);
      }
    }

    if(value != null) {
      key = CSS.Attribute.BORDER;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveColor(attributes, key);
  }

  /**
   * Same fallback chain as getTopBorderColor, starting from border-left before border-color and
   * the shorthand.
   */
  public Color getLeftBorderColor(AttributeSet attributes) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = attributes.getAttribute(CSS.Attribute.BORDER_LEFT);
    if(!suppressed) {
      if(value != null) {
        Color color = this.resolveColor(attributes, CSS.Attribute.BORDER_LEFT);
        value = color;
        if(!suppressed) {
          if(value != Color.gray) {
            return color;
          }

          value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
        }
      } else {
        value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      }
    }

    CSS.Attribute key;
    if(!suppressed) {
      if(value != null) {
        value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR).toString();
        if(!suppressed) {
          if(!((String)value).equalsIgnoreCase(decode(""))) {
            key = CSS.Attribute.BORDER_COLOR;
            if(!suppressed) {
              return this.resolveColor(attributes, key);
            }
          }

          value = attributes.getAttribute(CSS.Attribute.BORDER);
        }
      } else {
        value = attributes.getAttribute(CSS.Attribute.BORDER);
      }
    }

    if(value != null) {
      key = CSS.Attribute.BORDER;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveColor(attributes, key);
  }

  /**
   * Turns the value under key into a Color through the table document's stylesheet; a missing
   * value gives the shared Color.gray instance that the side lookups treat as no colour.
   */
  public Color resolveColor(AttributeSet attributes, Object key) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = attributes.getAttribute(key);
    if(!suppressed) {
      if(value == null) {
        return Color.gray;
      }

      value = attributes.getAttribute(key);
    }

    String text = value.toString();
    // border-color holds only a colour, so its whole text is converted; shorthand keys need the
    // colour picked out of the other words first.
    if(key == CSS.Attribute.BORDER_COLOR) {
      return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(text);
    }

    // When a decoded marker is found in the text, the colour is cut from there; otherwise the text
    // is split into tokens and each is tested in turn.
    int start = text.indexOf(decode(""));
    if(!suppressed) {
      if(start == -1) {
        StringTokenizer tokenizer = new StringTokenizer(text, decode(""));
        while(tokenizer.hasMoreTokens()) {
          String token = tokenizer.nextToken();
          // The first token that passes the prefix test is converted as written and ends the scan;
          // later named tests run only for tokens that fail it.
          boolean matches = token.startsWith("");
          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(token);
            }

            // Each later test compares the token, ignoring case, with a decoded name and, on a
            // match, converts a decoded colour string instead of the token itself.
            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(!suppressed) {
            if(matches) {
              return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
            }

            matches = token.equalsIgnoreCase(decode(""));
          }

          if(matches) {
            return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(decode(""));
          }

          if(suppressed) {
            break;
          }
        }

        // No token matched any test, so the same Color.gray fallback is returned as for a missing
        // value.
        return Color.gray;
      }

      start = text.indexOf(decode(""));
    }

    // end is searched from start, and end + 1 makes the cut include the character found there, so
    // that character is passed to stringToColor with the colour text.
    int end = text.indexOf("", start);
    return ((HTMLDocument)this.tableBox.getElement().getDocument()).getStyleSheet().stringToColor(text.substring(start, end + 1));
  }

  /**
   * Looks first under a decoded key and, if that is set, resolves the style from it; otherwise it
   * uses border-top, then the border shorthand. The result feeds createBorderStroke and the
   * double-line test in paintCellBorder.
   */
  public String getTopBorderStyle(AttributeSet attributes) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = attributes.getAttribute(decode(""));
    Object key;
    if(!suppressed) {
      if(value != null) {
        key = decode("");
        if(!suppressed) {
          return this.resolveStyle(attributes, key);
        }
      }

      value = attributes.getAttribute(CSS.Attribute.BORDER_TOP);
    }

    if(value != null) {
      key = CSS.Attribute.BORDER_TOP;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveStyle(attributes, key);
  }

  /**
   * Same order as getTopBorderStyle, with border-bottom as the side shorthand.
   */
  public String getBottomBorderStyle(AttributeSet attributes) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = attributes.getAttribute(decode(""));
    Object key;
    if(!suppressed) {
      if(value != null) {
        key = decode("");
        if(!suppressed) {
          return this.resolveStyle(attributes, key);
        }
      }

      value = attributes.getAttribute(CSS.Attribute.BORDER_BOTTOM);
    }

    if(value != null) {
      key = CSS.Attribute.BORDER_BOTTOM;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveStyle(attributes, key);
  }

  /**
   * Same order as getTopBorderStyle, with border-left as the side shorthand.
   */
  public String getLeftBorderStyle(AttributeSet attributes) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = attributes.getAttribute(decode(""));
    Object key;
    if(!suppressed) {
      if(value != null) {
        key = decode("");
        if(!suppressed) {
          return this.resolveStyle(attributes, key);
        }
      }

      value = attributes.getAttribute(CSS.Attribute.BORDER_LEFT);
    }

    if(value != null) {
      key = CSS.Attribute.BORDER_LEFT;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveStyle(attributes, key);
  }

  /**
   * Same order as getTopBorderStyle, with border-right as the side shorthand.
   */
  public String getRightBorderStyle(AttributeSet attributes) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = attributes.getAttribute(decode(""));
    Object key;
    if(!suppressed) {
      if(value != null) {
        key = decode("");
        if(!suppressed) {
          return this.resolveStyle(attributes, key);
        }
      }

      value = attributes.getAttribute(CSS.Attribute.BORDER_RIGHT);
    }

    if(value != null) {
      key = CSS.Attribute.BORDER_RIGHT;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveStyle(attributes, key);
  }

  /**
   * Finds the border-style keyword in a CSS value by substring search, returning the decoded name
   * for the first hit. A missing value returns a decoded default.
   */
  public String resolveStyle(AttributeSet attributes, Object key) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = attributes.getAttribute(key);
    if(!suppressed) {
      if(value == null) {
        return decode("");
      }

      value = attributes.getAttribute(key);
    }

    String text = value.toString();
    // Because indexOf matches anywhere in the text, keywords are tried in this fixed order and the
    // first one present wins, even if the value lists a different keyword earlier; reordering the
    // tests changes results when one keyword's text contains another.
    int found = text.indexOf(decode(""));
    int missing = -1;
    if(!suppressed) {
      if(found != missing) {
        return decode("");
      }

      found = text.indexOf(decode(""));
      missing = -1;
    }

    if(!suppressed) {
      if(found != missing) {
        return decode("");
      }

      found = text.indexOf(decode(""));
      missing = -1;
    }

    if(!suppressed) {
      if(found != missing) {
        return decode("");
      }

      found = text.indexOf(decode(""));
      missing = -1;
    }

    if(!suppressed) {
      if(found != missing) {
        return decode("");
      }

      found = text.indexOf(decode(""));
      missing = -1;
    }

    if(!suppressed) {
      if(found != missing) {
        return decode("");
      }

      found = text.indexOf(decode(""));
      missing = -1;
    }

    if(!suppressed) {
      if(found != missing) {
        return decode("");
      }

      found = text.indexOf(decode(""));
      missing = -1;
    }

    if(!suppressed) {
      if(found != missing) {
        return decode("");
      }

      found = text.indexOf(decode(""));
      missing = -1;
    }

    if(!suppressed) {
      if(found != missing) {
        return decode("");
      }

      found = text.indexOf(decode(""));
      missing = -1;
    }

    String result;
    if(!suppressed) {
      if(found != missing) {
        return decode("");
      }

      result = text;
      if(suppressed) {
        return result;
      }

      found = result.indexOf(decode(""));
      missing = -1;
    }

    if(found != missing) {
      return decode("");
    }

    // No keyword was found, so a decoded fallback style is returned.
    result = decode("");
    return result;
  }

  /**
   * Width lookup with fallbacks: border-top-width, then border-top, then border-width, then the
   * border shorthand, each read from the element by EditorUtils.getCssValue. The first one present
   * is parsed by resolveWidth even if it then gives 0.
   */
  public int getTopBorderWidth(AttributeSet attributes, Element element) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = EditorUtils.getCssValue(element, CSS.Attribute.BORDER_TOP_WIDTH);
    CSS.Attribute key;
    if(!suppressed) {
      if(value != null) {
        key = CSS.Attribute.BORDER_TOP_WIDTH;
        if(!suppressed) {
          return this.resolveWidth(attributes, key, element);
        }
      }

      value = EditorUtils.getCssValue(element, CSS.Attribute.BORDER_TOP);
    }

    if(!suppressed) {
      if(value != null) {
        key = CSS.Attribute.BORDER_TOP;
        if(!suppressed) {
          return this.resolveWidth(attributes, key, element);
        }
      }

      value = EditorUtils.getCssValue(element, CSS.Attribute.BORDER_WIDTH);
    }

    if(value != null) {
      key = CSS.Attribute.BORDER_WIDTH;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveWidth(attributes, key, element);
  }

  /**
   * Same fallback order as getTopBorderWidth using border-right-width and border-right.
   */
  public int getRightBorderWidth(AttributeSet attributes, Element element) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = EditorUtils.getCssValue(element, CSS.Attribute.BORDER_RIGHT_WIDTH);
    CSS.Attribute key;
    if(!suppressed) {
      if(value != null) {
        key = CSS.Attribute.BORDER_RIGHT_WIDTH;
        if(!suppressed) {
          return this.resolveWidth(attributes, key, element);
        }
      }

      value = EditorUtils.getCssValue(element, CSS.Attribute.BORDER_RIGHT);
    }

    if(!suppressed) {
      if(value != null) {
        key = CSS.Attribute.BORDER_RIGHT;
        if(!suppressed) {
          return this.resolveWidth(attributes, key, element);
        }
      }

      value = EditorUtils.getCssValue(element, CSS.Attribute.BORDER_WIDTH);
    }

    if(value != null) {
      key = CSS.Attribute.BORDER_WIDTH;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveWidth(attributes, key, element);
  }

  /**
   * Same fallback order as getTopBorderWidth using border-left-width and border-left.
   */
  public int getLeftBorderWidth(AttributeSet attributes, Element element) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = EditorUtils.getCssValue(element, CSS.Attribute.BORDER_LEFT_WIDTH);
    CSS.Attribute key;
    if(!suppressed) {
      if(value != null) {
        key = CSS.Attribute.BORDER_LEFT_WIDTH;
        if(!suppressed) {
          return this.resolveWidth(attributes, key, element);
        }
      }

      value = EditorUtils.getCssValue(element, CSS.Attribute.BORDER_LEFT);
    }

    if(!suppressed) {
      if(value != null) {
        key = CSS.Attribute.BORDER_LEFT;
        if(!suppressed) {
          return this.resolveWidth(attributes, key, element);
        }
      }

      value = EditorUtils.getCssValue(element, CSS.Attribute.BORDER_WIDTH);
    }

    if(value != null) {
      key = CSS.Attribute.BORDER_WIDTH;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveWidth(attributes, key, element);
  }

  /**
   * Parses a CSS width into whole pixels from the element's value: a missing value gives 0. Text
   * with a unit marker is cut before the marker and the last word parsed; named keywords map to
   * fixed widths; anything else is tried as a bare integer.
   */
  public int resolveWidth(AttributeSet attributes, Object key, Element element) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object cssValue = EditorUtils.getCssValue(element, (CSS.Attribute)key);
    Object value = cssValue;
    if(!suppressed) {
      if(value == null) {
        return 0;
      }

      value = cssValue;
    }

    String text = value.toString();
    int found = text.indexOf(decode(""));
    int missing = -1;
    parse: {
      if(!suppressed) {
        if(found != missing) {
          // Text before the marker is trimmed, and if several words remain only the last is kept.
          // Example: "solid 3" followed by the marker gives "3", so the width is 3.
          text = text.substring(0, text.indexOf(decode(""))).trim();
          int space = text.indexOf(" ");
          int width;
          if(suppressed) {
            width = space;
            return width;
          }

          if(space != -1) {
            text = text.substring(text.lastIndexOf(" ")).trim();
          }

          try {
            space = Integer.parseInt(text);
            width = space;
            return width;
          } catch (Throwable ex) {
            if(!suppressed) {
              break parse;
            }
          }
        }

        // The second decoded marker is handled the same way as the first.
        found = text.indexOf(decode(""));
        missing = -1;
      }

      if(!suppressed) {
        if(found != missing) {
          text = text.substring(0, text.indexOf(decode(""))).trim();
          int space = text.indexOf(" ");
          int width;
          if(suppressed) {
            width = space;
            return width;
          }

          if(space != -1) {
            text = text.substring(text.lastIndexOf(" ")).trim();
          }

          try {
            space = Integer.parseInt(text);
            width = space;
            return width;
          } catch (Throwable ex) {
            if(!suppressed) {
              break parse;
            }
          }
        }

        found = text.indexOf(decode(""));
        missing = -1;
      }

      // Named widths map to fixed pixel values: the first decoded keyword to 2, the next to 5,
      // then 10, then 4.
      if(!suppressed) {
        if(found != missing) {
          return 2;
        }

        found = text.indexOf(decode(""));
        missing = -1;
      }

      if(!suppressed) {
        if(found != missing) {
          return 5;
        }

        found = text.indexOf(decode(""));
        missing = -1;
      }

      if(!suppressed) {
        if(found != missing) {
          return 10;
        }

        found = text.indexOf(decode(""));
        if(suppressed) {
          int width = found;
          return width;
        }

        missing = -1;
      }

      if(found != missing) {
        return 4;
      }
    }

    // Reached for text with none of the markers or keywords, or after a failed unit parse.
    // Example: "3" gives 3, while "abc" or a decimal such as "1.5" gives 0.
    try {
      found = Integer.parseInt(text);
    } catch (Throwable ex) {
      return 0;
    }

    return found;
  }

  /**
   * Same fallback order as getTopBorderWidth using border-bottom-width and border-bottom.
   */
  public int getBottomBorderWidth(AttributeSet attributes, Element element) {
    boolean suppressed = EditorHtmlDocument.suppressed;
    Object value = EditorUtils.getCssValue(element, CSS.Attribute.BORDER_BOTTOM_WIDTH);
    CSS.Attribute key;
    if(!suppressed) {
      if(value != null) {
        key = CSS.Attribute.BORDER_BOTTOM_WIDTH;
        if(!suppressed) {
          return this.resolveWidth(attributes, key, element);
        }
      }

      value = EditorUtils.getCssValue(element, CSS.Attribute.BORDER_BOTTOM);
    }

    if(!suppressed) {
      if(value != null) {
        key = CSS.Attribute.BORDER_BOTTOM;
        if(!suppressed) {
          return this.resolveWidth(attributes, key, element);
        }
      }

      value = EditorUtils.getCssValue(element, CSS.Attribute.BORDER_WIDTH);
    }

    if(value != null) {
      key = CSS.Attribute.BORDER_WIDTH;
      if(suppressed) {
        key = CSS.Attribute.BORDER;
      }
    } else {
      key = CSS.Attribute.BORDER;
    }

    return this.resolveWidth(attributes, key, element);
  }

  public int getLeftInset() {
    return 0;
  }

  public int getRightInset() {
    return 0;
  }

  /**
   * Zero on both axes, like the minimum and preferred spans below, so this view asks its parent
   * for no extent of its own.
   */
  public float getMaximumSpan(int axis) {
    return 0.0F;
  }

  public float getMinimumSpan(int axis) {
    return 0.0F;
  }

  public float getPreferredSpan(int axis) {
    return 0.0F;
  }

  /**
   * Positions are mapped by the table box with the same allocation, so caret and selection
   * geometry follow the box's layout.
   */
  public Shape modelToView(int pos, Shape allocation, Position.Bias bias) throws BadLocationException {
    return this.tableBox.modelToView(pos, allocation, bias);
  }

  public float getAlignment(int axis) {
    return 0.0F;
  }

  public int viewToModel(float x, float y, Shape allocation, Position.Bias[] biasReturn) {
    // Every point is routed to the second-to-last child of the box, whatever its x and y; example:
    // with five children, index 3 gets the hit test.
    int index = this.tableBox.getViewCount() - 2;
    View view = this.tableBox.getView(index);
    allocation = this.tableBox.getChildAllocation(index, allocation);
    return view.viewToModel(x, y, allocation, biasReturn);
  }

  // Decodes an obfuscated string constant with a rotating XOR key.
  private static String decode(String value) {
    // toCharArray gives a new array, so the argument string is left unchanged and the result is
    // built from the altered copy.
    char[] chars = value.toCharArray();
    int length = chars.length;
    int index = 0;
    int started;
    // started tracks whether the current index has been handled: an empty input returns at once, a
    // one-character input goes straight to its single character, and longer inputs check the bound
    // before each character.
    if(length == 1) {
      started = 0;
    } else {
      started = 1;
    }

    while(true) {
      if(started != 0) {
        if(index >= length) {
          return new String(chars);
        }

        started = 0;
        continue;
      }

      char[] buffer = chars;
      int position = index;
      while(true) {
        char current = buffer[position];
        int keyPart;
        // The value applied to each character is chosen by its index modulo 5, so characters 0, 5,
        // 10 and so on all use the same value.
        switch(index % 5) {
          case 0:
            keyPart = 118;
            break;
          case 1:
            keyPart = 39;
            break;
          case 2:
            keyPart = 31;
            break;
          case 3:
            keyPart = 96;
            break;
          default:
            keyPart = 122;
            break;
        }

        buffer[position] = (char)(current ^ keyPart);
        ++index;
        // Inside this method length is never 0 here, so the inner loop handles exactly one
        // character per pass before returning to the bound check.
        if(length != 0) {
          started = 1;
          break;
        }

        buffer = chars;
        position = length;
      }
    }
  }
}
