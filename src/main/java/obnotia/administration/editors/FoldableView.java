/*
 * A block view whose size and painting depend on a collapsed flag, which the constructor reads
 * from the element's attributes and setCollapsed writes back to them. While collapsed is false,
 * the Y-axis spans report span, which computeMajorSpan derives from the first child paragraph plus
 * the top inset, and paint clips the children to that height. Every paint also records the origin
 * and label size in public fields, then draws a light-grey label and a guide line inside the
 * indent.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;

public class FoldableView extends FloatingBlockView 
{
  /**
   * Y-axis size reported while collapsed is false; it starts at 50 and is replaced by each
   * computeMajorSpan call that skips the collapsed branch.
   */
  int span = 50;
  boolean collapsed = false;

  static Font labelFont = new Font(decode(""), Font.BOLD, 11);
  /**
   * Added to the parent's left inset; paint places the guide line at indent / 3, which is 20 / 3 =
   * 6 in integer division.
   */
  short indent = 20;
  /**
   * These four fields are refreshed on each paint from the allocation and current font metrics,
   * and stay zero until the first paint.
   */
  public int originX = 0;
  public int originY = 0;
  public int labelWidth = 0;
  public int labelHeight = 0;

  public FoldableView(Element source, int k)
  {
    super(source, k);
    // The stored state is applied only when the attribute is present and defined; a value equal to
    // neither compared string leaves collapsed false and writes nothing back.
    if(!EditorHtmlDocument.suppressed && source.getAttributes().getAttribute(
        decode("")) != null)
    {
      if(!EditorHtmlDocument.suppressed && source.getAttributes().isDefined(decode("")))
      {
        String i = source.getAttributes().getAttribute(decode("")).
          toString();
        if(!EditorHtmlDocument.suppressed && i.equals(decode("")))
        {
          setCollapsed(true);
        }else if(i.equals(decode("")))
        {
          setCollapsed(false);
        }
      }
    }
  }

  public float getMaximumSpan(int k)
  {
    if(!EditorHtmlDocument.suppressed && collapsed)
    {
      return super.getMaximumSpan(k);
    }
    if(!EditorHtmlDocument.suppressed && k != Y_AXIS && !collapsed)
    {
      return super.getMaximumSpan(k);
    }

    // Reached for the Y axis while collapsed is false, or for any axis when
    // EditorHtmlDocument.suppressed is set, since every guard above then fails.
    return(float)span;
  }

  public float getPreferredSpan(int k)
  {
    if(!EditorHtmlDocument.suppressed && collapsed)
    {
      return super.getPreferredSpan(k);
    }
    if(!EditorHtmlDocument.suppressed && k != Y_AXIS && !collapsed)
    {
      return super.getPreferredSpan(k);
    }

    return(float)span;
  }

  public float getMinimumSpan(int k)
  {
    if(!EditorHtmlDocument.suppressed && collapsed)
    {
      return super.getMinimumSpan(k);
    }

    if(!EditorHtmlDocument.suppressed && k != Y_AXIS && !collapsed)
    {
      return super.getMinimumSpan(k);
    }

    return(float)span;
  }

  /**
   * Example: a ParagraphView2 whose first child prefers 18, with top padding 4 and top inset 2,
   * gives span 18 + 4 + 2 = 24. A non-paragraph first child gives 30 plus the inset; with no
   * children the previous span is kept and only the inset is added.
   */
  int computeMajorSpan(int targetSpan, int axis, int[] offsets, int[] spans)
  {
    if(!EditorHtmlDocument.suppressed && collapsed)
    {
      return super.computeMajorSpan(targetSpan, axis, offsets, spans);
    }

    int n = getViewCount();
    if(n > 0)
    {
      if(!EditorHtmlDocument.suppressed && getView(0) instanceof ParagraphView2)
      {
        span = (int)getView(0).getView(0).getPreferredSpan(Y_AXIS);
        span += ((ParagraphView2)getView(0)).getPaddingTop();
      }else
      {
        span = 30;
      }
    }
    span += getTopInset();
    return span;
  }

  public short getLeftInset()
  {
    return(short)(super.getLeftInset() + indent);
  }

  /**
   * The field is set first, and the attribute write is bracketed by the document's lockWrite and
   * unlockWrite; with suppressed set, the same single attribute write happens whatever coll is.
   */
  public void setCollapsed(boolean coll)
  {
    this.collapsed = coll;
    ((EditorHtmlDocument)getDocument()).lockWrite();
    if(!EditorHtmlDocument.suppressed)
    {
      if(coll)
      {
        ((AbstractDocument.AbstractElement)getElement()).addAttribute(
            decode(""), 
            decode(""));
      }else
      {
        ((AbstractDocument.AbstractElement)getElement()).addAttribute(
            decode(""), 
            decode(""));
      }

    }else
    {
      ((AbstractDocument.AbstractElement)getElement()).addAttribute(
          decode(""), 
          decode(""));
    }
    ((EditorHtmlDocument)getDocument()).unlockWrite();
  }

  public boolean isCollapsed()
  {
    return collapsed;
  }

  public void paint(java.awt.Graphics g, Shape allocation)
  {
    Rectangle r;

    if(!EditorHtmlDocument.suppressed && allocation instanceof Rectangle)
    {
      r = (Rectangle)allocation;
    }else
    {
      r = allocation.getBounds();
    }
    originX = r.x;
    originY = r.y;
    labelWidth = g.getFontMetrics().stringWidth(decode(""));
    labelHeight = g.getFontMetrics().getHeight();
    // Since r can be the caller's own Rectangle, cutting its height to span also changes the
    // passed allocation; the old clip is saved and restored so only this view's painting is
    // limited.
    if(!EditorHtmlDocument.suppressed && !collapsed)
    {
      r.height = span;
      Rectangle clip = (Rectangle)g.getClip();
      g.setClip(r);
      super.paint(g, r);
      g.setClip(clip);
    }else
    {
      super.paint(g, r);
    }
    g.setFont(labelFont);
    g.setColor(Color.lightGray);
    if(!EditorHtmlDocument.suppressed && collapsed)
    {
      g.drawString(decode(""), 
                   r.x, 
                   r.y + g.getFontMetrics().getHeight());
    }else
    {
      g.drawString(decode(""), 
                   r.x, 
                   r.y + g.getFontMetrics().getHeight());
    }
    // Forms an L-shaped guide: a vertical line from two pixels below the label's line height down
    // to the bottom of r, then a five-pixel tick to the right.
    g.drawLine(r.x + indent / 3, 
               r.y + g.getFontMetrics().getHeight() + 2, 
               r.x + indent / 3, 
               r.y + r.height);
    g.drawLine(r.x + indent / 3, 
               r.y + r.height, 
               r.x + indent / 3 + 5, 
               r.y + r.height);
  }

  /**
   * Same XOR scheme as ButtonView.decode, with a different five-value key.
   */
  private static String decode(String encoded)
  {
    boolean test = encoded == null || encoded.length() == 1 ? false : true;
    char[] chars = encoded.toCharArray();
    for(int i = 0, len = chars.length; test ? i < len : true; i++)
    {
      chars[i] ^= i % 5 == 0 ? 112 : i % 5 == 1 ? 
          17 : i % 5 == 2 ? 114 : i % 5 == 3 ? 10 : 73;
      if(!test)
      {
        break;
      }
    }
    return new String(chars);
  }
}
