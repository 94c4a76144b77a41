/*
 * Runs the action of whichever HTMLEditor is active when the action fires. The editor given at
 * construction only finds the active one, through getActiveHTMLEditor with the event and this
 * action. The editor it returns does the work in executeAction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

public class ActiveEditorAction extends EditorAction {
    private final HTMLEditor editor;
    
    public ActiveEditorAction(HTMLEditor editor) {
        super(editor, decodeString(""));
        this.editor = editor;
    }
    
    public void actionPerformed(ActionEvent event) {
        HTMLEditor activeEditor = this.editor.getActiveHTMLEditor(event, this);
        // With EditorHtmlDocument.suppressed clear and no active editor found, the event is
        // dropped.
        if (!EditorHtmlDocument.suppressed && activeEditor == null)
            return;
        activeEditor.executeAction();
    }

    /**
     * Builds a new string by XOR-ing each character with one of five keys, chosen by its index
     * modulo 5; index 7, for example, takes the case-2 key because 7 % 5 = 2.
     */
    private static String decodeString(String encoded) {
        char[] charArray = encoded.toCharArray();
        int length = charArray.length;
        int i = 0;
        // n picks the step: 1 checks whether every character is done, and 0 transforms the
        // character at i and sets n back to 1, so characters are handled one per pass, in order.
        int n = (length == 1) ? 0 : 1;
        do {
            if (n == 0) {
                char[] array = charArray;
                int n2 = i;
                while (true) {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 46;
                            break;
                        case 1:
                            key = 97;
                            break;
                        case 2:
                            key = 30;
                            break;
                        case 3:
                            key = 93;
                            break;
                        default:
                            key = 19;
                            break;
                    }
                    array[n2] = (char) (array[n2] ^ key);
                    i++;
                    if (length != 0) {
                        n = 1;
                        break;
                    }
                    array = charArray;
                    n2 = length;
                }
            }
            else {
                if (i >= length) {
                    return new String(charArray);
                }
                n = 0;
            }
        } while(true);
    }
}
