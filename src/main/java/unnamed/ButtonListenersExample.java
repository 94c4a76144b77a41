/*
 * Opens an HTMLEditor in a frame and, on each mouse release over one of the editor's form
 * elements, prints the event and, when ReferencingDocumentElements.displayMode is 0, the element's
 * HTML name and id. The constructor builds the editor in initComponents before it registers this
 * frame as the form-elements listener and sets content, since both calls go through the editor
 * field.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.HTMLEditor;

public class ButtonListenersExample extends JFrame implements MouseListener {

	private HTMLEditor editor;

	public ButtonListenersExample() {
		initComponents();
		// Only mouseReleased below does anything with these events; the other four listener
		// methods are empty.
		editor.addFormElementsMouseListener(this);
		editor.setContent(decrypt(""));
	}

	private void initComponents() {
		editor = new HTMLEditor();

		// Set the Frame properties
		addWindowListener(
			new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent evt) {
					exitForm(evt);
				}
			});

		editor.setRemovedMenuItems("");
		editor.setStatusMessage("");
		editor.setTableItemsStatus(false);
		getContentPane().add(editor, BorderLayout.CENTER);

		pack();
	}

	/** Exit the Application */
	private void exitForm(java.awt.event.WindowEvent evt) {
		System.exit(0);
	}

	// lets the window adapter reach the private exit handler
	static void handleWindowClosing(ButtonListenersExample example, java.awt.event.WindowEvent evt) {
		example.exitForm(evt);
	}

	/** @param args the command line arguments */
	public static void main(String args[]) {
		ButtonListenersExample frame = new ButtonListenersExample();
		frame.setLocation(100, 100);
		frame.setSize(800, 600);
		frame.show();
	}


	public void mouseClicked(MouseEvent ev) {
	}
	public void mouseEntered(MouseEvent ev) {
	}
	public void mouseExited(MouseEvent ev) {
	}
	public void mousePressed(MouseEvent ev) {
	}
	public void mouseReleased(MouseEvent ev) {
		System.out.println(decrypt("") + ev);
		System.out.println(decrypt(""));
		// The editor looks up the attributes for the component that fired the event, within the
		// selected editor component. The result may be null, which the check below handles.
		AttributeSet set =
			editor.getAttributesForComponent(
				(Component) ev.getSource(),
				editor.getSelectedEditorComponent());
		if (ReferencingDocumentElements.displayMode == 0) {
			if (set != null) {
				System.out.println(decrypt("")
					+ set.getAttribute(HTML.Attribute.NAME));
				System.out.println(decrypt("")
					+ set.getAttribute(HTML.Attribute.ID));
			}
			System.out.println(decrypt(""));
		}
	}

	/** Decodes an obfuscated string literal. */
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// Each character is XORed with a key picked by its position modulo 5. Index 0 uses 81,
			// and index 6 uses 67 since 6 % 5 = 1, so the cycle repeats every five characters.
			switch (i % 5) {
			case 0:
				key = 81;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 107;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 124;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
