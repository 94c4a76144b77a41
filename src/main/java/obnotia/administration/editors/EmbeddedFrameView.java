package obnotia.administration.editors;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;

/**
 * The view of a frame: an editor in browsing mode that opens the page named by
 * the element's source.
 */
class EmbeddedFrameView extends ComponentView {
  HTMLEditor browser;

  EmbeddedFrameView(Element elem) {
    super(elem);
  }

  protected Component createComponent() {
    browser = new HTMLEditor(false, false, false, false, false, false);
    SwingUtilities.invokeLater(new HyperlinkNavigationTask(this));
    return browser;
  }
}
