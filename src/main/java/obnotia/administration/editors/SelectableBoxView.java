/*
 * Lays out and paints an HTML block as a selectable box in an editor, stacking its children
 * vertically. The major-axis layout collapses adjacent non-floated children's padding into one gap
 * and then shifts all children by a vertical alignment read from HTML or CSS attributes. Painting
 * draws the CSS background, the children, a dashed outline, the border and a translucent highlight
 * while the element is pending in the document. The size methods keep the vertical maximum and
 * preferred spans at or above the summed child minimums when the global layout mode matches. View
 * attributes are cached against copies of the element's and grandparent's attributes.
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
import java.awt.geom.AffineTransform;

import javax.swing.SizeRequirements;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

public class SelectableBoxView extends FloatingBlockView {
    AttributeSet viewAttributes;
    StyleSheet styleSheet2;
    AttributeSet elementAttributes;
    AttributeSet parentAttributes;
    boolean drawOutline = true;
    Rectangle allocation2;
    CssBackground cssPainter;
    /**
     * Dash pattern for the outline: two pixels drawn, then two skipped, repeating.
     */
    static float[] dashArray = { 2 };
    static BasicStroke dashedStroke =
        new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1,
                        dashArray, 0);
    /**
     * The highlight is the system text-highlight colour at alpha 125 of 255, so boxes under it
     * stay visible.
     */
    static int highlightRed = SystemColor.textHighlight.getRed();
    static int highlightGreen = SystemColor.textHighlight.getGreen();
    static int highlightBlue = SystemColor.textHighlight.getBlue();
    static Color highlightColor =
        new Color(highlightRed, highlightGreen, highlightBlue, 125);

    public SelectableBoxView(Element e) {
        super(e, Y_AXIS);
    }

    /**
     * The inset getters narrow the computed ints to short, so a value outside the short range
     * wraps rather than clamping.
     */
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

    public void layout(int i, int i1) {
        super.layout(i, i1);
    }

    /**
     * The element must have a parent and a grandparent, or the cache check and refresh fail on a
     * null parent.
     */
    public AttributeSet getAttributes() {
        if (styleSheet2 == null)
            styleSheet2 = getStyleSheet();
        // cached view attributes stay valid while the element and its grandparent keep their attributes
        if (viewAttributes != null &&
            elementAttributes.equals(getElement().getAttributes()) &&
            parentAttributes.
             equals(getElement().getParentElement().getParentElement().
                    getAttributes())) {
            return viewAttributes;
        }
        viewAttributes = styleSheet2.getViewAttributes(this);
        // Copies are kept rather than the live sets, so a later change to either attribute set
        // makes the equality check fail and forces a fresh lookup.
        elementAttributes = getElement().getAttributes().copyAttributes();
        parentAttributes =
                getElement().getParentElement().getParentElement().getAttributes().
                copyAttributes();
        return viewAttributes;
    }

    public void paint(Graphics g, Shape a) {
        Rectangle alloc = (Rectangle) a;
        // The transform is cloned before the rotation is applied and restored as the last step, so
        // sibling views are not painted rotated.
        AffineTransform origTransform =
            (AffineTransform) ( (Graphics2D) g).getTransform().clone();
        applyRotation(g, alloc);
        // The unmargined allocation is kept in one reused rectangle, which is allocated only on
        // the first paint.
        if (allocation2 == null) {
            allocation2 = new Rectangle(alloc.x, alloc.y, alloc.width,
                                        alloc.height);
        } else {
            allocation2.x = alloc.x;
            allocation2.y = alloc.y;
            allocation2.width = alloc.width;
            allocation2.height = alloc.height;
        } // if

        // Unless the grandparent view carries this attribute with the matching value, the box is
        // inset by its left and top margins before the background, outline, border and highlight
        // are drawn.
        Object o = getParent().getParent().getAttributes().getAttribute(decode(""));
        if (o == null || (!o.toString().equals(decode("")))) {
            alloc =
                new Rectangle(alloc.x + computeLeftMargin(),
                              alloc.y + computeTopMargin(),
                              alloc.width - computeLeftMargin(),
                              alloc.height - computeBottomMargin());
        } // if
        // The background painter is rebuilt only when its stored attributes differ from the
        // current view attributes.
        if (cssPainter == null ||
            (!cssPainter.attributes.equals(getAttributes()))) {
            cssPainter = new CssBackground(this.getAttributes(),
                                           this.getStyleSheet(), this);
        } // if

        cssPainter.paintBackground(g, alloc.x, alloc.y, alloc.width,
                                   alloc.height, this);
        int n = getViewCount();
        try {
            // Children get allocations from the original shape, not the margin-inset rectangle;
            // any error while painting them is dropped so the outline, border and highlight still
            // get drawn.
            for (int i = 0; i < n; i++) {
                getView(i).paint(g, getChildAllocation(i, a));
            } // for
        } catch (Throwable t) {
        }
        if (drawOutline) {
            g.setColor(Color.lightGray);
            Stroke oldStroke = ( (Graphics2D) g).getStroke();
            ( (Graphics2D) g).setStroke(dashedStroke);
            g.drawRect(alloc.x, alloc.y, alloc.width, alloc.height);
            ( (Graphics2D) g).setStroke(oldStroke);
        } // if

        try {
            EditorUtils.paintBorder(this, alloc, g);
        } catch (Throwable t) {t.printStackTrace();}

        // Elements listed as pending in the document get a translucent fill over the box; the fill
        // goes on after the children, so it also covers their content.
        if (((EditorHtmlDocument) getDocument()).pendingElements.contains(
                getElement())) {
            g.setColor(highlightColor);
            g.fillRect(alloc.x, alloc.y, alloc.width, alloc.height);
            g.setPaintMode();
        } // if

        ((Graphics2D)g).setTransform(origTransform);
    }

    @Override
    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets,
                                   int[] spans) {
        super.layoutMajorAxis(targetSpan, axis, offsets, spans);
        if (offsets == null || offsets.length == 0) {
            return;
        } // if
        // Sums the child spans, adding a gap between each adjacent pair where neither child floats
        // left or right, judged by view or element attributes. The gap is the larger of the
        // previous child's bottom padding and the current child's top padding; for example, a
        // bottom of 8 and a top of 5 add 8, not 13.
        int sum = 0;
        for (int i = 0; i < spans.length; i++) {
            sum += spans[i];
            if ( (i > 0) &&
                !(EditorUtils.isFloatLeft(getView(i).getAttributes(), getStyleSheet()) ||
                EditorUtils.isFloatLeft(getView(i).getElement().
                                         getAttributes(), getStyleSheet()) ||
                EditorUtils.isFloatRight(getView(i).getAttributes(), getStyleSheet()) ||
                EditorUtils.isFloatRight(getView(i).getElement().
                                          getAttributes(), getStyleSheet()) ||
                EditorUtils.isFloatLeft(getView(i - 1).getAttributes(), getStyleSheet()) ||
                EditorUtils.isFloatLeft(getView(i - 1).getElement().
                                         getAttributes(), getStyleSheet()) ||
                EditorUtils.isFloatRight(getView(i - 1).getAttributes(), getStyleSheet()) ||
                EditorUtils.isFloatRight(getView(i - 1).getElement().
                                          getAttributes(), getStyleSheet()))) {
                int topMargin1 = getView(i) instanceof FloatingBlockView ?
                    ( (FloatingBlockView) getView(i)).getPaddingTop() :
                    getView(i) instanceof ParagraphView2 ?
                    ( (ParagraphView2) getView(i)).getPaddingTop() : 0;
                int bottomMargin2 = i > 0 ?
                    getView(i - 1) instanceof FloatingBlockView ?
                    ( (FloatingBlockView) getView(i - 1)).getPaddingBottom() :
                    getView(i - 1) instanceof ParagraphView2 ?
                    ( (ParagraphView2) getView(i - 1)).getPaddingBottom() : 0 : 0;
                sum = bottomMargin2 >= topMargin1 ?
                    (i > 0 ? sum + bottomMargin2 : sum) :
                    (i > 0 ? sum + topMargin1 : sum);
            } // if
        } // for
        // shift the children by the vertical alignment when they don't fill the span
        int delta = 0;
        // Alignment only applies when the children are shorter than the target span; the lookup
        // tries the element's VALIGN, then the parent's VALIGN, then the CSS vertical-align.
        if (sum < targetSpan) {
            String valign = (String) getElement().getAttributes().getAttribute(
                HTML.Attribute.VALIGN);
            if (valign == null) {
                valign = (String) getElement().getParentElement().
                    getAttributes().
                    getAttribute(HTML.Attribute.VALIGN);
                if (valign == null) {
                    Object value = getAttributes().getAttribute(CSS.
                        Attribute.
                        VERTICAL_ALIGN);
                    if (value != null) {
                        valign = value.toString();
                    }
                } // if
            } // if
            // No value, or the first match, centres the children: target 100 and sum 60 give delta
            // 20. The second match moves them to the end of the span (delta 40), and the third
            // leaves them in place with the first offset forced to 0.
            if (valign == null || valign.equals(decode(""))) {
                delta = (targetSpan - sum) / 2;
            } else if (valign.equals(decode(""))) {
                delta = targetSpan - sum;
            } else if (valign.equals(decode(""))) {
                delta = 0;
                offsets[0] = 0;
            }
        } // if
        if (delta == 0) {
            return;
        } // if
        // Every offset is shifted by the same delta, so the children's relative spacing is kept.
        for (int i = 0; i < spans.length; i++) {
            offsets[i] += delta;
        }

    }

    protected SizeRequirements calculateMajorAxisRequirements(int axis,
            SizeRequirements r) {
        SizeRequirements sr = super.calculateMajorAxisRequirements(axis, r);
        // The maximum is unlimited, so the box can always grow along this axis.
        sr.maximum = Integer.MAX_VALUE;
        // In the matching layout mode the vertical minimum becomes the sum of the children's
        // minimum heights, ignoring padding and alignment.
        if (axis == Y_AXIS && HTMLEditor.layoutMode.startsWith(decode(""))) {
            int sum = 0;
            for (int i = 0; i < getViewCount(); i++)
                sum += getView(i).getMinimumSpan(axis);
            sr.minimum = sum;
        }
        return sr;
    }

    public float getMaximumSpan(int axis) {
        float maximum = super.getMaximumSpan(axis);
        if (axis == Y_AXIS && HTMLEditor.layoutMode.startsWith(decode(""))) {
            float min = getMinimumSpan(axis);
            // The maximum is raised to the minimum when it is smaller, so the two never invert in
            // this mode.
            if (maximum < min)
                maximum = min;
        }
        return maximum;
    }

    public float getPreferredSpan(int axis) {
        float preferred = super.getPreferredSpan(axis);
        if (axis == Y_AXIS && HTMLEditor.layoutMode.startsWith(decode(""))) {
            float minimum = getMinimumSpan(axis);
            if (preferred < minimum)
                preferred = minimum;
        }
        if (axis != Y_AXIS)
            return preferred;
        // The vertical preferred span is recomputed by laying the children out into the inherited
        // yOffsets and heights arrays, which this call overwrites. The result then adds the top
        // and bottom margins.
        layoutMajorAxis((int) preferred, axis, yOffsets, heights);
        return computePreferredWidth(0, getViewCount(), heights, yOffsets) +
            computeTopMargin() +
            computeBottomMargin();
    }

    public float getMinimumSpan(int axis) {
        // In this mode the minimum height is the plain sum of the children's minimums, matching
        // the major-axis requirements.
        if (axis == Y_AXIS && HTMLEditor.layoutMode.startsWith(decode(""))) {
            float sum = 0;
            for (int i = 0; i < getViewCount(); i++)
                sum += getView(i).getMinimumSpan(axis);
            return sum;
        }

        return super.getMinimumSpan(axis);
    }

    protected SizeRequirements calculateMinorAxisRequirements(int axis,
            SizeRequirements r) {
        SizeRequirements sr = super.calculateMinorAxisRequirements(axis, r);
        int max = 0;
        // Finds the largest child minimum across the minor axis; the box minimum is lowered to it
        // when smaller, for example from 300 to a widest child minimum of 120.
        for (int i = 0; i < getViewCount(); i++) {
            max = Math.max((int) getView(i).getMinimumSpan(axis), max);
        }
        sr.minimum = Math.min(sr.minimum, max);
        return sr;
    }

    // Reverses the XOR obfuscation of the string literals used in this class.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys picked by its index mod 5. Applying
            // the same operation twice returns the input, and an empty string comes back empty.
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
