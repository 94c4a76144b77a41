/*
 * Covers HTMLEditor's main behaviour in a visible frame. It tests setting and reading content, the
 * insertion helpers and typing, and switching between the design, source and preview tabs. It also
 * covers undo and redo, form controls inside the page, the edited flag, opening a local file, and
 * a read-only section set through an element filter. Typing goes through KEY_TYPED events
 * dispatched to the internal pane. offsetOf finds positions by searching the document's text, so
 * offsets count text characters, not markup.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;
import static obnotia.administration.editors.NoticeDriver.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.picker.ElementFilter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HTMLEditorTest {


    private HTMLEditor editor;
    private JFrame frame;

    @BeforeEach
    void open() throws Exception {
        onEdt(() -> {
            editor = new HTMLEditor();
            frame = new JFrame();
            frame.getContentPane().add(editor);
            frame.setSize(700, 500);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> frame.dispose());
    }

    /** Types c at offset as a user would. */
    private void type(int offset, char c) throws Exception {
        // The caret is set first because a typed character is inserted at the caret.
        onEdt(() -> {
            JEditorPane pane = editor.getInternalJEditorPane();
            pane.setCaretPosition(offset);
            pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
        });
    }

    private int offsetOf(String text) throws Exception {
        String[] plain = new String[1];
        // The document's text leaves out tags, so the index found is a model offset that
        // setCaretPosition accepts.
        onEdt(() -> plain[0] = editor.getInternalJEditorPane().getDocument().getText(0, editor.getInternalJEditorPane().getDocument().getLength()));
        return plain[0].indexOf(text);
    }

    @Test
    void contentSetIsGivenBack() throws Exception {
        editor.setContent("<html><body><p>Hello <b>world</b></p></body></html>");
        onEdt(() -> {
            // getContent keeps the whole page while getBodyContent gives only what lies inside
            // body. getPlainText drops the tags, joining "Hello " and the bold "world".
            assertTrue(editor.getContent().contains("<b>world</b>"));
            assertTrue(editor.getBodyContent().contains("<b>world</b>"));
            assertFalse(editor.getBodyContent().contains("body"));
            assertTrue(editor.getPlainText().contains("Hello world"));
        });
    }

    @Test
    void insertionsAndTypingChangeTheDocument() throws Exception {
        editor.setContent("<html><body><p>start end</p><p>next</p></body></html>");
        int at = offsetOf("end");
        onEdt(() -> {
            // All three insertions go in at the caret, which is placed before "end".
            editor.getInternalJEditorPane().setCaretPosition(at);
            editor.insertContent("<i>fresh</i>");
            editor.insertImage("picture.png");
            editor.insertLink("http://example.com/");
        });
        // offsetOf is computed again here because the insertions moved the text.
        type(offsetOf("start") + 1, 'Z');
        onEdt(() -> {
            String content = editor.getContent();
            assertTrue(content.contains("<i>fresh</i>"));
            assertTrue(content.contains("<img src=\"picture.png\">"));
            assertTrue(content.contains("<a href=\"http://example.com/\">"));
            assertTrue(editor.getPlainText().contains("sZtart"));
        });
        // at a paragraph's start an inline fragment joins that paragraph; a block at a paragraph's end leaves no empty one
        int next = offsetOf("next");
        onEdt(() -> {
            editor.getInternalJEditorPane().setCaretPosition(next);
            // next is the start of the second paragraph. The u fragment goes in there first, so
            // next - 1 still marks the end of the first paragraph when the heading is inserted.
            editor.insertContent("<u>x</u>");
            editor.getInternalJEditorPane().setCaretPosition(next - 1);
            editor.insertContent("<h3>h</h3>");
            // Whitespace is stripped so that only the order of elements and text is compared.
            assertTrue(editor.getBodyContent().replaceAll("\\s", "").endsWith("</p><h3>h</h3><p><u>x</u>next</p>"), editor.getBodyContent());
        });
        // a block inserted at a list item's end stands inside the item
        editor.setContent("<html><body><ul><li>one</li><li>two</li></ul></body></html>");
        // Adding 3 puts the caret just after "one", at the end of the first item.
        int one = offsetOf("one") + 3;
        onEdt(() -> {
            editor.getInternalJEditorPane().setCaretPosition(one);
            editor.insertContent("<h3>head</h3>");
            assertEquals("<ul><li>one<h3>head</h3></li><li>two</li></ul>", editor.getBodyContent().replaceAll("\\s", ""));
        });
    }

    @Test
    void sourceTabEditShowsInWysiwygAndBack() throws Exception {
        editor.setContent("<html><body><p>first</p></body></html>");
        onEdt(() -> {
            // Tab 1 is the source view (state 1); text edited there appears in the design view
            // once tab 0 is selected again.
            editor.getMainTabbedPane().setSelectedIndex(1);
            assertEquals(1, editor.getEditorState());
            JEditorPane source = editor.getSelectedEditorComponent();
            assertTrue(source.getText().contains("first"));
            source.setText(source.getText().replace("first", "second"));
            editor.getMainTabbedPane().setSelectedIndex(0);
            assertTrue(editor.getPlainText().contains("second"));
        });
        // The character is typed in the design view, and it shows up in the source on the next
        // switch.
        type(offsetOf("second"), 'X');
        onEdt(() -> {
            editor.getMainTabbedPane().setSelectedIndex(1);
            assertTrue(editor.getSelectedEditorComponent().getText().contains("Xsecond"));
        });
    }

    @Test
    void previewTabShowsTheContent() throws Exception {
        editor.setContent("<html><body><p>Hello <b>world</b></p></body></html>");
        onEdt(() -> {
            // Tab 2 is the preview (state 2); it is read-only and shows the markup.
            editor.getMainTabbedPane().setSelectedIndex(2);
            assertEquals(2, editor.getEditorState());
            JEditorPane preview = editor.getSelectedEditorComponent();
            assertFalse(preview.isEditable());
            assertTrue(preview.getText().contains("<b>world</b>"), preview.getText());
        });
    }

    @Test
    void undoThenRedo() throws Exception {
        editor.setContent("<html><body><p>abc</p></body></html>");
        type(offsetOf("abc") + 1, 'Q');
        onEdt(() -> {
            assertTrue(editor.getPlainText().contains("aQbc"));
            // The actions are invoked directly, with a null event.
            editor.undoAction.actionPerformed(null);
            assertTrue(editor.getPlainText().contains("abc"));
            editor.redoAction.actionPerformed(null);
            assertTrue(editor.getPlainText().contains("aQbc"));
        });
    }

    @Test
    void aCheckBoxAndASelectionListInThePageKeepWhatTheUserSets() throws Exception {
        onEdt(() -> editor.setContent("<html><body><form><input type=\"checkbox\" name=\"c\" checked><select name=\"s\">"
                + "<option value=\"a\" selected>A</option><option value=\"b\">B</option></select></form></body></html>"));
        onEdt(() -> {
            // The checkbox and the combo box are Swing components inside the editor pane, found by
            // a depth-first search.
            find(editor.getInternalJEditorPane(), JCheckBox.class).doClick();
            find(editor.getInternalJEditorPane(), JComboBox.class).setSelectedIndex(1);
        });
        onEdt(() -> {
            String body = editor.getBodyContent();
            // Unchecking removes the checked attribute, and picking B moves selected onto its
            // option. The regular expression allows any whitespace between the options and expects
            // unquoted attribute values.
            assertFalse(body.contains("checked"), body);
            assertTrue(body.matches("(?s).*<option value=a>A\\s*<option value=b selected>B.*"), body);
        });
    }

    @Test
    void aSelectionListWithAnEmptyOptionLeavesThePageUnlocked() throws Exception {
        onEdt(() -> editor.setContent("<html><body><form><select name=\"s\"><option></option>"
                + "<option value=\"a\">A</option></select></form></body></html>"));
        onEdt(() -> find(editor.getInternalJEditorPane(), JComboBox.class).setSelectedIndex(1));
        EditorHtmlDocument doc = (EditorHtmlDocument) editor.getInternalJEditorPane().getDocument();
        // render, given an empty task, must finish within five seconds after the selection change.
        // The preemptive timeout runs the call on another thread and fails the test if it does not
        // return in time.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> doc.render(() -> { }));
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            // Depth-first: a child that matches is returned without searching inside it.
            T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    void documentIsEditedAfterAnEdit() throws Exception {
        editor.setContent("<html><body><p>text</p></body></html>");
        // Setting content does not mark the document as edited; typing does.
        onEdt(() -> assertFalse(editor.isDocumentEdited()));
        type(offsetOf("text"), 'W');
        onEdt(() -> assertTrue(editor.isDocumentEdited()));
    }

    @Test
    void opensALocalFile(@TempDir File dir) throws Exception {
        File page = new File(dir, "page.html");
        Files.writeString(page.toPath(), "<html><body><p>from the file</p></body></html>");
        // openLocation is given a plain file system path, not a URI.
        editor.openLocation(page.getPath());
        onEdt(() -> assertTrue(editor.getPlainText().contains("from the file")));
    }

    @Test
    void readOnlySectionRejectsAnEdit() throws Exception {
        editor.setContent("<html><body><p id=\"locked\">fixed</p><p>open</p></body></html>");
        // The filter accepts any element that is, or lies inside, an element with id "locked", and
        // it rejects nothing. Typing inside such an element must then fail, as the rest of the
        // test checks.
        onEdt(() -> ((EditorHtmlDocument) editor.getInternalJEditorPane().getDocument()).setElementFilter(new ElementFilter() {
            public boolean accepts(Element element) {
                for (Element e = element; e != null; e = e.getParentElement()) {
                    if ("locked".equals(e.getAttributes().getAttribute(HTML.Attribute.ID))) {
                        return true;
                    }
                }
                return false;
            }

            public boolean rejects(Element element) {
                return false;
            }
        }));
        // Typing inside "fixed" should raise a warning dialog and leave the text as it was.
        type(offsetOf("fixed") + 2, 'R');
        JDialog warning = null;
        // Polls every 50 ms, up to 100 times, for any showing dialog.
        for (int i = 0; i < 100 && warning == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    warning = (JDialog) w;
                }
            }
        }
        assertNotNull(warning);
        JDialog shown = warning;
        // The dialog is disposed through invokeLater, so the event thread closes it rather than
        // the test thread.
        SwingUtilities.invokeLater(() -> shown.dispose());
        onEdt(() -> assertTrue(editor.getPlainText().contains("fixed")));
        // Outside the locked paragraph, typing changes the text as usual.
        type(offsetOf("open") + 1, 'R');
        onEdt(() -> assertTrue(editor.getPlainText().contains("oRpen")));
    }
}
