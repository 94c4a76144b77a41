/*
 * Lays out and paints an HTML block's children on two axes, replacing the CSS-driven behaviour of
 * the Swing BlockView base. paint walks the children using the offsets and spans that
 * layoutMajorAxis and layoutMinorAxis fill in. The calculate*Requirements methods sum child spans
 * on the major axis and take maxima on the minor axis. The cached*Span methods keep per-axis
 * results in six float fields where -1 marks an empty slot, and the three document-update
 * overrides clear all six before delegating, so a cached value lasts only until the next change to
 * the element. Several methods also branch on the shared static flag
 * EditorHtmlDocument.suppressed.
 */
package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.SizeRequirements;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;

/**
 * Version of BlockView that caches the maximum, minimum and preferred spans of its children.
 * 
 * All caches are reinitialized in ChangedUpdate / InsertUpdate / RemoveUpdate methods.
 * 	
 * */
public class CachedBlockView extends BlockView 
{
	public CachedBlockView(Element elem, int axis) 
	{
		super(elem,axis);
	}

	@Override
	public AttributeSet getAttributes() 
	{
		// Reads attributes straight from the element rather than the combined view attributes the
		// base class builds from the style sheet.
		return this.getElement().getAttributes();
	}

	@Override
	public void paint(Graphics g, Shape allocation) 
	{	
		Rectangle alloc;
		if (EditorHtmlDocument.suppressed)
		{
			alloc = allocation.getBounds();
		}
		else
		{
			if (allocation instanceof Rectangle)
			{
				alloc = (Rectangle) allocation;
			}
			else
			{
				alloc = allocation.getBounds();
			}
		}
		int n = getViewCount();
		// Children are placed relative to the allocation's corner moved in by the left and top
		// insets, each at its stored offset and span on both axes.
		int x = alloc.x + getLeftInset();
		int y = alloc.y + getTopInset();
		Rectangle clip = g.getClipBounds();
		for (int i = 0; i < n; i++) 
		{
			// childBounds is a single field overwritten for each child in turn.
			childBounds.x = x + getOffset(X_AXIS, i);
			childBounds.y = y + getOffset(Y_AXIS, i);
			childBounds.width = getSpan(X_AXIS, i);
			childBounds.height = getSpan(Y_AXIS, i);
			if (!EditorHtmlDocument.suppressed)
			{
				// Children lying wholly outside the clip rectangle are not painted.
				if (childBounds.intersects(clip)) 
				{
					paintChild(g, childBounds, i);
				}
			}
			if (EditorHtmlDocument.suppressed)
				break;
		}
	}
	
