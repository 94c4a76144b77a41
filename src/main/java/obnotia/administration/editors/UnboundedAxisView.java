/*
 * A block view that keeps the parent's major-axis requirements but lifts their maximum to
 * Integer.MAX_VALUE, so it can stretch without limit along that axis.
 */
package obnotia.administration.editors;

import javax.swing.SizeRequirements;
import javax.swing.text.Element;

class UnboundedAxisView extends FloatingBlockView 
{
  private final HtmlViewFactory owner;

  UnboundedAxisView(HtmlViewFactory owner, 
      Element element, 
      int axis)
  {
    super(element, axis);
    this.owner = owner;
  }

  protected SizeRequirements calculateMajorAxisRequirements(int axis, 
      SizeRequirements r) 
  {
    // If the parent calculation throws, the passed-in r is kept, and a null r is returned
    // unchanged.
    try{
      r = super.calculateMajorAxisRequirements(axis, r);
    }catch(Throwable t)
    {
      // on failure the incoming requirements are kept
    }
    if(!EditorHtmlDocument.suppressed && r != null)
    {
      r.maximum = Integer.MAX_VALUE;
    } 
    return r;
  }
}
