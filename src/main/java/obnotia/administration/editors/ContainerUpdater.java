package obnotia.administration.editors;

import java.awt.Container;

/**
 * Brings a container up to date with a change of its layout.
 */
public class ContainerUpdater {

  public static void update(Container c) {
    if (c != null) c.repaint();
  }
}
