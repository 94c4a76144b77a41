/*
 * Writes the state of a form check box or combo box back into its HTML element when the user
 * changes it, holding the editor document's write lock while it does so. For a combo box, each
 * option whose value equals the chosen one is marked SELECTED true and the rest false, and the
 * model is then stored back on the element. For a check box, the CHECKED attribute is added or
 * removed. The list-selection callback does nothing.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

class OptionSelectionListener
    implements ActionListener, ListSelectionListener
{
    private final HTMLEditor editor;

    OptionSelectionListener(HTMLEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        boolean compiled;
        // Records whether the write lock was taken, so the catch block unlocks only a lock this
        // call actually holds.
        boolean locked = false;
        Element element;

        compiled = EditorHtmlDocument.suppressed;

        try {
            element = EditorUtils.findElementForComponent((JComponent)e.getSource(), editor);

            // A control with no matching element returns before locking, leaving the document
            // untouched.
            if(!compiled && element == null) return;

            ((EditorHtmlDocument)editor.getSelectedEditorComponent().getDocument()).lockWrite();
            locked = true;

            // Any source that is not a JCheckBox is treated as a JComboBox holding Option items.
            // Another kind of source throws ClassCastException, which lands in the catch and
            // releases the lock.
            if(compiled || !(e.getSource() instanceof JCheckBox)) {
                // With nothing selected, getSelectedItem yields null and the call throws. The
                // catch then unlocks and nothing is changed.
                String value = ((Option)((JComboBox)e.getSource()).getSelectedItem()).getValue();

                DefaultComboBoxModel model = (DefaultComboBoxModel)element.getAttributes().getAttribute(StyleConstants.ModelAttribute);

                int i = 0;

                // Example: options with values a, b and c, with b chosen, end with SELECTED false,
                // true and false. If two options share the chosen value, both are marked true.
                while(!compiled && i < model.getSize()) {
                    if(compiled || ((String)((Option)model.getElementAt(i)).getValue()).equals(value))
                        ((MutableAttributeSet)((Option)model.getElementAt(i)).getAttributes()).addAttribute(HTML.Attribute.SELECTED, new Boolean(true));
                    else
                        ((MutableAttributeSet)(compiled?((Option)model.getElementAt(i)).getAttributes():((Option)model.getElementAt(i)).getAttributes())).addAttribute(HTML.Attribute.SELECTED, new Boolean(false));

                    i++;
                }

                ((MutableAttributeSet)((AbstractDocument.AbstractElement)element).getAttributes()).addAttribute(StyleConstants.ModelAttribute, model);
            } else if(((JCheckBox)e.getSource()).isSelected())
                ((AbstractDocument.AbstractElement)element).addAttribute(HTML.Attribute.CHECKED, decode(""));
            else
                ((AbstractDocument.AbstractElement)element).removeAttribute(HTML.Attribute.CHECKED);

            ((EditorHtmlDocument)editor.getSelectedEditorComponent().getDocument()).unlockWrite();
        } catch(Throwable t) {
            // Releases the lock on any failure after it was taken, so a bad event cannot leave the
            // document locked for writing.
            if(locked)
                ((EditorHtmlDocument)editor.getSelectedEditorComponent().getDocument()).unlockWrite();
            return;
        }
    }

    public void valueChanged(ListSelectionEvent e) {
    }

    /**
     * Output has the input's length. Each character is XORed with the key for its position modulo
     * 5, so decoding twice restores the input.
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
                    key = 111;
                    break;

                case 1:
                    key = 5;
                    break;

                case 2:
                    key = 95;
                    break;

                case 3:
                    key = 24;
                    break;

                default:
                    key = 81;
                    break;
            }

            c[i] = (char)(c[i] ^ key);
            i++;
        }

        return new String(c);
    }
}
