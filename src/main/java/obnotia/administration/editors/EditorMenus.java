/*
 * Builds an editor's menu bar, its two toolbars and its right-click popup from the ITEMS table,
 * and carries out the job each item names. Every menu item and toolbar button is registered under
 * its untranslated name in a name-to-components map, which is how removeItems and
 * setTableItemsStatus reach each copy of an item. Combo boxes and most items report to an
 * ActiveEditorAction, the four list items to their own list actions, and popup items to this
 * class, whose run(ActionEvent) groups a job's document edits into one undo step and passes the
 * item name to run(String, Object). The file chooser, the current file and the last copied
 * selection persist between jobs; the last copy is static and so is shared by every instance.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.security.AccessController;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

import obnotia.administration.adminlisteners.FindReplaceDialog;
import obnotia.administration.dialoglisteners.FindDialog;
import obnotia.administration.editors.filechooser.PreviewFileChooser;

/**
 * The menu bar, the editing and formatting toolbars and the popup menu of an
 * editor, and the job behind each of their items. Toolbar items run on the
 * active editor, so one toolbar can serve several editors.
 */
class EditorMenus extends MouseAdapter implements ActionListener {

    /*
     * Menu, item, and where else the item shows: E editing toolbar, F formatting
     * toolbar, T a table item; in the popup menu always (*) or over a table (t),
     * image (i), link (a), list (l), form field (f) or embedded object (o).
     * An item "-" is a separator; an item without menu shows in the popup only.
     */
    static final String[][] ITEMS = {
        {"File", "New", "E"}, {"File", "Open", "E"}, {"File", "Save", "E"}, {"File", "-", ""},
        {"File", "Open location", ""}, {"File", "Page properties", ""}, {"File", "Page preview", ""},
        {"Edit", "Undo", "E"}, {"Edit", "Redo", "E"}, {"Edit", "-", ""},
        {"Edit", "Cut", "E*"}, {"Edit", "Copy", "E*"}, {"Edit", "Paste", "E*"}, {"Edit", "-", ""},
        {"Edit", "Find", "E"}, {"Edit", "Find and replace", "E"}, {"Edit", "-", ""}, {"Edit", "Attributes", "*"},
        {"Format", "Bold", "F"}, {"Format", "Italic", "F"}, {"Format", "Underline", "F"},
        {"Format", "Strikethrough", "F"}, {"Format", "Text colour", "F"}, {"Format", "Font", ""},
        {"Format", "Text style", ""}, {"Format", "Style range", ""}, {"Format", "-", ""},
        {"Format", "Paragraph style", "*"}, {"Format", "Align left", "F"}, {"Format", "Center", "F"},
        {"Format", "Align right", "F"}, {"Format", "-", ""}, {"Format", "List", "F"}, {"Format", "Indent", "Fl"},
        {"Format", "Outdent", "Fl"}, {"Format", "Remove list", "l"}, {"Format", "List properties", "l"},
        {"Insert", "Hyperlink", "Ea"}, {"Insert", "Anchor", ""}, {"Insert", "Image", "Ei"},
        {"Insert", "Image and link", "i"}, {"Insert", "Special character", "E"},
        {"Insert", "Horizontal rule", "E"}, {"Insert", "Embedded object", "o"},
        {"Table", "Insert table", "ET"}, {"Table", "Table properties", "Tt"}, {"Table", "Cell properties", "Tt"},
        {"Table", "-", ""}, {"Table", "Insert row", "Tt"}, {"Table", "Insert column", "Tt"},
        {"Table", "Delete row", "Tt"}, {"Table", "Delete column", "Tt"},
        {"Form", "Form", "f"}, {"Form", "Text field", ""}, {"Form", "Button", ""}, {"Form", "Check box", ""},
        {"Form", "Radio button", ""}, {"Form", "Text area", ""}, {"Form", "Selection list", ""},
        {"", "Field properties", "f"},
    };

    /**
     * The entries of the "Paragraph format" combo box; the chosen tag becomes the name attribute
     * of the selected paragraphs, for example turning a P into an H2.
     */
    static final HTML.Tag[] BLOCK_TAGS = {HTML.Tag.P, HTML.Tag.H1, HTML.Tag.H2, HTML.Tag.H3, HTML.Tag.H4,
        HTML.Tag.H5, HTML.Tag.H6, HTML.Tag.PRE};

    /**
     * The editor whose pane, document, undo recorder and translated strings every job and popup
     * here uses.
     */
    private final HTMLEditor editor;
    final JMenuBar menuBar = new JMenuBar();
    final AutoHeightToolBar editingToolBar;
    final AutoHeightToolBar formattingToolBar;
    final JPanel toolBarPanel = new JPanel();
    /**
     * When false, showPopup returns at once and no popup is built.
     */
    boolean popupMenuVisible = true;
    /** Item name to its menu items and toolbar buttons. */
    private final Hashtable components = new Hashtable();
    /**
     * Names removed from the menus; showPopup leaves them out as well, so an item taken out of the
     * menus also disappears from the popup, while toolbar removals are not recorded here.
     */
    private final Vector removedItems = new Vector();
    /**
     * Components whose ITEMS flags contain T; they are enabled and disabled together, and the
     * popup copies the state of the first one to its own table items.
     */
    private final Vector tableItems = new Vector();
    /**
     * The listener of the combo boxes and of every registered item except the four list items.
     */
    private final ActiveEditorAction action;
    /** The last selection an editor copied, whose HTML a paste of it inserts. */
    private static HtmlStringSelection copied;
    /**
     * Created on first use by chooser() and then reused by every dialog that takes a file chooser.
     */
    private JFileChooser fileChooser;
    /**
     * The file Save writes to without asking; Open and the Save dialog set it and New clears it.
     */
    private File file;

    EditorMenus(HTMLEditor editor) {
        this.editor = editor;
        action = new ActiveEditorAction(editor);
        editingToolBar = new AutoHeightToolBar(editor);
        formattingToolBar = new AutoHeightToolBar(editor);
        // The panel stacks the two toolbars vertically, editing above formatting.
        toolBarPanel.setLayout(new BoxLayout(toolBarPanel, BoxLayout.Y_AXIS));
        toolBarPanel.add(editingToolBar);
        toolBarPanel.add(formattingToolBar);

        // The combo boxes are added before the button loop runs, so they come first on the
        // formatting toolbar, ahead of its buttons.
        JComboBox blocks = new JComboBox(BLOCK_TAGS);
        addComboBox(blocks, "Paragraph format");
        editor.fontsList = new JComboBox();
        addComboBox(editor.fontsList, "Font family");
        editor.fontSizes = new JComboBox();
        addComboBox(editor.fontSizes, "Font size");
        editor.fontSizeValues = new Object[] {new Integer(8), new Integer(10), new Integer(12), new Integer(14),
            new Integer(18), new Integer(24), new Integer(36)};
        new FontSizesModelTask(editor).run();
        // The font family names are fetched on a separate thread so the constructor does not wait
        // for them; the list model task is then queued with invokeLater so the combo box is filled
        // on the event dispatch thread, after fontNames has been assigned.
        new Thread() {
            public void run() {
                EditorMenus.this.editor.fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
                SwingUtilities.invokeLater(new FontsListModelTask(EditorMenus.this.editor));
            }
        }.start();

        JMenu menu = null;
        // ITEMS is read in order, so the menus appear in the order of their first item and the
        // items keep the table's order within each menu and toolbar.
        for (int i = 0; i < ITEMS.length; i++) {
            String[] item = ITEMS[i];
            // A new menu starts whenever the menu name differs from the current menu's command, so
            // the items of one menu must be contiguous in ITEMS; a menu name that came back later
            // would make a second menu. An empty menu name keeps the current menu without adding
            // to it.
            if (item[0].length() > 0 && (menu == null || !item[0].equals(menu.getActionCommand()))) {
                menu = new JMenu(editor.getTranslatedString(item[0]));
                // The command keeps the untranslated name, which is what removeMenus compares
                // against, so removal works whatever the interface language.
                menu.setActionCommand(item[0]);
                menuBar.add(menu);
            }
            // A separator has no component, so it is never registered, never reaches a toolbar
            // and, with its empty flags, never shows in the popup.
            if (item[1].equals("-")) {
                menu.addSeparator();
                continue;
            }
            // Items with an empty menu name, such as "Field properties", get no menu item and are
            // reached only from the popup.
            if (item[0].length() > 0) {
                menu.add((JMenuItem) register(new JMenuItem(), item[1]));
            }
            // The item name is passed as text, tooltip and command, so the button shows the same
            // translated name as the menu item; an item flagged with both E and F would get a
            // button on each toolbar.
            if (item[2].indexOf('E') >= 0) {
                createButton(editingToolBar, item[1], item[1], item[1]);
            }
            if (item[2].indexOf('F') >= 0) {
                createButton(formattingToolBar, item[1], item[1], item[1]);
            }
        }
        // The popup listens on the pane itself, so right-clicks anywhere on the page reach
        // showPopup.
        editor.getInternalJEditorPane().addMouseListener(this);
    }

