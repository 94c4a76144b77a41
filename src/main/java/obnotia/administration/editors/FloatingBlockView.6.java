package obnotia.administration.editors;

import java.awt.Container;
import java.awt.Rectangle;
import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BoxView;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

/**
 *  Block view that keeps track of the bounds of its floated and positioned children.
 */
public class FloatingBlockView extends BlockView implements Floatable
{
	boolean _isClearPending = false;
	boolean _isDirty = false;
	boolean _attributesAreStale = false;

	AttributeSet _staticAttributes;
	StyleSheet _staticStyleSheet;
	boolean _isSpecifiedSpanCached = false;
	boolean _isFontRelativeSize = false;
	int _rightInset = 0;
	int _leftInset = 0;
	int _topInset = 0;

	Rectangle _translatedShape = new Rectangle();

	int _pendingFloatViewAdditionIndex = -1;

	int[] _viewsXOffset = new int[0];
	int[] _viewsYOffset = new int[0];
	int[] _viewsWidth = new int[0];
	int[] _viewsHeight = new int[0];
	int _maximumSpanOnYAxis = 0;

	Rectangle _childrenAllocation = new Rectangle();
	boolean _ignoreRepaint = false;
	int _currentSpanOnYAxis = 0;



	public float getSpecifiedHeight()
	{
		float result = -1f;

		/* check if the height attribute has been set via css stylesheet */
		if (EditorUtils.getCssAttribute(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT) != null)
		{
			result = EditorUtils.parseLength(EditorUtils.getCssAttribute(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT).toString());
			/* no need to continue if css stylesheet height exists */
			if (result != -1f)
				return result;
		}

		/* fall back to the element's and the view's own attributes */
		AttributeSet elementAttrs = getElement().getAttributes();
		String       htmlHeight   = (String)elementAttrs.getAttribute(decodeString(""));
		AttributeSet viewAttrs    = getAttributes();
		if (htmlHeight == null)
			htmlHeight = (String)viewAttrs.getAttribute(decodeString(""));
		if (htmlHeight == null)
			htmlHeight = (String)elementAttrs.getAttribute(AttributeKeys.HEIGHT);
		if (htmlHeight == null)
			htmlHeight = (String)viewAttrs.getAttribute(AttributeKeys.HEIGHT);
		if (htmlHeight == null || !(elementAttrs.isDefined(decodeString("")) || viewAttrs.isDefined(AttributeKeys.HEIGHT) ||
					elementAttrs.isDefined(AttributeKeys.HEIGHT)))
			return result;

		/* size relative to the view's font */
		if (htmlHeight.indexOf(decodeString("")) != -1 && htmlHeight.indexOf(decodeString("")) == -1)
		{
			float f = EditorUtils.parseRelativeSize(htmlHeight);
			if (f != -1f)
			{
				result = (int)(getStyleSheet().getFont(getAttributes()).getSize() * f);
				_isFontRelativeSize = true;
				return result;
			}
			return result;
		}
		/* size relative to the root view's font */
		if (htmlHeight.indexOf(decodeString("")) != -1)
		{
			float f = EditorUtils.parseRelativeSize(htmlHeight);
			if (f != -1f)
			{
				Container container = getContainer();
				if (container != null)
				{
					JEditorPane jtc  = (JEditorPane)container;
					View        root = jtc.getUI().getRootView(jtc);
					result = (int)(getStyleSheet().getFont(root.getAttributes()).getSize() * f);
					_isFontRelativeSize = true;
					return result;
				}
			}
			return result;
		}
		if (htmlHeight.indexOf("") == -1)
			return result;
		String number;
		try
		{
			number = htmlHeight.substring(0, htmlHeight.indexOf(""));
		}
		catch (Throwable t)
		{
			return result;
		}

		try
		{
			float h = Float.parseFloat(number);
			if (h == -1f)
				return result;
			/* scaled by the parent's width */
			if (!(getParent() instanceof BoxView))
				return result;
			result = (int)(((BoxView)getParent()).getWidth() * h / 100f);
		}
		catch (Throwable t)
		{
			return result;
		}
		return result;
	}



