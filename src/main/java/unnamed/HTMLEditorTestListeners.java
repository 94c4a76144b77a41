/*
 * Builds an 800 by 600 frame with an HTMLEditor in the center and a scrolling log area on the east
 * side. The frame registers itself as a focus listener on the editor's internal pane and on the
 * log area. It also registers as a document listener through the editor. Each callback appends one
 * fixed decoded string to the log area, so the log shows the order in which focus and document
 * events arrive. The look and feel is set in main before the frame is constructed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

public class HTMLEditorTestListeners extends javax.swing.JFrame implements java.awt.event.FocusListener, javax.swing.event.DocumentListener
{
    
    HTMLEditor editor;
    JTextArea outputArea;
    
    public static void main(String []args)
    {
        try
        {
            UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
        }
        catch (Exception e)
        {
        }
        new HTMLEditorTestListeners();
    }
    
    public void focusGained(java.awt.event.FocusEvent focusEvent)
    {
        // The same handler serves the editor pane and the log area, and the event source is never
        // inspected. A focus change into the log area therefore appends the same text as one into
        // the editor.
        outputArea.append(decodeString(""));
    }
    
    public void focusLost(java.awt.event.FocusEvent focusEvent)
    {
        outputArea.append(decodeString(""));
    }
    
    public void changedUpdate(javax.swing.event.DocumentEvent event)
    {
        // Under the DocumentListener contract, changedUpdate reports attribute changes, while
        // insertUpdate and removeUpdate report text being added or removed.
        outputArea.append(decodeString(""));
    }
    
    public void insertUpdate(javax.swing.event.DocumentEvent event)
    {
        outputArea.append(decodeString(""));
    }
    
    public void removeUpdate(javax.swing.event.DocumentEvent event)
    {
        outputArea.append(decodeString(""));
    }
    
    public HTMLEditorTestListeners()
    {
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        editor = new HTMLEditor();
        cp.add(editor, BorderLayout.CENTER);
        outputArea = new JTextArea();
        JScrollPane jsp = new JScrollPane(outputArea);
        // In BorderLayout the east component keeps its preferred width of 200, and its height is
        // stretched to fill the frame.
        jsp.setPreferredSize(new Dimension(200,400));
        cp.add(jsp, BorderLayout.EAST);
        // The content is loaded before either listener is registered on the next lines, so this
        // frame is not yet listening while the initial content goes in.
        editor.setContent(decodeString(""));
        editor.getInternalJEditorPane().addFocusListener(this);
        editor.addDocumentListener(this);
        outputArea.addFocusListener(this);
        // No pack() is called, so the frame size is exactly 800 by 600 and its top-left corner
        // sits at 200, 200.
        setSize(800, 600);
        setLocation(200, 200);
        setVisible(true);
    }

    // XORs each character with a five-value rotating key
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: key = 30; break;
                case 1: key = 76; break;
                case 2: key = 25; break;
                case 3: key = 112; break;
                default: key = 9; break;
            }
            // XOR with the repeating five-value key keeps the length and returns an empty string
            // for empty input.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
