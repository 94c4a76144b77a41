/*
 * Paints a block through FloatingBlockView and then draws a one-pixel dashed black rectangle over
 * the allocation, restoring the previous stroke afterwards. A child offset the base class fails to
 * compute is reported as 0 instead of throwing.
 */
package obnotia.administration.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.text.Element;

/**
 * View paints with a 1-pixel wide dashed black border drawn over
 * its content.
 * */
public class DashedBorderView extends FloatingBlockView 
{
	/**
	 * Dashes and gaps are both 10 pixels long; one immutable BasicStroke is shared by all
	 * instances.
	 */
	static float[] dashArray = { 10 };
	static BasicStroke dashedStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashArray, 0);

	public DashedBorderView(Element elem, int axis) 
	{
		super(elem, axis);
	}

	@Override
	public void paint(Graphics g, Shape a) 
	{
		if (!isVisible())
			return;
		// The allocation must be a Rectangle; any other Shape throws ClassCastException here.
		Rectangle r = (Rectangle) a;
		super.paint(g, r);
		if (!EditorHtmlDocument.suppressed)
		{
			if (!(g instanceof Graphics2D))
				return;
		}
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke(); // Save old stroke.
		g2.setStroke(dashedStroke);
		g.setColor(Color.black);
		g.drawRect(r.x, r.y, r.width, r.height);
		g2.setStroke(oldStroke); // Restore the old stroke.
	}
	
	@Override
	public int getOffset(int axis, int index)
	{
		try
		{
			return super.getOffset(axis, index);	
		}
		catch (Exception ex)
		{
			// Any exception from the base lookup yields offset 0, placing that child at the start
			// of the axis.
			return 0;
		}		
	}
}
