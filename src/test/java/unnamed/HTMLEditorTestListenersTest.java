/*
 * Starts the listeners example, swaps its output area for one that counts appended lines and types
 * into the editor. It checks that at least one line was logged.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class HTMLEditorTestListenersTest {

    @Test
    void aDocumentChangeIsLogged() throws Exception {
        HTMLEditorTestListeners frame = ExampleDriver.start(HTMLEditorTestListeners.class,
                () -> HTMLEditorTestListeners.main(new String[0]));
        try {
            // A one-element array lets the anonymous class change the count.
            int[] logged = new int[1];
            // The assertion relies on the listeners reaching the area through the outputArea field
            // at the moment they log.
            frame.outputArea = new JTextArea() {
                public void append(String line) {
                    logged[0]++;
                }
            };
            ExampleDriver.onEdt(() -> frame.editor.getInternalJEditorPane().replaceSelection("typed"));
            assertTrue(logged[0] > 0);
        } finally {
            ExampleDriver.close(frame);
        }
    }
}
