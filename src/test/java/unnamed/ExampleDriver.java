package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.NoticeDriver;

/**
 * Test support for the example programs: starts one as its main does, clears
 * the trial notice over each of its editors with the notice's OK button, and
 * finds its parts. Call off the event thread.
 */
final class ExampleDriver {

    interface Step {
        void run() throws Exception;
    }

    private ExampleDriver() {
    }

    /** Runs main and returns the first window of the given type that it opened. */
    static <T extends Window> T start(Class<T> type, Step main) throws Exception {
        List<Window> before = Arrays.asList(Window.getWindows());
        main.run();
        idle();
        for (Window w : Window.getWindows()) {
            if (!before.contains(w) && w.isShowing() && type.isInstance(w)) {
                for (HTMLEditor editor : find(w, HTMLEditor.class))
                    NoticeDriver.dismiss(editor);
                idle();
                return type.cast(w);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Lets the event thread run what is queued (setContent runs there). */
    static void idle() throws Exception {
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    static void onEdt(Step step) throws Exception {
        NoticeDriver.onEdt(step::run);
        idle();
    }

    /** The components of the type under c, in depth-first order. */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    /** What the step prints on System.out. */
    static String printed(Step step) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            step.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    static void close(Window window) throws Exception {
        if (window != null)
            SwingUtilities.invokeAndWait(window::dispose);
    }
}
