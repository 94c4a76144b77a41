/*
 * Checks style sheets, output options, defaults, translation and spell checking on an HTMLEditor
 * placed in a visible frame. Each test starts from a single paragraph reading "helo world" with
 * the notice dismissed. The file helper writes test input into JUnit's temporary directory and
 * returns its file URI. Rendering checks either walk the pane's root view or paint the pane into
 * an image. The static forced-span flag is switched off after every test so it cannot leak into
 * later tests.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;
import static obnotia.administration.editors.NoticeDriver.onEdt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.html.CSS;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Style sheets, output and defaults, translation and spelling of an editor made as the examples make it. */
class HTMLEditorStylesTest {


    @TempDir
    File dir;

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
        NoticeDriver.dismiss(editor);
        editor.setContent("<html><body><p>helo world</p></body></html>");
        // An empty event-thread task lets the work queued by setContent finish before a test
        // begins.
        onEdt(() -> { });
    }

    @AfterEach
    void close() throws Exception {
        HTMLEditor.setForcedSpanGeneration(false);
        onEdt(() -> frame.dispose());
    }

    private String file(String name, String text) throws Exception {
        File f = new File(dir, name);
        // ISO-8859-1 writes one byte per character, so these ASCII files read the same under any
        // ASCII-compatible encoding.
        Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
        return f.toURI().toString();
    }

    private void type(int offset, String text) throws Exception {
        onEdt(() -> {
            JEditorPane pane = editor.getInternalJEditorPane();
            pane.setCaretPosition(offset);
            // Each character is dispatched as a KEY_TYPED event, so it takes the pane's normal
            // typing path at the caret.
            for (char c : text.toCharArray()) {
                pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
            }
        });
    }

    /**
     * Depth-first search of the view tree. It returns the first LabelView, which in these
     * one-paragraph documents is the first run of text, or null when there is none.
     */
    private static LabelView textView(View view) {
        if (view instanceof LabelView) {
            return (LabelView) view;
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            LabelView found = textView(view.getView(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        // A JMenu keeps its items in its popup menu, which getMenuComponents reaches and
        // getComponents does not.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component child : children) {
            // When text is given, the match is cast to JMenuItem to compare its label, so text
            // only makes sense for JMenuItem types.
            if (type.isInstance(child) && (text == null || text.equals(((JMenuItem) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void anExternalStyleSheetsRuleChangesTheRenderingAndItsClassesAreOffered() throws Exception {
        String css = file("site.css", "p { color: #ff0000 }\n.note { color: #0000ff }\n");
        // The p rule makes paragraph text red, and the .note class should then be listed among the
        // style classes.
        onEdt(() -> editor.loadExternalStyleSheet(css));
        onEdt(() -> {
            JEditorPane pane = editor.getInternalJEditorPane();
            // The pane is given a size so that the view tree has a layout before the first text
            // view's colour is read.
            pane.setSize(600, 400);
            assertEquals(Color.red, textView(pane.getUI().getRootView(pane)).getForeground());
            assertTrue(editor.getStyleClasses().contains("note"), editor.getStyleClasses().toString());
            assertEquals(css, editor.getExternalStyleSheetLocation());
        });
        // a document set later is styled by it too
        editor.setContent("<html><body><p>later</p></body></html>");
        onEdt(() -> { });
        onEdt(() -> {
            JEditorPane pane = editor.getInternalJEditorPane();
            pane.setSize(600, 400);
            assertEquals(Color.red, textView(pane.getUI().getRootView(pane)).getForeground());
        });
    }

    @Test
    void forcedSpanGenerationWritesSpanStylesWhereFontTagsStood() throws Exception {
        editor.setDefaultInitialFont("Serif");
        // After a default font is set, text typed at offset 2 carries that font, and by default it
        // is written out as a font tag.
        type(2, "xyz");
        String plain = editor.getBodyContent();
        assertTrue(plain.contains("<font"), plain);

        // The flag is static and takes effect on the next write, so the same document is now
        // written with span styles instead.
        HTMLEditor.setForcedSpanGeneration(true);
        String forced = editor.getBodyContent();
        assertFalse(forced.contains("<font"), forced);
        assertTrue(forced.contains("<span style"), forced);
        assertTrue(forced.contains("xyz</span>"), forced);
    }

    @Test
    void theDefaultFontAndSizeApplyToNewText() throws Exception {
        editor.setDefaultInitialFont("Serif");
        editor.setDefaultInitialFontSize("20");
        onEdt(() -> {
            JEditorPane pane = editor.getInternalJEditorPane();
            // Placing the caret inside the text updates the kit's input attributes. These should
            // carry the default family and a CSS font size beginning with 20.
            pane.setCaretPosition(2);
            MutableAttributeSet typed = ((StyledEditorKit) pane.getEditorKit()).getInputAttributes();
            assertEquals("Serif", StyleConstants.getFontFamily(typed));
            assertTrue(typed.getAttribute(CSS.Attribute.FONT_SIZE).toString().startsWith("20"), typed.toString());
        });
    }

    @Test
    void aLanguageFileChangesAMenusText() throws Exception {
        String[] key = new String[1];
        // The first JMenu's action command is used as the translation key; the language file maps
        // it to "Translated " followed by the key.
        onEdt(() -> key[0] = find(editor, JMenu.class, null).getActionCommand());
        String language = file("language.properties", key[0] + "=Translated " + key[0] + "\n");

        editor.loadInterfaceLanguageFile(language);

        onEdt(() -> assertNotNull(find(editor, JMenu.class, "Translated " + key[0])));
        // The loaded file is also what getTranslatedString answers from.
        assertEquals("Translated " + key[0], editor.getTranslatedString(key[0]));
    }

    @Test
    void aMisspeltWordIsOfferedItsCorrectionAndReplacedByIt() throws Exception {
        // With hello and world as the only known words, helo is the one misspelling and hello its
        // expected suggestion.
        editor.setExternalDictionary(file("words.txt", "hello\nworld\n"));
        editor.setAsYouTypeSpellcheckingEnabled(true);
        // The first empty task lets the check started by enabling spelling run before the
        // highlights are counted.
        onEdt(() -> { });
        onEdt(() -> {
            JEditorPane pane = editor.getInternalJEditorPane();
            assertEquals(1, pane.getHighlighter().getHighlights().length, "helo is marked");
            int offset = pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf("helo");
            // This is a right-button press one character inside the marked word, with the
            // popup-trigger flag set, to open the correction menu.
            Rectangle at = pane.modelToView(offset + 1);
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, at.x + 1, at.y + at.height / 2, 1, true, MouseEvent.BUTTON3));
        });
        onEdt(() -> {
            JMenuItem suggestion = null;
            // The popup may sit in a window of its own, so every showing window is searched for
            // the hello item.
            for (Window w : Window.getWindows()) {
                if (suggestion == null && w.isShowing()) {
                    suggestion = find(w, JMenuItem.class, "hello");
                }
            }
            assertNotNull(suggestion, "the correction is offered in the popup menu");
            suggestion.doClick();
        });
        onEdt(() -> { });
        onEdt(() -> {
            JEditorPane pane = editor.getInternalJEditorPane();
            assertTrue(editor.getPlainText().contains("hello world"), editor.getPlainText());
            // After the replacement no word is misspelt, so no highlight remains.
            assertEquals(0, pane.getHighlighter().getHighlights().length);
        });
    }

    @Test
    void aParagraphsCssMarginAndBackgroundAreRendered() throws Exception {
        editor.setContent("<html><body><p style=\"margin-left:40px; background-color:#00ff00\">boxed</p></body></html>");
        onEdt(() -> { });
        onEdt(() -> {
            JEditorPane pane = editor.getInternalJEditorPane();
            BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
            pane.paint(image.getGraphics());
            // The text must start beyond the 40px margin, and the pixel at the pane's middle on
            // that line must have the paragraph's green background. The mask 0xffffff drops the
            // alpha byte that getRGB returns.
            Rectangle text = pane.modelToView(pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf("boxed"));
            assertTrue(text.x >= 40, "the text starts after the left margin: " + text);
            assertEquals(0x00ff00, image.getRGB(pane.getWidth() / 2, text.y + text.height / 2) & 0xffffff);
        });
    }
}
