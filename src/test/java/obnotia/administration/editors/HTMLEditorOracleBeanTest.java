/*
 * Puts HTMLEditorOracleBean in a frame, initialised with a FormsEventReceiver, sets content and
 * types one character into the editor. It then checks that exactly one insert event reached the
 * receiver's event list, and that the event names the editor pane's own document. The frame is
 * disposed after the test.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;
import static obnotia.administration.editors.NoticeDriver.onEdt;

import java.awt.event.KeyEvent;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import oracle.forms.FormsEventReceiver;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HTMLEditorOracleBeanTest {

    private JFrame frame;
    private HTMLEditorOracleBean bean;


    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void aDocumentChangeReachesForms() throws Exception {
        FormsEventReceiver forms = new FormsEventReceiver();
        SwingUtilities.invokeAndWait(() -> {
            bean = new HTMLEditorOracleBean();
            bean.init(forms);
            frame = new JFrame();
            frame.add(bean);
            frame.setSize(700, 500);
            frame.setVisible(true);
        });
        NoticeDriver.dismiss(bean.editor);
        SwingUtilities.invokeAndWait(() -> bean.editor.setContent("<html><body><p>text</p></body></html>"));
        onEdt(() -> {
            JEditorPane pane = bean.editor.getInternalJEditorPane();
            // The caret goes one character past the start of text, so typing X there gives tXext.
            pane.setCaretPosition(pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf("text") + 1);
            pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'X'));
        });
        // An empty task lets work queued by the key event finish before the checks.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(bean.editor.getContent().contains("tXext"));
            // Exactly one event is expected, the typed insert; the earlier setContent adds none to
            // the list.
            assertEquals(1, forms.events.size());
            DocumentEvent event = forms.events.get(0);
            assertEquals(DocumentEvent.EventType.INSERT, event.getType());
            assertSame(bean.editor.getInternalJEditorPane().getDocument(), event.getDocument());
        });
    }
}
