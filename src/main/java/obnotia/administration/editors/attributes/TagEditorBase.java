/*
 * Holds what a tag editor needs: an enabled flag, a host component, a document element and
 * content. Its plain setters and getters are overridden by subclasses such as TagEditor.
 * hasTagInDocument asks the element's EditorHtmlDocument for an ancestor, starting at the
 * element's start offset, that carries an attribute named by a decoded string. The public static
 * state is shared by all instances; TagEditor and TagButtonUpdater read it to choose their paths.
 */
package obnotia.administration.editors.attributes;

import java.awt.Component;

import javax.swing.text.Element;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.EditorHtmlDocument;

public class TagEditorBase {

    /**
     * Starts true; TagEditor reads it only while building components, so changing it later does
     * not affect components already built.
     */
    boolean enabled = true;
    protected Component component;
    Element element;
    /**
     * Used by the getters here; TagEditor keeps its own pendingContent instead.
     */
    String content;
    /**
     * Starts at 0; hasTagInDocument adds one each time it finds no matching ancestor while
     * HTMLEditor.flowCounter is nonzero.
     */
    public static int state = 0;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return content;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public void setEditorComponent(Component component) {
        this.component = component;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }

    /**
     * Needs setElement to have been called and the element's document to be an EditorHtmlDocument,
     * since both are used unchecked. Finding an ancestor returns true without touching state;
     * otherwise the result is false, and state may be bumped as a side effect.
     */
    public boolean hasTagInDocument() {
        int i = state;
        if (((EditorHtmlDocument) element.getDocument()).findAncestorWithAttribute(
                element.getStartOffset(), decode("")) != null) {
            return true;
        }
        if (HTMLEditor.flowCounter != 0) {
            i++;
            state = i;
        }
        return false;
    }

    /**
     * Same scheme as the decoders in the other tag editor classes, but with its own five keys:
     * each character is XORed with the key at its index modulo 5, and a second pass restores the
     * input.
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
                        key = 12;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 37;
                        break;
                    case 3:
                        key = 61;
                        break;
                    default:
                        key = 72;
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
