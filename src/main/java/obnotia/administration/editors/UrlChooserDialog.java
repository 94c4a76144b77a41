/*
 * Shows a small dialog where the user types or browses for a URL and confirms or cancels it.
 * Browse fills the text field from an EditorView source when one is set, and otherwise from a
 * JFileChooser opened relative to the parent. The cancelled flag records how the dialog was
 * closed, and getUrl returns null after Cancel or the window's close button. Callers set the
 * source or file chooser before showing the dialog and read getUrl after it is hidden.
 */
package obnotia.administration.editors;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import obnotia.administration.editors.picker.EditorView;

public class UrlChooserDialog extends JDialog {

	EditorView source = null;
	JFileChooser fileChooser = null;

	/**
	 * Starts false, so getUrl returns the field text even if the dialog was never shown.
	 */
	boolean cancelled = false;

	public UrlChooserDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	public UrlChooserDialog(Dialog parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	private void initComponents() {
		urlField = new JTextField();
		okButton = new JButton();
		cancelButton = new JButton();
		label = new JLabel();
		browseButton = new JButton();

		getContentPane().setLayout(null);

		setTitle(decode(""));
		addWindowListener(new UrlChooserDialogCloseListener(this));

		urlField.addActionListener(new UrlChooserUrlFieldForwarder(this));
		getContentPane().add(urlField);
		urlField.setBounds(100, 27, 330, 26);

		okButton.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		okButton.setText(decode(""));
		okButton.addActionListener(new UrlChooserOkForwarder(this));
		getContentPane().add(okButton);
		okButton.setBounds(140, 60, 90, 26);

		cancelButton.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		cancelButton.setText(decode(""));
		cancelButton.addActionListener(new UrlChooserCancelForwarder(this));
		getContentPane().add(cancelButton);
		cancelButton.setBounds(240, 60, 90, 26);

		label.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		label.setText(decode(""));
		getContentPane().add(label);
		label.setBounds(10, 30, 80, 16);

		browseButton.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		browseButton.setText(decode(""));
		browseButton.addActionListener(new UrlChooserBrowseForwarder(this));
		getContentPane().add(browseButton);
		browseButton.setBounds(340, 60, 90, 26);

		pack();

	}

	public void setSource(EditorView _source) {
		this.source = _source;
		// A null source leaves the Browse button's enabled state unchanged; only setFileChooser
		// ever disables it.
		if (source == null) {
			return;
		}
		browseButton.setEnabled(true);
	}

	private void onBrowse(ActionEvent e) {
		if (source != null) {
			// When a source is set it always takes precedence over the file chooser, and this
			// dialog stays open after the source closes.
			source.show();
			if (!source.isConfirmed()) {
				return;
			}
			try {
				urlField.setText(source.getValue());
			} catch (Exception theE) {
				theE.printStackTrace();
			}
			return;
		} else {
			// This path needs a file chooser from setFileChooser; passing null there disables
			// Browse.
			fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		}
		int rVal = fileChooser.showOpenDialog(getParent());
		if (rVal == JFileChooser.APPROVE_OPTION) {
			try {
				// The selected file becomes a URL string; if the conversion throws, the stack
				// trace is printed and the field keeps its old text.
				urlField.setText(fileChooser.getSelectedFile().toURL().toString());
			} catch (Exception theE) {
				theE.printStackTrace();
			}
			cancelled = false;
			// Approving a file accepts the dialog at once, the same as pressing OK.
			setVisible(false);
		}
	}

	private void onOk(ActionEvent e) {
		// OK only hides the dialog without disposing it, so the same instance can be shown again
		// with its text kept.
		cancelled = false;
		setVisible(false);
	}

	private void onCancel(ActionEvent e) {
		setVisible(false);
		cancelled = true;
		dispose();
	}

	private void onAccept(ActionEvent e) {
		cancelled = false;
		setVisible(false);
		dispose();
	}

	private void onWindowClosing(WindowEvent e) {
		// Closing the window counts as a cancel, so getUrl returns null afterwards.
		cancelled = true;
		setVisible(false);
		dispose();
	}

	public void setVisible(boolean isVisible) {
		if (isVisible) {
			// Centres over the parent with the same half-width arithmetic as the character map;
			// the parent must be showing on screen.
			this.setLocation((int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2 - getBounds().getWidth() / 2), (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2 - getBounds().getHeight() / 2));
		}
		super.setVisible(isVisible);
		if (isVisible) {
			urlField.requestFocus();
		}
	}

	public String getUrl() {
		// Null means cancelled; otherwise the text is returned as typed, which may be empty.
		if (cancelled) {
			return null;
		}
		return urlField.getText();
	}

	public void clearText() {
		urlField.setText("");
	}

	public void setFileChooser(JFileChooser f) {
		if (f == null) {
			this.browseButton.setEnabled(false);
		} else {
			this.browseButton.setEnabled(true);
		}
		fileChooser = f;
	}

	// Decodes an encoded string literal with a repeating five-value XOR key.
	private static String decode(String theS) {
		char aC[] = theS.toCharArray();
		int i = aC.length;
		int k = 0;
		// Each position k is XORed once with the key value chosen by k % 5; the inner loop always
		// breaks after one pass and an empty string comes back unchanged.
		for (boolean flag = i != 1; !flag || k < i; k++) {
			flag = false;
			for (int j = k; ; j++) {
				aC[j] ^= ((char) (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 13 : 121 : 87 : 84 : 4));
				if (i == 0) {
					break;
				}
				flag = true;
				break;
			}
		}

		return new String(aC);
	}

	private JLabel label;
	private JTextField urlField;
	private JButton okButton;
	private JButton cancelButton;
	private JButton browseButton;

	// Entry points used by the listener classes.
	static void relayWindowClosing(UrlChooserDialog dialog, WindowEvent event) {
		dialog.onWindowClosing(event);
	}

	static void relayOk(UrlChooserDialog dialog, ActionEvent event) {
		dialog.onOk(event);
	}

	static void relayAccept(UrlChooserDialog dialog, ActionEvent event) {
		dialog.onAccept(event);
	}

	static void relayCancel(UrlChooserDialog dialog, ActionEvent event) {
		dialog.onCancel(event);
	}

	static void relayBrowse(UrlChooserDialog dialog, ActionEvent event) {
		dialog.onBrowse(event);
	}

}
