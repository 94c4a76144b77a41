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
package obnotia.administration.editors;

import java.awt.Container;
import java.awt.Rectangle;
import javax.swing.text.AttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

/**
 * Block view that replaces BlockView's minor-axis layout with float-aware placement. Because it is
 * itself Floatable, a FloatingBlockView nested inside another one is handled by the Floatable
 * branches of the enclosing view's layout, including the positioned, edge-width and indent steps.
 */
public class FloatingBlockView extends BlockView implements Floatable {
    boolean clearPending = false;
    boolean dirty = false;
    boolean attributesStale = false;
    StyleSheet styleSheet;
    boolean hasSpecifiedSpan = false;
    boolean isTableCell = false;
    boolean fontRelativeSize = false;
    int cachedRightInset = 0;
    int cachedLeftInset = 0;
    int currentMaxHeight = 0;
    /**
     * Cleared at the start of each pass and set when a FloatAwareParagraphView child reports
     * childDirty; from then on every later child of the same pass is also handed to positionFloat.
     */
    boolean floatsEnabled;
    Rectangle allocation = new Rectangle();
    /**
     * Index of the last child that overflowed its row and was restarted at the left edge, passed
     * to findChildOffset when a later left float overflows. It starts at -1 and is not reset
     * between passes, so the first overflowing float of a pass can receive an index left from the
     * previous pass.
     */
    int pendingIndex = -1;
    /**
     * After a pass that finishes, the very array object the caller passed as offsets, not a copy;
     * empty until then.
     */
    int[] xOffsets = new int[0];
    /**
     * After a pass that finishes, the array object the caller passed as spans, holding each
     * child's chosen width; empty until then.
     */
    int[] widths = new int[0];
    /**
     * The riftWidth of the last pass that finished; 0 before the first one.
     */
    int availableSpan = 0;
    int extraSpan = 0;
    boolean childDirty = false;
    /**
     * Running width claimed in the current row by ordinary children and by the float gaps, edge
     * widths and relative offsets added to them. A child that clears a float sets it back to 0,
     * and a child placed beside an earlier left float overwrites it with its own right edge. It is
     * not cleared at the start of a pass, and whether it is above 0 decides whether a float gap is
     * applied after a left float.
     */
    int accumulatedSpan = 0;