    private void addComboBox(JComboBox box, String name) {
        // The command is the name run switches on, so "Paragraph format", "Font family" and "Font
        // size" each need their case there.
        box.setActionCommand(name);
        box.setToolTipText(editor.getTranslatedString(name));
        // Not focusable, so picking a value leaves the keyboard focus where it was instead of
        // moving it to the box.
        box.setFocusable(false);
        box.addActionListener(action);
        formattingToolBar.add(box);
    }

    JButton createButton(JToolBar bar, String text, String toolTip, String command) {
        // Registering under the command means removeItems and setTableItemsStatus also reach the
        // button, not just the menu item of the same name.
        JButton button = (JButton) register(new JButton(), command);
        button.setText(editor.getTranslatedString(text));
        button.setToolTipText(editor.getTranslatedString(toolTip));
        button.setMargin(new Insets(1, 2, 1, 2));
        bar.add(button);
        return button;
    }

    /** Gives the item its name, text and action; list items run the list actions. */
    private AbstractButton register(AbstractButton button, String name) {
        button.setText(editor.getTranslatedString(name));
        button.setActionCommand(name);
        button.setFocusable(false);
        if (name.equals("List")) {
            button.addActionListener(new HtmlEditorApplyListAction(editor));
        } else if (name.equals("Indent")) {
            button.addActionListener(new HtmlEditorIndentListAction(editor));
        } else if (name.equals("Outdent")) {
            button.addActionListener(new HtmlEditorOutdentListAction(editor));
        } else if (name.equals("Remove list")) {
            button.addActionListener(new HtmlEditorRemoveListAction(editor));
        } else {
            button.addActionListener(action);
        }
        // One name can have several components, such as a menu item and a toolbar button, so each
        // name maps to a Vector of all of them.
        Vector named = (Vector) components.get(name);
        if (named == null) {
            named = new Vector();
            components.put(name, named);
        }
        named.addElement(button);
        // The flags come from the ITEMS entry of that name, so any component of a T item, menu
        // item or button, is put among the table items.
        if (flags(name).indexOf('T') >= 0) {
            tableItems.addElement(button);
        }
        return button;
    }

