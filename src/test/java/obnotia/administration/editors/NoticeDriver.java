package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * Test support: runs steps on the event thread, and finds the trial notice over a new
 * editor in its layered pane (POPUP_LAYER) and dismisses it as a user would.
 * Call off the event thread.
 */
public final class NoticeDriver {

    public interface EdtTask {
        void run() throws Exception;
    }

    private NoticeDriver() {
    }

    /** Runs the task on the event thread and rethrows what it threw. */
    public static void onEdt(EdtTask task) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                task.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }

    /** Waits for the notice over the editor and returns its panel. */
    static Container find(HTMLEditor editor) throws Exception {
        Component[] notice = new Component[1];
        for (int i = 0; i < 250 && notice[0] == null; i++) {
            SwingUtilities.invokeAndWait(() -> {
                Component[] popups = editor.getLayeredPane().getComponentsInLayer(JLayeredPane.POPUP_LAYER.intValue());
                notice[0] = popups.length == 0 ? null : popups[0];
            });
            if (notice[0] == null)
                Thread.sleep(20);
        }
        assertNotNull(notice[0], "the trial notice over the editor");
        return (Container) notice[0];
    }

    /** Clicks the notice's OK button (its first button). */
    public static void dismiss(HTMLEditor editor) throws Exception {
        Container notice = find(editor);
        SwingUtilities.invokeAndWait(() -> firstButton(notice).doClick());
    }

    private static JButton firstButton(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton)
                return (JButton) child;
            if (child instanceof Container) {
                JButton b = firstButton((Container) child);
                if (b != null)
                    return b;
            }
        }
        return null;
    }
}
