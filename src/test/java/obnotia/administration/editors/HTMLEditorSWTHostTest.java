/*
 * Opens HTMLEditorSWTBean in an SWT shell and checks that content set through the bean is read
 * back. The Swing steps run on a separate thread while the test thread keeps pumping the SWT
 * display. A failure on that thread is rethrown as an AssertionError, and the display is disposed
 * whatever happens.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class HTMLEditorSWTHostTest {

    @Test
    void beanInAShellReachesTheEditor() throws Exception {
        Display display = new Display();
        try {
            HTMLEditorSWTBean bean = HTMLEditorSWTHost.open(new Shell(display));
            // One-element arrays carry the content that was read, and any failure, from the user
            // thread back to the test thread.
            String[] content = new String[1];
            Throwable[] failure = new Throwable[1];
            // the user's steps run beside the SWT thread, which keeps dispatching
            Thread user = new Thread(() -> {
                try {
                    NoticeDriver.dismiss(bean.getHTMLEditorInstance());
                    SwingUtilities.invokeAndWait(() -> bean.setContent("<html><body><p>from the shell</p></body></html>"));
                    SwingUtilities.invokeAndWait(() -> content[0] = bean.getContent());
                } catch (Throwable t) {
                    failure[0] = t;
                }
            });
            user.start();
            while (user.isAlive()) {
                // readAndDispatch returns false when no SWT event is waiting; the short sleep then
                // keeps the loop from spinning until the user thread ends.
                if (!display.readAndDispatch())
                    Thread.sleep(10);
            }
            if (failure[0] != null)
                throw new AssertionError(failure[0]);
            assertTrue(content[0].contains("from the shell"));
        } finally {
            display.dispose();
        }
    }
}
