package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.BlockView;

/**
 * The block view used for the elements that are laid out without the CSS support.
 */
class CustomBlockView extends BlockView {

  CustomBlockView(Element elem) {
    super(elem, Y_AXIS);
  }
}
