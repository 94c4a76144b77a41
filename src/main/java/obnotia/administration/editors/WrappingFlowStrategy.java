/*
 * Lays out a ParagraphView2 as rows. layout clears the existing rows, then creates one row at a
 * time and fills it with layoutRow until the paragraph's end offset is reached. layoutRow widens
 * the available span for views whose element has both custom tags and narrows it again while their
 * total exceeds that of views with only the primary tag. When a row overflows, adjustRow cuts it
 * at the best break weight and hands the cut views back to the layout pool. Any FlowView passed in
 * must be a ParagraphView2, or the casts throw ClassCastException.
 */
package obnotia.administration.editors;

import javax.swing.text.FlowView;
import javax.swing.text.TabExpander;
import javax.swing.text.TabableView;
import javax.swing.text.View;

/**
 * Flow strategy for a ParagraphView2 which takes the views marked
 * with the custom tags into account when filling the rows.
 */
public class WrappingFlowStrategy extends FlowView.FlowStrategy {
	
	/**
	 * The logical view is the paragraph's layout pool, the unbroken views from which row pieces
	 * are made.
	 */
	protected View getLogicalView( FlowView fv ) {
		return ( (ParagraphView2)fv ).getLayoutPool();
	}
	
	public void layout( FlowView fv ) {
		int p1 = fv.getStartOffset();
		int p0 = p1;
		int end = fv.getEndOffset();
		int rowIndex = 0;
		
		getLogicalView( fv ).getViewCount();
		
		// Old rows are dropped so that row indexes match the rows appended below.
		fv.removeAll(); // clean up
		
		while( p1 < end ) {
			View row = ( (ParagraphView2)fv ).createRow();
			fv.append( row );
			p0 = layoutRow( fv, rowIndex, p1 );
			
			int n = row.getViewCount();
			// A row that came back empty gets one view with unlimited span, so the row still
			// covers some text.
			if( n == 0 ) {
				row.append( createView( fv, p1, Integer.MAX_VALUE, rowIndex ) );
				p0 = row.getEndOffset();
			}
			
			// If the row did not move past p1, the loop would never end, so layout stops with an
			// Error.
			if( p0 <= p1 ) {
				throw new Error( xorDecode("") );
			}
			p1 = p0;
			rowIndex++;
		}
	}
	
	/**
	 * Fills the given row with views, widening or narrowing the available
	 * span for views carrying the custom tags.
	 */
	protected int layoutRow( FlowView fv, int rowIndex, int pos ) {
		View row = fv.getView( rowIndex );
		int x = fv.getFlowStart( rowIndex );
		int spanLeft = fv.getFlowSpan( rowIndex );
		int end = fv.getEndOffset();
		TabExpander te = null;
		
		int originalStart = x;
		
		if( fv instanceof TabExpander ) {
			te = (TabExpander)fv;
		}
		View v;
		// Starts as the full row span and grows with each view that carries both tags; it becomes
		// the desired span handed to adjustRow.
		int preciseAdvance = spanLeft;
		
		int totalLeft = 0;
		int totalRight = 0;
		int x2 = x;
		
		int axis = fv.getFlowAxis();
		boolean gotBreak = false;
		View lastView = null;
		
		while( pos < end && spanLeft >= 0 ) {
			v = createView( fv, pos, spanLeft, rowIndex );
			
			float advance = v.getPreferredSpan( axis );
			
			// Example: with 100 left and a view carrying both tags of width 20, spanLeft becomes
			// 120 and totalRight 20; if views with only the primary tag total 5, the check below
			// takes 15 off, leaving 105.
			if( v.getElement().getAttributes().getAttribute(
					CustomTags.primaryTag ) != null
					&& v.getElement().getAttributes().getAttribute(
							CustomTags.secondaryTag ) != null ) {
				preciseAdvance += advance;
				spanLeft += advance;
				totalRight += advance;
			}
			else if( v.getElement().getAttributes().getAttribute(
					CustomTags.primaryTag ) != null
					&& v.getElement().getAttributes()
							.getAttribute( CustomTags.secondaryTag ) == null ) {
				totalLeft += advance;
			}
			
			// narrow the span by the excess of the right side over the left side
			if( totalRight > totalLeft ) {
				spanLeft -= totalRight - totalLeft;
			}
			
			if( v == null ) {
				break;
			}
			// Stop once the span is used up exactly and the new view would add width.
			if( ( spanLeft == 0 ) && ( advance > 0 ) ) {
				break;
			}
			int advanceSpan;
			// Tab-aware views on the X axis measure their width from the current x with the tab
			// expander.
			if( axis == View.X_AXIS && v instanceof TabableView ) {
				advanceSpan = (int)( (TabableView)v ).getTabbedSpan( x, te );
			}
			else {
				advanceSpan = (int)advance;
			}
			// Stop if a forced break is encountered
			int w = v.getBreakWeight( axis, pos, spanLeft );
			// On a forced break, a row that already has views gets a piece of this view broken to
			// fit the span left; the row then ends after that piece is appended.
			if( w >= View.ForcedBreakWeight ) {
				// if the view does not fit, try to find a model-based
				// break
				if( row.getViewCount() > 0 ) {
					v = v.breakView( axis, pos, x, spanLeft );
					if( v != null ) {
						if( axis == View.X_AXIS
								&& v instanceof TabableView ) {
							advanceSpan = (int)( (TabableView)v ).getTabbedSpan(
									x, te );
						}
						else {
							advanceSpan = (int)v.getPreferredSpan( axis );
						}
					}
					else { // no break available
						advanceSpan = 0;
					}
				}
				gotBreak = true;
			}
			spanLeft -= advanceSpan;
			x += advanceSpan;
			if( v != null ) {
				row.append( v );
				pos = v.getEndOffset();
			}
			if( gotBreak ) {
				break;
			}
			lastView = v;
		}
		
		// When the row overflowed and its last view has width, it is cut back to the precise span,
		// less any excess of right over left.
		if( spanLeft <= 0 && lastView != null
				&& lastView.getPreferredSpan( View.X_AXIS ) > 0 ) {
			if( totalRight > totalLeft ) {
				preciseAdvance -= totalRight - totalLeft;
			}
			adjustRow( fv, rowIndex, preciseAdvance, originalStart );
			return row.getEndOffset();
		}
		
		// Every row returned holds at least one view.
		if( row.getViewCount() == 0 ) {
			row.append( createView( fv, pos, Integer.MAX_VALUE, rowIndex ) );
		}
		return row.getEndOffset();
	}
	
