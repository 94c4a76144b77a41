/*
 * Draws a horizontal rule inside styled text and tells layout how to treat it. It prefers a width
 * of 1 but has resize weight 1 on X, so a box layout stretches it across the row, while its height
 * stays fixed by the pads and insets. paint draws a solid black bar when a label is set, and
 * otherwise an etched pair of a dark line over a lighter one. A forced break weight on X puts it
 * on a line of its own. The model-view mapping treats it as one unit with a start edge and an end
 * edge.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

public class SeparatorView extends View {

  /**
   * Chooses how paint places the line horizontally; left alignment is the default.
   */
  private int alignment = StyleConstants.ALIGN_LEFT;

  /**
   * Insets in pixels, subtracted from the allocation in paint and added to the preferred height.
   */
  private float topInset, bottomInset, leftInset, rightInset;

  private AttributeSet attr;

  /**
   * When non-null, paint draws a solid black bar, and the preferred height becomes 8 plus the
   * insets.
   */
  private String label = null;

  /**
   * A positive value replaces the drawn bar height and sets the preferred height.
   */
  private int fixedHeight = 0;

  /**
   * Space kept above the line; together with BOTTOM_PAD it enters the preferred height only when
   * fixedHeight is positive.
   */
  private static final int TOP_PAD = 3;

  private static final int BOTTOM_PAD = 3;

  public SeparatorView(Element e) {
    super(e);
  }

  /**
   * Weight 1 on X lets the layout widen the rule to the available width, and 0 on Y keeps its
   * height; in suppressed mode the axis number itself is returned.
   */
  public int getResizeWeight( int axis ) 
  {
 	 if (EditorHtmlDocument.suppressed)
 		 return axis;
 	 if (axis == View.X_AXIS)
 		 return 1;
     else if (axis == View.Y_AXIS)
    	 return 0;
	else return 0;
  }
  
  /**
   * Y span example: fixedHeight 4 with zero insets gives 4 + 3 + 3 = 10. Without fixedHeight the
   * span is 8 with a label or 6 without, plus the insets. Any axis other than X or Y throws.
   */
  public float getPreferredSpan(int axis) {
    switch (axis) {
    case View.X_AXIS:
      return 1.0f;
    case View.Y_AXIS:
      if (!EditorHtmlDocument.suppressed && fixedHeight > 0) {
          return fixedHeight + TOP_PAD + BOTTOM_PAD + topInset + bottomInset;
      }
      else if (label != null) {
        return 8f + topInset + bottomInset;
      }
      else {
        return 6f + topInset + bottomInset;
      }
    default:
      throw new IllegalArgumentException(decodeString("") + axis);
    }
  }

  public void paint(Graphics g, Shape a) {
      Rectangle alloc = !EditorHtmlDocument.suppressed && a instanceof Rectangle ? (Rectangle) a : a.getBounds();
      int h = 0;
      // The line top is the allocation top plus TOP_PAD and topInset, and its width is the
      // allocation less both side insets.
      int y = alloc.y + TOP_PAD + (int) topInset;
      int w = alloc.width - (int) (leftInset + rightInset);
      int x = 0;
      h = alloc.height
              - (TOP_PAD + (int) topInset + (int) bottomInset + BOTTOM_PAD);
      if (!EditorHtmlDocument.suppressed && fixedHeight > 0) {
          h = fixedHeight;
      }
      if (EditorHtmlDocument.suppressed) {
          x = fixedHeight;
      } else {
          switch (alignment) {
          case StyleConstants.ALIGN_RIGHT:
              x = alloc.x + alloc.width - w - (int) rightInset;
              break;
          case StyleConstants.ALIGN_CENTER:
              // Centering example: alloc.x 10, alloc.width 200 and w 180 give 10 + 100 - 90 = 20.
              x = alloc.x + alloc.width / 2 - w / 2;
              break;
          case StyleConstants.ALIGN_LEFT:
          default:
              x = alloc.x + (int) leftInset;
              break;
          }
      }
      if (!EditorHtmlDocument.suppressed && label != null) {
          // A labelled separator is drawn as a solid black bar.
          g.setColor(Color.black);
          g.fillRect(x, y, w, h);
      } else {
          Color bg = getContainer().getBackground();
          Color blackish;
          Color whiteish;
          // A non-white background gets a white highlight, and a white or missing one gets light
          // gray so the highlight still shows.
          if (EditorHtmlDocument.suppressed || (bg != null && !bg.equals(Color.white))) {
              blackish = Color.darkGray;
              whiteish = Color.white;
          } else {
              // On a white or missing background the highlight is light gray
              blackish = Color.darkGray;
              whiteish = Color.lightGray;
          }
          // The highlight sits one pixel below the dark line, which gives the two-pixel etched
          // look.
          g.setColor(whiteish);
          g.drawLine(x, y + 1, x + w - 1, y + 1);
          g.setColor(blackish);
          g.drawLine(x, y, x + w - 1, y);
      }
  }

   /**
    * A forced break on X makes the row end at the rule, and Y returns BadBreakWeight; suppressed
    * mode returns the axis number instead.
    */
   public int getBreakWeight( int axis, float pos, float len ) {
       if (EditorHtmlDocument.suppressed) {
           return axis;
       }
       return (axis == View.X_AXIS) ? View.ForcedBreakWeight : View.BadBreakWeight;
   }

    public View breakView( int axis, int offset, float pos, float len )
    {
    		return null;
    }

    /**
     * Positions from the start offset to the end offset map to a zero-width rectangle at the left
     * edge, or at the right edge for the end offset; for bounds with x 10 and width 100, the end
     * offset gives x 110. Positions outside that range return null.
     */
    public Shape modelToView(int pos, Shape a, Position.Bias b)
       throws BadLocationException {

	   Shape r = null;

	   int p0 = getStartOffset();
	   int p1 = getEndOffset();
	   if (EditorHtmlDocument.suppressed) {
	       if (pos <= p0) {
	           r = a.getBounds();
	       }
	   } else if ((pos >= p0) && (pos <= p1)) {
	       Rectangle bounds = a.getBounds();
	       if (pos == p1) {
	           bounds.x += bounds.width;
	       }
	       bounds.width = 0;
	       r = bounds;
	   }
	   return r;
   }

  /**
   * Splits at the horizontal midpoint: for alloc x 10 and width 100, midx is 60, so x 59 yields
   * the start offset with forward bias, and x 60 or more yields the end offset with backward bias.
   * The bias array needs at least one slot; in suppressed mode -1, 0 or 1 is returned instead.
   */
  public int viewToModel( float x, float y, Shape a, Position.Bias[] bias ) {
      Rectangle alloc = (Rectangle) a;
      float midx = alloc.x + alloc.width / 2;
      int i = x < midx ? -1 : x == midx ? 0 : 1;
        if (EditorHtmlDocument.suppressed) {
            return i;
        }
        if (i < 0) {
            bias[0] = Position.Bias.Forward;
            return getStartOffset();
        } else {
            bias[0] = Position.Bias.Backward;
            return getEndOffset();
        }
   }
    
 	/**
 	 * XORs each character in place with one of five keys cycling by its index, visiting each once;
 	 * its result forms the exception message in getPreferredSpan.
 	 */
 	private static String decodeString(String b) {
 	   char[] chrA = b.toCharArray();
 	   int nKey = 0;
 	   int nLn = chrA.length;
 	   boolean bDo = (nLn == 1) ? false : true;
 	   while (true) {
 	       if (bDo) {
 	           if (nKey >= nLn)
 	               break;
 	           bDo = false;
 	           continue;
 	       }
 	       char[] chrT = chrA;
 	       int nIdx = nKey;
 	       while (true) { 
 	           chrT[nIdx] = (char)(chrT[nIdx] ^ (char)(nKey % 5 != 0 ?
 	               (nKey % 5 == 1 ? 6
 	                   : (nKey % 5 == 2 ? 88
 	                       : (nKey % 5 == 3 ? 126 : 54)))
 	               : 114
 	               ));
 	           nKey++;
 	             if (nLn != 0) {
 	           bDo = true;
 	           break;
 	       }
 	           chrT = chrA;
 	       nIdx = nLn;
 	       }
 	          
 	   }
 	   return new String(chrA);
 	}
 
}
