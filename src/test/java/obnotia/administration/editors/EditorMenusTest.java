/*
 * Runs each editing job the way a user does, by clicking the editors' toolbar buttons, menu items
 * and popup menu, then checks the HTML from getBodyContent or the text from getPlainText. A frame
 * holds two HTMLEditors side by side. Before each test their trial notices are clicked away and
 * the first editor takes focus; after each test the frame is disposed. Selections and caret moves
 * are made from plain-text offsets. Jobs that open a dialog go through clickAndAnswer, which
 * answers the dialog from a second thread and rethrows any failure on the test thread.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.DialogDriver.get;
import static obnotia.administration.editors.NoticeDriver.onEdt;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import obnotia.administration.adminlisteners.FindReplaceDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The editor's jobs driven through its own toolbar buttons and menu items. */
class EditorMenusTest {


    /**
     * Frame holding both editors; disposed after each test.
     */
    private JFrame frame;
    private HTMLEditor editor;
    /**
     * Second editor, the target of cross-editor pastes and the editor served by the first one's
     * toolbar.
     */
    private HTMLEditor other;

    @BeforeEach
    void open() throws Exception {
        onEdt(() -> {
            editor = new HTMLEditor();
            other = new HTMLEditor();
            frame = new JFrame();
            // A 1 by 2 grid gives each editor half of the 1200-pixel width.
            frame.getContentPane().setLayout(new GridLayout(1, 2));
            frame.getContentPane().add(editor);
            frame.getContentPane().add(other);
            frame.setSize(1200, 600);
            frame.setVisible(true);
        });
        // Notices are dismissed before focus is taken, and focus asserts that the first editor's
        // pane ends up as the focus owner.
        dismissNotice(editor);
        dismissNotice(other);
        focus(editor);
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> frame.dispose());
    }

    /** Clicks OK of the trial notice over the editor, as a user would. */
    private static void dismissNotice(HTMLEditor e) throws Exception {
        onEdt(() -> {
            // The notice sits in the popup layer of the editor's layered pane; with no command
            // given, find returns the first JButton in each component of that layer, and that
            // button is clicked.
            Component[] notices = e.getLayeredPane().getComponentsInLayer(JLayeredPane.POPUP_LAYER.intValue());
            for (int i = 0; i < notices.length; i++) {
                AbstractButton ok = find(notices[i], JButton.class, null);
                if (ok != null) {
                    ok.doClick();
                }
            }
        });
    }

    private static void focus(HTMLEditor e) throws Exception {
        JEditorPane pane = e.getInternalJEditorPane();
        onEdt(() -> pane.requestFocus());
        // Focus arrives asynchronously, so the test thread polls up to 100 times at 20 ms, about
        // two seconds, before asserting.
        for (int i = 0; i < 100 && !pane.isFocusOwner(); i++) {
            Thread.sleep(20);
        }
        assertTrue(pane.isFocusOwner());
    }

    /** The first component of the type (with the action command, if given) in c. */
    private static <T extends Component> T find(Component c, Class<T> type, String command) {
        // The command is compared only when one is given, and only then is the cast to
        // AbstractButton reached, so a command must be passed only with a button type.
        if (type.isInstance(c) && (command == null || command.equals(((AbstractButton) c).getActionCommand()))) {
            return type.cast(c);
        }
        // A JMenu keeps its items in its popup menu, not among its children, so getMenuComponents
        // is used to reach menu items; a plain Component has no children to search.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        // Depth-first in child order: the first match found is returned, and null only when no
        // descendant matches.
        for (int i = 0; i < children.length; i++) {
            T found = find(children[i], type, command);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AbstractButton button(JToolBar bar, String command) {
        return find(bar, AbstractButton.class, command);
    }

    private AbstractButton menuItem(String command) {
        // Menu items are looked up in the menu bar of the root pane that holds the first editor's
        // pane, which is the frame's.
        JMenuBar bar = SwingUtilities.getRootPane(editor.getInternalJEditorPane()).getJMenuBar();
        return find(bar, AbstractButton.class, command);
    }

    private void select(HTMLEditor e, String text) throws Exception {
        onEdt(() -> {
            JEditorPane pane = e.getInternalJEditorPane();
            // getText over the whole length gives a string whose indexes are model offsets, so
            // indexOf yields positions for select; the first occurrence of the text is used.
            String plain = pane.getDocument().getText(0, pane.getDocument().getLength());
            pane.select(plain.indexOf(text), plain.indexOf(text) + text.length());
        });
    }

    private void caretAt(HTMLEditor e, String text) throws Exception {
        select(e, text);
        // Moving the caret to the selection end collapses the selection: caretAt(e, "one") leaves
        // the caret just after one, and an empty text puts it at offset 0.
        onEdt(() -> e.getInternalJEditorPane().setCaretPosition(e.getInternalJEditorPane().getSelectionEnd()));
    }

    /** Clicks the item; the user answers the dialog of the type it opens with the steps. */
    private static <D extends Window> void clickAndAnswer(AbstractButton item, Class<D> type, Consumer<D> steps)
            throws Exception {
        Throwable[] failure = new Throwable[1];
        // The user thread looks for the dialog because the click may block while the dialog is
        // open.
        Thread user = new Thread(() -> {
            try {
                D dialog = null;
                // Polls up to 250 times at 20 ms, about five seconds; if several showing windows
                // match the type, the last one in getWindows is taken.
                for (int i = 0; i < 250 && dialog == null; i++) {
                    Thread.sleep(20);
                    Window[] windows = Window.getWindows();
                    for (int j = 0; j < windows.length; j++) {
                        if (windows[j].isShowing() && type.isInstance(windows[j])) {
                            dialog = type.cast(windows[j]);
                        }
                    }
                }
                D shown = dialog;
                assertNotNull(shown, "dialog not shown");
                // The steps run on the event thread; if the click is still waiting on a modal
                // dialog, that dialog's event loop runs them.
                SwingUtilities.invokeAndWait(() -> steps.accept(shown));
            } catch (Throwable t) {
                // Failures are kept rather than thrown, since an exception on this thread would
                // not fail the test; they are rethrown after join.
                failure[0] = t;
            }
        });
        user.start();
        onEdt(() -> item.doClick());
        // Waits at most 15 seconds for the user thread to finish its steps.
        user.join(15000);
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /**
     * Bold on a selected word must wrap just that word in a b tag.
     */
    @Test
    void boldOnASelection() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>plain strong</p></body></html>"));
        select(editor, "strong");
        onEdt(() -> button(editor.getFormattingToolBar(), "Bold").doClick());
        onEdt(() -> assertTrue(editor.getBodyContent().contains("<b>strong</b>"), editor.getBodyContent()));
    }

    /**
     * The selection covers the whole italic run; after Bold then Undo, no b tag may remain
     * anywhere.
     */
    @Test
    void boldOnAWholeRunUndone() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>plain <i>strong</i></p></body></html>"));
        select(editor, "strong");
        onEdt(() -> button(editor.getFormattingToolBar(), "Bold").doClick());
        onEdt(() -> button(editor.getEditingToolBar(), "Undo").doClick());
        onEdt(() -> assertFalse(editor.getBodyContent().contains("<b>"), editor.getBodyContent()));
    }

    /**
     * The first Save asks for a file through a JFileChooser inside a JDialog; the chosen page must
     * then hold the text.
     */
    @Test
    void aPageSavedAndASaveThatFailsReported() throws Exception {
        File folder = Files.createTempDirectory("save").toFile();
        File page = new File(folder, "page.html");
        onEdt(() -> editor.setContent("<html><body><p>saved words</p></body></html>"));
        clickAndAnswer(button(editor.getEditingToolBar(), "Save"), JDialog.class, dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, null);
            chooser.setSelectedFile(page);
            chooser.approveSelection();
        });
        assertTrue(Files.readString(page.toPath()).contains("saved words"));
        // the page's folder is gone, so the next save can't write
        assertTrue(page.delete() && folder.delete());
        // No chooser is answered here, so the second Save is expected to reuse the chosen file:
        // the JDialog it shows must hold an error JOptionPane, whose first button is pressed.
        clickAndAnswer(button(editor.getEditingToolBar(), "Save"), JDialog.class, dialog -> {
            assertEquals(JOptionPane.ERROR_MESSAGE, find(dialog, JOptionPane.class, null).getMessageType());
            find(dialog, JButton.class, null).doClick();
        });
    }

    @Test
    void aListMadeUndoneWholeAndIndented() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>one</p><p><b>two</b></p></body></html>"));
        select(editor, "one\ntwo");
        onEdt(() -> button(editor.getFormattingToolBar(), "List").doClick());
        // split("<li>").length - 1 counts the tags: a<li>b<li>c splits into three parts, giving
        // two items, one per selected paragraph.
        onEdt(() -> assertEquals(2, editor.getBodyContent().split("<li>").length - 1, editor.getBodyContent()));
        onEdt(() -> button(editor.getEditingToolBar(), "Undo").doClick());
        // With whitespace stripped, one Undo must give back both original paragraphs exactly, bold
        // run included.
        onEdt(() -> assertEquals("<p>one</p><p><b>two</b></p>", editor.getBodyContent().replaceAll("\\s", "")));
        onEdt(() -> button(editor.getEditingToolBar(), "Redo").doClick());
        select(editor, "two");
        // After Redo remakes the list, Indent on the second item nests it in a ul inside the outer
        // list, keeping its b tag.
        onEdt(() -> button(editor.getFormattingToolBar(), "Indent").doClick());
        onEdt(() -> {
            String body = editor.getBodyContent().replaceAll("\\s", "");
            assertTrue(body.matches(".*<ul><li>one</li><ul><li><b>two</b></li></ul></ul>.*"), body);
        });
    }

    @Test
    void wordsCopiedAndPastedIntoAnotherEditorJoinItsParagraph() throws Exception {
        onEdt(() -> {
            editor.setContent("<html><body><p>some <i>fine</i> words</p></body></html>");
            other.setContent("<html><body><p>ab</p><p>cd</p></body></html>");
        });
        // The copied run starts in plain text and ends inside the italic run, so the italic tag
        // travels with it.
        select(editor, "me fine");
        onEdt(() -> button(editor.getEditingToolBar(), "Copy").doClick());
        focus(other);
        caretAt(other, "a");
        // The caret sits after a, then after c, so each paste lands inside a paragraph; the
        // expected body shows that no new paragraph is made.
        onEdt(() -> button(other.getEditingToolBar(), "Paste").doClick());
        caretAt(other, "c");
        onEdt(() -> button(other.getEditingToolBar(), "Paste").doClick());
        onEdt(() -> assertEquals("<p>ame<i>fine</i>b</p><p>cme<i>fine</i>d</p>", other.getBodyContent().replaceAll("\\s", "")));
        // a cut keeps the spaces at its edges
        String page = "<html><body><p>Echo foxtrot golf hotel</p><p>India juliet kilo lima</p></body></html>";
        onEdt(() -> other.setContent(page));
        // The cut takes golf with its trailing space; pasted after India and its space, it gives
        // India golf juliet.
        select(other, "golf ");
        onEdt(() -> button(other.getEditingToolBar(), "Cut").doClick());
        caretAt(other, "India ");
        onEdt(() -> button(other.getEditingToolBar(), "Paste").doClick());
        onEdt(() -> assertTrue(other.getPlainText().contains("India golf juliet kilo lima"), other.getPlainText()));
        onEdt(() -> other.setContent(page));
        // This time the space leads; pasted after juliet, it gives juliet golf kilo.
        select(other, " golf");
        onEdt(() -> button(other.getEditingToolBar(), "Cut").doClick());
        caretAt(other, "juliet");
        onEdt(() -> button(other.getEditingToolBar(), "Paste").doClick());
        onEdt(() -> assertTrue(other.getPlainText().contains("India juliet golf kilo lima"), other.getPlainText()));
        // paragraphs pasted in a table's cell or a list's item stand inside it
        onEdt(() -> {
            editor.setContent("<html><body><p>first para</p><p>second para</p></body></html>");
            other.setContent("<html><body><table border=1><tr><td>one</td><td>two</td></tr></table></body></html>");
        });
        // Focus moves to each editor before its buttons are used, as a user's clicks would move
        // it.
        focus(editor);
        select(editor, "first para\nsecond para");
        onEdt(() -> button(editor.getEditingToolBar(), "Copy").doClick());
        focus(other);
        caretAt(other, "one");
        // The caret after one is inside the first cell, so both copied paragraphs must end up
        // inside that td, after its text.
        onEdt(() -> button(other.getEditingToolBar(), "Paste").doClick());
        onEdt(() -> assertTrue(other.getBodyContent().replaceAll("\\s", "")
                .contains("<tr><td>one<p>firstpara</p><p>secondpara</p></td><td>two</td></tr>"), other.getBodyContent()));
        onEdt(() -> other.setContent("<html><body><ul><li>one</li><li>two</li></ul></body></html>"));
        caretAt(other, "one");
        // Same check inside the first list item: the paragraphs stay within its li, and the second
        // item is untouched.
        onEdt(() -> button(other.getEditingToolBar(), "Paste").doClick());
        onEdt(() -> assertEquals("<ul><li>one<p>firstpara</p><p>secondpara</p></li><li>two</li></ul>",
                other.getBodyContent().replaceAll("\\s", "")));
    }

    @Test
    void aHyperlinkInsertedThroughItsDialog() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>see here</p></body></html>"));
        select(editor, "here");
        // The hyperlink dialog's URL field gets page.html; OK must wrap the selected word in an a
        // tag with that href.
        clickAndAnswer(button(editor.getEditingToolBar(), "Hyperlink"), HyperlinkDialog.class, dialog -> {
            get(dialog, "urlField", JTextField.class).setText("page.html");
            get(dialog, "okButton", JButton.class).doClick();
        });
        onEdt(() -> assertTrue(editor.getBodyContent().contains("<a href=\"page.html\">here</a>"), editor.getBodyContent()));
    }

    @Test
    void anImageInsertedThroughItsDialog() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>picture</p></body></html>"));
        caretAt(editor, "picture");
        clickAndAnswer(button(editor.getEditingToolBar(), "Image"), ImagePropertiesDialog.class, dialog -> {
            get(dialog, "sourceField", JTextField.class).setText("logo.png");
            get(dialog, "okButton", JButton.class).doClick();
        });
        // (?s) lets .* cross line breaks in the written HTML.
        onEdt(() -> assertTrue(editor.getBodyContent().matches("(?s).*<img[^>]*src=\"logo.png\".*"), editor.getBodyContent()));
    }

    @Test
    void anImagesPropertiesChangedThenUndoneAndRedoneWhole() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>a<img src=\"old.png\">b</p></body></html>"));
        // The image takes one character of the plain text, between a and b, so the selection of a
        // b is narrowed to that one character before the dialog opens.
        select(editor, "a b");
        onEdt(() -> editor.getInternalJEditorPane().select(editor.getInternalJEditorPane().getSelectionStart() + 1,
                editor.getInternalJEditorPane().getSelectionStart() + 2));
        clickAndAnswer(button(editor.getEditingToolBar(), "Image"), ImagePropertiesDialog.class, dialog -> {
            get(dialog, "sourceField", JTextField.class).setText("new.png");
            get(dialog, "okButton", JButton.class).doClick();
        });
        // Expected src after the change, after Undo and after Redo; after each check, Undo is
        // pressed when the src is new.png and Redo otherwise.
        String[] srcs = {"new.png", "old.png", "new.png"};
        for (int i = 0; i < srcs.length; i++) {
            String src = srcs[i];
            onEdt(() -> {
                String body = editor.getBodyContent();
                assertTrue(body.matches("(?s).*a<img[^>]*src=\"" + src + "\"[^>]*>b.*"), body);
                // Exactly one img each time: neither the change nor its undo or redo may leave a
                // second image.
                assertEquals(1, body.split("<img").length - 1, body);
            });
            onEdt(() -> button(editor.getEditingToolBar(), src.equals("new.png") ? "Undo" : "Redo").doClick());
        }
    }

    @Test
    void aTableInsertedThroughItsDialog() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>text</p></body></html>"));
        caretAt(editor, "text");
        // Only the width is changed; the dialog's other fields as they open must give four cells,
        // counted by splitting on <td.
        clickAndAnswer(button(editor.getEditingToolBar(), "Insert table"), TablePropertiesDialog.class, dialog -> {
            get(dialog, "widthField", JTextField.class).setText("80");
            get(dialog, "okButton", JButton.class).doClick();
        });
        onEdt(() -> {
            String body = editor.getBodyContent();
            assertTrue(body.matches("(?s).*<table[^>]*width=\"80\".*"), body);
            assertEquals(4, body.split("<td").length - 1, body);
        });
    }

    @Test
    void aCellsPropertiesChanged() throws Exception {
        onEdt(() -> editor.setContent("<html><body><table><tr><td>cell</td><td>next</td></tr></table></body></html>"));
        select(editor, "cell");
        // Width 40, rbWidthAuto selected and colspan 2 are entered; only the width is checked in
        // the HTML.
        clickAndAnswer(menuItem("Cell properties"), CellPropertiesDialog.class, dialog -> {
            get(dialog, "edWidth", JTextField.class).setText("40");
            get(dialog, "rbWidthAuto", JRadioButton.class).setSelected(true);
            get(dialog, "edColspan", JTextField.class).setText("2");
            get(dialog, "okButton", JButton.class).doClick();
        });
        onEdt(() -> assertTrue(editor.getBodyContent().matches("(?s).*<td[^>]*width=\"40\".*"), editor.getBodyContent()));
        // the table lays out and paints its new column grid
        onEdt(() -> editor.getInternalJEditorPane().paint(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics()));
    }

    @Test
    void aListItemIndentedFromThePopupMenu() throws Exception {
        onEdt(() -> editor.setContent("<html><body><ul><li>one</li><li>two</li></ul></body></html>"));
        caretAt(editor, "two");
        onEdt(() -> {
            JEditorPane pane = editor.getInternalJEditorPane();
            // The caret's view rectangle gives where to click; y + 2 puts the press inside the
            // line.
            Rectangle at = pane.modelToView(pane.getCaretPosition());
            // A press with popup trigger true and button 3 opens the editor's popup menu, which
            // MenuSelectionManager then reports as the first element of its selected path.
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, at.x, at.y + 2, 1, true, MouseEvent.BUTTON3));
            MenuElement popup = MenuSelectionManager.defaultManager().getSelectedPath()[0];
            find(popup.getComponent(), AbstractButton.class, "Indent").doClick();
            // The popup is hidden by hand so it is not left open after the item's click.
            popup.getComponent().setVisible(false);
        });
        // The second item must end up in a nested ul.
        onEdt(() -> assertTrue(editor.getBodyContent().replaceAll("\\s", "").contains("<ul><li>two</li></ul>"), editor.getBodyContent()));
    }

    @Test
    void aMenuItemActsOnItsEditorAfterTheFocusLeftTheEditors() throws Exception {
        JTextField outside = new JTextField();
        onEdt(() -> {
            // A plain text field outside both editors is added to take the focus.
            frame.getContentPane().add(outside);
            frame.validate();
            editor.setContent("<html><body><p>plain strong</p></body></html>");
        });
        select(editor, "strong");
        onEdt(() -> outside.requestFocus());
        // Waits up to about two seconds for the field to gain focus, but does not assert it.
        for (int i = 0; i < 100 && !outside.isFocusOwner(); i++) {
            Thread.sleep(20);
        }
        // With focus outside the editors, the Bold menu item must still act on the selection in
        // editor.
        onEdt(() -> menuItem("Bold").doClick());
        onEdt(() -> assertTrue(editor.getBodyContent().contains("<b>strong</b>"), editor.getBodyContent()));
    }

    @Test
    void aTextStylesClassIsWrittenOnItsText() throws Exception {
        // The class marked is defined in the head's style, so the dialog's combo box can offer it.
        onEdt(() -> editor.setContent("<html><head><style>.marked { color: red }</style></head><body><p>plain words</p></body></html>"));
        select(editor, "words");
        clickAndAnswer(menuItem("Text style"), TextStyleDialog.class, dialog -> {
            get(dialog, "styleClassComboBox", JComboBox.class).setSelectedItem("marked");
            get(dialog, "OkButton", JButton.class).doClick();
        });
        // The class is written as a font tag around just the selected word.
        onEdt(() -> assertTrue(editor.getBodyContent().contains("<font class=\"marked\">words</font>"), editor.getBodyContent()));
    }

    @Test
    void aNewCheckBoxAndRadioButtonHaveTheirType() throws Exception {
        onEdt(() -> editor.setContent("<html><body><form><p>one two</p></form></body></html>"));
        // Caret after one for the check box, then after two for the radio button; each dialog is
        // accepted as it opens.
        caretAt(editor, "one");
        clickAndAnswer(menuItem("Check box"), CheckBoxDialog.class, dialog -> get(dialog, "okButton", JButton.class).doClick());
        caretAt(editor, "two");
        clickAndAnswer(menuItem("Radio button"), RadioButtonDialog.class, dialog -> get(dialog, "okButton", JButton.class).doClick());
        // Each input must follow its word and carry its own type.
        onEdt(() -> assertTrue(editor.getBodyContent().matches("(?s).*one<input[^>]*type=\"checkbox\".*two<input[^>]*type=\"radio\".*"),
                editor.getBodyContent()));
    }

    @Test
    void aNewTextAreaHoldsItsTextOnce() throws Exception {
        onEdt(() -> editor.setContent("<html><body><form><p>field</p></form></body></html>"));
        caretAt(editor, "field");
        clickAndAnswer(menuItem("Text area"), TextAreaDialog.class, dialog -> {
            get(dialog, "valueArea", JTextArea.class).setText("Dear Sir,");
            get(dialog, "okButton", JButton.class).doClick();
        });
        onEdt(() -> {
            String body = editor.getBodyContent();
            // The text must appear once, as the textarea's content, and no value attribute may be
            // written.
            assertTrue(body.matches("(?s).*<textarea[^>]*>\\s*Dear Sir,\\s*</textarea>.*"), body);
            assertFalse(body.contains("value="), body);
        });
    }

    @Test
    void findAndReplace() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>red fish, red bird</p></body></html>"));
        // An empty text puts the caret at offset 0, so the search starts at the document's start.
        caretAt(editor, "");
        // The click returns with the find dialog showing, so the dialog is looked up among the
        // windows straight after.
        onEdt(() -> button(editor.getEditingToolBar(), "Find and replace").doClick());
        FindReplaceDialog[] dialog = new FindReplaceDialog[1];
        onEdt(() -> {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof FindReplaceDialog && windows[i].isShowing()) {
                    dialog[0] = (FindReplaceDialog) windows[i];
                }
            }
            get(dialog[0], "findField", JTextField.class).setText("red");
            get(dialog[0], "replaceField", JTextField.class).setText("blue");
        });
        // a message box that the dialog may show at the document's end is answered
        Thread user = new Thread(() -> {
            // Polls for about two seconds, clicking the first button of any showing window that
            // holds a JOptionPane; invokeLater is used because this thread is not the event
            // thread.
            for (int i = 0; i < 100; i++) {
                Window[] windows = Window.getWindows();
                for (int j = 0; j < windows.length; j++) {
                    Window message = windows[j];
                    if (message.isShowing() && find(message, JOptionPane.class, null) != null) {
                        SwingUtilities.invokeLater(() -> find(message, JButton.class, null).doClick());
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        user.start();
        // If Replace all shows a message while the click waits, the user thread above answers it.
        onEdt(() -> get(dialog[0], "replaceButtonAll", JButton.class).doClick());
        // No timeout is given; the polling loop ends by itself after its hundred rounds.
        user.join();
        onEdt(() -> {
            // The dialog is disposed before the check so it does not outlive the test.
            dialog[0].dispose();
            assertTrue(editor.getPlainText().contains("blue fish, blue bird"), editor.getPlainText());
        });
    }

    @Test
    void aRemovedToolbarItemIsGone() throws Exception {
        onEdt(() -> {
            // The list is comma-separated; the named items leave the toolbars while Bold stays,
            // and the Italic menu item is kept.
            editor.setRemovedToolbarItems("Italic,Image");
            assertNull(button(editor.getFormattingToolBar(), "Italic"));
            assertNull(button(editor.getEditingToolBar(), "Image"));
            assertNotNull(button(editor.getFormattingToolBar(), "Bold"));
            assertNotNull(menuItem("Italic"));
        });
    }

    @Test
    void aButtonAddedWithCreateMenuButtonRunsItsAction() throws Exception {
        onEdt(() -> editor.setContent("<html><body><p>rule</p></body></html>"));
        caretAt(editor, "rule");
        // createMenuButton returns the button it adds to the editing toolbar; clicking it at the
        // caret must insert an hr.
        onEdt(() -> editor.createMenuButton(editor.getEditingToolBar(), "Rule", "Horizontal rule", "Horizontal rule").doClick());
        onEdt(() -> assertTrue(editor.getBodyContent().contains("<hr>"), editor.getBodyContent()));
    }

    @Test
    void oneToolbarServesTwoEditors() throws Exception {
        onEdt(() -> {
            editor.setContent("<html><body><p>left words</p></body></html>");
            other.setContent("<html><body><p>right words</p></body></html>");
            // other's toolbar is hidden, so editor's formatting toolbar is the only one in use.
            other.setToolBarVisible(false);
        });
        focus(other);
        select(other, "words");
        onEdt(() -> {
            // With focus and the selection in other, the first editor reports other as the active
            // editor, and its Bold button acts there.
            assertSame(other, editor.getActiveHTMLEditor());
            button(editor.getFormattingToolBar(), "Bold").doClick();
        });
        onEdt(() -> {
            assertTrue(other.getBodyContent().contains("<b>words</b>"), other.getBodyContent());
            // The first editor's own text must be left without bold.
            assertFalse(editor.getBodyContent().contains("<b>"), editor.getBodyContent());
        });
    }
}
