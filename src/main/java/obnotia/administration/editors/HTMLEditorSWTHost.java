package obnotia.administration.editors;

import java.awt.EventQueue;
import java.awt.Frame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs HTMLEditorSWTBean in an SWT shell through SWT_AWT, then calls its public methods.
 */
public class HTMLEditorSWTHost
{
  public static void main(String[] args)
  {
    Display display = new Display();
    Shell shell = new Shell(display);
    final HTMLEditorSWTBean bean = open(shell);
    // the bean's methods are called on the AWT event thread
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        bean.setContent("<html><body><p>HTMLEditorSWTBean</p></body></html>");
        System.out.println(bean.getContent());
      }
    });
    while(!shell.isDisposed())
    {
      if(!display.readAndDispatch())
        display.sleep();
    }
    display.dispose();
    System.exit(0);
  }

  /** Embeds the bean in the shell and opens the shell. */
  static HTMLEditorSWTBean open(Shell shell)
  {
    shell.setLayout(new FillLayout());
    Composite composite = new Composite(shell, SWT.EMBEDDED | SWT.NO_BACKGROUND);
    Frame frame = SWT_AWT.new_Frame(composite);
    HTMLEditorSWTBean bean = new HTMLEditorSWTBean();
    frame.add(bean);
    shell.setSize(800, 600);
    shell.open();
    return bean;
  }
}
