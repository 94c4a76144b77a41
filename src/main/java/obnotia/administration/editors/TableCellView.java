/*
 * Table cell view for the HTML editor. It paints the CSS background, the children, a light gray
 * outline and the EditorUtils border, and it adds a translucent highlight when the cell's element
 * is in HTMLEditor.selectedCells. getAttributes caches the style sheet's view attributes and
 * recomputes them only when the element's attributes stop equaling a saved copy. When content is
 * shorter than the cell, layout shifts it vertically according to the vertical alignment of the
 * cell, the row or the CSS. When HTMLEditor.layoutMode starts with a transformString result, the
 * height requirements come from the sum of the children's minimum heights.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;

import javax.swing.SizeRequirements;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

class TableCellView extends BlockView {
    /**
     * Cached result of getViewAttributes; it stays null until the first getAttributes call.
     */
    AttributeSet viewAttributes;

    StyleSheet styleSheet;

    /**
     * A copy rather than the live set, so later changes to the element's attributes appear as an
     * inequality.
     */
    AttributeSet elementAttributes;

    /**
     * Rebuilt on every paint from the current attributes.
     */
    CssBackground painter;

    int highlightRed;
    int highlightGreen;
    int highlightBlue;
    /**
     * Same color as SystemColor.textHighlight with alpha 125 of 255. It is read once at
     * construction, so later system color changes are not picked up.
     */
    Color highlightColor;
    private final EditorTableView editor;

    public TableCellView(EditorTableView editor, Element elem) {
        super(elem, BlockView.Y_AXIS);
        this.editor = editor;
        highlightRed = SystemColor.textHighlight.getRed();
        highlightGreen = SystemColor.textHighlight.getGreen();
        highlightBlue = SystemColor.textHighlight.getBlue();
        highlightColor = new Color(highlightRed, highlightGreen, highlightBlue, 125);
    }

    public AttributeSet getAttributes() {
        if (styleSheet == null) {
            styleSheet = getStyleSheet();
        }
        // recompute the view attributes only when the element's attributes changed
        if (viewAttributes != null) {
            // Comparison uses equals, so attribute sets with the same contents keep the cache.
            if (!elementAttributes.equals(getElement().getAttributes())) {
                viewAttributes = styleSheet.getViewAttributes(this);
                elementAttributes = getElement().getAttributes().copyAttributes();
            }
        } else {
            viewAttributes = styleSheet.getViewAttributes(this);
            elementAttributes = getElement().getAttributes().copyAttributes();
        }

        return viewAttributes;
    }

    public void paint(Graphics g, Shape a) {
        // The cast expects a Rectangle allocation; any other Shape throws ClassCastException.
        Rectangle inside = (Rectangle) a;

        painter = new CssBackground(getAttributes(), getStyleSheet(), this);

        painter.paintBackground(g, inside.x, inside.y, inside.width, inside.height, this);

        int n = getViewCount();
        // A Throwable from any child stops the remaining children from painting, but the outline,
        // border and highlight are still drawn.
        try {
            for (int i = 0; i < n; i++) {

                View child = getView(i);
                child.paint(g, getChildAllocation(i, a));
            }
        } catch (Throwable e) {
        }
        // Drawn after the children so the outline sits on top of their content.
        g.setColor(Color.lightGray);
        g.drawRect(inside.x, inside.y, inside.width, inside.height);
        EditorUtils.paintBorder(this, inside, g);

        if (!HTMLEditor.selectedCells.contains(getElement())) {
            return;
        }
        // translucent overlay for selected cells
        g.setColor(highlightColor);
        g.fillRect(inside.x, inside.y, inside.width, inside.height);
        // Leaves the graphics in normal paint mode after the overlay.
        g.setPaintMode();
    }

    /**
     * After super lays out the children, their spans are summed and any leftover space shifts
     * every offset. Example: targetSpan=100 and spans 20 and 30 give 50. The centering branch adds
     * 25 to each offset, and the second branch adds the full 50, which pushes the content to the
     * far end.
     */
    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        super.layoutMajorAxis(targetSpan, axis, offsets, spans);
        int targetSpan2 = 0;
        for (int i = 0; i < spans.length; i++) {
            targetSpan2 += spans[i];
        }
        int offset = 0;
        if (targetSpan2 < targetSpan) {
            // vertical alignment from the cell, then the row, then the CSS
            String valign = (String) getElement().getAttributes().getAttribute(HTML.Attribute.VALIGN);
            if (valign == null) {
                valign = (String) getElement().getParentElement().getAttributes().getAttribute(HTML.Attribute.VALIGN);
                if (valign == null) {
                    Object cssValign = getAttributes().getAttribute(CSS.Attribute.VERTICAL_ALIGN);
                    if (cssValign != null) {
                        valign = cssValign.toString();
                    }
                }
            }
            if (valign == null || valign.equals(transformString(""))) {
                offset = (targetSpan - targetSpan2) / 2;
            } else if (valign.equals(transformString(""))) {
                offset = targetSpan - targetSpan2;
            } else if (valign.equals(transformString(""))) {
                // This branch leaves offset at zero, so the layout from super stays as it is.
                offsets[0] = 0;
            }
        }
        if (offset != 0) {
            for (int j = 0; j < spans.length; j++) {
                offsets[j] += offset;
            }
        }
    }

    /**
     * The maximum becomes Integer.MAX_VALUE, so the cell can grow without limit. On the Y axis in
     * the matching layout mode, the minimum becomes the sum of the children's minimum heights.
     */
    protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r) {
        SizeRequirements ret = super.calculateMajorAxisRequirements(axis, r);
        ret.maximum = Integer.MAX_VALUE;
        if (axis == BlockView.Y_AXIS) {
            boolean fl = HTMLEditor.layoutMode.startsWith(transformString(""));
            if (fl) {
                int targetSpan = 0;
                for (int i = 0; i < getViewCount(); i++) {
                    targetSpan += getView(i).getMinimumSpan(axis);
                }
                ret.minimum = targetSpan;
            }
        }
        return ret;
    }

    /**
     * In the matching layout mode, the maximum height is raised to at least getMinimumSpan.
     */
    public float getMaximumSpan(int axis) {
        float base = super.getMaximumSpan(axis);
        boolean fl = false;
        if (axis == BlockView.Y_AXIS) {
            fl = HTMLEditor.layoutMode.startsWith(transformString(""));
            if (fl) {
                float height = getMinimumSpan(axis);
                if (base < height) {
                    base = height;
                }
            }
        }
        return base;
    }

    /**
     * Same rule as getMaximumSpan: the preferred height never falls below the minimum in that
     * mode.
     */
    public float getPreferredSpan(int axis) {
        float base = super.getPreferredSpan(axis);
        boolean fl = false;
        if (axis == BlockView.Y_AXIS) {
            fl = HTMLEditor.layoutMode.startsWith(transformString(""));
            if (fl) {
                float height = getMinimumSpan(axis);
                if (base < height) {
                    base = height;
                }
            }
        }
        return base;
    }

    /**
     * In the matching mode this returns the sum of the children's minimums; for example, 12 and 18
     * give 30. Other axes and modes defer to super.
     */
    public float getMinimumSpan(int axis) {
        boolean fl = false;
        if (axis == BlockView.Y_AXIS) {
            fl = HTMLEditor.layoutMode.startsWith(transformString(""));
            if (fl) {
                float targetSpan = 0;
                for (int i = 0; i < getViewCount(); i++) {
                    targetSpan += getView(i).getMinimumSpan(axis);
                }
                return targetSpan;
            }
        }

        return super.getMinimumSpan(axis);
    }

    /**
     * This can only lower the width minimum, capping it at the widest child minimum. For example,
     * a super minimum of 200 with a widest child of 80 gives 80.
     */
    protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
        SizeRequirements req = super.calculateMinorAxisRequirements(axis, r);
        int preferred = 0;
        int n = getViewCount();
        for (int i = 0; i < n; i++) {
            preferred = (Math.max((int) getView(i).getMinimumSpan(axis), preferred));
        }
        req.minimum = Math.min(req.minimum, preferred);
        return req;
    }

    /**
     * Uses the same index % 5 scheme as the list view's helper, with a different set of key
     * values.
     */
    private static String transformString(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        // XOR with a repeating five-value key
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }

}
