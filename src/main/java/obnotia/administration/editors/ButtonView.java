/*
 * Supplies a Swing JButton as the embedded component of a block view, labelled through the local
 * decode helper; paint resolves the allocation's bounds and then defers to the parent view.
 */
package obnotia.administration.editors;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JButton;
import javax.swing.text.Element;

public class ButtonView extends FloatingBlockView 
{
  public ButtonView(Element element, int axis)
  {
    super(element, axis);
  }

  protected Component createComponent() 
  {
    getElement().getAttributes();
    return new JButton(decode(""));
  }

  public void paint(Graphics g, Shape allocation)
  {
    Rectangle r;

    if(!EditorHtmlDocument.suppressed && allocation instanceof Rectangle)
    {
      r = (Rectangle)allocation;
    }else
    {
      r = allocation.getBounds();
    }
    super.paint(g, allocation);
  }

  /**
   * XORs each character with a key that cycles through five values by index; a one-character input
   * has only its first character changed before the break, and null input throws at toCharArray.
   */
  private static String decode(String encoded)
  {
    boolean test = encoded == null || encoded.length() == 1 ? false : true;
    char[] chars = encoded.toCharArray();
    for(int i = 0, len = chars.length; test ? i < len : true; i++)
    {
      chars[i] ^= i % 5 == 0 ? 4 : i % 5 == 1 ? 
          92 : i % 5 == 2 ? 80 : i % 5 == 3 ? 82 : 3;
      if(!test)
      {
        break;
      }
    }
    return new String(chars);
  }
}
