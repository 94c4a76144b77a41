/*
 * Adds a custom button to an HTMLEditor's editing toolbar and enables or disables it as the user
 * switches tabs in the editor's main tabbed pane. initComponents must run first so the editor
 * exists before the button is created and the change listener is attached. On each tab change,
 * stateChanged reads the editor state and ReferencingDocumentElements.displayMode to decide the
 * button's state.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import obnotia.administration.editors.HTMLEditor;

public class HTMLEditorAddingToolbarButton
	extends JFrame
	implements ChangeListener {

	private HTMLEditor editor;

	JButton openLocationButton;

	/** Creates a new instance */
	public HTMLEditorAddingToolbarButton() {
		initComponents();
		openLocationButton =
			editor.createMenuButton(
				editor.getEditingToolBar(),
				decrypt(""),
				decrypt(""),
				decrypt(""));
		editor.getMainTabbedPane().addChangeListener(this);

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

		editor.setRemovedMenuItems(decrypt(""));
		editor.setRemovedMenus(decrypt(""));
		editor.setRemovedToolbarItems(decrypt(""));
		getContentPane().add(editor, BorderLayout.CENTER);

		pack();
	}

	/** Exits the application */
	private void exitForm(java.awt.event.WindowEvent evt) {
		System.exit(0);
	}

	// lets the window adapter reach the private exit handler
	static void onWindowClosing(HTMLEditorAddingToolbarButton example, java.awt.event.WindowEvent evt) {
		example.exitForm(evt);
	}

	/** @param args the command line arguments */
	public static void main(String args[]) {
		new HTMLEditorAddingToolbarButton().show();
	}

	/**
	 * Worked cases: displayMode 0 with editor state 0 enables the button, displayMode 0 with any
	 * other state disables it, and any other displayMode disables it whatever the state. The
	 * button changes only on tab changes, so it keeps its initial state until the first one.
	 */
	public void stateChanged(ChangeEvent event) {
		int displayMode = ReferencingDocumentElements.displayMode;
		int editorState = editor.getEditorState();
		if (displayMode == 0) {
			if (editorState != 0) {
				openLocationButton.setEnabled(false);
				return;
			}
			openLocationButton.setEnabled(true);
		}
		// Mode 0 only reaches this line after the button was just enabled, so returning here stops
		// the final disable, which applies to other modes.
		if (displayMode == 0) {
			return;
		}
		openLocationButton.setEnabled(false);

	}

	/** Decodes an obfuscated string literal. */
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 77;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
