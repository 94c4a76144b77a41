package obnotia.administration.editors;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Runs HTMLEditorApplet as an applet viewer would: the applet in a frame with
 * this stub, initialised and started, then its public methods called.
 * The stub hands no code base (null), so the trial check of the notice always runs.
 */
public class HTMLEditorAppletHost implements AppletStub
{
  public static void main(String[] args) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        HTMLEditorApplet applet = open();
        applet.setContent("<html><body><p>HTMLEditorApplet</p></body></html>");
        System.out.println(applet.getContent());
      }
    });
  }

  /** Shows the applet in a frame, initialised and started. */
  static HTMLEditorApplet open()
  {
    HTMLEditorApplet applet = new HTMLEditorApplet();
    applet.setStub(new HTMLEditorAppletHost());
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(applet);
    frame.setSize(800, 600);
    applet.init();
    applet.start();
    frame.setVisible(true);
    return applet;
  }

  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return null;
  }

  public URL getCodeBase() {
    return null;
  }

  public String getParameter(String name) {
    return null;
  }

  public AppletContext getAppletContext() {
    return null;
  }

  public void appletResize(int width, int height) {
  }
}