	public float getSpecifiedWidth()
	{
		float result = -1f;

		result = EditorUtils.getCssWidth(getStyleSheet(), this);
		if (result != -1f)
			return result;
		AttributeSet elementAttrs = getElement().getAttributes();
		String       htmlWidth    = (String)elementAttrs.getAttribute(decodeString(""));
		AttributeSet viewAttrs    = getAttributes();
		if (htmlWidth == null)
			htmlWidth = (String)viewAttrs.getAttribute(decodeString(""));
		if (htmlWidth == null)
			htmlWidth = (String)elementAttrs.getAttribute(AttributeKeys.WIDTH);
		if (htmlWidth == null)
			htmlWidth = (String)viewAttrs.getAttribute(AttributeKeys.WIDTH);
		boolean bg = (htmlWidth != null);
		bg &= (elementAttrs.isDefined(decodeString("")) || viewAttrs.isDefined(decodeString("")) ||
				viewAttrs.isDefined(AttributeKeys.WIDTH) ||
				elementAttrs.isDefined(AttributeKeys.WIDTH));
		if (!bg)
			return result;

		/* size relative to the view's font */
		if (htmlWidth.indexOf(decodeString("")) != -1 &&
			htmlWidth.indexOf(decodeString("")) == -1)
		{
			float f = EditorUtils.parseRelativeSize(htmlWidth);
			if (f != -1f)
			{
				result = (int)(getStyleSheet().getFont(getAttributes()).getSize() * f);
				_isFontRelativeSize = true;
				return result;
			}
			return result;
		}
		/* size relative to the root view's font */
		if (htmlWidth.indexOf(decodeString("")) != -1)
		{
			float f = EditorUtils.parseRelativeSize(htmlWidth);
			if (f != -1f)
			{
				Container container = getContainer();
				if (container != null)
				{
					JEditorPane jtc  = (JEditorPane)container;
					View        root = jtc.getUI().getRootView(jtc);
					result = (int)(getStyleSheet().getFont(root.getAttributes()).getSize() * f);
					_isFontRelativeSize = true;
					return result;
				}
			}
			return result;
		}
		if (htmlWidth.indexOf("") == -1)
			return result;
		String number;
		try
		{
			number = htmlWidth.substring(0, htmlWidth.indexOf(""));
		}
		catch (Throwable t)
		{
			return result;
		}

		try
		{
			float w = Float.parseFloat(number);
			if (w == -1f)
				return result;
			/* scaled by the parent's width */
			if (!(getParent() instanceof BoxView))
				return result;
			result = (int)(((BoxView)getParent()).getWidth() * w / 100f);
		}
		catch (Throwable t)
		{
			return result;
		}
		return result;
	}



	/* totals the spans of the children that take part in the float layout;
	 * returns -1 as soon as a floated or positioned child is flagged by the style checks.
	 */
	public float getFloatAwareSpan(int axis)
	{
		float total = 0f;
		float spanOnAxis = super.getMaximumSpan(axis);
		float width	 = getSpecifiedWidth();
		if (width > 0)
			spanOnAxis = width;
		for (int i=0; i<getViewCount(); i++)
		{
			View view = getView(i);
			AttributeSet attrs = view.getAttributes();
			if (EditorUtils.isFloated(attrs, getStyleSheet()) || EditorUtils.isPositioned(attrs, getStyleSheet()))
			{
				float child = view.getPreferredSpan(axis);
				if (EditorUtils.isClearSet(attrs, getStyleSheet()) || EditorUtils.isFloatLeft(attrs, getStyleSheet()) || EditorUtils.isFloatRight(attrs, getStyleSheet()))
				{
					return -1;
				}
				/* count the child only while it still fits */
				if (total + child <= spanOnAxis)
				{
					total += child;
					if (view instanceof BlockBoxView)
						total += ((BlockBoxView)view).getMarginBefore() + ((BlockBoxView)view).getMarginAfter();
				}
			}
			else
			{
				View possibleContainer = EditorUtils.getContainerView(view);
				if (possibleContainer == null)
					continue;
				if (!(EditorUtils.isAbsolutePosition(possibleContainer, getStyleSheet()) || EditorUtils.isFixedPosition(possibleContainer, getStyleSheet())))
					continue;
				float child = view.getPreferredSpan(axis);
				if (!EditorUtils.isClearSet(attrs, getStyleSheet()))
				{
					if (EditorUtils.isFloatLeft(attrs, getStyleSheet()) || EditorUtils.isFloatRight(attrs, getStyleSheet()))
						continue;
					total += child;
					if (view instanceof BlockBoxView)
						total += (float)(((BlockBoxView)view).getMarginBefore() + ((BlockBoxView)view).getMarginAfter());
				}
			}
		}
		return total;
	}



