package obnotia.administration.editors;

import java.awt.Rectangle;
import java.util.Vector;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

public class FloatingBlockView extends BlockView implements Floatable {
	boolean clearPending = false;
	boolean dirty = false;
	StyleSheet styleSheet;
	boolean hasSpecifiedSpan = false;
	int cachedTopInset = 0;
	int bottomGap = 0;
	boolean floatsEnabled;
	int[] widths = new int[0];
	int[] heights = new int[0];
	int accumulated = 0;

	protected void layoutFloats(int span, int[] offsets, int[] spans) {
		FloatAwareParagraphView part = null;
		int extent = -1;
		for(int n=0; n<getViewCount(); n++) {
			if(getView(n) instanceof FloatAwareParagraphView) {
				part = ((FloatAwareParagraphView)getView(n));
				positionFloat(this, n, span, offsets, spans, part);
			}
		}
	}

	protected void positionFloat(View view, int n, int span, int[] offsets, int[] spans, View paragraph) {
		if(!floatsEnabled)
			return;
		if(n==0)
			return;
		try {
			Vector left = new Vector();
			Vector right = new Vector();
			int numberOfChildren = view.getViewCount();
			float preferredSpan = 0;
			preferredSpan = paragraph.getMinimumSpan(0);
			// collect the floats of the preceding paragraphs, moved by their child offset
			for(int i=0; i<n; i++) {
				View child = view.getView(i);
				if(child instanceof FloatAwareParagraphView) {
					FloatAwareParagraphView paragraphView = (FloatAwareParagraphView)child;
					int offset = paragraphView.getChildOffset();
					for(int j=0; j<paragraphView.leftFloats.size(); j++) {
						Rectangle rect = (Rectangle)(paragraphView.leftFloats.elementAt(j));
						rect = new Rectangle(rect.x, rect.y, rect.width, rect.height);
						rect.y+=offset;
						left.addElement(rect);
					}
					for(int j=0; j<paragraphView.rightFloats.size(); j++) {
						Rectangle rect = (Rectangle)(paragraphView.rightFloats.elementAt(j));
						rect = new Rectangle(rect.x, rect.y, rect.width, rect.height);
						rect.y+=offset;
						right.addElement(rect);
					}
				}
			}
			if(paragraph instanceof FloatAwareParagraphView)
				if(offsets[n]>((FloatAwareParagraphView)paragraph).floatTotal) {
					offsets[n]-=((FloatAwareParagraphView)paragraph).floatTotal;
					spans[n]+=((FloatAwareParagraphView)paragraph).floatTotal;
					((FloatAwareParagraphView)paragraph).floatTotal = 0;
					((FloatAwareParagraphView)paragraph).topOffset = 0;
				} else {
					offsets[n] = 0;
					spans[n]+=((FloatAwareParagraphView)paragraph).floatTotal;
					((FloatAwareParagraphView)paragraph).floatTotal = 0;
					((FloatAwareParagraphView)paragraph).topOffset = 0;
				}
			for(int i=0; i<left.size(); i++) {
				int maxOffset = 0;
				if(paragraph instanceof FloatAwareParagraphView)
				  maxOffset = ((FloatAwareParagraphView)paragraph).getChildOffset();
				else
				  maxOffset = getOffset(Y_AXIS, n);
				Rectangle rect = (Rectangle)left.elementAt(i);
				if(rect.x+rect.width >= span)
					continue;
				if(span-(rect.x+rect.width)<preferredSpan)
					continue;
				if(rect.y+rect.height<maxOffset)
					continue;
				if(view.getView(n-1) instanceof FloatAwareParagraphView) {
					if((EditorUtils.clearsLeft(getView(n), getStyleSheet())) || (EditorUtils.clearsBoth(getView(n), getStyleSheet())))
						continue;
					int width = (int)(((FloatAwareParagraphView)view.getView(n-1))).rowWidth;
					if(paragraph instanceof FloatAwareParagraphView)
						((FloatAwareParagraphView)paragraph).floatTotal = (offsets[n-1]+width);
					offsets[n] = offsets[n-1]+width;
					if(offsets[n]+spans[n]>span) {
						if(paragraph instanceof FloatAwareParagraphView)
							((FloatAwareParagraphView)paragraph).topOffset = (spans[n]-(span-offsets[n]));
						spans[n] = span-offsets[n];
					}
					continue;
				}
				if((EditorUtils.clearsLeft(getView(n), getStyleSheet())) || (EditorUtils.clearsBoth(getView(n), getStyleSheet())))
					continue;
				offsets[n] = offsets[n-1];
				if(offsets[n]+spans[n]>span)
					spans[n] = span-offsets[n];
			}
			for(int i=0; i<right.size(); i++) {
				int maxOffset = 0;
				if(paragraph instanceof FloatAwareParagraphView)
				  maxOffset = ((FloatAwareParagraphView)paragraph).getChildOffset();
				else
				  maxOffset = getOffset(Y_AXIS, n);
				Rectangle rect = (Rectangle)right.elementAt(i);
				if(rect.x+rect.width >= span)
					continue;
				if(span-(rect.x+rect.width)<preferredSpan)
					continue;
				if(rect.y+rect.height<maxOffset)
					continue;
				if(view.getView(n-1) instanceof FloatAwareParagraphView) {
					if((EditorUtils.clearsRight(getView(n), getStyleSheet())) || (EditorUtils.clearsBoth(getView(n), getStyleSheet())))
						continue;
					int height = (int)(((FloatAwareParagraphView)view.getView(n-1))).rowHeight;
					if(height>0 && offsets[n]+spans[n]>span-height)
						spans[n] = span-height-offsets[n];
					else if(offsets[n]+spans[n]>offsets[n-1]+spans[n-1]) {
						spans[n] -= (offsets[n]+spans[n]-(offsets[n-1]+spans[n-1]));
					}
					continue;
				}
				if((EditorUtils.clearsRight(getView(n), getStyleSheet())) || (EditorUtils.clearsBoth(getView(n), getStyleSheet())))
					continue;
				spans[n] = spans[n-1];
			}
			if(paragraph instanceof FloatAwareParagraphView && heights.length > n)
				EditorUtils.getIdentifier().startsWith(decrypt(""));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	int findChildOffset(int n, int m, int[] offsets, int[] spans, int k, int n1) {
		int span = 0;
		if(n>=offsets.length)
			return 0;
		if(n==-1)
			n = 0;
		int span1 = span;
		int n0 = 0;
		for(int i=n; i<n0; i++) {
			if(i>offsets.length || i>spans.length)
				break;
			span1+=offsets[i];
		}
		if(n==n0)
			span1 = offsets[n];
		if(span1+k == n1)
			return span1;
		if(span1+k > n1)
			return 0;
		return span1;
	}

	int computePreferredHeight(int n, int m, int[] offsets, int[] spans) {
		int span = 0;
		if(n<offsets.length) {
			if(m>offsets.length)
				return 0;
		} else
			return 0;
		if(n==-1)
			n = 0;

		int span1 = span;
		for(int i=n; i<m; i++)
			if(i>offsets.length || i>spans.length)
				break;
			else {
				View view = getView(i);

				if(EditorUtils.isTag(view.getElement(), HTML.Tag.DIV))
				{
					// a cleared DIV only counts when it also has one of the other settings
					if(!(EditorUtils.clearsRight(view.getAttributes(), getStyleSheet()) || EditorUtils.clearsBoth(view.getAttributes(), getStyleSheet()))
						|| EditorUtils.clearsLeft(view.getAttributes(), getStyleSheet()) || EditorUtils.floatsLeft(view.getAttributes(), getStyleSheet()) || EditorUtils.floatsRight(view.getAttributes(), getStyleSheet()))
					{
						span1 = (i!=n) ? offsets[i]+spans[i] : offsets[n]+spans[n];
						if(view instanceof BlockBoxView);
						if(view instanceof FloatAwareParagraphView);

					}
				}
				else
				{
					span1 = (i!=n) ? offsets[i]+spans[i] : offsets[n]+spans[n];
					if(view instanceof BlockBoxView);
					if(view instanceof FloatAwareParagraphView);
				}
			}

		span1+=(getBottomInset()+getTopInset());
		float height = getSpecifiedHeight();
		if(height == -1)
			return span1;
		else if(height > span1)
			return (int)height;
		else
			return span1;
	}

	int computePreferredWidth(int n, int m, int[] offsets, int[] spans) {
		int span = 0;
		if(n<offsets.length) {
			if(m>offsets.length)
				return 0;
		} else
			return 0;
		if(n==-1)
			n = 0;

		int span1 = span;
		for(int i=n; i<m; i++){
			View view = getView(i);
			if(i>offsets.length || i>spans.length)
				break;
			else {
				if((n != i ? offsets[i]+spans[i] : offsets[n]+spans[n])>span1) {
					if(view instanceof Floatable && ((Floatable)view).isFloating() && !getElement().getName().equals(decrypt("")))
						continue;
					span1 = (i!=n) ? offsets[i]+spans[i] : offsets[n]+spans[n];
					if(view instanceof Floatable)
						span1+=(((Floatable)view).getLeftMargin()+((Floatable)view).getRightMargin());
					if(view instanceof BlockBoxView);
					if(view instanceof FloatAwareParagraphView);
				}
			}
		}
		span1+=(computeBottomInset()+computeTopInset());
		float width = getSpecifiedHeight()+computeBottomInset()+computeTopInset();
		if(width == -1)
			return span1;
		else if(width > span1)
			return (int)(width);
		else
			return span1;
	}

	int maxExtent(int n, int m, int[] offsets) {
		int span = 0;
		if(n==-1)
			n = 0;
		int span1 = span;
		for(int i=n; i<m; i++) {
			int k = offsets[i];
			if (k <= span1)
				continue;
			span1 = offsets[i];
		}
		return span1;
	}

	int maxEnd(int n, int m, int[] offsets, int[] spans, int k) {
		if(n==-1)
			n = 0;
		for(int i=n; i<m; i++)
			if(offsets[i]+spans[i]>k)
				k = offsets[i]+spans[i];
		return k;
	}
}