    private static String flags(String name) {
        // The first entry with the name gives the flags; a name absent from ITEMS gets an empty
        // string and so no flags.
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i][1].equals(name)) {
                return ITEMS[i][2];
            }
        }
        return "";
    }

    // ---- removing items, showing and hiding

    void removeMenus(String list) {
        // The list is comma-separated and each name is trimmed, so "File, Edit" removes both
        // menus; names are matched against the untranslated command.
        for (StringTokenizer names = new StringTokenizer(list, ","); names.hasMoreTokens();) {
            String name = names.nextToken().trim();
            // The loop runs from the last menu down, so removing a menu does not shift the indexes
            // still to be checked.
            for (int i = menuBar.getMenuCount() - 1; i >= 0; i--) {
                if (menuBar.getMenu(i).getActionCommand().equals(name)) {
                    menuBar.remove(i);
                }
            }
        }
        menuBar.revalidate();
    }

    /** Removes the named items from the menus (and the popup menu), or from the toolbars. */
    void removeItems(String list, boolean fromToolBars) {
        // The list is comma-separated and trimmed like in removeMenus; an unknown name finds no
        // Vector and only gets recorded.
        for (StringTokenizer names = new StringTokenizer(list, ","); names.hasMoreTokens();) {
            String name = names.nextToken().trim();
            Vector named = (Vector) components.get(name);
            for (int i = 0; named != null && i < named.size(); i++) {
                Component c = (Component) named.elementAt(i);
                // The parent tells where a component sits: a button's parent is a toolbar, a menu
                // item's is not. Components already removed have no parent and are skipped, so
                // naming an item twice does no harm.
                if (c.getParent() != null && (c.getParent() instanceof JToolBar) == fromToolBars) {
                    JComponent parent = (JComponent) c.getParent();
                    parent.remove(c);
                    parent.revalidate();
                    parent.repaint();
                }
            }
            // Only removals from the menus are recorded, so the popup hides those items; removing
            // an item from a toolbar leaves it in the popup.
            if (!fromToolBars) {
                removedItems.addElement(name);
            }
        }
    }

    /**
     * Reaches every menu item and toolbar button flagged T; the popup's table items are created
     * afresh each time and read this state from the first entry.
     */
    void setTableItemsStatus(boolean enabled) {
        for (int i = 0; i < tableItems.size(); i++) {
            ((Component) tableItems.elementAt(i)).setEnabled(enabled);
        }
    }

    void setFlowLayout() {
        // Left-aligned flow layouts with no gaps replace the toolbars' own layouts, placing the
        // components in rows from left to right.
        editingToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        formattingToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Revalidating the panel makes it lay out both toolbars again with their new layouts.
        toolBarPanel.revalidate();
    }

    // ---- popup menu

    public void mousePressed(MouseEvent e) {
        // The popup trigger comes with the press on some platforms and with the release on others,
        // so both events call showPopup, which checks isPopupTrigger.
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    /** Offers the editing items for the element under the mouse. */
    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger() || !popupMenuVisible) {
            return;
        }
        JEditorPane pane = pane();
        // The model position under the mouse decides both where the caret goes and which context
        // the popup offers.
        int pos = pane.viewToModel(e.getPoint());
        // The caret moves only when the click falls outside the selection, so right-clicking
        // inside a selection keeps it for Cut, Copy and the formatting items.
        if (pos < pane.getSelectionStart() || pos > pane.getSelectionEnd()) {
            pane.setCaretPosition(pos);
        }
        String context = context(pos);
        JPopupMenu popup = new JPopupMenu();
        // Spelling suggestions are added before any editing item, so they head the popup.
        editor.addSpellingSuggestions(popup, pos);
        for (int i = 0; i < ITEMS.length; i++) {
            String flags = ITEMS[i][2];
            // An item shows when it carries a star or any letter of the context. For example a
            // click in a list inside a table cell gives "tl", which shows "Indent" (flags "Fl")
            // and "Insert row" (flags "Tt").
            boolean shown = flags.indexOf('*') >= 0;
            for (int j = 0; j < context.length(); j++) {
                shown |= flags.indexOf(context.charAt(j)) >= 0;
            }
            // Separators never pass here, since their flags are empty, and items the user removed
            // from the menus stay out.
            if (shown && !removedItems.contains(ITEMS[i][1])) {
                JMenuItem item = new JMenuItem(editor.getTranslatedString(ITEMS[i][1]));
                item.setActionCommand(ITEMS[i][1]);
                item.addActionListener(this);
                // The first table component stands for all of them; it exists because the
                // constructor registers the "Insert table" menu item, which carries a T.
                item.setEnabled(flags.indexOf('T') < 0 || ((Component) tableItems.elementAt(0)).isEnabled());
                popup.add(item);
            }
        }
        popup.show(pane, e.getX(), e.getY());
    }

    /** The popup context letters of the elements at pos. */
    private String context(int pos) {
        // Each letter matches a popup flag in ITEMS; one position can give several letters, and
        // their order does not matter.
        EditorHtmlDocument doc = doc();
        String context = "";
        if (doc.findCellAt(pos) != null) {
            context += "t";
        }
        if (doc.findImageAt(pos) != null) {
            context += "i";
        }
        if (link(pos) != null) {
            context += "a";
        }
        if (doc.findNearestList(pos) != null) {
            context += "l";
        }
        // A position inside a form offers the form items even when it is not on a field.
        if (field(pos) != null || doc.findFormAt(pos) != null) {
            context += "f";
        }
        if (doc.findEmbeddedAt(pos) != null) {
            context += "o";
        }
        return context;
    }

    /** Popup items act on this editor. */
    public void actionPerformed(ActionEvent e) {
        // Popup items pass through run(ActionEvent) like every other job, so their edits are
        // grouped into one undo step too.
        run(e);
    }

    // ---- the jobs

    private JEditorPane pane() {
        return editor.getInternalJEditorPane();
    }

    private EditorHtmlDocument doc() {
        // The cast requires the pane's document to be an EditorHtmlDocument; every job and the
        // popup context depend on its finder methods.
        return (EditorHtmlDocument) pane().getDocument();
    }

    private Frame frame() {
        // The frame that owns the modal dialogs the jobs open.
        return JOptionPane.getFrameForComponent(editor);
    }

    private JFileChooser chooser() {
        if (fileChooser == null) {
            fileChooser = new PreviewFileChooser();
        }
        return fileChooser;
    }

    private PagePreviewDialog browser() {
        // A new modal preview dialog is made on every call.
        PagePreviewDialog browser = new PagePreviewDialog(frame(), true);
        URL base = doc().getBase();
        if (base != null) {
            // The base is cut after its last slash, so a base ending in /docs/page.html gives a
            // base URL ending in /docs/, against which relative addresses resolve.
            browser.setBaseUrl(base.toString().substring(0, base.toString().lastIndexOf('/') + 1));
        }
        return browser;
    }

    private static SimpleAttributeSet attributes(Element e) {
        // A fresh set lets a dialog change the attributes without touching the element; a null
        // element, meaning a new one is wanted, gives an empty set.
        return e == null ? new SimpleAttributeSet() : new SimpleAttributeSet(e.getAttributes());
    }

    /** The attributes of the link at pos, or null. */
    private AttributeSet link(int pos) {
        // A link is kept as a character attribute whose key is the A tag and whose value is the
        // link's own attribute set; text outside a link gives null.
        return (AttributeSet) doc().getCharacterElement(pos).getAttributes().getAttribute(HTML.Tag.A);
    }

    /** The form field (input, select, textarea) at pos, or null. */
    private Element field(int pos) {
        Element e = doc().getCharacterElement(pos);
        // The name attribute holds the element's tag, which tells form fields apart from other
        // character elements.
        Object tag = e.getAttributes().getAttribute(StyleConstants.NameAttribute);
        return tag == HTML.Tag.INPUT || tag == HTML.Tag.SELECT || tag == HTML.Tag.TEXTAREA ? e : null;
    }

    static String escape(Object text) {
        // The ampersand is replaced first, so the entities added afterwards are not escaped again:
        // a<b becomes a&lt;b. Quotes are replaced so the text fits in a double-quoted attribute; a
        // null object gives the text "null".
        return String.valueOf(text).replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
                .replaceAll("\"", "&quot;");
    }

    /** The start tag of tag with the HTML attributes of a, and its CSS attributes as style. */
    private static String tag(Object tag, AttributeSet a) {
        StringBuffer html = new StringBuffer("<").append(tag);
        StringBuffer style = new StringBuffer();
        for (Enumeration names = a.getAttributeNames(); names.hasMoreElements();) {
            Object name = names.nextElement();
            // HTML attributes are written as name="value"; the ENDTAG marker is internal and is
            // left out. Keys of any other kind, such as a nested A tag set, are skipped.
            if (name instanceof HTML.Attribute && name != HTML.Attribute.ENDTAG) {
                html.append(' ').append(name).append("=\"").append(escape(a.getAttribute(name))).append('"');
            } else if (name instanceof CSS.Attribute) {
                // CSS attributes are gathered into one style attribute. For example SRC "a.png"
                // with a CSS width of 10px gives <img src="a.png" style="width: 10px;">, the trim
                // dropping the last space.
                style.append(name).append(": ").append(a.getAttribute(name)).append("; ");
            }
        }
        if (style.length() > 0) {
            html.append(" style=\"").append(escape(style.toString().trim())).append('"');
        }
        return html.append('>').toString();
    }

    /** The content of the element, without its line end, as HTML with its formatting. */
    private String text(Element e) throws Exception {
        // The end offset minus one drops the line end that the element's range includes.
        return html(e.getStartOffset(), e.getEndOffset() - 1);
    }

    /** The HTML of the text from start to end; within one paragraph, without the blocks that the writer puts around it. */
    private String html(int start, int end) throws Exception {
        StringWriter out = new StringWriter();
        // The editor kit writes the whole range as a page, and bodyBounds then cuts it down to the
        // body's content.
        pane().getEditorKit().write(out, doc(), start, end - start);
        int[] bounds = HTMLEditor.bodyBounds(out.toString());
        String html = out.toString().substring(bounds[0], bounds[1]).trim();
        HTML.Tag tag = HTMLEditor.firstTag(html);
        // A range over several paragraphs keeps its block tags, since they separate the
        // paragraphs.
        if (doc().getParagraphElement(start) != doc().getParagraphElement(end)) {
            return html;
        }
        // Within one paragraph the writer's block tags are peeled off while the HTML starts with a
        // block tag and ends with its end tag: "<p><b>x</b></p>" gives "<b>x</b>", and an inline
        // tag stops the peeling.
        while (tag != null && tag.breaksFlow() && html.endsWith("</" + tag + ">")) {
            // The text after the first '>' is kept, minus the end tag's length: the tag name plus
            // three for "</" and ">".
            html = html.substring(html.indexOf('>') + 1, html.length() - tag.toString().length() - 3).trim();
            tag = HTMLEditor.firstTag(html);
        }
        String text = doc().getText(start, end - start);
        // The trims may have taken spaces from the edges, so they are measured in the plain text
        // and put back at both ends as references.
        return lostSpaces(text, html, "^ *", "^(<[^>]*>)*") + html + lostSpaces(text, html, " *$", "(<[^>]*>)*$");
    }

    /**
     * The spaces at the text's edge that the trim took from the HTML with the writer's line breaks, as references
     * that a reader keeps at a fragment's edge.
     */
    private static String lostSpaces(String text, String html, String spaces, String tags) {
        // The tags at the edge are stripped first so the spaces next to them can be counted. For
        // example text " a" and HTML "a" give 1 - 0 = 1 lost space and so one "&#32;"; a
        // difference of zero or less adds nothing.
        String inTags = html.replaceFirst(tags, "");
        int lost = text.length() - text.replaceFirst(spaces, "").length()
                - (inTags.length() - inTags.replaceFirst(spaces, "").length());
        StringBuffer kept = new StringBuffer();
        for (int i = 0; i < lost; i++) {
            kept.append("&#32;");
        }
        return kept.toString();
    }

    /** Inserts the block after the paragraph at the caret; the reader drops the last empty element, hence the paragraph. */
    private void insertBlock(String html) throws Exception {
        // The block goes after the paragraph that holds the caret, whether or not the caret is at
        // its end.
        doc().insertAfterEnd(doc().getParagraphElement(pane().getCaretPosition()), html + "<p></p>");
    }

    /** Sets the attributes of e, or inserts the start tag (and end) at the caret when e is null. */
    private void apply(Element e, AttributeSet a, Object tag, String end) throws Exception {
        // A null attribute set means the dialog was cancelled, and nothing changes.
        if (a == null) {
            return;
        }
        if (e == null) {
            // With no element the start tag, followed by end (the content and end tag, or
            // nothing), is inserted at the caret.
            editor.insertContent_(tag(tag, a) + end);
        } else if (e.isLeaf() && end.length() == 0) {
            // an element without content is its start tag: it swaps whole, as one edit that undo takes back
            OuterHtmlEdit edit = new OuterHtmlEdit(editor, doc(), e, e, tag(tag, e.getAttributes()), tag(tag, a));
            // redo makes the swap the first time, and the event then hands the edit to the undo
            // listeners.
            edit.redo();
            doc().fireUndoableEditUpdate(new UndoableEditEvent(doc(), edit));
        } else if (e.isLeaf()) {
            // A leaf with content, such as a text area or a selection list, is rewritten whole:
            // new start tag, then the given content and end tag.
            doc().setOuterHTML(e, tag(tag, a) + end);
        } else {
            // A branch element merges the new attributes into its own, keeping those the set does
            // not mention.
            doc().setElementAttributes(e, a, false);
        }
    }

    private void setCharacterStyle(AttributeSet a) {
        if (a == null) {
            return;
        }
        JEditorPane pane = pane();
        // With no selection the style goes into the input attributes and so applies to the text
        // typed next; otherwise it is merged into the selected text.
        if (pane.getSelectionStart() == pane.getSelectionEnd()) {
            ((StyledHtmlEditorKit) pane.getEditorKit()).getInputAttributes().addAttributes(a);
        } else {
            doc().setCharacterAttributes(pane.getSelectionStart(), pane.getSelectionEnd() - pane.getSelectionStart(), a, false);
        }
    }

    /** Switches a text style on the selection: off where it is on at the selection's start, else on. */
    private void toggle(HTML.Tag tag, Object style) {
        JEditorPane pane = pane();
        int start = pane.getSelectionStart();
        int length = pane.getSelectionEnd() - start;
        EditorHtmlDocument doc = doc();
        // With a selection, the state is read from the character element at the selection's start,
        // so a selection that starts bold is made plain all over.
        AttributeSet a = length == 0 ? ((StyledHtmlEditorKit) pane.getEditorKit()).getInputAttributes()
                : doc.getCharacterElement(start).getAttributes();
        // The style is on when the tag is present or the style constant is true. For example Bold
        // over text inside a B tag finds the tag, so on is false and bold is removed.
        boolean on = !(a.isDefined(tag) || Boolean.TRUE.equals(a.getAttribute(style)));
        if (length == 0) {
            MutableAttributeSet input = ((StyledHtmlEditorKit) pane.getEditorKit()).getInputAttributes();
            // With no selection only the input attributes change: the tag key is dropped so that
            // the style flag alone decides the next typed text.
            input.removeAttribute(tag);
            input.addAttribute(style, Boolean.valueOf(on));
            return;
        }
        if (!on) {
            // Switching off removes the tag key first, since clearing the style flag alone would
            // leave text marked by the tag in the style.
            doc.removeAttributeKey(start, length, tag);
        }
        if (tag == HTML.Tag.B) {
            doc.setBold(start, length, on);
        } else if (tag == HTML.Tag.I) {
            doc.setItalic(start, length, on);
        } else if (tag == HTML.Tag.U) {
            doc.setUnderline(start, length, on);
        } else {
            doc.setStrikeThrough(start, length, on);
        }
    }

    /** Runs the job; the edits that a job makes in the page are recorded as one, which undo and redo take whole. */
    void run(ActionEvent event) {
        UndoRecorder recorder = editor.undoRecorder;
        // Only in editor state 0 are the page's edits grouped; in the other states the job works
        // on the selected component, and no compound is opened.
        boolean page = editor.getEditorState() == 0;
        if (page) {
            recorder.beginCompound();
        }
        try {
            // Any exception of the job is caught here, so the compound is still closed afterwards.
            run(event.getActionCommand(), event.getSource());
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(editor, e.toString(), editor.getTranslatedString("Error"), JOptionPane.ERROR_MESSAGE);
        }
        // A compound is ended only when it holds a significant edit.
        if (page && recorder.compoundEdit.isSignificant()) {
            recorder.endCompound();
        }
        // a job that made no edit leaves no step to undo, and what can be redone stays
        recorder.compoundActive = false;
    }

    private void run(String name, Object source) throws Exception {
        JEditorPane pane = pane();
        EditorHtmlDocument doc = doc();
        // The selection is read once, before any dialog opens, so every case works on the
        // selection the job started with.
        int start = pane.getSelectionStart();
        int end = pane.getSelectionEnd();
        Frame frame = frame();
        // A name without a case does nothing; break and return both leave the method, as nothing
        // follows the switch.
        switch (name) {
            case "New":
                // Forgetting the file makes the next Save ask where to write.
                file = null;
                editor.setContent_("");
                break;
            case "Open":
                ((PreviewFileChooser) chooser()).setHtmlFilter();
                if (chooser().showOpenDialog(editor) == JFileChooser.APPROVE_OPTION) {
                    file = chooser().getSelectedFile();
                    // The chosen file is remembered, so the next Save writes back to it.
                    editor.openLocation(file.getPath());
                }
                break;
            case "Save":
                if (file == null) {
                    ((PreviewFileChooser) chooser()).setHtmlFilter();
                    if (chooser().showSaveDialog(editor) != JFileChooser.APPROVE_OPTION) {
                        return;
                    }
                    file = chooser().getSelectedFile();
                }
                // Without a default encoding the writer uses the platform's default charset; the
                // finally closes the file even when the write fails.
                Writer out = editor.defaultEncoding != null
                        ? new OutputStreamWriter(new FileOutputStream(file), editor.defaultEncoding)
                        : new OutputStreamWriter(new FileOutputStream(file));
                try {
                    out.write(editor.getContent());
                } finally {
                    out.close();
                }
                break;
            case "Open location":
                String location;
                if (editor.hyperlinkBrowsableComponent != null) {
                    UrlChooserDialog chooserDialog = new UrlChooserDialog(frame, true);
                    chooserDialog.setSource(editor.hyperlinkBrowsableComponent);
                    chooserDialog.setFileChooser(chooser());
                    chooserDialog.setVisible(true);
                    location = chooserDialog.getUrl();
                } else {
                    UrlDialog urlDialog = new UrlDialog(frame, true);
                    urlDialog.setVisible(true);
                    location = urlDialog.getUrl();
                }
                // A cancelled or empty location opens nothing.
                if (location != null && location.length() > 0) {
                    editor.openLocation(location);
                }
                break;
            case "Page properties":
                PagePropertiesDialog page = new PagePropertiesDialog(frame, true);
                page.setEditor(editor);
                page.setEditor(editor.imageBrowsableComponent);
                page.setFileChooser(chooser());
                page.setUrlChooser(browser());
                page.loadEncodings();
                // The head values the dialog shows are the document's title property and its base
                // URL, each only when present.
                SimpleAttributeSet head = new SimpleAttributeSet();
                if (doc.getProperty(Document.TitleProperty) != null) {
                    head.addAttribute(HTML.Tag.TITLE, doc.getProperty(Document.TitleProperty));
                }
                if (doc.getBase() != null) {
                    head.addAttribute(HTML.Tag.BASE, doc.getBase().toString());
                }
                page.loadHeadAttributes(head);
                page.loadBodyAttributes(attributes(doc.getBodyElement()));
                if (doc.getMetaElement() != null) {
                    page.updateEncodingFromElement(doc.getMetaElement());
                }
                page.setVisible(true);
                AttributeSet body = page.getBodyAttributes();
                head = (SimpleAttributeSet) page.getHeadAttributes();
                if (body != null) {
                    // The body gets the dialog's attributes with replace set to true, so
                    // attributes the dialog dropped are removed.
                    doc.setElementAttributes(doc.getBodyElement(), body, true);
                }
                if (head != null && head.getAttribute(HTML.Tag.TITLE) != null) {
                    doc.putProperty(Document.TitleProperty, head.getAttribute(HTML.Tag.TITLE));
                    // The title element is added to the head only when there is none; an existing
                    // one is left as it is, while the title property changes either way.
                    if (doc.getTitleElements() == null || doc.getTitleElements().length == 0) {
                        doc.insertAfterStart(doc.getHeadElement(), "<title>" + escape(head.getAttribute(HTML.Tag.TITLE)) + "</title>");
                    }
                }
                if (head != null && head.getAttribute(HTML.Tag.BASE) != null) {
                    // A base that is not a valid URL throws here, and run(ActionEvent) reports the
                    // exception in an error dialog.
                    doc.setBase(new URL((String) head.getAttribute(HTML.Tag.BASE)));
                }
                break;
            case "Page preview":
                // The content is written as UTF-8 to a temporary file deleted when the JVM exits,
                // and the preview loads that file's URL.
                File shown = java.nio.file.Files.createTempFile(null, ".html").toFile();
                shown.deleteOnExit();
                Writer preview = new OutputStreamWriter(new FileOutputStream(shown), "UTF-8");
                try {
                    preview.write(editor.getContent());
                } finally {
                    preview.close();
                }
                PagePreviewDialog previewDialog = browser();
                previewDialog.showPage(shown.toURI().toURL().toString());
                previewDialog.setVisible(true);
                break;
            case "Undo":
                // Undo and Redo run the editor's own actions with an event whose command is the
                // item name.
                editor.undoAction.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, name));
                break;
            case "Redo":
                editor.redoAction.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, name));
                break;
            case "Cut":
            case "Copy":
                // In the other editor states the selected component cuts or copies through its own
                // clipboard handling.
                if (editor.getEditorState() != 0) {
                    if (name.equals("Cut")) {
                        editor.getSelectedEditorComponent().cut();
                    } else {
                        editor.getSelectedEditorComponent().copy();
                    }
                    break;
                }
                // Without a selection there is nothing to copy, so the clipboard stays as it was.
                if (start == end) {
                    return;
                }
                // The clipboard gets the plain text, and the selection also holds the HTML with
                // its formatting, which Paste uses.
                HtmlStringSelection selection = new HtmlStringSelection(editor, pane.getSelectedText());
                selection.setHtmlData(html(start, end));
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
                // The copy is kept in the static field, so a paste in any editor of this class can
                // recognise it.
                copied = selection;
                if (name.equals("Cut")) {
                    // A cut removes the text only after the clipboard has it.
                    doc.remove(start, end - start);
                }
                break;
            case "Paste":
                if (editor.getEditorState() != 0) {
                    editor.getSelectedEditorComponent().paste();
                    break;
                }
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                Transferable contents = clipboard.getContents(editor);
                // Empty clipboard contents leave the document, selection included, as it was.
                if (contents == null) {
                    return;
                }
                // The selection is removed before inserting, as a typed paste replaces it.
                if (start != end) {
                    doc.remove(start, end - start);
                }
                // When the clipboard's plain text equals that of the last copy from one of these
                // editors, that copy's HTML is inserted, keeping its formatting; other contents
                // lose it.
                if (copied != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)
                        && contents.getTransferData(DataFlavor.stringFlavor).equals(copied.getTransferData(DataFlavor.stringFlavor))) {
                    editor.insertContent_(copied.htmlData);
                } else if (contents.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                    // A pasted image goes in as an img tag whose src is the value
                    // ImageToTempFileAction returns, run through AccessController.doPrivileged.
                    Image image = (Image) contents.getTransferData(DataFlavor.imageFlavor);
                    SimpleAttributeSet pasted = new SimpleAttributeSet();
                    pasted.addAttribute(HTML.Attribute.SRC, AccessController.doPrivileged(new ImageToTempFileAction(editor, image)));
                    editor.insertContent_(tag(HTML.Tag.IMG, pasted));
                } else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    // Other text goes in as plain text, through insertPlainText.
                    editor.insertPlainText((String) contents.getTransferData(DataFlavor.stringFlavor));
                }
                break;
            case "Find":
                FindDialog find = new FindDialog(frame, false);
                find.setEditor(editor.getSelectedEditorComponent());
                find.setVisible(true);
                break;
            case "Find and replace":
                FindReplaceDialog replace = new FindReplaceDialog(frame, false);
                replace.setEditor(editor.getSelectedEditorComponent());
                replace.setVisible(true);
                break;
            case "Attributes":
                // An image at the selection start comes first, then a form field, and otherwise
                // the paragraph.
                Element element = doc.findImageAt(start) != null ? doc.findImageAt(start)
                        : field(start) != null ? field(start) : doc.getParagraphElement(start);
                AttributesDialog attributesDialog = new AttributesDialog(frame, true);
                attributesDialog.setAttributes(element.getAttributes());
                attributesDialog.setVisible(true);
                if (attributesDialog.getAttributes() != null) {
                    // With replace true, the element gets exactly the attributes the dialog
                    // returns, losing those removed there.
                    doc.setElementAttributes(element, attributesDialog.getAttributes(), true);
                }
                break;
            case "Bold":
                toggle(HTML.Tag.B, StyleConstants.Bold);
                break;
            case "Italic":
                toggle(HTML.Tag.I, StyleConstants.Italic);
                break;
            case "Underline":
                toggle(HTML.Tag.U, StyleConstants.Underline);
                break;
            case "Strikethrough":
                toggle(HTML.Tag.STRIKE, StyleConstants.StrikeThrough);
                break;
            case "Text colour":
                ColorChooserDialog colour = new ColorChooserDialog(frame, true, editor.getTranslatedString(name));
                // The dialog starts with the colour of the character at the selection start.
                colour.setColor(StyleConstants.getForeground(doc.getCharacterElement(start).getAttributes()));
                colour.setVisible(true);
                // OK with a selection colours the selection; OK without one sets the colour for
                // the text typed next; Automatic removes the colour, but only from a selection.
                if (colour.getResult() == ColorChooserDialog.RESULT_OK && start != end) {
                    doc.setColorAttribute(start, end - start, StyleConstants.Foreground, colour.getColor());
                } else if (colour.getResult() == ColorChooserDialog.RESULT_OK) {
                    setCharacterStyle(colourSet(colour.getColor()));
                } else if (colour.getResult() == ColorChooserDialog.RESULT_AUTO && start != end) {
                    doc.removeColor(start, end - start);
                }
                break;
            case "Font":
                // A cancelled font dialog gives null, which setCharacterStyle ignores.
                setCharacterStyle(FontChooserDialog.chooseAttributes(editor, doc.getCharacterElement(start).getAttributes()));
                break;
            case "Font family":
            case "Font size":
                Object value = ((JComboBox) source).getSelectedItem();
                // The family and size boxes act only on a selection; with no selection or no
                // chosen value nothing changes.
                if (value == null || start == end) {
                    return;
                }
                if (name.equals("Font family")) {
                    doc.setFontFamily(start, end - start, value.toString());
                } else {
                    // The chosen size must be an Integer for this cast to work.
                    doc.setFontSize(start, end - start, ((Integer) value).intValue());
                }
                break;
            case "Paragraph format":
                SimpleAttributeSet block = new SimpleAttributeSet();
                block.addAttribute(StyleConstants.NameAttribute, ((JComboBox) source).getSelectedItem());
                // The name attribute changes the tag of every paragraph the selection touches, for
                // example from P to H1.
                doc.setParagraphAttributes(start, end - start, block, false);
                break;
            case "Text style":
                TextStyleDialog textStyle = new TextStyleDialog(frame, true);
                textStyle.htmlEditor = editor;
                textStyle.setEditorPane(pane);
                textStyle.loadAttributes(doc.getCharacterElement(start).getAttributes());
                textStyle.setVisible(true);
                AttributeSet styled = textStyle.buildAttributes();
                if (styled != null && styled.getAttribute(HTML.Attribute.CLASS) != null) {
                    // a text run's class is read inside its font tag
                    Object font = doc.getCharacterElement(start).getAttributes().getAttribute(HTML.Tag.FONT);
                    // The existing font attributes of the character at the selection start are
                    // copied, so adding the class keeps them.
                    SimpleAttributeSet classed = font instanceof AttributeSet ? new SimpleAttributeSet((AttributeSet) font) : new SimpleAttributeSet();
                    classed.addAttribute(HTML.Attribute.CLASS, styled.getAttribute(HTML.Attribute.CLASS));
                    ((MutableAttributeSet) styled).removeAttribute(HTML.Attribute.CLASS);
                    ((MutableAttributeSet) styled).addAttribute(HTML.Tag.FONT, classed);
                }
                setCharacterStyle(styled);
                break;
            case "Style range":
                StyleRangeDialog range = new StyleRangeDialog(frame, true);
                range.setStyleClasses(editor.getStyleClasses());
                range.setVisible(true);
                int[] offsets = range.getRange();
                // A cancelled dialog, an empty range or a range that ends before it starts is
                // ignored.
                if (offsets != null && offsets[1] > offsets[0]) {
                    doc.setCharacterAttributes(offsets[0], offsets[1] - offsets[0],
                            doc.getStyleSheet().getDeclaration(range.buildStyleString()), false);
                }
                break;
            case "Paragraph style":
                Element paragraph = doc.getParagraphElement(start);
                StyleEditorDialog style = new StyleEditorDialog(frame, true);
                style.setEditor(editor);
                style.setDocument(doc);
                style.setAttributes(paragraph.getAttributes());
                style.setVisible(true);
                // The paragraph is a branch element here, so apply merges the dialog's attributes
                // into it.
                apply(paragraph, style.buildAttributes(), null, null);
                break;
            case "Align left":
            case "Center":
            case "Align right":
                SimpleAttributeSet align = new SimpleAttributeSet();
                // Each item maps to an align value: "Center" to center, "Align left" to left and
                // "Align right" to right.
                align.addAttribute(HTML.Attribute.ALIGN, name.equals("Center") ? "center" : name.equals("Align left") ? "left" : "right");
                doc.setParagraphAttributes(start, end - start, align, false);
                break;
            case "List":
                applyList();
                break;
            case "Indent":
                indentList();
                break;
            case "Outdent":
                outdentList();
                break;
            case "Remove list":
                removeList();
                break;
            case "List properties":
                Element list = doc.findNearestList(start);
                if (list == null) {
                    return;
                }
                ListAttributesDialog listDialog = new ListAttributesDialog(frame, true);
                listDialog.setEditor(editor);
                listDialog.loadAttributes(list.getAttributes());
                listDialog.setVisible(true);
                AttributeSet listAttributes = listDialog.getAttributes();
                if (listAttributes == null) {
                    return;
                }
                // The same list tag (for example UL stays UL) only merges attributes; a new tag,
                // such as UL to OL, needs the list rebuilt.
                if (listAttributes.getAttribute(StyleConstants.NameAttribute) == list.getAttributes().getAttribute(StyleConstants.NameAttribute)) {
                    doc.setElementAttributes(list, listAttributes, false);
                } else {
                    // The rebuilt list gets the new start tag, then each child as an li with its
                    // formatted content, and finally the new end tag, replacing the old list
                    // whole.
                    StringBuffer items = new StringBuffer(tag(listAttributes.getAttribute(StyleConstants.NameAttribute), listAttributes));
                    for (int i = 0; i < list.getElementCount(); i++) {
                        items.append("<li>").append(text(list.getElement(i))).append("</li>");
                    }
                    doc.setOuterHTML(list, items.append("</").append(listAttributes.getAttribute(StyleConstants.NameAttribute)).append('>').toString());
                }
                break;
            case "Hyperlink":
                // The link at the caret is read before the dialog opens, so setLink knows whether
                // to widen the range or remove a link.
                AttributeSet old = link(start);
                HyperlinkDialog hyperlink = new HyperlinkDialog(frame, true);
                hyperlink.setEditor(editor);
                hyperlink.loadAttributes(doc.getCharacterElement(start).getAttributes());
                hyperlink.setBookmarks(editor.anchorNames);
                hyperlink.setFileChooser(chooser());
                hyperlink.setBookmarkSource(browser());
                hyperlink.setEditorView(editor.hyperlinkBrowsableComponent);
                hyperlink.setVisible(true);
                AttributeSet built = hyperlink.buildAttributes();
                if (built != null) {
                    // The link's attributes come nested under the A key; with HREF as key, a link
                    // inserted without a selection shows its address as text.
                    setLink(old, (AttributeSet) built.getAttribute(HTML.Tag.A), HTML.Attribute.HREF);
                }
                break;
            case "Anchor":
                AnchorDialog anchor = new AnchorDialog(frame, true);
                anchor.setEditor(editor);
                anchor.setAnchorNames(editor.anchorNames);
                anchor.populate(doc.getCharacterElement(start).getAttributes());
                anchor.setVisible(true);
                AttributeSet named = anchor.buildAttributes();
                if (named != null) {
                    // With NAME as key, an anchor inserted without a selection shows its name as
                    // text.
                    setLink(link(start), (AttributeSet) named.getAttribute(HTML.Tag.A), HTML.Attribute.NAME);
                }
                break;
            case "Image":
                Element image = doc.findImageAt(start);
                ImagePropertiesDialog imageDialog = new ImagePropertiesDialog(frame, true);
                imageDialog.setEditor(editor);
                imageDialog.setAttributes(attributes(image));
                imageDialog.setFileChooser(chooser());
                imageDialog.setResourceBrowser(browser());
                imageDialog.setImageLibrary(editor.imageBrowsableComponent);
                imageDialog.setVisible(true);
                // With no image at the caret a new img tag is inserted; otherwise the image's tag
                // is swapped whole, as one undoable edit.
                apply(image, imageDialog.buildAttributes(), HTML.Tag.IMG, "");
                break;
            case "Image and link":
                Element picture = doc.findImageAt(start);
                ImageLinkDialog pictureDialog = new ImageLinkDialog(frame, true);
                pictureDialog.setEditor(editor);
                pictureDialog.loadAttributes(attributes(picture));
                pictureDialog.setFileChooser(chooser());
                pictureDialog.setImageChooser(browser());
                pictureDialog.setLinkChooser(browser());
                pictureDialog.setPictureBrowser(editor.imageBrowsableComponent);
                pictureDialog.setLinkBrowser(editor.hyperlinkBrowsableComponent);
                pictureDialog.selectTab(0);
                pictureDialog.setVisible(true);
                AttributeSet pictureAttributes = pictureDialog.buildAttributes();
                if (pictureAttributes == null) {
                    return;
                }
                // The link attributes are nested under the A key, which tag() skips, so the img
                // tag carries only the image's own attributes.
                AttributeSet pictureLink = (AttributeSet) pictureAttributes.getAttribute(HTML.Tag.A);
                String img = tag(HTML.Tag.IMG, pictureAttributes);
                if (pictureLink != null) {
                    img = tag(HTML.Tag.A, pictureLink) + img + "</a>";
                }
                if (picture != null) {
                    // An existing image is replaced by the new markup, link included; otherwise it
                    // is inserted at the caret.
                    doc.setOuterHTML(picture, img);
                } else {
                    editor.insertContent_(img);
                }
                break;
            case "Special character":
                CharacterMapDialog characters = new CharacterMapDialog(frame, true);
                characters.setEditor(editor);
                characters.setVisible(true);
                break;
            case "Horizontal rule":
                // An empty set gives a bare "<hr>".
                editor.insertContent_(tag(HTML.Tag.HR, new SimpleAttributeSet()));
                break;
            case "Embedded object":
                EmbeddedObjectDialog object = new EmbeddedObjectDialog(frame, true, editor);
                if (doc.findEmbeddedAt(start) != null) {
                    object.loadAttributes(doc.findEmbeddedAt(start).getAttributes());
                }
                object.setVisible(true);
                String result = object.getResult();
                if (result != null) {
                    // The dialog itself puts its result into the editor.
                    object.insertIntoEditor(result);
                }
                break;
            case "Insert table":
            case "Table properties":
                // "Insert table" always makes a new table; "Table properties" needs a table at the
                // selection start and otherwise does nothing.
                Element table = name.equals("Insert table") ? null : doc.findTableAt(start);
                if (table == null && !name.equals("Insert table")) {
                    return;
                }
                TablePropertiesDialog tableDialog = new TablePropertiesDialog(frame, true);
                tableDialog.setEditor(editor);
                tableDialog.loadAttributes(attributes(table));
                tableDialog.setFileChooser(chooser());
                tableDialog.setUrlChooser(browser());
                tableDialog.setImageSelector(editor.imageBrowsableComponent);
                tableDialog.setVisible(true);
                AttributeSet tableAttributes = tableDialog.buildAttributes();
                if (tableAttributes != null && table != null) {
                    doc.setElementAttributes(table, tableAttributes, false);
                } else if (tableAttributes != null) {
                    // A new table starts with two rows of two empty cells and goes after the
                    // paragraph at the caret.
                    String row = "<tr><td></td><td></td></tr>";
                    insertBlock(tag(HTML.Tag.TABLE, tableAttributes) + row + row + "</table>");
                }
                break;
            case "Cell properties":
                Element cell = doc.findCellAt(start);
                if (cell == null) {
                    return;
                }
                CellPropertiesDialog cellDialog = new CellPropertiesDialog(frame, true);
                cellDialog.setEditor(editor);
                cellDialog.setAttributes(cell.getAttributes());
                cellDialog.setImageChooser(chooser());
                cellDialog.setFilePicker(browser());
                cellDialog.setImageSource(editor.imageBrowsableComponent);
                cellDialog.setVisible(true);
                if (cellDialog.getAttributes() != null) {
                    doc.setElementAttributes(cell, cellDialog.getAttributes(), false);
                }
                break;
            case "Insert row":
            case "Delete row":
                Element tr = doc.findRowAt(start);
                if (tr == null) {
                    return;
                }
                if (name.equals("Delete row")) {
                    doc.removeElement(tr);
                    break;
                }
                // The new row gets as many empty cells as the current row has elements and goes
                // straight after it.
                StringBuffer cells = new StringBuffer("<tr>");
                for (int i = 0; i < tr.getElementCount(); i++) {
                    cells.append("<td></td>");
                }
                doc.insertAfterEnd(tr, cells.append("</tr>").toString());
                break;
            case "Insert column":
            case "Delete column":
                Element td = doc.findCellAt(start);
                if (td == null) {
                    return;
                }
                // The column starts as the cell count and is set to the cell's index: with three
                // cells and the caret in the second, the column is 1.
                int column = td.getParentElement().getElementCount();
                for (int i = 0; i < column; i++) {
                    if (td.getParentElement().getElement(i) == td) {
                        column = i;
                    }
                }
                Element rows = doc.findTableAt(start);
                // Each row gets its own insertion or removal, at the same column or, in a shorter
                // row, at its last cell; rows without elements are skipped.
                for (int i = rows.getElementCount() - 1; i >= 0; i--) {
                    Element r = rows.getElement(i);
                    if (r.getElementCount() > 0) {
                        Element c = r.getElement(Math.min(column, r.getElementCount() - 1));
                        if (name.equals("Delete column")) {
                            doc.removeElement(c);
                        } else {
                            doc.insertAfterEnd(c, "<td></td>");
                        }
                    }
                }
                break;
            case "Form":
                Element form = doc.findFormAt(start);
                FormPropertiesDialog formDialog = new FormPropertiesDialog(frame, true);
                formDialog.loadAttributes(attributes(form));
                formDialog.setFileChooser(chooser());
                formDialog.setVisible(true);
                AttributeSet formAttributes = formDialog.buildAttributes();
                if (formAttributes != null && form != null) {
                    doc.setElementAttributes(form, formAttributes, false);
                } else if (formAttributes != null) {
                    // A new form holds one empty paragraph and goes after the paragraph at the
                    // caret.
                    insertBlock(tag(HTML.Tag.FORM, formAttributes) + "<p></p></form>");
                }
                break;
            case "Field properties":
                Element f = field(start);
                if (f == null) {
                    // With no field at the caret, the form job runs instead, which edits the form
                    // around the caret or makes a new one.
                    run("Form", source);
                    return;
                }
                Object kind = f.getAttributes().getAttribute(StyleConstants.NameAttribute);
                Object type = f.getAttributes().getAttribute(HTML.Attribute.TYPE);
                // The dialog is picked from the tag and the type: text area, selection list, check
                // box, radio button, and submit, reset, button or image as a button; anything
                // else, a missing type included, is a text field.
                editField(f, kind == HTML.Tag.TEXTAREA ? "Text area" : kind == HTML.Tag.SELECT ? "Selection list"
                        : "checkbox".equals(type) ? "Check box" : "radio".equals(type) ? "Radio button"
                        : "submit".equals(type) || "reset".equals(type) || "button".equals(type) || "image".equals(type)
                        ? "Button" : "Text field");
                break;
            case "Text field":
            case "Button":
            case "Check box":
            case "Radio button":
            case "Text area":
            case "Selection list":
                // These items always make a new field at the caret.
                editField(null, name);
                break;
        }
    }

    private static SimpleAttributeSet colourSet(Color colour) {
        SimpleAttributeSet set = new SimpleAttributeSet();
        // A set holding only the foreground colour, which setCharacterStyle then applies.
        StyleConstants.setForeground(set, colour);
        return set;
    }

    /**
     * Makes the selection (or the link run at the caret) a link with the attributes a,
     * inserts one that shows its key attribute, or removes the link when a is null.
     */
    private void setLink(AttributeSet old, AttributeSet a, HTML.Attribute key) throws Exception {
        JEditorPane pane = pane();
        int start = pane.getSelectionStart();
        int end = pane.getSelectionEnd();
        // With no selection but the caret in a link, the range widens to the whole character run
        // at the caret, so the entire link changes.
        if (start == end && old != null) {
            Element run = doc().getCharacterElement(start);
            start = run.getStartOffset();
            end = run.getEndOffset();
        }
        if (a == null) {
            if (old != null) {
                // A null link set removes the link from the range; with no existing link there is
                // nothing to remove.
                doc().removeAttributeKey(start, end - start, HTML.Tag.A);
            }
            return;
        }
        if (start == end) {
            // With no selection and no link, a new link is inserted that shows its key attribute,
            // escaped, as text.
            editor.insertContent_(tag(HTML.Tag.A, a) + escape(a.getAttribute(key)) + "</a>");
            return;
        }
        SimpleAttributeSet set = new SimpleAttributeSet();
        // The link's set goes under the A key and is merged over the range, replacing any link
        // there.
        set.addAttribute(HTML.Tag.A, a);
        doc().setCharacterAttributes(start, end - start, set, false);
    }

    /** Opens the dialog of the form field kind for field (null: a new one) and puts the result in the document. */
    private void editField(Element field, String kind) throws Exception {
        Frame frame = frame();
        // A copy of the field's attributes, or an empty set for a new field, which the chosen
        // dialog starts from.
        SimpleAttributeSet a = attributes(field);
        AttributeSet result;
        switch (kind) {
            case "Text field":
                InputDialog input = new InputDialog(frame, true);
                input.editor = editor;
                input.loadAttributes(a);
                input.setFileChooser(chooser());
                input.setVisible(true);
                result = input.buildAttributes();
                break;
            case "Button":
                InputElementDialog button = new InputElementDialog(frame, true);
                button.editor = editor;
                button.populate(a);
                button.setFileChooser(chooser());
                button.setVisible(true);
                result = button.buildAttributes();
                break;
            case "Check box":
                // The type is set before loading, so a new field opens as a check box as well.
                a.addAttribute(HTML.Attribute.TYPE, "checkbox");
                CheckBoxDialog check = new CheckBoxDialog(frame, true);
                check.editor = editor;
                check.loadAttributes(a);
                check.setFileChooser(chooser());
                check.setVisible(true);
                result = check.getAttributes();
                break;
            case "Radio button":
                // The type is set before loading, so a new field opens as a radio button as well.
                a.addAttribute(HTML.Attribute.TYPE, "radio");
                RadioButtonDialog radio = new RadioButtonDialog(frame, true);
                radio.editor = editor;
                radio.loadAttributes(a);
                radio.setFileChooser(chooser());
                radio.setVisible(true);
                result = radio.buildAttributes();
                break;
            case "Text area":
                TextAreaDialog area = new TextAreaDialog(frame, true);
                area.editor = editor;
                area.loadAttributes(a);
                area.setVisible(true);
                result = area.buildAttributes();
                if (result != null) {
                    Object text = result.getAttribute(HTML.Attribute.VALUE);
                    // the text is the element's content, not an attribute
                    ((MutableAttributeSet) result).removeAttribute(HTML.Attribute.VALUE);
                    // The text is escaped and becomes the content between the start tag and the
                    // end tag.
                    apply(field, result, HTML.Tag.TEXTAREA, (text == null ? "" : escape(text)) + "</textarea>");
                }
                return;
            default:
                ClickHandler select = new ClickHandler(frame, true);
                select.editor = editor;
                select.loadAttributes(a);
                select.setFileChooser(chooser());
                select.setVisible(true);
                result = select.buildAttributes();
                if (result != null) {
                    StringBuffer options = new StringBuffer();
                    Object model = result.getAttribute(StyleConstants.ModelAttribute);
                    // Each Option in the model vector becomes a start tag with its attributes
                    // followed by its escaped label; a model that is not a Vector gives no
                    // options.
                    for (int i = 0; model instanceof Vector && i < ((Vector) model).size(); i++) {
                        Option option = (Option) ((Vector) model).elementAt(i);
                        options.append(tag(HTML.Tag.OPTION, option.getAttributes())).append(escape(option.getLabel()));
                    }
                    apply(field, result, HTML.Tag.SELECT, options.append("</select>").toString());
                }
                return;
        }
        // The remaining kinds are input elements without content; a new one is inserted at the
        // caret, an existing one swapped whole.
        apply(field, result, HTML.Tag.INPUT, "");
    }

    // ---- lists

    void applyList() throws Exception {
        EditorHtmlDocument doc = doc();
        JEditorPane pane = pane();
        // A selection that starts inside a list gets no new list.
        if (doc.findNearestList(pane.getSelectionStart()) != null) {
            return;
        }
        Vector paragraphs = new Vector();
        int pos = pane.getSelectionStart();
        // The do-while collects at least one paragraph, even for an empty selection, and then
        // every paragraph up to the selection end.
        do {
            Element p = doc.getParagraphElement(pos);
            paragraphs.addElement(p);
            pos = p.getEndOffset();
        } while (pos < pane.getSelectionEnd());
        StringBuffer html = new StringBuffer("<ul>");
        for (int i = 0; i < paragraphs.size(); i++) {
            // Each paragraph's formatted content is read before any removal: three selected
            // paragraphs give a ul with three li items.
            html.append("<li>").append(text((Element) paragraphs.elementAt(i))).append("</li>");
        }
        // The paragraphs after the first are removed from last to first, and the first is then
        // replaced by the whole list.
        for (int i = paragraphs.size() - 1; i > 0; i--) {
            doc.removeElement((Element) paragraphs.elementAt(i));
        }
        doc.setOuterHTML((Element) paragraphs.elementAt(0), html.append("</ul>").toString());
    }

    /** Moves the list item at the caret one level deeper, into a list of its own kind. */
    void indentList() throws Exception {
        EditorHtmlDocument doc = doc();
        Element item = doc.findNearestListItem(pane().getCaretPosition());
        if (item == null) {
            return;
        }
        // The new inner list uses the parent's tag, so an item of an OL goes into a new OL.
        Object kind = item.getParentElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
        // The item is replaced by a one-item list holding its formatted content.
        doc.setOuterHTML(item, "<" + kind + "><li>" + text(item) + "</li></" + kind + ">");
    }

    /** Moves the list item at the caret one level up; out of the outermost list it becomes a paragraph. */
    void outdentList() throws Exception {
        EditorHtmlDocument doc = doc();
        Element item = doc.findNearestListItem(pane().getCaretPosition());
        if (item == null) {
            return;
        }
        Element list = item.getParentElement();
        Object outer = list.getParentElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
        // When the list sits inside another list or list item, the item stays a list item; at the
        // top level it becomes a paragraph.
        boolean nested = outer == HTML.Tag.UL || outer == HTML.Tag.OL || outer == HTML.Tag.LI;
        String html = nested ? "<li>" + text(item) + "</li>" : "<p>" + text(item) + "</p>";
        // A list with a single item is replaced whole; otherwise the item is moved to just after
        // the list, not to its old place.
        if (list.getElementCount() == 1) {
            doc.setOuterHTML(list, html);
        } else {
            doc.insertAfterEnd(list, html);
            doc.removeElement(item);
        }
    }

    /** Turns the items of the list at the caret into paragraphs. */
    void removeList() throws Exception {
        EditorHtmlDocument doc = doc();
        Element list = doc.findNearestList(pane().getCaretPosition());
        if (list == null) {
            return;
        }
        StringBuffer html = new StringBuffer();
        // Each child of the list, in order, becomes a paragraph with its formatted content, and
        // together they replace the list.
        for (int i = 0; i < list.getElementCount(); i++) {
            html.append("<p>").append(text(list.getElement(i))).append("</p>");
        }
        doc.setOuterHTML(list, html.toString());
    }
}
