/*
 * Keeps the base view's major-axis minimum and preferred sizes but reports the maximum as
 * Integer.MAX_VALUE, so the view can be stretched without limit along that axis.
 */
package obnotia.administration.editors;

import javax.swing.SizeRequirements;
import javax.swing.text.Element;

/**
 * Instances of this class report their maximum major axis size as unbounded.
 */
class UnboundedBlockView extends FloatingBlockView 
{
  private final HtmlViewFactory2 editorContext;

  UnboundedBlockView(final HtmlViewFactory2 editorContext,
                     final Element elem, final int axis) 
  {
    super(elem, axis);
    this.editorContext = editorContext;
  }

  @Override
  protected SizeRequirements calculateMajorAxisRequirements(
                                                        final int axis,
                                                        final SizeRequirements r) 
  {
    // The base result may be a new object or r itself; its maximum is overwritten either way.
    final SizeRequirements req = super.calculateMajorAxisRequirements(axis, r);
    req.maximum = Integer.MAX_VALUE;
    return req;
  }

}