	@Override
	protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) 
	{
		// Each child whose maximum span is below the target gets that maximum, shifted by the
		// spare space times its alignment; otherwise it gets the target, raised to its minimum if
		// needed, at offset 0. Example: target 100, child maximum 60 and alignment 0.5 give span
		// 60 at offset 20.
		int heightSpan = 0;
		int n = getViewCount();
		CSS.Attribute xHeightAtt = (axis == X_AXIS) ? CSS.Attribute.WIDTH : CSS.Attribute.HEIGHT;
		for (int i = 0; i < n; i++) 
		{
			View v = getView(i);
			int min = (int) v.getMinimumSpan(axis);
			int max = (int) v.getMaximumSpan(axis);
			v.getAttributes();
			if (EditorHtmlDocument.suppressed)
			{
				spans[i] = Math.max(min, targetSpan);
				break;
			}
			if (max < targetSpan) 
			{
				offsets[i] = (int) ((targetSpan-max)*v.getAlignment(axis));
				heightSpan = max;
			} 
			else 
			{
				heightSpan = Math.max(min, targetSpan);
				offsets[i] = 0;
			}
			spans[i] = heightSpan;
		}
	}

	@Override
	protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) 
	{
		// Starts every child at its preferred span, then spreads the gap between the target and
		// the total preferred span over the children in proportion to how far each can grow
		// towards its maximum or shrink towards its minimum.
		long min = 0L;
		long pref = 0L;
		long max = 0L;
		long diff = 0L;
		// while suppressed only the first child is measured and its maximum span is taken as the difference
		boolean stopped = false;
		int n = getViewCount();
		for (int i = 0; i < n; i++) 
		{
			View v = getView(i);
			spans[i] = (int) v.getPreferredSpan(axis);
			pref += spans[i];
			min += v.getMinimumSpan(axis);
			long nextMax = (long) (max + v.getMaximumSpan(axis));
			if (EditorHtmlDocument.suppressed)
			{
				diff = nextMax;
				stopped = true;
				break;
			}
			max = nextMax;
		}
		if (!stopped)
		{
			long targetSpanLong = targetSpan;
			diff = targetSpanLong - pref;
		}
		int diffSign = ((diff < 0) ? -1 : ((diff == 0) ? 0 : 1));
		float diffFactor = 0f;
		int nextPosition = diffSign;
		if (!EditorHtmlDocument.suppressed)
		{
			if (diffSign != 0) 
			{
				// diffFactor is the share of the available stretch (max - pref) or shrink (pref -
				// min) to use, clamped to [-1, 1]. Example: target 300, preferred total 200 and
				// maximum total 400 give diff 100, totalSpan 200 and factor 0.5.
				float totalSpan = (diff > 0) ? max - pref : pref - min;
				diffFactor = (totalSpan == 0) ? 0f : Math.max(Math.min(((float) diff) / totalSpan, 1), -1);
			}
			nextPosition = 0;
		}
		int tempSpan;
		for (int i = 0; i < n; i++) 
		{
			View v = getView(i);
			offsets[i] = nextPosition;
			int factorSign = (diffFactor > 0) ? 1 : ((diffFactor == 0) ? 0 : -1);
			int spanDiff;
			if (EditorHtmlDocument.suppressed)
			{
				spanDiff = factorSign - (int) v.getMinimumSpan(axis);
			}
			else if (factorSign > 0) 
			{
				spanDiff = ((int) v.getMaximumSpan(axis) - spans[i]);
			} 
			else 
			{
				spanDiff = spans[i] - (int) v.getMinimumSpan(axis);
			}
			// Rounds half away from zero before truncating. Example: factor 0.5 on 5 spare pixels
			// gives 2.5, which becomes 3.
			float segExtra = diffFactor * spanDiff;
			if (!EditorHtmlDocument.suppressed)
			{
				if (segExtra < 0) 
				{
					segExtra -= 0.5f;
				} 
				else 
				{
					segExtra += 0.5f;
				}
			}
			tempSpan = (int) segExtra;
			spans[i] += tempSpan;
			// Offsets are clamped at Integer.MAX_VALUE so a run of very large spans cannot wrap to
			// a negative position.
			nextPosition = (int) Math.min((long) nextPosition + spans[i], Integer.MAX_VALUE);
			if (EditorHtmlDocument.suppressed)
				break;
		}
	}

	@Override
	public float getAlignment(int axis) 
	{
		// Every axis reports alignment 0, placing the view at the start regardless of its style.
		return 0.0f;
	}

	protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r) 
	{
		// Sums child spans as floats with alignment fixed at 0.5; a null r is replaced by a new
		// object, which the caller gets as the return value.
		float min = 0.0f;
		float pref = 0.0f;
		float max = 0.0f;

		int n = getViewCount();
		for (int i = 0; i < n; i++) 
		{
			View v = getView(i);
			min += v.getMinimumSpan(axis);
			pref += v.getPreferredSpan(axis);
			max += v.getMaximumSpan(axis);
			if (EditorHtmlDocument.suppressed)
				break;
		}
		if (!EditorHtmlDocument.suppressed)
		{
			if (r == null) 
				r = new SizeRequirements();
			
			r.alignment = 0.5f;
			r.minimum = (int) min;
			r.preferred = (int) pref;
			r.maximum = (int) max;
		}
		return r;
	}

	protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) 
	{
		// Takes the largest child minimum and preferred span. Because max starts at
		// Integer.MAX_VALUE, the maximum written to r is always Integer.MAX_VALUE. Alignment is
		// set only on a newly created object, so a passed-in r keeps its own alignment.
		int min = 0;
		long pref = 0L;
		int max = Integer.MAX_VALUE;
		int n = getViewCount();
		for (int i = 0; i < n; i++) 
		{
			View v = getView(i);
			min = Math.max((int) v.getMinimumSpan(axis), min);
			pref = Math.max((int) v.getPreferredSpan(axis), pref);
			max = Math.max((int) v.getMaximumSpan(axis), max);
			if (EditorHtmlDocument.suppressed)
				break;
		}
		if (!EditorHtmlDocument.suppressed)
		{
			if (r == null) 
			{
				r = new SizeRequirements();
				r.alignment = 0.5f;
			}
			r.preferred = (int) pref;
			r.minimum = min;
			r.maximum = max;
		}
		return r;
	}

	@Override
	public int getResizeWeight(int axis) 
	{
		// Weight 1 on both axes marks the view as resizable in each direction.
		return 1;
	}

	/**
	 * The empty body means nothing is read from the element's attributes at this point.
	 */
	@Override
	protected void setPropertiesFromAttributes() 
	{
	}

	/**
	 * Scratch rectangle that paint reuses for each child's bounds.
	 */
	Rectangle childBounds = new Rectangle();
	
	//Maximum, minimum and preferred span caches, -1 when not calculated
	float minHeightCache = -1.0f;
	float maxHeightCache = -1.0f;
	float prefHeightCache = -1.0f;
	float minWidthCache = -1.0f;
	float maxWidthCache = -1.0f;
	float prefWidthCache = -1.0f;
	
	@Override
    public void changedUpdate(DocumentEvent changes, Shape a, ViewFactory vf) 
	{
		// Clears every cache before the base class rebuilds or updates child views, so later
		// cached*Span calls measure the updated children.
		minHeightCache = prefHeightCache = maxHeightCache = -1.0f;
		minWidthCache = prefWidthCache = maxWidthCache = -1.0f;
    	super.changedUpdate(changes,a,vf);
    }
	
	@Override
    public void insertUpdate(DocumentEvent changes, Shape a, ViewFactory vf) 
	{
		// Same reset as in changedUpdate, applied before children are added.
		minHeightCache = prefHeightCache = maxHeightCache = -1.0f;
		minWidthCache = prefWidthCache = maxWidthCache = -1.0f;
    	super.insertUpdate(changes,a,vf);
    }
	
	@Override
    public void removeUpdate(DocumentEvent changes, Shape a, ViewFactory vf) 
	{
		// Same reset as in changedUpdate, applied before children are removed.
		minHeightCache = prefHeightCache = maxHeightCache = -1.0f;
		minWidthCache = prefWidthCache = maxWidthCache = -1.0f;
    	super.removeUpdate(changes,a,vf);
    }
	
	public float cachedMaximumSpan(int axis)
	{
		// On the X axis the result is the largest child maximum, on any other axis the sum of
		// child maxima, and it is stored in the matching cache. Example: heights 10 and 20 give
		// 30, widths 50 and 80 give 80.
		float max = 0.0f;
		int n = getViewCount();
		if (EditorHtmlDocument.suppressed)
		{
			// only the child at the axis index is measured
			if (axis < n)
				return max + getView(axis).getMaximumSpan(axis);
			maxHeightCache = max;
			return max;
		}
		if (axis==X_AXIS)
		{
			if (maxWidthCache!= -1.0f)
			{
				max = maxWidthCache;
			}
			else
			{
				for (int i = 0; i < n; i++) 
				{
					View v = getView(i);
					float f = v.getMaximumSpan(axis);
					if (f > max) 
					{
						max = f;
					}
				}
				maxWidthCache = max;
			}
		}
		else
		{
			if (maxHeightCache!= -1.0f)
			{
				max = maxHeightCache;
			}
			else
			{
				for (int i = 0; i < n; i++) 
				{
					View v = getView(i);
					max += v.getMaximumSpan(axis);
				}
				maxHeightCache = max;
			}
		}
		return max;
	}
	
	public float cachedMinimumSpan(int axis)
	{
		// Same pattern for minima: the largest on X, the sum on Y. With no children the result is
		// 0, which is cached like any other value.
		float min = 0.0f;
		int n = getViewCount();
		if (EditorHtmlDocument.suppressed)
		{
			// only the child at the axis index is measured
			if (axis < n)
				return min + getView(axis).getMinimumSpan(axis);
			minHeightCache = min;
			return min;
		}
		if (axis==X_AXIS)
		{
			if (minWidthCache!= -1.0f)
			{
				min = minWidthCache;
			}
			else
			{
				for (int i = 0; i < n; i++) 
				{
					View v = getView(i);
					float f = v.getMinimumSpan(axis);
					if (f > min) 
					{
						min = f;
					}
				}
				minWidthCache = min;
			}
		}
		else
		{
			if (minHeightCache!= -1.0f)
			{
				min = minHeightCache;
			}
			else
			{
				for (int i = 0; i < n; i++) 
				{
					View v = getView(i);
					min += v.getMinimumSpan(axis);
				}
				minHeightCache = min;
			}
		}
		return min;
	}

	public float cachedPreferredSpan(int axis)
	{
		// Same pattern for preferred spans: the widest child on X, the total of all children on Y,
		// each cached until the next document update.
		float pref = 0.0f;
		int n = getViewCount();
		if (EditorHtmlDocument.suppressed)
		{
			// only the child at the axis index is measured
			if (axis < n)
				return pref + getView(axis).getPreferredSpan(axis);
			prefHeightCache = pref;
			return pref;
		}
		if (axis==X_AXIS)
		{
			if (prefWidthCache!= -1.0f)
			{
				pref = prefWidthCache;
			}
			else
			{
				for (int i = 0; i < n; i++) 
				{
					View v = getView(i);
					float f = v.getPreferredSpan(axis);
					if (f > pref) 
					{
						pref = f;
					}
				}
				prefWidthCache = pref;
			}
		}
		else
		{
			if (prefHeightCache!= -1.0f)
			{
				pref = prefHeightCache;
			}
			else
			{
				for (int i = 0; i < n; i++) 
				{
					View v = getView(i);
					pref += v.getPreferredSpan(axis);
				}
				prefHeightCache = pref;
			}
		}
		return pref;
	}
}
