/*
 * Renders a list entry as an opaque label whose text is the editor's translation of the entry when
 * one exists; otherwise a decoded placeholder for a null or equal-to-empty entry, otherwise the
 * entry cast to String. Selected rows show white text on the system highlight color, others black
 * on white. The same label instance is returned for every cell.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * List cell renderer that shows the translated text of each entry in plain colors.
 */
class PlainListCellRenderer extends JLabel implements ListCellRenderer {
    private final HTMLEditor editor;

    public PlainListCellRenderer(HTMLEditor editor) {
        this.editor = editor;
        setOpaque(true);
    }

    public java.awt.Component getListCellRendererComponent(JList list, Object key, int index, boolean selected, boolean cellHasFocus) {
        this.setOpaque(true);

        String translation = null;
        // The lookup is skipped when the table is missing or the key is null, so a null key falls
        // through to the placeholder branch.
        if (editor.translations != null && key != null) {
            translation = (String) editor.translations.get(key);
        }

        if (translation != null) {
            setText(translation);
        } else if (key == null) {
            setText(decode(""));
        } else if (key.equals("")) {
            setText(decode(""));
        } else {
            setText((String) key);
        }

        setBackground(selected ? SystemColor.textHighlight : Color.white);
        setForeground(selected ? Color.white : Color.black);

        return this;
    }

    /**
     * Reverses the XOR masking applied to string literals.
     */
    private static String decode(String source) {
        // Same scheme as the other renderers' decode but with its own five keys, so text masked
        // for one class does not read correctly through another.
        char[] data = source.toCharArray();

        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 113;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }

        return new String(data);
    }
}
