/*
 * Shows the same centered single-editor window as the read-only example. Here the editor is
 * switched to single paragraph spacing before its content is loaded. The source editor and the
 * preview are also hidden, so only the editing view is shown in the 700 by 500 frame.
 */
package unnamed;

import java.awt.Container;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

/**
 * This example demonstrates how to set single line spacing for paragraphs.
 * The option is available through a public method in the editor class.
 */
public class HTMLEditorSingleLineSpacing extends JFrame
{

    HTMLEditor editor;

    public static void main(String args[])
    {
        HTMLEditorSingleLineSpacing example = new HTMLEditorSingleLineSpacing();
    }

    public HTMLEditorSingleLineSpacing()
    {
        try
        {
            // A failure to set the system look and feel is swallowed, and the default look and
            // feel stays in place.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
        }
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        Container cp = getContentPane();
        editor = new HTMLEditor();
        // Single spacing is turned on before setContent and before the frame becomes visible.
        editor.setSingleParagraphSpacing(true);
        editor.setContent(decodeString(""));
        // Hiding the source editor and the preview happens after the content is set and before the
        // editor is added to the content pane.
        editor.setSourceEditorVisible(false);
        editor.setPreviewVisible(false);
        cp.add(editor);
        pack();
        setSize(700, 500);
        // The frame is centered from its final 700 by 500 size, because setSize ran before
        // getWidth and getHeight are read.
        setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 -
            getWidth() / 2,
            Toolkit.getDefaultToolkit().getScreenSize().height / 2 -
            getHeight() / 2);
        setVisible(true);
    }

    // XORs each character with a five-value rotating key
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key depends only on the index modulo 5. Index 7, for example, gives 7 % 5 = 2
            // and uses the third key, so the sequence repeats every five characters.
            switch (i % 5) {
                case 0: key = 16; break;
                case 1: key = 44; break;
                case 2: key = 92; break;
                case 3: key = 42; break;
                default: key = 21; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
