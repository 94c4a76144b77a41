package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.SizeRequirements;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;

/**
 * Block view whose children keep their preferred spans along the major axis.
 */
public class FlexibleBlockView extends BlockView {

    /** Reused bounds of the child being painted. */
    Rectangle childBounds;

    public FlexibleBlockView(Element elem, int axis) {
        super(elem, axis);
        childBounds = new Rectangle();
    }

    /*
     * Paints the children that intersect the clip.
     */

    public void paint(Graphics g, Shape a) {
        Rectangle alloc;

        if (a instanceof Rectangle) {
            alloc = (Rectangle) a;
        } else {
            alloc = a.getBounds();
        }
        int n = getViewCount();

        int x = alloc.x + getLeftInset();
        int y = alloc.y + getTopInset();

        Rectangle clip = g.getClipBounds();
        for (int i = 0; i < n; i++) {
            childBounds.x = x + getOffset(X_AXIS, i);
            childBounds.y = y + getOffset(Y_AXIS, i);
            childBounds.width = getSpan(X_AXIS, i);
            childBounds.height = getSpan(Y_AXIS, i);
            if (childBounds.intersects(clip)) {
                paintChild(g, childBounds, i);
            }
        }
    }

    /*
     * Sums the children's spans along the major axis.
     */

    protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r) {
        float min = 0;
        float pref = 0;
        float max = 0;

        int n = getViewCount();
        for (int i = 0; i < n; i++) {

            View v = getView(i);
            min += v.getMinimumSpan(axis);
            pref += v.getPreferredSpan(axis);
            max += v.getMaximumSpan(axis);
        }
        if (r == null) {
            r = new SizeRequirements();
        }
        r.alignment = 0.5f;
        r.minimum = (int) min;
        r.preferred = (int) pref;
        r.maximum = (int) max;
        return r;
    }

    /*
     * Takes the largest child spans along the minor axis.
     */

    protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
        int min = 0;
        long pref = 0;
        int max = Integer.MAX_VALUE;

        int n = getViewCount();
        for (int i = 0; i < n; i++) {

            View v = getView(i);
            min = Math.max((int) v.getMinimumSpan(axis), min);
            pref = Math.max((int) v.getPreferredSpan(axis), pref);
            max = Math.max((int) v.getMaximumSpan(axis), max);
        }
        if (r == null) {
            r = new SizeRequirements();
            r.alignment = 0.5f;
        }
        r.preferred = (int) pref;
        r.minimum = min;
        r.maximum = max;
        return r;
    }

    /*
     * The view can be resized along either axis.
     */

    public int getResizeWeight(int axis) {
        return 1;
    }

    /*
     * Lays out the children along the minor axis. A child whose maximum span
     * is less than the target span is placed according to its alignment;
     * any other child fills the target span.
     */

    protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        int n = getViewCount();
        CSS.Attribute widthDimensionAttribute = (axis == X_AXIS) ? CSS.Attribute.WIDTH : CSS.Attribute.HEIGHT;

        for (int i = 0; i < n; i++) {
            View v = getView(i);
            int min = (int) v.getMinimumSpan(axis);
            int max = (int) v.getMaximumSpan(axis);
            if (max < targetSpan) {
                offsets[i] = (int) ((targetSpan - max) * v.getAlignment(axis));
                spans[i] = max;
            } else {
                offsets[i] = 0;
                spans[i] = Math.max(min, targetSpan);
            }
        }
    }

    /*
     * Gives the child at the index its preferred span along the axis. The
     * adjustment factor is computed but not applied.
     */

    protected void allocateChildSpan(int targetSpan, int axis, int[] offsets, int[] spans, int index, View v) {
        long preferred, minimum, maximum;
        preferred = minimum = maximum = 0;
        getViewCount();
        // make sure the allocation always uses the preferred size.
        spans[index] = (int) v.getPreferredSpan(axis);
        preferred += spans[index];
        minimum += v.getMinimumSpan(axis);
        maximum += v.getMaximumSpan(axis);
        long desiredAdjustment = targetSpan - preferred;
        float factor = 0.0f;
        if (desiredAdjustment != 0) {
            float totalSpan = (desiredAdjustment > 0) ? maximum - preferred : preferred - minimum;
            if (totalSpan != 0) {
                factor = Math.min(desiredAdjustment / totalSpan, 1.0f);
                factor = Math.max(factor, -1.0f);
            }
        }
    }
}
