package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.ComponentView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;
import javax.swing.undo.UndoableEdit;

import obnotia.administration.editors.picker.EditorView;

/**
 * The HTML editor component: a WYSIWYG pane, the HTML source and a preview in
 * a tabbed pane, with a status bar below them.
 */
public class HTMLEditor extends JPanel {

    /** The applet that hosts the editor, set by the applet before it creates the editor. */
    public static JApplet applet;

    // counters of the flow checks; they stay 0
    public static int fx;
    public static int flowCounter;
    public static int stateCounter;
    public static int flagToggle;

    // the platform the editor runs on
    public static String runtimeVersion = System.getProperty("java.version");
    public static String layoutMode = runtimeVersion;
    public static String fontSizeUnit = runtimeVersion;
    public static String editorMode = runtimeVersion;
    public static String styleMode = runtimeVersion;
    public static String editorVersion = runtimeVersion;
    public static String renderMode = runtimeVersion;
    public static String cssText = runtimeVersion;
    public static String platformPrefix = runtimeVersion;
    public static String productVersion = runtimeVersion;

    // switches read by the document, its reader, kits and views
    public static boolean useStringReplacement;
    public static boolean ignoreTags;
    public static boolean dropCharacterTags;
    public static boolean underlineEnabled;
    public static boolean forwardDelete;
    public static boolean skipHiddenTags;
    public static boolean removePendingElements;
    public static boolean skipEditorDefaults;
    public static boolean skipCharsetCheck;
    public static boolean enhancedLayout;
    public static boolean bMSIE;
    static boolean forcedSpanGeneration;
    /** Style properties of the editor's own that the writer keeps. */
    static String[] customProperties = new String[0];

    /** The table cells selected by dragging the mouse. */
    public static Vector selectedCells = new Vector();
    public static Hashtable embeddedContents = new Hashtable();
    public static Hashtable elementValues = new Hashtable();

    private JRootPane editorRoot;
    JTabbedPane editorTabs;
    private JEditorPane editorPane;
    private JScrollPane editorView;
    private JTextPane sourcePane;
    Component secondaryView;
    private JEditorPane previewPane;
    private JScrollPane previewView;
    private StyledHtmlEditorKit editorKit;
    private JLabel statusBar;
    private EditorChangeListener changeListener;

    EditorUndoManager undoManager;
    EditorUndoManager secondaryUndoManager;
    UndoAction undoAction;
    RedoAction redoAction;
    UndoRecorder undoRecorder;
    UndoableEdit lastUndoableEdit;
    boolean ignoreUndoableEdits;
    boolean undoInProgress;
    final ViewRefresher viewRefresher = new ViewRefresher(this);
    String undoWarningMessage = "";

    boolean keepCaretPosition;
    String documentEncoding;
    Vector anchorNames = new Vector();
    Vector documentListeners = new Vector();
    private Vector formElementsMouseListeners = new Vector();
    String defaultFontFamily;
    int defaultFontSize = -1;
    /** Added to every font size the style sheet computes. */
    int fontSizeOffset;
    /** The charset of documents and style sheets that name none. */
    String defaultEncoding;
    String externalStyleSheet;
    String additionalStyleRules;
    Hashtable translations = new Hashtable();
    Properties displayNames = new Properties();
    Properties resourceProperties;
    Properties configProperties;

    private boolean browsingInPreviewEnabled;
    private boolean showBodyContentOnlyInSource;
    private boolean documentEdited;
    private int selectedState;
    private String sourceText;
    private URL documentBase;
    private StringBuffer contentBuffer;
    EditorView hyperlinkBrowsableComponent;
    EditorView imageBrowsableComponent;

    public HTMLEditor() {
        this(true, true, true, true, true, true);
    }

