/*
 * Renders each list entry as an opaque label styled by the rule of the same name in the style
 * sheet of the editor's HTML document: the label takes the rule's font and foreground and a
 * background chosen from selection and contrast. Text comes from the editor's translations first,
 * then a translated placeholder for the empty entry, otherwise the entry itself. With a null
 * editor pane or a null value nothing is changed, and every exception is swallowed, so the label
 * then keeps whatever the previous cell set. The one label is returned for every cell.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.text.Style;
import javax.swing.text.html.StyleSheet;

/**
 * List cell renderer that shows each entry with the font and colors of the
 * style sheet rule of the same name.
 */
class StyledListCellRenderer extends JLabel implements ListCellRenderer {
    private final HTMLEditor editor;

    public StyledListCellRenderer(HTMLEditor editor) {
        this.editor = editor;
        setOpaque(true);
    }

    public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        try {
            if (HTMLEditor.accessEditorPane(editor) == null) {
                return this;
            }
            if (value != null) {
                StyleSheet sheet = ((EditorHtmlDocument) HTMLEditor.accessEditorPane(editor).getDocument()).getStyleSheet();
                // The rule is looked up by the value's string form; when no rule matches, style is
                // null and only the text is updated below.
                Style style = sheet.getRule(new StringBuffer().append("").append(value.toString()).toString());

                this.setOpaque(true);

                String translation = null;
                if (editor.translations != null) {
                    translation = (String) editor.translations.get(value);
                }

                if (translation != null) {
                    setText(translation);
                } else if (value.equals("")) {
                    // The placeholder key goes through the editor's translation, unlike the plain
                    // renderer, which shows the decoded text directly.
                    setText(editor.getTranslatedString(decode("")));
                } else {
                    setText((String) value);
                }

                // Without a matching rule the font and colors left from the previous cell remain.
                if (style != null) {
                    try {
                        this.setFont(sheet.getFont(style));

                        Color color = sheet.getForeground(style);
                        this.setForeground(sheet.getForeground(style));

                        Color background = sheet.getBackground(style);

                        // Selection overrides the rule's background, while the foreground stays
                        // the rule's color even for a selected row.
                        if (isSelected) {
                            this.setBackground(SystemColor.textHighlight);
                        } else if (color.equals(Color.white) && (background == Color.white || background == null)) {
                            // White text on a white or missing background would be unreadable
                            this.setBackground(Color.black);
                        } else {
                            this.setBackground(background);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        } catch (Throwable e) {
        }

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
                    key = 97;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 14;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }

        return new String(data);
    }
}