	/**
	 * Try to adjust the row such that it fits the span. This is done by getting
	 * a potential break weight.
	 */
	protected void adjustRow( FlowView fv, int rowIndex, int desiredSpan,
			int x ) {
		// Scans the row, adding up preferred spans and keeping the view with the highest break
		// weight; since ties use >=, the later view wins, and a forced break stops the scan.
		int axis = fv.getFlowAxis();
		View row = fv.getView( rowIndex );
		int n = row.getViewCount();
		int span = 0;
		int bestSpan = 0;
		int bestWeight = View.BadBreakWeight;
		int bestSpanIndex = -1;
		int breakSpan = 0;
		int breakIndex = 0;
		for( int i = 0; i < n; i++ ) {
			View v = row.getView( i );
			int w = v.getBreakWeight( axis, x + span, desiredSpan - span );
			if( w >= bestWeight && w > View.BadBreakWeight ) {
				bestWeight = w;
				bestSpanIndex = i;
				bestSpan = span;
				if( w >= View.ForcedBreakWeight ) {
					break;
				}
			}
			span += v.getPreferredSpan( axis );
			ContainerUpdater.update( row.getContainer() );
		}
		// No view can break, so the row is left as it is.
		if( bestSpanIndex < 0 ) {
			return;
		}
		// Chop off the rest, but leave pieces that align with
		// the logical views intact
		span = desiredSpan - bestSpan;
		View v = row.getView( bestSpanIndex );
		v = v.breakView( axis, v.getStartOffset(), x + bestSpan, span );
		View[] va = new View[1];
		va[0] = v;
		View lv = getLogicalView( fv );
		// Views about to be dropped that belong to the pool get the pool back as parent; for the
		// others, their children are searched.
		for( int i = bestSpanIndex; i < n; i++ ) {
			v = row.getView( i );
			if( containsView( lv, v ) ) {
				v.setParent( lv );
			}
			else {
				int nc = v.getViewCount();
				if( nc > 0 ) {
					reparentViews( v, lv );
				}
			}
		}
		// Everything from the best view to the end is replaced by the one broken piece.
		row.replace( bestSpanIndex, n - bestSpanIndex, va );
	}
	
	/**
	 * Walks down the child views, depth first, and re-parents each pool view it finds; it does not
	 * go further into those views.
	 */
	private void reparentViews( View v, View lv ) {
		int nc = v.getViewCount();
		for( int i = 0; i < nc; i++ ) {
			View cv = v.getView( i );
			if( containsView( lv, cv ) ) {
				cv.setParent( lv );
			}
			else {
				reparentViews( cv, lv );
			}
		}
	}
	
	/**
	 * Checks only the pool's direct children, by identity.
	 */
	private boolean containsView( View lv, View cv ) {
		int nc = lv.getViewCount();
		for( int i = 0; i < nc; i++ ) {
			if( lv.getView( i ) == cv ) {
				return true;
			}
		}
		return false;
	}
	
	// Decodes an obfuscated string constant
	private static String xorDecode( String source )
	{
		// Same index-mod-5 XOR scheme, with its own five key values.
		char[] buf = source.toCharArray();
		int s = 0, e = buf.length-1;
		while(s<=e)
		{
			buf[s] ^= (char)((s % 5 == 0 ? (byte)39 : (s % 5 == 1 ? (byte)107 : (s % 5 ==2 ? (byte)46 : (s % 5 ==3 ? (byte)52 : (byte)84)))));
			++s;
		}
		return new String(buf);
	}
}
