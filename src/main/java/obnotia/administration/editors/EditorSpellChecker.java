/*
 * Marks misspelt words in an editor pane and offers corrections in its popup menu. The constructor
 * listens to the pane's document and to the pane's "document" property. Every edit, dictionary
 * load or enable change calls check, which queues at most one run on the Swing event thread. run
 * clears the previous highlights and paints each run of letters not found in the lower-case word
 * set. addSuggestions reads the same text and word set to rank corrections by edit distance.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.net.URL;
import java.security.AccessController;
import java.util.Collections;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;

/**
 * The editor's spelling check: the words of a dictionary (a list of words at a
 * URL), the words of the document missing from it marked as they are typed,
 * and the spellings one or two letters off offered in the popup menu.
 */
class EditorSpellChecker implements DocumentListener, PropertyChangeListener, Runnable {
    private final HTMLEditor editor;
    private final JEditorPane pane;
    /**
     * Held in lower case; loadDictionary swaps in a fully built set instead of filling this one,
     * so run always sees either the old or the new dictionary.
     */
    private HashSet words = new HashSet();
    private boolean enabled;
    /**
     * True from the moment check queues a run until that run starts, so a burst of keystrokes
     * costs a single rescan.
     */
    private boolean pending;
    /**
     * Highlight tags added by the last run; the next run removes them before marking again.
     */
    private final Vector marks = new Vector();
    private final Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 190, 190));

    EditorSpellChecker(HTMLEditor editor, JEditorPane pane) {
        this.editor = editor;
        this.pane = pane;
        pane.getDocument().addDocumentListener(this);
        pane.addPropertyChangeListener("document", this);
    }

    /** Reads the words of the dictionary at location, separated by white space. */
    void loadDictionary(String location) throws Exception {
        URL url = new URL(location);
        InputStream in = (InputStream) AccessController.doPrivileged(new UrlInputStreamReader(editor, url.openConnection()));
        HashSet loaded = new HashSet();
        for (StringTokenizer tokens = new StringTokenizer(editor.readStream(in).toString()); tokens.hasMoreTokens();) {
            // Lower-cased so that isKnown, which lower-cases its argument too, matches whatever
            // case the dictionary file uses.
            loaded.add(tokens.nextToken().toLowerCase());
        }
        words = loaded;
        check();
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
        check();
    }

    boolean isKnown(String word) {
        return words.contains(word.toLowerCase());
    }

    /** The words of the dictionary one or two letters off the word, nearest first. */
    Vector suggestions(String word) {
        String lower = word.toLowerCase();
        Vector[] byDistance = {new Vector(), new Vector(), new Vector()};
        for (Object w : words) {
            String candidate = (String) w;
            // The edit distance is never smaller than the length difference, so this cheap test
            // skips candidates that could not reach distance 2 before running the full comparison.
            if (Math.abs(candidate.length() - lower.length()) <= 2) {
                int d = distance(lower, candidate);
                if (d <= 2) {
                    // A capitalised word gets capitalised suggestions: "Teh" with candidate "the"
                    // adds "The". Distance 0 (the word itself in another case) fills bucket 0,
                    // which the loop below leaves out.
                    byDistance[d].addElement(Character.isUpperCase(word.charAt(0))
                            ? Character.toUpperCase(candidate.charAt(0)) + candidate.substring(1) : candidate);
                }
            }
        }
        Vector result = new Vector();
        for (int d = 1; d <= 2; d++) {
            Collections.sort(byDistance[d]);
            result.addAll(byDistance[d]);
        }
        return result;
    }

    /** The number of letters to insert, remove or change to make a into b. */
    static int distance(String a, String b) {
        // Only two rows of the edit-distance table are kept. For example, "cat" to "cut" gives 1
        // and "cat" to "cats" gives 1. An empty a returns b.length().
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                // The cell is the cheapest of three moves: change or keep a letter (diagonal),
                // drop a letter of a (the cell above plus 1), or insert a letter of b (the cell to
                // the left plus 1).
                int change = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(change, Math.min(previous[j], current[j - 1]) + 1);
            }
            // After the swap, previous holds the row just finished, which is why the result is
            // read from previous.
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }

    /** Puts the suggestions for the misspelt word at pos first in the popup; the caret goes into the word. */
    void addSuggestions(JPopupMenu popup, int pos) {
        if (!enabled) {
            return;
        }
        String text = text();
        int start = pos;
        // Widens from pos over letters on both sides. In "a teh b", pos 3 gives start 2 and end 5,
        // so the word is "teh".
        while (start > 0 && Character.isLetter(text.charAt(start - 1))) {
            start--;
        }
        int end = pos;
        while (end < text.length() && Character.isLetter(text.charAt(end))) {
            end++;
        }
        // start == end means pos is not touching a letter, so there is no word to correct.
        if (start == end || isKnown(text.substring(start, end))) {
            return;
        }
        Vector suggestions = suggestions(text.substring(start, end));
        for (int i = 0; i < suggestions.size(); i++) {
            String suggestion = (String) suggestions.elementAt(i);
            JMenuItem item = new JMenuItem(suggestion);
            item.setActionCommand(suggestion);
            item.addActionListener(new WordReplaceListener(editor));
            popup.add(item);
        }
        if (suggestions.size() > 0) {
            popup.addSeparator();
            // The caret moves into the word only when at least one suggestion was added.
            pane.setCaretPosition(start);
        }
    }

    private String text() {
        try {
            Document doc = pane.getDocument();
            return doc.getText(0, doc.getLength());
        } catch (Exception e) {
            // An empty string means run marks nothing and addSuggestions finds no word.
            return "";
        }
    }

    /** Marks the words missing from the dictionary, once the current edit is done. */
    private void check() {
        if (!pending) {
            pending = true;
            SwingUtilities.invokeLater(this);
        }
    }

    public void run() {
        // Cleared before scanning, so a check made while this runs queues a fresh pass.
        pending = false;
        Highlighter highlighter = pane.getHighlighter();
        // Old marks go even when checking is off or the dictionary is empty, so disabling wipes
        // the highlights.
        for (int i = 0; i < marks.size(); i++) {
            highlighter.removeHighlight(marks.elementAt(i));
        }
        marks.removeAllElements();
        // With no dictionary, nothing is marked; otherwise every word would be flagged.
        if (!enabled || words.isEmpty()) {
            return;
        }
        String text = text();
        int i = 0;
        while (i < text.length()) {
            if (!Character.isLetter(text.charAt(i))) {
                i++;
                continue;
            }
            int start = i;
            while (i < text.length() && Character.isLetter(text.charAt(i))) {
                i++;
            }
            if (!isKnown(text.substring(start, i))) {
                try {
                    marks.addElement(highlighter.addHighlight(start, i, painter));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void insertUpdate(DocumentEvent e) {
        check();
    }

    public void removeUpdate(DocumentEvent e) {
        check();
    }

    /**
     * Attribute changes leave the text the same, so no recheck is needed.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /** Follows the pane to the document it shows. */
    public void propertyChange(PropertyChangeEvent e) {
        // The old value is not a Document when there was none before, so the removal is skipped in
        // that case.
        if (e.getOldValue() instanceof Document) {
            ((Document) e.getOldValue()).removeDocumentListener(this);
        }
        ((Document) e.getNewValue()).addDocumentListener(this);
        check();
    }
}