    // Places the children across the minor axis: resolves percentage widths, lays out
    // left and right floats in rows and wraps or shrinks the children that follow them.
    protected void layoutMinorAxis(int riftWidth, int minorAxis,
                                   int[] offsets, int[] spans) {
        // guard is read once per pass. When it is set and there is at least one child, the loop
        // returns at its first child before writing anything, so widths, xOffsets and
        // availableSpan keep what the previous pass stored; all the placement below takes place
        // with guard unset.
        boolean guard = AppFlags.guard;
        // Cleared per pass so that positionFloat runs only after a dirty FloatAwareParagraphView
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
                        if (EditorUtils.isSkipped(prevCandidate)) {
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
                    // A FixedWidthView always spans exactly riftWidth from 0, whatever its width
                    // said.
                    int floatCheck = childView instanceof FixedWidthView ? 1 : 0;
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
                                test = EditorUtils.isCollapsed(childView, getStyleSheet());
                            }
                        } else {
                            floatCheck = 1;
                            floatFound = floatCheck;
                            test = EditorUtils.isCollapsed(childView, getStyleSheet());
                        }
                    } else {
                        floatFound = floatCheck;
                        test = EditorUtils.isCollapsed(childView, getStyleSheet());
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
                            test = EditorUtils.isAbsolutePositioned(childView);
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
                                                                                            int gap = ((Floatable) previousFloatable).getFloatGap();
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
                                                                            if (shrunk >= prevView.getMinimumSpan(0)) {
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
                                                                                                                offsets[i] += ((Floatable) previousFloat).getFloatGap();
                                                                                                                self = this;
                                                                                                                self.accumulatedSpan += ((Floatable) previousFloat).getFloatGap();
                                                                                                            }
                                                                                                            check = spans[i];
                                                                                                        }
                                                                                                    } else {
                                                                                                        offsets[i] += ((Floatable) previousFloat).getFloatGap();
                                                                                                        self = this;
                                                                                                        self.accumulatedSpan += ((Floatable) previousFloat).getFloatGap();
                                                                                                        check = spans[i];
                                                                                                    }
                                                                                                } else {
                                                                                                    self.accumulatedSpan += ((Floatable) previousFloat).getFloatGap();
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
                                                                                                    if (check >= currentWidth && childView instanceof FloatAwareParagraphView) {}
                                                                                                    check = childView instanceof BlockBoxView ? 1 : 0;
                                                                                                }
                                                                                            } else {
                                                                                                check = childView instanceof BlockBoxView ? 1 : 0;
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
                                                float preferredSpan = previousFloat.getPreferredSpan(1);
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
                                                                    float minimumSpan = childView.getMinimumSpan(0);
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
                                int edgeWidth = ((Floatable) childView).getEdgeWidth();
                                placeEdge: {
                                    try {
                                        String colorValue = null;
                                        // Take the relative (percentage) value from the child or its element
                                        Object percentAttr = att.getAttribute(CssAttributeValue.attrColor);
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
                                                    percentAttr = att.getAttribute(CssAttributeValue.attrColor).toString();
                                                    if (!guard) {
                                                        if (((String) percentAttr).indexOf("%") != -1) {
                                                            set = eas;
                                                            key = CssAttributeValue.attrColor;
                                                            if (!guard) {
                                                                if (set.isDefined(key)) {
                                                                    colorValue = att.getAttribute(CssAttributeValue.attrColor).toString().trim();
                                                                    break resolvePercent;
                                                                }
                                                                set = eas;
                                                                key = CssAttributeValue.attrColor;
                                                            }
                                                        } else {
                                                            set = eas;
                                                            key = CssAttributeValue.attrColor;
                                                        }
                                                        percentAttr = set.getAttribute(key);
                                                    }
                                                } else {
                                                    set = eas;
                                                    key = CssAttributeValue.attrColor;
                                                    percentAttr = set.getAttribute(key);
                                                }
                                            }
                                            if (!guard) {
                                                if (percentAttr == null) {
                                                    break resolvePercent;
                                                }
                                                percentAttr = eas.getAttribute(CssAttributeValue.attrColor);
                                            }
                                            int indexOf = percentAttr.toString().indexOf("%");
                                            AttributeSet set;
                                            CssAttributeValue key;
                                            if (!guard) {
                                                if (indexOf == -1) {
                                                    break resolvePercent;
                                                }
                                                set = eas;
                                                key = CssAttributeValue.attrColor;
                                                if (guard) {
                                                    colorValue = set.getAttribute(key).toString().trim();
                                                    break resolvePercent;
                                                }
                                                indexOf = set.isDefined(key) ? 1 : 0;
                                            }
                                            if (indexOf != 0) {
                                                set = eas;
                                                key = CssAttributeValue.attrColor;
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
                        if (check > 0 && getView(i - 1) instanceof BlockBoxView) {}
                        // A child that EditorUtils reports as a centered block is centered when
                        // narrower than riftWidth, span 400 in 600 giving offset 100, with no
                        // regard for floats or the running edge.
                        check = EditorUtils.isCenteredBlock(childView) ? 1 : 0;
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
                                    check = childView instanceof FloatAwareParagraphView ? 1 : 0;
                                    break center;
                                }
                                // Half the free width goes on each side and the int cast drops any
                                // half pixel: 601 less 400 gives 100.
                                offsets[i] = (int) ((riftWidth - spans[i]) * 0.5);
                                if (!guard) {
                                    check = childView instanceof FloatAwareParagraphView ? 1 : 0;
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
                                                    check = childView instanceof FloatAwareParagraphView ? 1 : 0;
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
                                            check = childView instanceof FloatAwareParagraphView ? 1 : 0;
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
                                            check = childView instanceof FloatAwareParagraphView ? 1 : 0;
                                        }
                                    } else {
                                        check = childView instanceof FloatAwareParagraphView ? 1 : 0;
                                    }
                                }
                            } else {
                                check = childView instanceof FloatAwareParagraphView ? 1 : 0;
                            }
                        }
                    }
                    // updateAllRows is called on a FloatAwareParagraphView at this point, after
                    // centering and before the indent, positionFloat, trailing-space and padding
                    // steps.
                    if (!guard) {
                        if (check != 0) {
                            ((FloatAwareParagraphView) childView).updateAllRows();
                        }
                        check = childView instanceof EditorHost ? 1 : 0;
                    }
                    if (!guard) {
                        if (check != 0) {
                            // An EditorHost is indented by getIndent only when the indented start
                            // still leaves room for its minimum before riftWidth; if that pushes
                            // it past riftWidth and its span is larger than the indent, the span
                            // shrinks by the indent. Offset 0, indent 30, span 600 and minimum 100
                            // in 600 give offset 30 and span 570.
                            check = offsets[i] + ((EditorHost) childView).getIndent();
                            if (!guard) {
                                if (check < riftWidth - currentWidth) {
                                    offsets[i] += ((EditorHost) childView).getIndent();
                                    check = offsets[i] + spans[i];
                                    if (!guard) {
                                        if (check > riftWidth) {
                                            check = spans[i];
                                            if (!guard) {
                                                if (check > ((EditorHost) childView).getIndent()) {
                                                    spans[i] -= ((EditorHost) childView).getIndent();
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
                                        check = childView instanceof FloatAwareParagraphView ? 1 : 0;
                                    }
                                } else {
                                    check = childView instanceof FloatAwareParagraphView ? 1 : 0;
                                }
                            }
                        } else {
                            check = childView instanceof FloatAwareParagraphView ? 1 : 0;
                        }
                    }
                    if (!guard) {
                        if (check != 0) {
                            // A dirty FloatAwareParagraphView turns floatsEnabled on, which
                            // affects children from the next index onward, since the positionFloat
                            // step for this one is already past.
                            check = ((FloatAwareParagraphView) childView).childDirty ? 1 : 0;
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
                            boolean indented = ((Floatable) childView).isIndented();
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
                        check = childView instanceof BlockBoxView ? 1 : 0;
                    }
                    if (!guard) {
                        if (check != 0) {
                            // A BlockBoxView whose trailing space would run past riftWidth is
                            // narrowed so that span plus trailing space end exactly at riftWidth:
                            // offset 100, span 480 and trailing space 40 in 600 give span 460.
                            check = offsets[i] + spans[i] + ((BlockBoxView) childView).getTrailingSpace();
                            if (!guard) {
                                if (check > riftWidth) {
                                    check = ((BlockBoxView) childView).getTrailingSpace();
                                    if (!guard) {
                                        if (check > 0) {
                                            // Written as an increment, this sets the span to
                                            // riftWidth less the offset less the trailing space.
                                            spans[i] += riftWidth - offsets[i] - spans[i] - ((BlockBoxView) childView).getTrailingSpace();
                                        }
                                        check = childView instanceof FloatAwareParagraphView ? 1 : 0;
                                    }
                                } else {
                                    check = childView instanceof FloatAwareParagraphView ? 1 : 0;
                                }
                            }
                        } else {
                            check = childView instanceof FloatAwareParagraphView ? 1 : 0;
                        }
                    }
                    if (!guard) {
                        if (check == 0) {
                            break layoutChild;
                        }
                        // The same rule with left padding for a FloatAwareParagraphView: offset
                        // 50, span 560 and padding 20 in 600 give span 530.
                        check = offsets[i] + spans[i] + ((FloatAwareParagraphView) childView).getPaddingLeft();
                    }
                    if (!guard) {
                        if (check <= riftWidth) {
                            break layoutChild;
                        }
                        check = ((FloatAwareParagraphView) childView).getPaddingLeft();
                    }
                    if (check > 0) {
                        // As above, the span becomes riftWidth less the offset less the padding.
                        spans[i] += riftWidth - offsets[i] - spans[i] - ((FloatAwareParagraphView) childView).getPaddingLeft();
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
}
