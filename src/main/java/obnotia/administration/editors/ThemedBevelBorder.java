/*
 * A bevel border that paints a one-pixel raised or lowered edge and reports a fixed 2-pixel inset
 * on every side. Each per-component color getter uses the color given at construction when there
 * is one. Otherwise it derives the color from the component's background. The paint methods
 * translate to the border's corner, draw with those colors, then restore the origin and the
 * caller's color.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.BevelBorder;

public class ThemedBevelBorder extends BevelBorder
{

    public ThemedBevelBorder(int i)
    {
        super(i);
    }

    /**
     * Derives two of the four colors. The outer highlight is color.brighter(), the inner highlight
     * is color, the outer shadow is color1, and the inner shadow is color1.brighter().
     */
    public ThemedBevelBorder(int i, Color color, Color color1)
    {
        super(i, color.brighter(), color, color1, color1.brighter());
    }


    public ThemedBevelBorder(int i, Color color, Color color1, Color color2, Color color3)
    {
        super(i, color, color1, color2, color3);
    }

    /**
     * bevelType 0 is BevelBorder.RAISED and 1 is LOWERED. With the flag clear, raised paints and
     * returns, while lowered skips the first block and paints at the final check.
     */
    public void paintBorder(Component component, Graphics g, int i, int j, int k, int l)
    {
        boolean flag = EditorHtmlDocument.suppressed;
        if(!flag)
        {
            if(bevelType == 0)
            {
                paintRaisedBevel(component, g, i, j, k, l);
                if(!flag)
                {
                    return;
                }
            }
            if(flag)
            {
                paintLoweredBevel(component, g, i, j, k, l);
                return;
            }
        }
        if(bevelType == 1)
        {
            paintLoweredBevel(component, g, i, j, k, l);
        }
    }


    public Insets getBorderInsets(Component component)
    {
        // Fixed at 2 on all sides, whatever the bevel type or colors.
        return new Insets(2, 2, 2, 2);
    }


    public Insets getBorderInsets(Component component, Insets insets)
    {
        // Fills the caller's Insets in place and returns that same object, so no new Insets is
        // allocated.
        insets.bottom = insets.right = insets.top = insets.left = 2;
        return insets;
    }


    /**
     * A constructed color wins. Without one, the result is the background brightened twice, once
     * here and once on return, so the outer highlight is lighter than the inner one.
     */
    public Color getHighlightOuterColor(Component component)
    {
        Color color = getHighlightOuterColor();
        if(!EditorHtmlDocument.suppressed)
        {
            if(color != null)
            {
                return color;
            }
            color = component.getBackground().brighter();
        }
        return color.brighter();
    }


    /**
     * Without a constructed color, the result is the background brightened once.
     */
    public Color getHighlightInnerColor(Component component)
    {
        Color color = getHighlightInnerColor();
        if(!EditorHtmlDocument.suppressed)
        {
            if(color != null)
            {
                return color;
            }
            color = component.getBackground();
        }
        return color.brighter();
    }


    /**
     * Without a constructed color, the result is the background darkened once.
     */
    public Color getShadowInnerColor(Component component)
    {
        Color color = getShadowInnerColor();
        if(!EditorHtmlDocument.suppressed)
        {
            if(color != null)
            {
                return color;
            }
            color = component.getBackground();
        }
        return color.darker();
    }


    /**
     * Without a constructed color, the result is the background darkened twice, so it is darker
     * than the inner shadow.
     */
    public Color getShadowOuterColor(Component component)
    {
        Color color = getShadowOuterColor();
        if(!EditorHtmlDocument.suppressed)
        {
            if(color != null)
            {
                return color;
            }
            color = component.getBackground().darker();
        }
        return color.darker();
    }


    public Color getHighlightOuterColor()
    {
        return highlightOuter;
    }


    public Color getHighlightInnerColor()
    {
        return highlightInner;
    }


    public Color getShadowInnerColor()
    {
        return shadowInner;
    }


    public Color getShadowOuterColor()
    {
        return shadowOuter;
    }


    public int getBevelType()
    {
        return bevelType;
    }


    public boolean isBorderOpaque()
    {
        return true;
    }


    /**
     * Draws the top and left in the outer highlight and the bottom and right in the outer shadow.
     * The left and top lines stop short of the far corners, so the shadow lines own those pixels.
     */
    protected void paintRaisedBevel(Component component, Graphics g, int i, int j, int k, int l)
    {
        Color color = g.getColor();
        int i1 = l;
        int j1 = k;
        g.translate(i, j);
        g.setColor(getHighlightOuterColor(component));
        g.drawLine(0, 0, 0, i1 - 2);
        g.drawLine(1, 0, j1 - 2, 0);
        g.setColor(getShadowOuterColor(component));
        g.drawLine(0, i1 - 1, j1 - 1, i1 - 1);
        g.drawLine(j1 - 1, 0, j1 - 1, i1 - 2);
        g.translate(-i, -j);
        g.setColor(color);
    }


    /**
     * Draws the top and left in the inner shadow and the bottom and right in the outer highlight.
     * For a 10 by 6 border, the left line runs from y 0 to 5. The bottom runs from x 1 to 9 at y
     * 5, and the right runs from y 1 to 4 at x 9.
     */
    protected void paintLoweredBevel(Component component, Graphics g, int i, int j, int k, int l)
    {
        Color color = g.getColor();
        int i1 = l;
        int j1 = k;
        g.translate(i, j);
        g.setColor(getShadowInnerColor(component));
        g.drawLine(0, 0, 0, i1 - 1);
        g.drawLine(1, 0, j1 - 1, 0);
        g.setColor(getHighlightOuterColor(component));
        g.drawLine(1, i1 - 1, j1 - 1, i1 - 1);
        g.drawLine(j1 - 1, 1, j1 - 1, i1 - 2);
        g.translate(-i, -j);
        g.setColor(color);
    }


}
