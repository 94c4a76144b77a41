/*
 * Vertical block view for HTML lists that draws each item's marker with the style sheet's list
 * painter and then paints the item itself. paint first calls setPropertiesFromAttributes, which
 * replaces listPainter from the current attributes, so paintChild always works with a painter that
 * matches the latest styles. For each child, paintChild takes the marker's x from the DIR
 * attribute and its y from getMarkerY, which centers the marker on the first row of the item's
 * first paragraph. For unordered lists, markers are painted with antialiasing turned on.
 */
package obnotia.administration.editors;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

/**
 * List view that paints the item markers with the style sheet's list painter,
 * aligned to the first line of each item.
 */
public class BulletListView extends BlockView {
    /**
     * Set only by setPropertiesFromAttributes, so paintChild depends on that method having run
     * first.
     */
    private StyleSheet.ListPainter listPainter;

    public BulletListView(Element elem) {
        super(elem, View.Y_AXIS);
    }

    /**
     * Centered on both axes. Any other axis value throws IllegalArgumentException, whose message
     * is a transformString result followed by the axis number.
     */
    public float getAlignment(int axis) {
        switch (axis) {
            case View.X_AXIS:
                return 0.5f;
            case View.Y_AXIS:
                return 0.5f;
            default:
                throw new IllegalArgumentException(transformString("") + axis);
        }
    }

    public void paint(Graphics g, Shape allocation) {
        // Runs before super.paint, so style changes made since the last paint reach the marker
        // painter.
        setPropertiesFromAttributes();
        super.paint(g, allocation);
    }

    /**
     * Paints the marker for the child at index and then the child through super. The first path
     * applies only when TYPE is absent or equals a transformString result and the element is a UL.
     * It wraps the marker in antialiasing and afterwards resets the hint to its default value, not
     * to whatever it was before.
     */
    protected void paintChild(Graphics g, Rectangle alloc, int index) {
        Object attribute = getElement().getAttributes().getAttribute(HTML.Attribute.TYPE);
        if (attribute == null
                || getElement().getAttributes().getAttribute(HTML.Attribute.TYPE).equals(transformString(""))) {
            attribute = getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
            // An identity comparison works here because the NameAttribute value is the shared
            // HTML.Tag constant.
            if (attribute == HTML.Tag.UL) {
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                Object property = getElement().getAttributes().getAttribute(HTML.Attribute.DIR);
                // A case-insensitive match on DIR moves the marker's x to the item's right edge;
                // any other value, or no DIR, keeps it at alloc.x.
                if (property != null && getElement().getAttributes().getAttribute(HTML.Attribute.DIR).toString()
                        .equalsIgnoreCase(transformString(""))) {
                    // marker goes to the right edge of the item
                    int y = getMarkerY(index, alloc);
                    listPainter.paint(g, alloc.x + alloc.width, y, alloc.width, alloc.height, this, index);
                } else {
                    int y = getMarkerY(index, alloc);
                    listPainter.paint(g, alloc.x, y, alloc.width, alloc.height, this, index);
                }
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_DEFAULT);
                super.paintChild(g, alloc, index);
                // Returning here stops the shared path below from drawing the marker a second
                // time.
                return;
            }
        }
        // All other lists get the same placement, without changing the rendering hint.
        Object property = getElement().getAttributes().getAttribute(HTML.Attribute.DIR);
        if (property != null && getElement().getAttributes().getAttribute(HTML.Attribute.DIR).toString()
                .equalsIgnoreCase(transformString(""))) {
            // marker goes to the right edge of the item
            int y = getMarkerY(index, alloc);
            listPainter.paint(g, alloc.x + alloc.width, y, alloc.width, alloc.height, this, index);
        } else {
            int y = getMarkerY(index, alloc);
            listPainter.paint(g, alloc.x, y, alloc.width, alloc.height, this, index);
        }
        super.paintChild(g, alloc, index);
    }

    /**
     * Returns alloc.y unless the item's first child is a MarginParagraphView with at least one
     * row. Example: alloc.y=100, alloc.height=40, row y=104, row height=20, ascent 12. Since
     * 20>12, y=min(104+10-6, 140)=108. With a row height of 10, y is the row top, 104.
     */
    int getMarkerY(final int index, final Rectangle alloc) {
        int y = alloc.y;
        View v = getView(index);
        int ind = 0;
        // The ascent of this plain 12-point font serves as the marker's estimated height, ind.
        Font font = new Font(transformString(""), Font.PLAIN, 12);
        if (font != null) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            FontMetrics fm = toolkit.getFontMetrics(font);
            ind = fm.getAscent();
        }
        int count = v.getViewCount();
        if (count > 0 && v.getView(0) instanceof MarginParagraphView) {
            ((MarginParagraphView) v.getView(0)).getMarginTop();
            View subView = v.getView(0);
            // Allocations are nested: the paragraph's allocation is computed inside the item's,
            // and the row's inside the paragraph's. The casts expect Rectangle results.
            Rectangle arr = (Rectangle) v.getChildAllocation(0, alloc);
            int count2 = subView.getViewCount();
            if (count2 > 0) {
                subView.getView(0);
                Rectangle rectangle = (Rectangle) subView.getChildAllocation(0, arr);
                subView.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
                int h = rectangle.height;
                if (h > ind) {
                    // center the marker on the first line, but keep it inside the item
                    y = Math.min(rectangle.y + rectangle.height / 2 -
                            ind / 2, alloc.y + alloc.height);
                } else {
                    y = rectangle.y;
                }
            }
        }
        return y;
    }

    protected void setPropertiesFromAttributes() {
        // super runs first so the inherited block properties are set before the painter is fetched
        // for this view's attributes.
        super.setPropertiesFromAttributes();
        StyleSheet styleSheet = getStyleSheet();
        listPainter = styleSheet.getListPainter(getAttributes());
    }

    /**
     * The key is picked by index % 5. The input is copied by toCharArray, so the argument is left
     * unchanged, and applying the function twice returns the original text because XOR undoes
     * itself.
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
                    key = 61;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
