package obnotia.administration.editors;

import javax.swing.text.Element;

/**
 * The view of the one tag that the factory picks by name: kept hidden.
 */
class NamedTagView extends CommentView {

  NamedTagView(Element elem) {
    super(elem);
  }
}
