/*
 * Checks the trial notice that NoticeWindow places over an HTMLEditor in a frame. Its content pane
 * must sit in the editor's POPUP_LAYER. OK must remove it for good and hand focus back to the
 * editor's inner pane. The buy button must close the window while the notice stays, and a hidden
 * notice must come back on the frame's next resize. Each test gets a fresh frame, editor and
 * notice built on the event thread, and the frame is disposed afterwards; checks on Swing state
 * run inside invokeAndWait.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NoticeWindowTest {

    private JFrame frame;
    private HTMLEditor editor;
    private NoticeWindow notice;

    @BeforeEach
    void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            editor = new HTMLEditor();
            frame = new JFrame();
            frame.getContentPane().add(editor);
            frame.setSize(700, 500);
            notice = new NoticeWindow(frame, editor);
            frame.setVisible(true);
        });
        // The empty invokeAndWait returns only after events queued ahead of it by setVisible have
        // run, so each test starts once the showing has been processed.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void noticeShowsOverTheEditor() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Container pane = notice.getContentPane();
            assertSame(editor.getLayeredPane(), pane.getParent());
            assertEquals(JLayeredPane.POPUP_LAYER.intValue(), editor.getLayeredPane().getLayer(pane));
            assertTrue(pane.isShowing());
        });
    }

    @Test
    void okDismissesTheNoticeForGood() throws Exception {
        SwingUtilities.invokeAndWait(() -> NoticeWindow.getOkButton(notice).doClick());
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(notice.dismissed);
            assertNull(notice.getContentPane().getParent());
            // The resize comes after dismissal, so the next step shows that a dismissed notice
            // stays hidden, unlike the hidden one in aHiddenNoticeComesBackOnTheNextResize.
            frame.setSize(800, 600);
        });
        SwingUtilities.invokeAndWait(() -> assertFalse(notice.getContentPane().isVisible()));
        // Focus moves asynchronously, so this polls up to 50 times at 20 ms, about one second,
        // before the final assertion.
        for (int i = 0; i < 50 && !editor.getInternalJEditorPane().isFocusOwner(); i++) {
            Thread.sleep(20);
        }
        assertTrue(editor.getInternalJEditorPane().isFocusOwner());
    }

    @Test
    void buyClosesTheNoticeWindowButKeepsTheNoticeInForce() throws Exception {
        SwingUtilities.invokeAndWait(() -> buyButton().doClick());
        // the launcher runs on the event thread; with no desktop browser it does nothing
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(notice.isDisplayable());
            assertFalse(notice.dismissed);
            assertTrue(notice.getContentPane().isShowing());
        });
    }

    @Test
    void aHiddenNoticeComesBackOnTheNextResize() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            notice.getContentPane().setVisible(false);
            frame.setSize(800, 600);
        });
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> assertTrue(notice.getContentPane().isShowing()));
    }

    private javax.swing.JButton buyButton() {
        // The buy button is taken as the second child of the panel holding OK, so reordering those
        // buttons breaks this lookup.
        Container buttons = (Container) NoticeWindow.getOkButton(notice).getParent();
        return (javax.swing.JButton) buttons.getComponent(1);
    }
}
