package obnotia.administration.editors;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;

/**
 * The view of an embedded page: a panel that gets a preview editor showing the
 * page named by the element's source.
 */
class HtmlElementView extends ComponentView {
  Container container;

  HtmlElementView(Element elem) {
    super(elem);
  }

  protected Component createComponent() {
    container = new JPanel();
    SwingUtilities.invokeLater(new EmbeddedPagePreviewTask(this));
    return container;
  }
}
