/*
 * Paints a one-pixel black dashed line through the middle of the component, horizontal or vertical
 * according to orientation. An orientation other than the two constants draws nothing, and with
 * EditorHtmlDocument.suppressed set a horizontal separator draws nothing either.
 */
package obnotia.administration.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class LineSeparator extends JComponent {

    /**
     * One dash value gives equal 3-pixel dashes and gaps for the shared stroke.
     */
    static float[] dashArray = {3};
    static BasicStroke dashStroke = new BasicStroke(1,
            BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER,
            1,
            dashArray,
            0);
    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;
    int orientation = HORIZONTAL;

    public void paint(Graphics g) {
        boolean b = EditorHtmlDocument.suppressed;
        g.setColor(Color.black);
        ((Graphics2D) g).setStroke(dashStroke);
        // The horizontal line runs at half the height across the full width; the return keeps the
        // vertical test from also running.
        if (!b && orientation == HORIZONTAL) {
            g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
            return;
        }
        if (orientation == VERTICAL)
            g.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight());
    }

    public void setOrientation(int i) {
        orientation = i;
    }
}
