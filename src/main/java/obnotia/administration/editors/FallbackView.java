package obnotia.administration.editors;

import javax.swing.text.Element;

/**
 * The block view of an unknown tag that has no other view registered.
 */
class FallbackView extends FloatingBlockView {

  FallbackView(Element elem, int axis) {
    super(elem, axis);
  }
}
