/*
 * Starts the single-line-spacing example and checks that its main tabbed pane holds a single tab.
 * It then places the caret before "two" in a one-paragraph page and sends an Enter key press
 * straight to the editor pane. The saved HTML is expected to contain a br line break.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JEditorPane;

import org.junit.jupiter.api.Test;

class HTMLEditorSingleLineSpacingTest {

    @Test
    void enterBreaksTheLineAndOnlyTheEditTabShows() throws Exception {
        HTMLEditorSingleLineSpacing frame = ExampleDriver.start(HTMLEditorSingleLineSpacing.class,
                () -> HTMLEditorSingleLineSpacing.main(new String[0]));
        try {
            // Exactly one tab is expected, the edit tab named in the test.
            assertEquals(1, frame.editor.getMainTabbedPane().getTabCount());
            ExampleDriver.onEdt(() -> frame.editor.setContent("<html><body><p>one two</p></body></html>"));
            JEditorPane pane = frame.editor.getInternalJEditorPane();
            ExampleDriver.onEdt(pane::requestFocusInWindow);
            // This polls up to 100 times at 20 ms intervals, about two seconds, for the pane to
            // own the focus. If focus never arrives, the test carries on and the later assertion
            // decides the result.
            for (int i = 0; i < 100 && !pane.isFocusOwner(); i++)
                Thread.sleep(20);
            ExampleDriver.onEdt(() -> {
                pane.setCaretPosition(pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf("two"));
                // Dispatching the KEY_PRESSED event directly runs the pane's handling of Enter
                // without a real keyboard.
                pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_ENTER, '\n'));
            });
            String html = frame.editor.getContent();
            assertTrue(html.contains("<br"), html);
        } finally {
            ExampleDriver.close(frame);
        }
    }
}
