/*
 * Runs HTMLEditorCustomizationDemo, a frame whose menu bar drives an HTMLEditor, and checks what
 * its menu entries do. Each test gets a new demo built on the event thread, with the notice
 * dismissed, and disposes it afterwards. Menu 0 holds seven check-box items that switch editor
 * parts off and on. Their effect is measured by counting enabled toolbar controls, finding the
 * status bar in the root pane's layout and probing for a popup. Menu 1 holds actions that are
 * addressed only by index, so reordering the demo's menus changes what these tests click.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HTMLEditorCustomizationDemoTest {

    private HTMLEditorCustomizationDemo demo;

    @BeforeEach
    void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> demo = new HTMLEditorCustomizationDemo());
        NoticeDriver.dismiss(demo.editor);
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> demo.dispose());
    }

    /** Clicks entry i of the demo's menu m (0: check-box items, 1: actions), then lets queued work run. */
    private void click(int m, int i) throws Exception {
        SwingUtilities.invokeAndWait(() -> demo.getJMenuBar().getMenu(m).getItem(i).doClick());
        // The empty task runs after the click, so anything the click queued has finished before
        // the caller goes on.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void demoStartsAndLogsADocumentChange() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(demo.editor.isShowing());
            int logged = HTMLEditorCustomizationDemo.getLog(demo).getLineCount();
            JEditorPane pane = demo.editor.getInternalJEditorPane();
            // The character goes through dispatchEvent, so the pane's own key handling inserts it,
            // and the demo's log must gain at least one line.
            pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'x'));
            assertTrue(HTMLEditorCustomizationDemo.getLog(demo).getLineCount() > logged);
        });
    }

    /** The editor's status bar: the component south of its root pane's content. */
    private JLabel statusBar() {
        Container content = SwingUtilities.getRootPane(demo.editor.getMainTabbedPane()).getContentPane();
        // The content pane must use BorderLayout with a JLabel in its south slot; otherwise the
        // cast fails.
        return (JLabel) ((BorderLayout) content.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
    }

    private int enabledToolBarItems() {
        int n = 0;
        // Enabled components are counted across both toolbars, so disabling controls in either one
        // lowers the total.
        for (Component c : demo.editor.getEditingToolBar().getComponents())
            n += c.isEnabled() ? 1 : 0;
        for (Component c : demo.editor.getFormattingToolBar().getComponents())
            n += c.isEnabled() ? 1 : 0;
        return n;
    }

    /** Right-clicks the editor pane; tells whether a popup menu opened (and closes it). */
    private boolean popupOpens() throws Exception {
        // A one-element array lets the lambda running on the event thread hand its result back.
        boolean[] opened = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            JEditorPane pane = demo.editor.getInternalJEditorPane();
            // This is a right-button press with the popup-trigger flag set. A non-empty selected
            // menu path afterwards means a popup opened, and clearing the path closes it before
            // the next probe.
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3));
            opened[0] = MenuSelectionManager.defaultManager().getSelectedPath().length > 0;
            MenuSelectionManager.defaultManager().clearSelectedPath();
        });
        return opened[0];
    }

    @Test
    void itemsTurnTheEditorPartsOffAndOn() throws Exception {
        JTabbedPane tabs = demo.editor.getMainTabbedPane();
        int enabled = enabledToolBarItems();
        // Clicking all seven items once switches every part off; clicking them all again restores
        // them, so the second block expects the starting state.
        for (int i = 0; i < 7; i++)
            click(0, i);
        assertFalse(SwingUtilities.getRootPane(tabs).getJMenuBar().isVisible());
        assertFalse(demo.editor.getEditingToolBar().isShowing());
        assertFalse(statusBar().isVisible());
        // With the extra tabs switched off, only one of the three tabs remains.
        assertEquals(1, tabs.getTabCount());
        assertTrue(enabledToolBarItems() < enabled);
        assertFalse(popupOpens());
        for (int i = 0; i < 7; i++)
            click(0, i);
        assertTrue(SwingUtilities.getRootPane(tabs).getJMenuBar().isVisible());
        assertTrue(demo.editor.getEditingToolBar().isShowing());
        assertTrue(statusBar().isVisible());
        assertEquals(3, tabs.getTabCount());
        assertEquals(enabled, enabledToolBarItems());
        assertTrue(popupOpens());
    }

    @Test
    void actionsChangeTheEditor() throws Exception {
        JTabbedPane tabs = demo.editor.getMainTabbedPane();
        demo.editor.setContent("<html><body><p>body text</p></body></html>");
        demo.editor.setStatusMessage("message");
        // Action 8 clears the status text and 7 gives the editing toolbar a FlowLayout. Action 10
        // has no check of its own. Action 3 switches to the source view (state 1) and disables the
        // first tab.
        click(1, 8);
        assertEquals("", statusBar().getText());
        click(1, 7);
        assertTrue(demo.editor.getEditingToolBar().getLayout() instanceof FlowLayout);
        click(1, 10);
        click(1, 3);
        assertEquals(1, demo.editor.getEditorState());
        assertFalse(tabs.isEnabledAt(0));
        // The source view holds only the body markup, without the html wrapper.
        String source = demo.editor.getSelectedEditorComponent().getText();
        assertTrue(source.contains("body text") && !source.contains("<html"));
        click(1, 5);
        // Action 5 re-enables tabs 0 and 2; action 4 then switches to the preview (state 2) and
        // disables the source tab.
        assertTrue(tabs.isEnabledAt(0) && tabs.isEnabledAt(2));
        click(1, 4);
        assertEquals(2, demo.editor.getEditorState());
        assertFalse(tabs.isEnabledAt(1));

        // the message shows over the editor; once it is closed the content is set
        SwingUtilities.invokeLater(() -> demo.getJMenuBar().getMenu(1).getItem(11).doClick());
        // The click was queued with invokeLater, so this thread stays free to find and close the
        // message it raises.
        JDialog[] message = new JDialog[1];
        // Polls every 20 ms, up to 250 times, for a showing dialog owned by the demo frame.
        for (int i = 0; i < 250 && message[0] == null; i++) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : demo.getOwnedWindows())
                    if (w instanceof JDialog && w.isShowing())
                        message[0] = (JDialog) w;
            });
        }
        assertNotNull(message[0]);
        SwingUtilities.invokeAndWait(() -> message[0].dispose());
        // Once the message is closed, action 11 has replaced the content, so the earlier body text
        // is gone.
        SwingUtilities.invokeAndWait(() -> assertFalse(demo.editor.getContent().contains("body text")));
    }
}