    public HTMLEditor(boolean mainMenuVisible, boolean toolBarVisible, boolean statusBarVisible,
            boolean popupMenuVisible, boolean sourceEditorVisible, boolean previewVisible) {
        undoManager = new EditorUndoManager(this);
        secondaryUndoManager = new EditorUndoManager(this);
        undoAction = new UndoAction(this);
        redoAction = new RedoAction(this);
        undoRecorder = new UndoRecorder(this);
        changeListener = new EditorChangeListener(this);

        setLayout(new BorderLayout());
        editorRoot = new JRootPane();
        add(editorRoot, BorderLayout.CENTER);
        Container content = editorRoot.getContentPane();
        content.setLayout(new BorderLayout());

        editorTabs = new JTabbedPane(JTabbedPane.BOTTOM);
        editorPane = new LayoutContainer();
        editorView = new JScrollPane(editorPane);
        editorTabs.addTab("Edit", editorView);
        sourcePane = new JTextPane(new HighlightDocument());
        secondaryView = new JScrollPane(sourcePane);
        previewPane = new JEditorPane();
        previewPane.setEditable(false);
        previewPane.addHyperlinkListener(new PreviewLinkListener(this));
        previewView = new JScrollPane(previewPane);
        if (sourceEditorVisible) {
            editorTabs.addTab("HTML", secondaryView);
        }
        if (previewVisible) {
            editorTabs.addTab("Preview", previewView);
        }
        content.add(editorTabs, BorderLayout.CENTER);
        statusBar = new JLabel();
        statusBar.setVisible(statusBarVisible);
        content.add(statusBar, BorderLayout.SOUTH);

        // the kits find the editor among the ancestors of their pane
        CaretImpl caret = new CaretImpl();
        caret.setBlinkRate(editorPane.getCaret().getBlinkRate());
        editorPane.setCaret(caret);
        editorPane.setHighlighter(new HighlightManager());
        editorKit = new StyledHtmlEditorKit();
        editorPane.setEditorKit(editorKit);
        previewPane.setEditorKit(new StyledHtmlEditorKit());
        installDocument(editorPane.getDocument());
        sourcePane.getDocument().addUndoableEditListener(undoRecorder);

        editorPane.addContainerListener(new ButtonStyleListener(this));
        editorPane.addContainerListener(new ComponentOpacityListener(this));
        editorPane.addKeyListener(new EditorKeyListener(this));
        new MouseEditorHandler(editorPane);
        editorTabs.addChangeListener(changeListener);

        menus = new EditorMenus(this);
        editorRoot.setJMenuBar(menus.menuBar);
        content.add(menus.toolBarPanel, BorderLayout.NORTH);
        setMainMenuVisible_(mainMenuVisible);
        setToolBarVisible(toolBarVisible);
        setPopupMenuVisible(popupMenuVisible);
        // the trial notice, laid over the editor until it is dismissed
        new NoticeWindow(null, this);
    }

    // ---- panes

    public JTabbedPane getMainTabbedPane() {
        return editorTabs;
    }

    /** 0 while the WYSIWYG tab is shown, 1 for the HTML source, 2 for the preview. */
    public int getEditorState() {
        Component selected = editorTabs.getSelectedComponent();
        if (selected == secondaryView) {
            return 1;
        }
        if (selected == previewView) {
            return 2;
        }
        return 0;
    }

    public JEditorPane getInternalJEditorPane() {
        return editorPane;
    }

    public JEditorPane getSelectedEditorComponent() {
        switch (getEditorState()) {
            case 1:
                return sourcePane;
            case 2:
                return previewPane;
            default:
                return editorPane;
        }
    }

    static JEditorPane accessEditorPane(HTMLEditor editor) {
        return editor.editorPane;
    }

    static JEditorPane editorPaneOf(HTMLEditor editor) {
        return editor.editorPane;
    }

    static JEditorPane previewPaneOf(HTMLEditor editor) {
        return editor.previewPane;
    }

    static JTextComponent getSecondaryEditorComponent(HTMLEditor editor) {
        return editor.sourcePane;
    }

    public JLayeredPane getLayeredPane() {
        return editorRoot.getLayeredPane();
    }

    /** Carries the content across when another tab is chosen. */
    void tabChanged() {
        int state = getEditorState();
        if (state == selectedState) {
            return;
        }
        if (selectedState == 1 && !sourcePane.getText().equals(sourceText)) {
            String text = sourcePane.getText();
            if (showBodyContentOnlyInSource) {
                text = replaceBody(getContent(), text);
            }
            setContent_(text);
            documentEdited = true;
        }
        selectedState = state;
        if (state == 1) {
            sourceText = showBodyContentOnlyInSource ? getBodyContent() : getContent();
            ignoreUndoableEdits = true;
            sourcePane.setText(sourceText);
            ignoreUndoableEdits = false;
            sourcePane.setCaretPosition(0);
            secondaryUndoManager.discardAllEdits();
        } else if (state == 2) {
            new DocumentReloadTask(this, getContent()).run();
        }
        undoAction.updateState();
        redoAction.updateState();
    }

    private static void runOnSwingThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setSourceEditorVisible(boolean visible) {
        runOnSwingThread(new SourceEditorVisibleTask(this, visible));
    }

