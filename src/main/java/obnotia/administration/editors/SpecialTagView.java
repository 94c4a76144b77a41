package obnotia.administration.editors;

import javax.swing.text.Element;

/**
 * The view of an unknown tag that is registered as special: kept hidden.
 */
class SpecialTagView extends CommentView {

  SpecialTagView(Element elem) {
    super(elem);
  }
}
