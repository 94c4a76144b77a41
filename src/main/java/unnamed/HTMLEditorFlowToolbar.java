/*
 * Opens a centered 700x500 frame holding an HTMLEditor whose toolbars use the flow layout, with
 * initial content set before the editor is added to the frame.
 */
package unnamed;

import java.awt.Container;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

public class HTMLEditorFlowToolbar extends JFrame {

	HTMLEditor editor;
    
	public static void main(String[] args) {
		new HTMLEditorFlowToolbar();
	}
    
	public HTMLEditorFlowToolbar() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// do nothing if installing particular L&F fails
		}

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		Container c = getContentPane();
        
		editor = new HTMLEditor();
		editor.setFlowToolbarLayout();
		
		editor.setContent(decrypt(""));
		c.add(editor);
        
		pack();
		// setSize after pack replaces the packed size, so the centering below works from 700x500.
		setSize(700, 500);
		// Centers the frame on screen: on a 1920x1080 screen it goes to x = 960 - 350 = 610 and y
		// = 540 - 250 = 290.
		setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2-this.getWidth()/2,(int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()/2-this.getHeight()/2);        		
		setVisible(true);
	}

	/** Decodes an obfuscated string literal. */
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 107;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