    void setSourceEditorVisible_(boolean visible) {
        int index = editorTabs.indexOfComponent(secondaryView);
        if (visible && index < 0) {
            editorTabs.insertTab("HTML", null, secondaryView, null, 1);
        } else if (!visible && index >= 0) {
            editorTabs.setSelectedComponent(editorView);
            editorTabs.remove(secondaryView);
        }
    }

    public void setPreviewVisible(boolean visible) {
        runOnSwingThread(new PreviewVisibleTask(this, visible));
    }

    void setPreviewVisible_(boolean visible) {
        int index = editorTabs.indexOfComponent(previewView);
        if (visible && index < 0) {
            editorTabs.addTab("Preview", previewView);
        } else if (!visible && index >= 0) {
            editorTabs.setSelectedComponent(editorView);
            editorTabs.remove(previewView);
        }
    }

    public void setSourceCodeModeOnly(boolean sourceMode) {
        runOnSwingThread(new SourceModeTask(this, sourceMode));
    }

    void setSourceCodeModeOnly_(boolean sourceMode) {
        if (sourceMode) {
            setSourceEditorVisible_(true);
            editorTabs.setSelectedComponent(secondaryView);
        }
        setOnlyTabEnabled(secondaryView, sourceMode);
    }

    public void setPreviewModeOnly(boolean previewMode) {
        runOnSwingThread(new PreviewModeTask(this, previewMode));
    }

    void setPreviewModeOnly_(boolean previewMode) {
        if (previewMode) {
            setPreviewVisible_(true);
            editorTabs.setSelectedComponent(previewView);
        }
        setOnlyTabEnabled(previewView, previewMode);
    }

    private void setOnlyTabEnabled(Component tab, boolean only) {
        for (int i = 0; i < editorTabs.getTabCount(); i++) {
            editorTabs.setEnabledAt(i, !only || editorTabs.getComponentAt(i) == tab);
        }
    }

    public void setShowBodyContentOnlyInSource(String flag) {
        showBodyContentOnlyInSource = Boolean.valueOf(flag).booleanValue();
    }

    public void setBrowsingInPreviewEnabled(boolean enabled) {
        browsingInPreviewEnabled = enabled;
    }

    public void setMainMenuVisible(boolean visible) {
        runOnSwingThread(new MainMenuVisibleTask(this, visible));
    }

    void setMainMenuVisible_(boolean visible) {
        JMenuBar menuBar = editorRoot.getJMenuBar();
        if (menuBar != null) {
            menuBar.setVisible(visible);
        }
    }

    // ---- status bar

    public void setStatusBarVisible(boolean visible) {
        runOnSwingThread(new StatusBarVisibleTask(this, visible));
    }

    void setStatusBarVisible_(boolean visible) {
        statusBar.setVisible(visible);
        revalidate();
    }

    public void setStatusMessage(String message) {
        statusBar.setText(message);
    }

    // ---- content

    public void setContent(String content) {
        runOnSwingThread(new SetContentTask(this, content));
    }

