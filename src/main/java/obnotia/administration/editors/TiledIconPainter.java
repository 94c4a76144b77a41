/*
 * Stores an icon, a Graphics and float bounds, and on run paints the icon in a grid starting at
 * the minimum corner and stopping before the maximum bounds.
 */
package obnotia.administration.editors;

import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * Paints the icon repeatedly over the given area.
 */
class TiledIconPainter implements Runnable
{

    float minX;

    float minY;

    float maxX;

    float maxY;

    ImageIcon icon;

    Graphics graphics;

    int stepX;

    int stepY;

    private final CssBackground owner;

    /**
     * The step arguments come in the order stepY, then stepX.
     */
    TiledIconPainter( CssBackground owner, float minX, float minY, float maxX, float maxY, ImageIcon icon, Graphics graphics, int stepY, int stepX ) 
    {
    	this.owner = owner;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.stepY = stepY;
        this.stepX = stepX;
        this.graphics = graphics;
        this.icon = icon;
    }

    public void run()
    {
        // Bounds are truncated to int. The outer counter supplies the horizontal paint position,
        // from minX in steps of stepX, and the inner one the vertical position, from minY in steps
        // of stepY. For minX 0, maxX 25 and stepX 10, columns start at 0, 10 and 20. Steps must be
        // positive, or the loops never reach their bounds.
        for ( int y = (int) minX; y < (int) maxX; y += stepX )
        {
            for ( int x = (int) minY; x < (int) maxY; x += stepY )
            {
                icon.paintIcon( null, graphics, y, x );
            } 
        }
    }
}
