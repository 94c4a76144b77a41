package obnotia.administration.editors;

import java.awt.Dialog;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test support for the modal dialogs: a showing parent, and a dialog opened
 * as its opener does (setVisible(true) blocks) while the user's steps run on
 * the event thread.
 */
public final class DialogDriver {

    private DialogDriver() {
    }

    public static JFrame showingFrame() throws Exception {
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame();
            frame[0].setBounds(100, 100, 600, 500);
            frame[0].setVisible(true);
        });
        return frame[0];
    }

    /** Opens the dialog and runs the steps once it shows; fails if the steps leave it open. */
    public static void open(Dialog dialog, Runnable steps) throws Exception {
        Throwable[] failure = new Throwable[1];
        Thread user = new Thread(() -> {
            try {
                for (int i = 0; i < 250 && !dialog.isShowing(); i++)
                    Thread.sleep(20);
                SwingUtilities.invokeAndWait(steps);
                for (int i = 0; i < 100 && dialog.isShowing(); i++)
                    Thread.sleep(20);
                if (dialog.isShowing()) {
                    failure[0] = new AssertionError("dialog still open");
                    SwingUtilities.invokeLater(() -> dialog.setVisible(false));
                }
            } catch (Throwable t) {
                failure[0] = t;
                SwingUtilities.invokeLater(() -> dialog.dispose());
            }
        });
        user.start();
        dialog.setVisible(true);
        user.join(15000);
        if (failure[0] != null)
            throw new AssertionError(failure[0]);
    }

    /** Reads a (private) component field of the dialog. */
    public static <T> T get(Object owner, String name, Class<T> type) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return type.cast(f.get(owner));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
