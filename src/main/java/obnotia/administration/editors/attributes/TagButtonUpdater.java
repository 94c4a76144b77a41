/*
 * A Runnable that copies the content and image of a TagEditor's content component onto a given
 * button. It prints the content to standard output, sets it as the button's text and wraps the
 * image in a new ImageIcon for the button. It reads the editor's contentComponent field each time
 * it runs, so it reflects whichever component the editor holds at that moment. That component must
 * be a ContentComponent whose content is a String, or the casts throw. While the shared
 * TagEditorBase.state is nonzero, each run also adds one to HTMLEditor.flowCounter.
 */
package obnotia.administration.editors.attributes;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import obnotia.administration.editors.HTMLEditor;
import obnotia.content.ContentComponent;

class TagButtonUpdater implements Runnable {

    private final JButton tagButton;
    private final TagEditor owner;

    TagButtonUpdater(TagEditor owner, JButton tagButton) {
        this.owner = owner;
        this.tagButton = tagButton;
    }

    @Override
    public void run() {
        int i = TagEditorBase.state;
        System.out.println(decode("") + ((ContentComponent) owner.contentComponent).getContent());
        tagButton.setText((String) ((ContentComponent) owner.contentComponent).getContent());
        tagButton.setIcon(new ImageIcon(((ContentComponent) owner.contentComponent).getImage()));
        if (i != 0) {
            int j = HTMLEditor.flowCounter;
            j++;
            HTMLEditor.flowCounter = j;
        }
    }

    /**
     * Returns a copy of the input in which each character is XORed with one of five fixed keys
     * chosen by its index modulo 5; for example, the character at index 7 uses the third key.
     * Applying it twice gives back the input. For every length except one, the outer loop checks
     * the index before each character; a one-character input is transformed before the first
     * check.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkBounds;
        if (length == 1) {
            checkBounds = 0;
        } else {
            checkBounds = 1;
        }
        while (true) {
            if (checkBounds != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                checkBounds = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char ch = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 18;
                        break;
                    default:
                        key = 92;
                        break;
                }
                target[position] = (char) (ch ^ key);
                index++;
                if (length != 0) {
                    checkBounds = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
