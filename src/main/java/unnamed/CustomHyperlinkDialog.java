/*
 * A modal dialog with a URL field and OK and Cancel buttons that an HTMLEditor can take as its
 * custom browsable component for hyperlinks or images, reporting back through getValue and
 * isConfirmed. The confirmed flag is the state these methods share: onOk sets it true, while
 * onCancel and the static onWindowClosed helper set it false, and each of these paths hides and
 * disposes the dialog. Components sit at absolute positions because the content pane has no layout
 * manager.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.picker.EditorView;

public class CustomHyperlinkDialog extends javax.swing.JDialog
	implements EditorView {

	/**
	 * Set true only by onOk; getValue and isConfirmed read it.
	 */
	boolean confirmed = false;

	/** Creates new form CustomHyperlinkDialog */
	public CustomHyperlinkDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// Forces modality even when the constructor's modal argument is false.
		setModal(true);
		setLocation(200, 220);
		setSize(480, 220);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		messageLabel = new javax.swing.JLabel();
		urlField = new javax.swing.JTextField();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		hintLabel = new javax.swing.JLabel();

		// With a null layout, each component is placed only by its own setBounds call below.
		getContentPane().setLayout(null);

		// Set the Dialog properties
		setTitle(decrypt(""));
		setResizable(false);
		addWindowListener(
			new java.awt.event.WindowAdapter() {
				public void windowClosed(java.awt.event.WindowEvent evt) {
					onWindowClosed(evt);
				}
			});
		addWindowListener(new CustomHyperlinkWindowAdapter(this));

		// Set the messageLabel properties
		messageLabel.setFont(
			new java.awt.Font(decrypt(""), java.awt.Font.BOLD, 14));
		messageLabel.setText(decrypt(""));
		getContentPane().add(messageLabel);
		messageLabel.setBounds(30, 20, 430, 50);

		// Set the urlField properties
		urlField.setText(decrypt(""));
		getContentPane().add(urlField);
		urlField.setBounds(30, 110, 400, 20);

		// Set the okButton properties
		okButton.setText(decrypt(""));
		okButton.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					onOk(evt);
				}
			});
		getContentPane().add(okButton);
		okButton.setBounds(270, 150, 70, 26);

		// Set the cancelButton properties
		cancelButton.setText(decrypt(""));
		cancelButton.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					onCancel(evt);
				}
			});
		getContentPane().add(cancelButton);
		cancelButton.setBounds(360, 150, 73, 26);

		// Set the hintLabel properties
		hintLabel.setText(decrypt(""));
		getContentPane().add(hintLabel);
		hintLabel.setBounds(30, 80, 380, 16);

		pack();
	}

	/**
	 * Marking the result accepted before hiding means getValue in display mode 0 returns the field
	 * text rather than an empty string.
	 */
	private void onOk(java.awt.event.ActionEvent ev) {
		confirmed = true;
		setVisible(false);
		dispose();
	}

	private void onCancel(java.awt.event.ActionEvent ev) {
		confirmed = false;
		setVisible(false);
		dispose();
	}

	/** Closes the dialog */
	private void onWindowClosed(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
	}

	static void onOk(CustomHyperlinkDialog dialog, java.awt.event.ActionEvent ev) {
		dialog.onOk(ev);
	}

	static void onCancel(CustomHyperlinkDialog dialog, java.awt.event.ActionEvent ev) {
		dialog.onCancel(ev);
	}

	static void onWindowClosed(CustomHyperlinkDialog dialog, java.awt.event.WindowEvent evt) {
		// the close box hands nothing back, as Cancel does
		dialog.confirmed = false;
		dialog.onWindowClosed(evt);
	}

	private javax.swing.JTextField urlField;
	private javax.swing.JLabel hintLabel;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JLabel messageLabel;

	/** @param args the command line arguments */
	public static void main(String args[]) {
		JFrame frame = new JFrame();
		HTMLEditor editor = new HTMLEditor();
		// Two separate dialog instances are created, one passed as the hyperlink component and one
		// as the image component, so each keeps its own field text and confirmed flag.
		editor.setHyperlinkCustomBrowsableComponent(new CustomHyperlinkDialog(null, true));
		CustomHyperlinkDialog dlg = new CustomHyperlinkDialog(null, true);
		dlg.setBackground(Color.red);
		editor.setImageCustomBrowsableComponent(dlg);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(editor);
		frame.setSize(800, 600);
		frame.show();
	}

	/**
	 * In ReferencingDocumentElements.displayMode 0 the field text is returned only after OK and an
	 * empty string otherwise. In any other mode the text is returned whether or not the user
	 * confirmed.
	 */
	public String getValue() {
		return (ReferencingDocumentElements.displayMode == 0
			? (confirmed ? urlField.getText() : "")
			: urlField.getText());
	}

	public boolean isConfirmed() {
		return this.confirmed;
	}

	/** Decodes an obfuscated string literal. */
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// Same position-modulo-5 XOR as the other classes but with keys 70, 2, 28, 64 and 69;
			// index 3 and index 8 both use 64.
			switch (i % 5) {
			case 0:
				key = 70;
				break;
			case 1:
				key = 2;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 69;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