	/* find the child view whose recorded bounds contain x,y; if none does
	 * the call is passed to the superclass.
	 */
	protected View getViewAtPoint(int x, int y, Rectangle allocation)
	{
		if (_viewsWidth.length == 0)
			return null;
		if (_viewsHeight.length == 0)
			return null;

		int pos = 0;
		while (pos < getViewCount())
		{
			int wi = _viewsWidth[pos];
			int he = _viewsHeight[pos];
			int xo = _viewsXOffset[pos];
			int yo = _viewsYOffset[pos];
			int visual_pos = -1;
			if (x > allocation.x + xo && x < allocation.x + xo + wi)
			{
				if (y > allocation.y + yo && y < allocation.y + yo + he)
					visual_pos = pos;
			}
			if (visual_pos != -1)
			{
				childAllocation(pos, allocation);
				return getView(pos);
			}

			/* same test with the horizontal offset taken as absolute */
			if (x > xo && x < xo + wi)
			{
				if (y > allocation.y + yo && y < allocation.y + yo + he)
					visual_pos = pos;
			}
			if (visual_pos != -1)
			{
				childAllocation(pos, allocation);
				return getView(pos);
			}
			pos++;
		}
		return super.getViewAtPoint(x, y, allocation);
	}



	public int getAxisOffset()
	{
		int result = -1;
		View parent = getParent();
		if (parent instanceof FloatAwareParagraphView)
		{
			result = ((FloatAwareParagraphView)parent).getOffset(Y_AXIS, indexInParent());
			return result;
		}
		if (parent instanceof BlockBoxView)
		{
			result = ((BlockBoxView)parent).getOffset(Y_AXIS, indexInParent());
			return result;
		}
		/* otherwise sum the spans of the preceding siblings */
		int count = parent.getViewCount();
		int i = 0;
		while (i < count)
		{
			View v = parent.getView(i);
			if (v == this)
				break;
			result += v.getPreferredSpan(Y_AXIS);
			i++;
		}
		return result;
	}




	public boolean isFloatedLeft()
	{
		if (getElement().getAttributes().getAttribute(decodeString("")) != null)
		{
			if (getElement().getAttributes().isDefined(decodeString("")))
			{
				String value = getElement().getAttributes().getAttribute(decodeString("")).toString().trim();
				if (value.equals(decodeString("")))
					return true;
			}
		}
		if (getAttributes().getAttribute(decodeString("")) == null) return false;
		return getAttributes().containsAttribute(decodeString(""), getAttributes().getAttribute(decodeString(""))) && getAttributes().getAttribute(decodeString("")).toString().trim().equals(decodeString(""));
	}



	public boolean isFloatedRight()
	{
		if (getElement().getAttributes().getAttribute(decodeString("")) != null)
		{
			if (getElement().getAttributes().isDefined(decodeString("")))
			{
				String value = getElement().getAttributes().getAttribute(decodeString("")).toString().trim();
				if (value.equals(decodeString("")))
					return true;
			}
		}
		if (getAttributes().getAttribute(decodeString("")) == null) return false;
		return getAttributes().containsAttribute(decodeString(""), getAttributes().getAttribute(decodeString(""))) && getAttributes().getAttribute(decodeString("")).toString().trim().equals(decodeString(""));
	}
}
