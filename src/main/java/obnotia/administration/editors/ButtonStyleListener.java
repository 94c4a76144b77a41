/*
 * Decorates components as they are added to a watched container: each added child is treated as a
 * container, and its first component gets the editor's shared mouse and key listeners. If that
 * component is a button, it is restyled. A button with an icon is drawn as the bare icon, and a
 * button with a label has the label rebuilt with decode results around it. Any exception is
 * swallowed, so a child of the wrong shape is simply left alone.
 */
package obnotia.administration.editors;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JButton;

class ButtonStyleListener implements ContainerListener {
    /**
     * Created once in the constructor and attached to every component this listener handles, so
     * all of them report to the same editor through one instance.
     */
    EditorMouseListener mouseListener = null;
    EditorKeyListener keyListener = null;
    private final HTMLEditor editor;

    ButtonStyleListener(HTMLEditor editor) {
        super();
        this.editor = editor;
        mouseListener = new EditorMouseListener(this.editor);
        keyListener = new EditorKeyListener(this.editor);
    }

    /**
     * Expects the added child to be a Container with at least one component. A ClassCastException
     * or ArrayIndexOutOfBoundsException lands in the empty catch. Listeners already attached
     * before a failure stay attached.
     */
    public void componentAdded(ContainerEvent e) {
        boolean compiled = EditorHtmlDocument.suppressed;

        try {
            Container container = (Container)e.getChild();
            Component component = container.getComponent(0);

            component.addMouseListener(mouseListener);
            component.addKeyListener(keyListener);

            // With EditorHtmlDocument.suppressed false, only JButton instances reach the styling
            // below.
            if(compiled || component instanceof JButton) {
                if(compiled || ((JButton)component).getIcon() != null) {
                    ((JButton)component).setMargin(new Insets(0, 0, 0, 0));
                    ((JButton)component).setBorderPainted(false);
                    ((JButton)component).setContentAreaFilled(false);
                    ((JButton)component).setFocusPainted(false);
                }

                // getLabel returns the same text as getText, so this wraps the button's visible
                // text in place.
                if(compiled || ((JButton)component).getLabel() != null)
                    ((JButton)component).setLabel(new StringBuffer().append(decode("")).append(((JButton)component).getLabel()).append(decode("")).toString());
            }
        } catch(Throwable t) {
        }
    }

    public void componentRemoved(ContainerEvent e) { }

    /**
     * Returns a string of the same length as the input. Because XOR with the same key undoes
     * itself, running the result through decode again gives back the input.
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

            // The key depends only on the position modulo 5. For example, index 7 gives 7 % 5 = 2,
            // so it uses the third key, the same key as index 2.
            switch(i % 5) {
                case 0:
                    key = 16;
                    break;

                case 1:
                    key = 95;
                    break;

                case 2:
                    key = 117;
                    break;

                case 3:
                    key = 79;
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
