package obnotia.administration.editors;

import java.awt.Container;

/**
 * Repaints a container after its layout changed.
 */
public class ContainerUpdater {

  public static void update(Container c) {
    if (c != null) c.repaint();
  }
}
