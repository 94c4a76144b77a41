/*
 * Text action that asks its HTMLEditor which editor the event is aimed at and applies a list
 * there. The constructor names the action with the result of decodeText. actionPerformed calls
 * applyList only when getActiveHTMLEditor returns an editor or the shared
 * EditorHtmlDocument.suppressed flag is set.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

public class HtmlEditorApplyListAction extends EditorAction {
    private final HTMLEditor editor;

    public HtmlEditorApplyListAction(HTMLEditor editor) {
        super(editor, decodeText(""));
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e2) {
        HTMLEditor list = editor.getActiveHTMLEditor(e2, this);
        if ((EditorHtmlDocument.suppressed) || (list != null)) {
            list.applyList();
        }
    }

    // XORs each character with a five-byte repeating key
    private static String decodeText(String codedText) {
        char[] chars = codedText.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            // The key byte is picked by pos % 5, so positions 0, 5 and 10 all use the first byte.
            // XOR keeps the string length the same.
            switch (pos % 5) {
                case 0:
                    chars[pos] = (char) (chars[pos] ^ 0x36);
                    break;
                case 1:
                    chars[pos] = (char) (chars[pos] ^ 0x02);
                    break;
                case 2:
                    chars[pos] = (char) (chars[pos] ^ 0x5b);
                    break;
                case 3:
                    chars[pos] = (char) (chars[pos] ^ 0x58);
                    break;
                default:
                    chars[pos] = (char) (chars[pos] ^ 0x77);
                    break;
            }
        }
        return new String(chars);
    }
}
