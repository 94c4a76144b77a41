/*
 * Opens HTMLEditorApplet through HTMLEditorAppletHost and checks it on the event thread. One test
 * sets content and reads it back, and confirms the static HTMLEditor.applet points at this applet.
 * The other hides the notice found by NoticeDriver, resizes the window and checks that the notice
 * shows again. After each test the host window is disposed and the static field cleared.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HTMLEditorAppletHostTest {

    private HTMLEditorApplet applet;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(applet).dispose());
        // The field is static, so if it were left set the next test would see it.
        HTMLEditor.applet = null;
    }

    @Test
    void appletInAFrameReachesTheEditor() throws Exception {
        SwingUtilities.invokeAndWait(() -> applet = HTMLEditorAppletHost.open());
        NoticeDriver.dismiss(applet.editor);
        SwingUtilities.invokeAndWait(() -> applet.setContent("<html><body><p>from the host</p></body></html>"));
        SwingUtilities.invokeAndWait(() -> {
            assertSame(applet, HTMLEditor.applet);
            assertTrue(applet.getContent().contains("from the host"));
        });
    }

    @Test
    void trialCheckRunsForTheAppletHost() throws Exception {
        SwingUtilities.invokeAndWait(() -> applet = HTMLEditorAppletHost.open());
        Container notice = NoticeDriver.find(applet.editor);
        SwingUtilities.invokeAndWait(() -> {
            notice.setVisible(false);
            SwingUtilities.getWindowAncestor(applet).setSize(900, 700);
        });
        // An empty task waits out the work queued by the resize before the check.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> assertTrue(notice.isShowing()));
    }
}
