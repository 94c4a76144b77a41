/*
 * Lays out an HTML block's children along its major (vertical) axis, handling CSS floats, clears,
 * positioned and relative children, and collapsing vertical margins. layoutMajorAxis visits the
 * children in order. For each one, allocateChild sets a first offset and span, which are then
 * rewritten by case: left float, right float, or normal flow. A running bottom edge is kept in
 * accumulatedSpan, and a running row width of floats is checked against availableSpan. The float
 * tests read per-child horizontal geometry from xOffsets and widths. The results are published to
 * heights and yOffsets, and dirty is set.
 */
package obnotia.administration.editors;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BoxView;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

/**
 * Implements Floatable itself, so a nested instance can be measured like any other float-aware
 * child; a BODY child that is a FloatingBlockView starts at its own computeRightMargin.
 */
public class FloatingBlockView extends BlockView implements Floatable {

    boolean clearPending = false;
    /**
     * Set to true only at the end of a complete layoutMajorAxis pass, after heights and yOffsets
     * point at the new results.
     */
    boolean dirty = false;
    boolean attributesStale = false;
    AttributeSet attributes;
    StyleSheet styleSheet;
    boolean hasSpecifiedSpan = false;
    boolean blockFlag = false;
    boolean fontRelativeSize = false;
    int cachedRightInset = 0;
    int cachedLeftInset  = 0;
    int cachedTopInset   = 0;
    int bottomGap         = 0;
    int pendingIndex      = -1;
    /**
     * xOffsets and widths are indexed by child position, so once a float has been seen they need
     * at least as many entries as there are children.
     */
    int[] xOffsets = new int[0];   // per-child x origin
    int[] yOffsets = new int[0];   // per-child y origin
    int[] widths   = new int[0];   // per-child width
    int[] heights  = new int[0];   // per-child height

    /**
     * Row width that floats may fill; floatRun is compared with it to decide whether a float still
     * fits beside the previous one or starts a new row.
     */
    int availableSpan = 0;
    boolean childDirty = false;
    /**
     * Total of the right margins added to left floats that do not follow another float; reset at
     * the start of every pass.
     */
    int marginTotal = 0;
    int accumulated = 0;
    int accumulatedSpan = 0;       // running offset below the children laid out so far

    /**
     * Fills offsets and spans in place, one entry per child, along the major axis; some cases
     * return early and leave the remaining entries as allocateChild or the caller left them.
     */
    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {

        // Read once; if set, the pass returns on the first child before anything is written, so
        // heights, yOffsets and dirty keep their previous values.
        boolean suppressed = AppFlags.suppressed;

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
            if (EditorUtils.isHidden(child))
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

            // A FixedWidthView takes the whole target span and ends the pass, so children after it
            // get no layout in this call. If its span is already at least the visible height, it
            // keeps targetSpan. Otherwise it is set to the visible height minus insets and
            // margins.
            if (child instanceof FixedWidthView)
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
            if (EditorUtils.isNotDisplayed(child, getStyleSheet()))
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
                if (EditorUtils.floatsLeft(childAttributes, getStyleSheet())
                        || EditorUtils.floatsLeft(elementAttributes, getStyleSheet()))
                {
                    EditorUtils.checkLeftFloat(child);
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
                            if (prevView == null)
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
                } else if (EditorUtils.floatsRight(childAttributes, getStyleSheet())
                        || EditorUtils.floatsRight(elementAttributes, getStyleSheet()))
                {
                    // Same row logic as left floats, except that while the row has room each right
                    // float's span is added to accumulatedSpan at once.
                    EditorUtils.checkRightFloat(child);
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
                    if (EditorUtils.isHidden(child))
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
                    if (EditorUtils.floatsRight(prevView.getAttributes(), getStyleSheet())
                            || EditorUtils.floatsRight(prevView.getElement().getAttributes(), getStyleSheet()))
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
                    } else if (EditorUtils.floatsLeft(prevView.getAttributes(), getStyleSheet())
                            || EditorUtils.floatsLeft(prevView.getElement().getAttributes(), getStyleSheet()))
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
                        View floatView = EditorUtils.precedingFloat(child);
                        if (floatView != null)
                        {
                            int floatIndex = EditorUtils.indexOf(floatView);
                            float preferredSpan = floatView.getPreferredSpan(View.Y_AXIS);
                            float span = EditorUtils.spanBetween(i, floatIndex, this);
                            if (preferredSpan > span)
                            {
                                if (!EditorUtils.hasClearBoth(child, getStyleSheet())
                                        && !EditorUtils.hasClearRight(child, getStyleSheet()))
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
            if (getView(i) instanceof OffsetView)
            {
                offsets[i] += ((OffsetView) getView(i)).getLeadingSpace();
            }
            if (i > 0 && prevView instanceof OffsetView)
            {
                offsets[i] += ((OffsetView) prevView).getTrailingSpace();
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
                if (!EditorUtils.floatsLeft(childAttributes, getStyleSheet())
                        && !EditorUtils.floatsLeft(elementAttributes, getStyleSheet())
                        && !EditorUtils.floatsRight(childAttributes, getStyleSheet())
                        && !EditorUtils.floatsRight(elementAttributes, getStyleSheet())
                        && prevView != null
                        && !EditorUtils.floatsLeft(prevView.getAttributes(), getStyleSheet())
                        && !EditorUtils.floatsLeft(prevView.getElement().getAttributes(), getStyleSheet())
                        && !EditorUtils.floatsRight(prevView.getAttributes(), getStyleSheet())
                        && !EditorUtils.floatsRight(prevView.getElement().getAttributes(), getStyleSheet()))
                {
                    try
                    {
                        int topMargin = 0;
                        int bottomMargin = 0;
                        // The child's top margin becomes its first child's top margin when that is
                        // larger. Example: child top 12 and first grandchild top 16 give 16; with
                        // a previous bottom margin of 20, offsets[i] grows by 20.
                        if (getView(i) instanceof MarginView)
                        {
                            topMargin = ((MarginView) getView(i)).getTopMargin();
                            if (getView(i).getViewCount() > 0)
                            {
                                View firstChild = getView(i).getView(0);
                                int childMargin = 0;
                                if (firstChild instanceof MarginView)
                                {
                                    childMargin = ((MarginView) firstChild).getTopMargin();
                                } else if (firstChild instanceof MarginBoxView)
                                {
                                    childMargin = ((MarginBoxView) firstChild).getTopMargin();
                                }
                                if (childMargin > topMargin)
                                {
                                    topMargin = childMargin;
                                }
                            }
                        } else if (getView(i) instanceof MarginBoxView)
                        {
                            topMargin = ((MarginBoxView) getView(i)).getTopMargin();
                        }
                        if (prevView instanceof MarginView)
                        {
                            bottomMargin = ((MarginView) prevView).getBottomMargin();
                        } else if (prevView instanceof MarginBoxView)
                        {
                            bottomMargin = ((MarginBoxView) prevView).getBottomMargin();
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
                    if (getView(i) instanceof MarginView)
                    {
                        ((MarginView) getView(i)).getTopMargin();
                    } else if (getView(i) instanceof MarginBoxView)
                    {
                        ((MarginBoxView) getView(i)).getTopMargin();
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

}
