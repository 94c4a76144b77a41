package obnotia.administration.editors;

import javax.swing.JEditorPane;
import javax.swing.JViewport;

/**
 * The editor's text pane. Inside a viewport its width follows the viewport, so the
 * views keep the body and its children within that width.
 */
public class LayoutContainer extends JEditorPane {

  public boolean isWidthConstrained() {
    return getParent() instanceof JViewport;
  }

  public boolean clipsChildren() {
    return isWidthConstrained();
  }
}
