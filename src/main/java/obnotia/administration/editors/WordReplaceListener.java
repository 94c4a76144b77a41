/*
 * Replaces a word with the action command of the event. The target is the current selection if
 * there is one, otherwise the word under the caret. This is done only when the pane's document is
 * a DefaultStyledDocument and neither end of the range lies inside an element found by
 * findAncestorWithAttribute. The character attributes at the start of the range are captured first
 * and carried onto the new text. Exceptions are printed, leaving the document as far as the edit
 * got.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Utilities;

class WordReplaceListener implements ActionListener {
    private final HTMLEditor editor;

    WordReplaceListener(HTMLEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        boolean compiled = EditorHtmlDocument.suppressed;

        // The replacement text travels as the action command, so the menu item or button that
        // fires the event decides the new word.
        String newWord = e.getActionCommand();

        // The whole read-modify-write runs under the pane's AWT tree lock, so the caret, selection
        // and offsets it reads stay consistent with the edit.
        synchronized(HTMLEditor.accessEditorPane(editor).getTreeLock()) {
            try {
                Document document = HTMLEditor.accessEditorPane(editor).getDocument();

                if(!compiled && !(document instanceof DefaultStyledDocument)) return;

                DefaultStyledDocument doc            = (DefaultStyledDocument)document;
                // Utilities.getWordStart and getWordEnd give the bounds of the word around the
                // caret. For a word spanning offsets 10 to 14, the replaced length is 14 - 10 = 4.
                int                   startOffset    = Utilities.getWordStart(HTMLEditor.accessEditorPane(editor), HTMLEditor.accessEditorPane(editor).getCaretPosition());
                int                   endOffset      = Utilities.getWordEnd(HTMLEditor.accessEditorPane(editor), HTMLEditor.accessEditorPane(editor).getCaretPosition());
                int                   selectionStart = HTMLEditor.accessEditorPane(editor).getSelectionStart();
                int                   selectionEnd   = HTMLEditor.accessEditorPane(editor).getSelectionEnd();

                // a selection takes the place of the word under the caret
                if(!compiled) {
                    // Min and max make the range independent of selection direction. A selection
                    // dragged from 25 back to 20 still gives start 20 and end 25.
                    if(selectionStart != selectionEnd) {
                        startOffset = Math.min(HTMLEditor.accessEditorPane(editor).getSelectionStart(), HTMLEditor.accessEditorPane(editor).getSelectionEnd());

                        selectionStart = HTMLEditor.accessEditorPane(editor).getSelectionStart();
                        selectionEnd = HTMLEditor.accessEditorPane(editor).getSelectionEnd();
                        endOffset = Math.max(selectionStart, selectionEnd);
                    }
                } else
                    endOffset = Math.max(selectionStart, selectionEnd);

                // Both ends are checked, so a range that touches such an element at either end is
                // left unchanged.
                if(compiled || (((EditorHtmlDocument)document).findAncestorWithAttribute(startOffset, decode("")) == null)) {
                    if(compiled || (((EditorHtmlDocument)document).findAncestorWithAttribute(endOffset, decode("")) == null)) {
                        // The attributes are read before the edit, because removing the old text
                        // can remove the element that holds them.
                        Element element = doc.getCharacterElement(startOffset);

                        AttributeSet attributeSet = element.getAttributes();

                        // HTMLEditor.runtimeVersion decides between a single replace and a remove
                        // followed by insertString. Both leave newWord at startOffset carrying the
                        // captured attributes.
                        if(!compiled) if(!HTMLEditor.runtimeVersion.startsWith(decode("")))
                            doc.replace(startOffset, endOffset - startOffset, newWord, attributeSet);
                        else {
                            doc.remove(startOffset, endOffset - startOffset);
                            doc.insertString(startOffset, newWord, attributeSet);
                        }

                        if(compiled) doc.replace(startOffset, endOffset - startOffset, newWord, attributeSet);

                        // The character element is fetched again after the edit, because its
                        // offsets have changed.
                        element = ((DefaultStyledDocument)HTMLEditor.accessEditorPane(editor).getDocument()).getCharacterElement(startOffset);

                        // Applies only when the captured set holds more than one attribute. It
                        // replaces the attributes from startOffset to the end of the element now
                        // there. For example, with the new word starting at 10 inside an element
                        // ending at 16, it covers 6 characters.
                        if(compiled || attributeSet.getAttributeCount() > 1) doc.setCharacterAttributes(startOffset, element.getEndOffset() - startOffset, attributeSet, true);
                    }
                }
            } catch(Exception ex) {
                // BadLocationException and cast failures are printed here, and no attempt is made
                // to roll back a partial edit.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns a string of the same length. The per-position key repeats every five characters, and
     * applying decode again restores the input.
     */
    private static String decode(String s) {
        char   c[];
        int    i;
        int    length;

        c = s.toCharArray();
        length = c.length;
        i = 0;

        // each character is XORed with a five-value repeating key
        while(i < length) {
            int key;

            switch(i % 5) {
                case 0:
                    key = 24;
                    break;

                case 1:
                    key = 103;
                    break;

                case 2:
                    key = 73;
                    break;

                case 3:
                    key = 34;
                    break;

                default:
                    key = 90;
                    break;
            }

            c[i] = (char)(c[i] ^ key);
            i++;
        }

        return new String(c);
    }
}