    void setContent_(String content) {
        EditorHtmlDocument doc = (EditorHtmlDocument) editorKit.createDefaultDocument();
        if (documentBase != null) {
            doc.setBase(documentBase);
        }
        doc.setElementFilter(((EditorHtmlDocument) editorPane.getDocument()).elementFilter);
        try {
            // the tags of the content that HTML lacks are registered in EditorOptions before the parser reads it
            new WordFilter(content);
            editorKit.read(new StringReader(content), doc, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        installDocument(doc);
        SwingUtilities.invokeLater(new CaretToStartTask(this));
    }

    private void installDocument(Document doc) {
        if (editorPane.getDocument() != doc) {
            editorPane.setDocument(doc);
        }
        new DocumentEndFixTask(this).run();
        doc.addUndoableEditListener(undoRecorder);
        doc.addDocumentListener(changeListener);
        for (int i = 0; i < documentListeners.size(); i++) {
            doc.addDocumentListener((DocumentListener) documentListeners.elementAt(i));
        }
        anchorNames.removeAllElements();
        ElementIterator it = new ElementIterator(doc);
        for (Element e = it.first(); e != null; e = it.next()) {
            AttributeSet a = (AttributeSet) e.getAttributes().getAttribute(HTML.Tag.A);
            if (a != null && a.getAttribute(HTML.Attribute.NAME) != null
                    && !anchorNames.contains(a.getAttribute(HTML.Attribute.NAME))) {
                anchorNames.addElement(a.getAttribute(HTML.Attribute.NAME));
            }
        }
        undoManager.discardAllEdits();
        undoAction.updateState();
        redoAction.updateState();
        documentEdited = false;
    }

    /** Marks the document edited; an insert into a read-only section is undone. */
    void documentChanged(DocumentEvent e) {
        documentEdited = true;
        if (e.getType() == DocumentEvent.EventType.INSERT && !undoInProgress
                && ((EditorHtmlDocument) e.getDocument()).findAncestorWithAttribute(e.getOffset(), "") != null) {
            SwingUtilities.invokeLater(new UndoRunner(this));
        }
    }

    public boolean isDocumentEdited() {
        return documentEdited;
    }

    public String getContent() {
        StringWriter writer = new StringWriter();
        try {
            Document doc = editorPane.getDocument();
            editorKit.write(writer, doc, 0, doc.getLength());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    public String getBodyContent() {
        String content = getContent();
        int[] body = bodyBounds(content);
        return content.substring(body[0], body[1]);
    }

    /** The offsets of the text between the body's start and end tags. */
    static int[] bodyBounds(String content) {
        String lower = content.toLowerCase();
        int start = lower.indexOf("<body");
        if (start < 0) {
            return new int[] {0, content.length()};
        }
        start = lower.indexOf('>', start) + 1;
        int end = lower.lastIndexOf("</body>");
        if (end < start) {
            end = content.length();
        }
        return new int[] {start, end};
    }

    private static String replaceBody(String content, String body) {
        int[] bounds = bodyBounds(content);
        return content.substring(0, bounds[0]) + body + content.substring(bounds[1]);
    }

    public String getUnicodeContent() {
        return toUnicode(getContent());
    }

    public String getBodyUnicodeContent() {
        return toUnicode(getBodyContent());
    }

    /** Turns the character references of non-ASCII characters back into the characters. */
    private static String toUnicode(String content) {
        StringBuffer result = new StringBuffer();
        int i = 0;
        while (i < content.length()) {
            int end = content.indexOf(';', i);
            if (content.startsWith("&#", i) && end > i + 2) {
                try {
                    int c = Integer.parseInt(content.substring(i + 2, end));
                    if (c > 127) {
                        result.appendCodePoint(c);
                        i = end + 1;
                        continue;
                    }
                } catch (NumberFormatException e) {
                }
            }
            result.append(content.charAt(i));
            i++;
        }
        return result.toString();
    }

    public String getPlainText() {
        try {
            Element body = ((EditorHtmlDocument) editorPane.getDocument()).getBodyElement();
            return editorPane.getDocument().getText(body.getStartOffset(), body.getEndOffset() - body.getStartOffset());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getContentAccessibleForScreenReaders() {
        return getContent();
    }

    public String getBodyContentAccessibleForScreenReaders() {
        return getBodyContent();
    }

    public int getContentLenght() {
        return getContent().length();
    }

    public int getBodyContentLenght() {
        return getBodyContent().length();
    }

    public String getContentPortion(int offset, int count) {
        return portion(getContent(), offset, count);
    }

    public String getBodyContentPortion(int offset, int count) {
        return portion(getBodyContent(), offset, count);
    }

    private static String portion(String content, int offset, int count) {
        int start = Math.min(Math.max(offset, 0), content.length());
        return content.substring(start, Math.min(start + count, content.length()));
    }

    public void openContentBuffer() {
        contentBuffer = new StringBuffer();
    }

    public void appendContentToContentBuffer(String chunk) {
        contentBuffer.append(chunk);
    }

    public void closeBufferAndInsert() {
        setContent(contentBuffer.toString());
        contentBuffer = null;
    }

    /** The content without the tags that the content filter drops, as the kits and the preview load it. */
    String preprocessContent(String content) {
        return new ContentFilter(content).getText();
    }

    URL getAbsoluteDocumentTranslationURL() {
        return null;
    }

    public void setDefaultCharset(String charset) {
        defaultEncoding = charset;
    }

    public void openLocation(String location) {
        URL url;
        try {
            url = new URL(location);
        } catch (MalformedURLException e) {
            try {
                url = new File(location).toURI().toURL();
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                return;
            }
        }
        openLocation(url);
    }

    public void openLocation(URL url) {
        try {
            InputStream in = (InputStream) AccessController.doPrivileged(new UrlInputStreamOpener(this, url.openConnection()));
            String content = readStream(in).toString();
            documentBase = url;
            setContent(content);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.toString(), getTranslatedString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    StringBuffer readStream(InputStream in) throws Exception {
        try {
            Reader reader = defaultEncoding != null ? new InputStreamReader(in, defaultEncoding) : new InputStreamReader(in);
            StringBuffer buffer = new StringBuffer();
            char[] chars = new char[4096];
            int read;
            while ((read = reader.read(chars)) != -1) {
                buffer.append(chars, 0, read);
            }
            reader.close();
            return buffer;
        } finally {
            in.close();
        }
    }

    void reloadEditor(String reason) {
        editorPane.revalidate();
        editorPane.repaint();
    }

    void refreshEditorState() {
        editorPane.repaint();
    }

    // ---- insertion

    public void insertContent(String content) {
        runOnSwingThread(new ContentInsertTask(this, content));
    }

    void insertContent_(String content) {
        insertContent_(content, editorPane.getCaretPosition());
    }

    /** The tag that the HTML starts with, or null where it starts with text or a tag that HTML lacks. */
    static HTML.Tag firstTag(String html) {
        String text = html.trim();
        int end = 1;
        while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        return text.startsWith("<") ? HTML.getTag(text.substring(1, end).toLowerCase()) : null;
    }

    /** Inserts the HTML at offset; a fragment that starts with text or an inline tag joins the paragraph there. */
    void insertContent_(String content, int offset) {
        HTML.Tag tag = firstTag(content);
        if (tag == null && !content.trim().startsWith("<")) {
            // the reader adds nothing before its insert tag: text is read from an empty inline tag before it
            content = "<span></span>" + content;
            tag = HTML.Tag.SPAN;
        }
        try {
            HTMLDocument doc = (HTMLDocument) editorPane.getDocument();
            // a block fragment goes into the element that holds the paragraph at offset (a cell or a list item keeps
            // it); at the paragraph's end it goes after the paragraph, and leaves no empty one behind it
            Element paragraph = doc.getParagraphElement(offset);
            Element parent = tag == null || tag.isBlock() ? paragraph.getParentElement() : paragraph;
            if (parent != paragraph && offset > paragraph.getStartOffset() && offset == paragraph.getEndOffset() - 1
                    && offset < doc.getLength()) {
                offset++;
            }
            // the fragment closes the elements around offset - 1 up to the one that holds parent, and opens those
            // down to parent, as the document's insertAfterEnd does; so at a paragraph's start inline content joins
            // that paragraph and not the one before
            int pop = 0;
            int push = 0;
            if (tag != null && offset > 0) {
                Element common = parent;
                while (common.getStartOffset() > offset - 1) {
                    common = common.getParentElement();
                    push++;
                }
                for (Element e = doc.getCharacterElement(offset - 1); e != common; e = e.getParentElement()) {
                    pop++;
                }
                pop--;
            }
            // the document's reader takes b, i, u, s, span, font and a through tag actions of its own, which never
            // find an inline insert tag: an inline fragment is read by the standard reader
            javax.swing.text.html.HTMLEditorKit.ParserCallback reader = tag == null ? doc.getReader(offset, 0, 0, null)
                    : tag.isBlock() ? doc.getReader(offset, pop, push, tag) : doc.new HTMLReader(offset, pop, push, tag);
            editorKit.getParser().parse(new StringReader(content), reader, false);
            reader.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertPlainText(String text) {
        editorPane.replaceSelection(text);
    }

    public void insertImage(String src) {
        insertContent("<img src=\"" + src + "\">");
    }

    /** Makes the selected text a link to href, or inserts a link that shows href. */
    public void insertLink(String href) {
        String text = editorPane.getSelectedText();
        if (text == null || text.length() == 0) {
            text = href;
        } else {
            editorPane.replaceSelection("");
        }
        insertContent("<a href=\"" + href + "\">" + EditorMenus.escape(text) + "</a>");
    }

    public void insertSpecialCharacter(int character, Font font) {
        MutableAttributeSet attributes = editorKit.getInputAttributes();
        Object family = attributes.getAttribute(StyleConstants.FontFamily);
        if (font != null) {
            StyleConstants.setFontFamily(attributes, font.getFamily());
        }
        editorPane.replaceSelection(String.valueOf((char) character));
        if (family != null) {
            attributes.addAttribute(StyleConstants.FontFamily, family);
        } else {
            attributes.removeAttribute(StyleConstants.FontFamily);
        }
    }

    // ---- listeners

    public void addDocumentListener(DocumentListener listener) {
        documentListeners.addElement(listener);
        editorPane.getDocument().addDocumentListener(listener);
    }

    public void addFormElementsMouseListener(MouseListener listener) {
        formElementsMouseListeners.addElement(listener);
    }

    /** Hands a mouse event of a form control in the document to the form elements mouse listeners. */
    void handleMouseEvent(MouseEvent e) {
        for (int i = 0; i < formElementsMouseListeners.size(); i++) {
            MouseListener listener = (MouseListener) formElementsMouseListeners.elementAt(i);
            switch (e.getID()) {
                case MouseEvent.MOUSE_CLICKED:
                    listener.mouseClicked(e);
                    break;
                case MouseEvent.MOUSE_PRESSED:
                    listener.mousePressed(e);
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    listener.mouseReleased(e);
                    break;
                case MouseEvent.MOUSE_ENTERED:
                    listener.mouseEntered(e);
                    break;
                case MouseEvent.MOUSE_EXITED:
                    listener.mouseExited(e);
                    break;
            }
        }
    }

    /** Notes the delete direction for the document and hands the event to the editor's key listeners. */
    void handleKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            forwardDelete = e.getKeyCode() == KeyEvent.VK_DELETE;
            if (singleParagraphSpacing && e.getSource() == editorPane && e.getKeyCode() == KeyEvent.VK_ENTER
                    && e.getModifiersEx() == 0) {
                insertContent_("<br>");
                e.consume();
            }
        }
        KeyListener[] listeners = getKeyListeners();
        for (int i = 0; i < listeners.length; i++) {
            switch (e.getID()) {
                case KeyEvent.KEY_PRESSED:
                    listeners[i].keyPressed(e);
                    break;
                case KeyEvent.KEY_RELEASED:
                    listeners[i].keyReleased(e);
                    break;
                case KeyEvent.KEY_TYPED:
                    listeners[i].keyTyped(e);
                    break;
            }
        }
    }

    /** The attributes of the element whose form control is component, in the given pane. */
    public AttributeSet getAttributesForComponent(Component component, JEditorPane pane) {
        View view = findComponentView(pane.getUI().getRootView(pane), component);
        return view == null ? null : view.getElement().getAttributes();
    }

    private static View findComponentView(View view, Component component) {
        if (view instanceof ComponentView) {
            Component c = ((ComponentView) view).getComponent();
            if (c != null && (c == component || SwingUtilities.isDescendingFrom(component, c))) {
                return view;
            }
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            View found = findComponentView(view.getView(i), component);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- styles, colours and paths used by the document, its views and the dialogs

    /** The style sheet of a new document, with the external style sheet and the added rules in it. */
    public StyleSheet getNewStyleSheetInstance() {
        EditorStyleSheet sheet = new EditorStyleSheet(this);
        loadExternalStyleSheet(sheet, externalStyleSheet);
        if (additionalStyleRules != null) {
            sheet.addRule(additionalStyleRules);
        }
        return sheet;
    }

    /** Loads the style sheet at location into the document; the documents set or opened later get it too. */
    public void loadExternalStyleSheet(String location) {
        setExternalStyleSheetLocation(location);
        loadExternalStyleSheet(((HTMLDocument) editorPane.getDocument()).getStyleSheet(), location);
        // the views take up the new rules when they are built anew
        editorPane.updateUI();
    }

    public String getExternalStyleSheetLocation() {
        return externalStyleSheet;
    }

    /** The style sheet that the documents set or opened from now on (and the preview) load. */
    public void setExternalStyleSheetLocation(String location) {
        externalStyleSheet = location;
    }

    /** Adds the CSS rules to the document's style sheet, and to those of the documents set or opened later. */
    public void loadStyleSheetRules(String rules) {
        additionalStyleRules = additionalStyleRules == null ? rules : additionalStyleRules + rules;
        ((HTMLDocument) editorPane.getDocument()).getStyleSheet().addRule(rules);
        editorPane.updateUI();
    }

    /** The CSS class names that the document's style sheets define. */
    public Vector getStyleClasses() {
        Vector classes = new Vector();
        addStyleClasses(((HTMLDocument) editorPane.getDocument()).getStyleSheet(), classes);
        return classes;
    }

    private static void addStyleClasses(StyleSheet sheet, Vector classes) {
        for (Enumeration names = sheet.getStyleNames(); names.hasMoreElements();) {
            String name = names.nextElement().toString();
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && dot < name.length() - 1 && !classes.contains(name.substring(dot + 1))) {
                classes.addElement(name.substring(dot + 1));
            }
        }
        StyleSheet[] linked = sheet.getStyleSheets();
        for (int i = 0; linked != null && i < linked.length; i++) {
            addStyleClasses(linked[i], classes);
        }
    }

    public ListCellRenderer getStyleClassRendererInstance() {
        return new StyledListCellRenderer(this);
    }

    /** Adds the rules of the style sheet at location (read in the default charset, where one is set) to sheet. */
    public void loadExternalStyleSheet(StyleSheet sheet, String location) {
        if (location == null) {
            return;
        }
        try {
            URL url = new URL(location);
            InputStream in = (InputStream) AccessController.doPrivileged(new UrlInputStreamFetcher(this, url.openConnection()));
            sheet.addRule(readStream(in).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Adds the rules of the CSS text to the sheet. */
    String parseRules(String css, EditorStyleSheet sheet, URL base) {
        sheet.addRuleQuiet(css);
        return css;
    }

    String replaceString(String text, String from, String to) {
        return EditorUtils.replace(text, from, to);
    }

    public Color parseColor(String color) {
        return ((HTMLDocument) editorPane.getDocument()).getStyleSheet().stringToColor(color);
    }

    public String colorToHex(Color color) {
        return "#" + Integer.toHexString(color.getRGB() & 0xffffff | 0x1000000).substring(1);
    }

    /** The location relative to the document's base, where it lies below the base's folder. */
    public String getRelativePath(String location) {
        URL base = ((HTMLDocument) editorPane.getDocument()).getBase();
        if (base == null || location == null) {
            return location;
        }
        String folder = base.toString().substring(0, base.toString().lastIndexOf('/') + 1);
        if (location.startsWith(folder)) {
            return location.substring(folder.length());
        }
        return location;
    }

    /** The text of the loaded language for the editor's own text key; the key itself where there is none. */
    public String getTranslatedString(String key) {
        String translation = (String) translations.get(key);
        return translation != null ? translation : key;
    }

    /** Loads the language file (properties) at location, a URL or a class path resource: its texts replace the editor's own. */
    public void loadInterfaceLanguageFile(String location) {
        try {
            AccessController.doPrivileged(new PropertiesFetchAction(this, location));
            translations.putAll(resourceProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        translate(editorRoot);
    }

    /** Gives the menus, items, buttons and boxes below component (named by their action commands) the loaded texts. */
    private void translate(Component component) {
        String key = null;
        if (component instanceof AbstractButton) {
            key = ((AbstractButton) component).getActionCommand();
        } else if (component instanceof JComboBox) {
            key = ((JComboBox) component).getActionCommand();
        }
        if (key != null && translations.get(key) != null) {
            if (component instanceof AbstractButton) {
                ((AbstractButton) component).setText(getTranslatedString(key));
            }
            if (((JComponent) component).getToolTipText() != null) {
                ((JComponent) component).setToolTipText(getTranslatedString(key));
            }
        }
        Component[] children = component instanceof JMenu ? ((JMenu) component).getMenuComponents()
                : ((Container) component).getComponents();
        for (int i = 0; i < children.length; i++) {
            translate(children[i]);
        }
    }

    public void refreshComponent(Object component) {
        SwingUtilities.updateComponentTreeUI((Component) component);
    }

    public boolean isDisableTableBackgrounds() {
        return false;
    }

    public boolean isDontLoadDocumentImages() {
        return false;
    }

    public static void setForcedSpanGeneration(boolean forced) {
        forcedSpanGeneration = forced;
    }

    public static boolean isForcedSpanGeneration() {
        return forcedSpanGeneration;
    }

    public static boolean isForcedCSSGeneration() {
        return forcedSpanGeneration;
    }

    public void setHyperlinkCustomBrowsableComponent(EditorView component) {
        hyperlinkBrowsableComponent = component;
    }

    public void setImageCustomBrowsableComponent(EditorView component) {
        imageBrowsableComponent = component;
    }

    // ---- defaults of new text, appearance, pasting, spacing and browsing

    private int preferredPasteOperation;
    private boolean singleParagraphSpacing;
    private EditorSpellChecker spellChecker;

    /** The font family of text typed where no family is set. */
    public void setDefaultInitialFont(String family) {
        defaultFontFamily = family;
    }

    /** The font size of text typed where no size is set. */
    public void setDefaultInitialFontSize(String size) {
        defaultFontSize = Integer.parseInt(size.trim());
    }

    /** Lets what lies behind the editor show through its WYSIWYG pane. */
    public void setEditorTransparent(boolean transparent) {
        setOpaque(!transparent);
        editorRoot.setOpaque(!transparent);
        ((JComponent) editorRoot.getContentPane()).setOpaque(!transparent);
        editorTabs.setOpaque(!transparent);
        // the look and feel fills the tabs' content area unless told otherwise when the UI is installed
        runOnSwingThread(new Runnable() {
            public void run() {
                Object contentOpaque = UIManager.get("TabbedPane.contentOpaque");
                UIManager.put("TabbedPane.contentOpaque", Boolean.valueOf(!transparent));
                editorTabs.updateUI();
                UIManager.put("TabbedPane.contentOpaque", contentOpaque);
            }
        });
        editorView.setOpaque(!transparent);
        editorView.getViewport().setOpaque(!transparent);
        editorPane.setOpaque(!transparent);
        repaint();
    }

    public void setPreferredPasteOperation(int operation) {
        preferredPasteOperation = operation;
    }

    public int getPreferredPasteOperation() {
        return preferredPasteOperation;
    }

    /** With single spacing, Enter in the WYSIWYG pane breaks the line in place of starting a new paragraph. */
    public void setSingleParagraphSpacing(boolean single) {
        singleParagraphSpacing = single;
    }

    /** Follows a link clicked in the preview, when browsing in the preview is enabled. */
    void followPreviewLink(HyperlinkEvent e) {
        if (browsingInPreviewEnabled && e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
            try {
                previewPane.setPage(e.getURL());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // ---- spelling

    private EditorSpellChecker spellChecker() {
        if (spellChecker == null) {
            spellChecker = new EditorSpellChecker(this, editorPane);
        }
        return spellChecker;
    }

    /** Loads the dictionary, a list of words at a URL, that spelling is checked against. */
    public void setExternalDictionary(String location) {
        try {
            spellChecker().loadDictionary(location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Marks the words missing from the dictionary as they are typed, and offers their near spellings in the popup menu. */
    public void setAsYouTypeSpellcheckingEnabled(boolean enabled) {
        spellChecker().setEnabled(enabled);
    }

    /** Puts the near spellings of the misspelt word at pos first in the popup menu; each replaces the word. */
    void addSpellingSuggestions(JPopupMenu popup, int pos) {
        if (spellChecker != null) {
            spellChecker.addSuggestions(popup, pos);
        }
    }

    // ---- menus, toolbars and the popup menu (built by EditorMenus)

    private EditorMenus menus;
    /** The event of the item that an action hands to this editor; executeAction runs its job. */
    private ActionEvent actionEvent;
    JComboBox fontsList;
    JComboBox fontSizes;
    Object[] fontNames;
    Object[] fontSizeValues;

    public JToolBar getEditingToolBar() {
        return menus.editingToolBar;
    }

    public JToolBar getFormattingToolBar() {
        return menus.formattingToolBar;
    }

    /** Adds a button in the editor's style to bar; it runs the editor job named command on the active editor. */
    public JButton createMenuButton(JToolBar bar, String text, String toolTip, String command) {
        return menus.createButton(bar, text, toolTip, command);
    }

    /** Removes the menus named in the comma separated list. */
    public void setRemovedMenus(String list) {
        menus.removeMenus(list);
    }

    public void setRemovedMenuItems(String list) {
        menus.removeItems(list, false);
    }

    public void setRemovedToolbarItems(String list) {
        menus.removeItems(list, true);
    }

    public void setToolBarVisible(boolean visible) {
        menus.toolBarPanel.setVisible(visible);
        revalidate();
    }

    public void setPopupMenuVisible(boolean visible) {
        menus.popupMenuVisible = visible;
    }

    public void setFlowToolbarLayout() {
        runOnSwingThread(new FlowToolbarLayoutTask(this));
    }

    void setFlowToolbarLayout_() {
        menus.setFlowLayout();
    }

    public void setTableItemsStatus(boolean enabled) {
        menus.setTableItemsStatus(enabled);
    }

    /** The editor whose pane has (or last had) the focus, or null when that pane is not an editor's. */
    public HTMLEditor getActiveHTMLEditor() {
        return getActiveHTMLEditor(null, null);
    }

    /** The editor the action of the event applies to; it is handed the event to run. */
    HTMLEditor getActiveHTMLEditor(ActionEvent e, EditorAction action) {
        Component target = (action != null ? action : new EditorAction(this, "")).getTargetComponent(e);
        HTMLEditor active = target == null ? this : EditorUtils.findEditor(target);
        if (active == null && e != null && e.getSource() instanceof JMenuItem) {
            // no editor is active: an item of this editor's menu bar acts on this editor
            active = this;
        }
        if (active != null) {
            active.actionEvent = e;
        }
        return active;
    }

    /** Runs the job of the item whose event was handed to this editor. */
    void executeAction() {
        menus.run(actionEvent);
    }

    void applyList() {
        menus.run(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "List"));
    }

    void indentList() {
        menus.run(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Indent"));
    }

    void outdentList() {
        menus.run(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Outdent"));
    }

    void removeList() {
        menus.run(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Remove list"));
    }
}
