/*
 * Shows an HTMLEditor in an 800x600 frame with starter content and a stylesheet loaded from a
 * resource found relative to the HTMLEditor class. The stylesheet is loaded after setContent, and
 * the frame is shown before its close operation is set.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

public class ExternalStyleSheetExample {

	/**
	 *@param args the command line arguments
	 */
	public static void main(String args[]) {
		// If the system look and feel cannot be installed, the failure is ignored and the default
		// look and feel stays in place.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) { // Do nothing
		}
		JFrame frame = new JFrame();
		frame.setBackground(Color.white);
		frame.setTitle(decrypt(""));
		frame.getContentPane().setLayout(new BorderLayout());
		HTMLEditor graphEd = new HTMLEditor();
		graphEd.setContent(decrypt(""));
		graphEd.loadExternalStyleSheet(
			graphEd.getClass().getResource(decrypt("")).toString());
		graphEd.setShowBodyContentOnlyInSource(decrypt(""));
		frame.getContentPane().add(BorderLayout.CENTER, graphEd);
		frame.setSize(800, 600);
		frame.setLocation(100, 100);
		frame.show();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/** Decodes an obfuscated string literal. */
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 29;
				break;
			case 1:
				key = 10;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 73;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
