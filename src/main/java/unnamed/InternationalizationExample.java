package unnamed;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import obnotia.administration.editors.HTMLEditor;

/** This illustrates the use of the loadInterfaceLanguageFile method to load
 * an interface language file into the editor.
 */
public class InternationalizationExample extends JFrame {

    private HTMLEditor editor;

    public InternationalizationExample() {
        initLayout();
        editor.loadInterfaceLanguageFile(decodeString(""));
    }

    private void initLayout() {
        editor = new HTMLEditor();
        addWindowListener( new InternationalizationWindowAdapter( this ) );
        getContentPane().add( editor, BorderLayout.CENTER );
        pack();
    }

    private void exitApplication(WindowEvent e) {
        System.exit(0);
    }

    public static void main( String[] args ) {
        new InternationalizationExample().show();
    }

    // Lets the window adapter reach the private exit handler
    static void dispatchWindowClosing(InternationalizationExample example, WindowEvent event) {
        example.exitApplication(event);
    }

    // XORs each character with a five-value rotating key
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: key = 121; break;
                case 1: key = 105; break;
                case 2: key = 124; break;
                case 3: key = 13; break;
                default: key = 8; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
