/*
 * Modal Swing form for the attributes of an HTML input element: loadAttributes copies NAME, VALUE,
 * SIZE, TYPE and CLASS from an AttributeSet into text fields and combo boxes, the user confirms or
 * cancels, and buildAttributes returns a copy of the loaded set carrying the edited values, or
 * null after a cancel. The caller must assign editor before loadAttributes, which takes the style
 * class list and renderer from it. loadAttributes must also run before buildAttributes, because
 * buildAttributes copies the set that loadAttributes stored. Listener classes reach the private
 * handlers through the static access methods. While EditorHtmlDocument.suppressed is true, loading
 * clears value, size and class instead of copying them, and setVisible only resizes the window.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

/**
 * Dialog allowing edting INPUT component.
 */
public class InputDialog extends JDialog {

	private JPanel contentPanel;
	private JTextField valueField;
	private JTextField sizeField;
	private JButton okButton;
	private JLabel styleClassLabel;
	private JTextField nameField;
	private JLabel titleLabel;
	private JSeparator separator;
	private JLabel valueLabel;
	private JSeparator topSeparator;
	private JLabel sizeLabel;
	private JLabel typeLabel;
	private JComboBox fieldTypeComboBox;
	private JLabel nameLabel;
	private JButton cancelButton;
	private JComboBox styleClassComboBox;
	JFileChooser fileChooser;
	/**
	 * Set that loadAttributes received; buildAttributes starts from a copy of it, so entries this
	 * form does not edit are carried over unchanged.
	 */
	AttributeSet attributes;
	/**
	 * True after Cancel or after closing the window, which makes buildAttributes return null; the
	 * OK handler sets it back to false.
	 */
	boolean cancelled = false;
	/**
	 * Source of the style class list and its renderer; loadAttributes dereferences it, so it has
	 * to be assigned before that call.
	 */
	HTMLEditor editor;

	/**
	 * The modal argument is not passed on: super always receives true, so the dialog is modal and
	 * a caller's setVisible(true) blocks until a handler hides it.
	 */
	public InputDialog(Frame parent, boolean modal) {
		super(parent, true);
		initComponents();
	}

	public InputDialog(Dialog parent, boolean modal) {
		super(parent, true);
		initComponents();
	}

	private void initComponents() {

		contentPanel = new JPanel();
		titleLabel = new JLabel();
		topSeparator = new JSeparator();
		typeLabel = new JLabel();
		fieldTypeComboBox = new JComboBox();
		sizeField = new JTextField();
		nameField = new JTextField();
		valueLabel = new JLabel();
		okButton = new JButton();
		cancelButton = new JButton();
		separator = new JSeparator();
		nameLabel = new JLabel();
		sizeLabel = new JLabel();
		valueField = new JTextField();
		styleClassLabel = new JLabel();
		styleClassComboBox = new JComboBox();

		setTitle(decode(""));
		setResizable(false);
		addWindowListener(new InputDialogCloseListener(this));
		// With no layout manager each component is placed only by its own setBounds call, and the
		// window's size is fixed later in setVisible.
		contentPanel.setLayout(null);

		titleLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		titleLabel.setText(decode(""));
		contentPanel.add(titleLabel);
		titleLabel.setBounds(10, 10, 150, 15);
		contentPanel.add(topSeparator);
		topSeparator.setBounds(170, 18, 250, 2);

		typeLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		typeLabel.setText(decode(""));
		contentPanel.add(typeLabel);
		typeLabel.setBounds(20, 130, 100, 15);

		// Editable, so a type that is not one of the two listed items can be typed in;
		// buildAttributes stores whatever item ends up selected.
		fieldTypeComboBox.setEditable(true);
		fieldTypeComboBox.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		fieldTypeComboBox.setModel(new DefaultComboBoxModel(new String[] {
		decode(""), decode("") }));
		fieldTypeComboBox.addActionListener(new InputFieldTypeListener(this));
		contentPanel.add(fieldTypeComboBox);
		fieldTypeComboBox.setBounds(130, 130, 100, 20);

		sizeField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		contentPanel.add(sizeField);
		sizeField.setBounds(130, 97, 100, 26);

		nameField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		contentPanel.add(nameField);
		nameField.setBounds(130, 37, 290, 26);

		valueLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		valueLabel.setText(decode(""));
		contentPanel.add(valueLabel);
		valueLabel.setBounds(20, 100, 100, 15);

		okButton.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		okButton.setText(decode(""));
		okButton.addActionListener(new InputOkListener(this));
		// Besides the action listener, the OK button gets a mouse listener that routes through
		// focusOkButton to give it keyboard focus.
		okButton.addMouseListener(new InputDialogMouseAdapter(this));
		contentPanel.add(okButton);
		okButton.setBounds(250, 210, 80, 25);

		cancelButton.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		cancelButton.setText(decode(""));
		cancelButton.addActionListener(new InputCancelListener(this));
		contentPanel.add(cancelButton);
		cancelButton.setBounds(340, 210, 80, 25);

		contentPanel.add(separator);
		separator.setBounds(20, 190, 400, 2);

		nameLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		nameLabel.setText(decode(""));
		contentPanel.add(nameLabel);
		nameLabel.setBounds(20, 40, 100, 15);

		sizeLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		sizeLabel.setText(decode(""));
		contentPanel.add(sizeLabel);
		sizeLabel.setBounds(20, 70, 100, 15);

		valueField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		contentPanel.add(valueField);
		valueField.setBounds(130, 67, 290, 26);

		styleClassLabel.setText(decode(""));
		contentPanel.add(styleClassLabel);
		styleClassLabel.setBounds(20, 160, 60, 14);

		// Editable, so a class name the editor does not offer can be entered; an empty entry makes
		// buildAttributes drop CLASS.
		styleClassComboBox.setEditable(true);
		contentPanel.add(styleClassComboBox);
		styleClassComboBox.setBounds(130, 160, 130, 20);

		getContentPane().add(contentPanel, BorderLayout.CENTER);

		pack();
	}

	private void focusOkButton(MouseEvent event) {
		okButton.requestFocus();
	}

	private void onFieldTypeChanged(ActionEvent event) {
	}

	/**
	 * Hides and disposes the window and clears cancelled, so buildAttributes returns the edited
	 * set even if this dialog had been cancelled before.
	 */
	private void onOkAction(ActionEvent event) {
		setVisible(false);
		cancelled = false;
		dispose();
	}

	/**
	 * Cancel and window closing both set cancelled before hiding, so a following buildAttributes
	 * returns null.
	 */
	private void onCancelAction(ActionEvent event) {
		cancelled = true;
		setVisible(false);
		dispose();
	}

	private void onWindowClosing(WindowEvent event) {
		cancelled = true;
		setVisible(false);
		dispose();
	}

	@Override
	public void setVisible(boolean flag) {
		// The size is fixed here on every call, whether the dialog is being shown or hidden.
		setSize(440, 290);
		boolean skipFlag = EditorHtmlDocument.suppressed;
		// While suppressed the method only resizes: the window is neither moved nor shown nor
		// hidden.
		if(skipFlag) {
		} else {
			// Centers the dialog over its parent; for a parent at x=100 and 800 wide and a dialog
			// 440 wide, x = 100 + 400 - 220 = 280, and y is found the same way.
			if (flag)
				setLocation((int)(getParent().getLocationOnScreen().x + getParent().getBounds().getWidth()/2d - getBounds().getWidth()/2d),
						(int)(getParent().getLocationOnScreen().y + getParent().getBounds().getHeight()/2d - getBounds().getHeight()/2d));
			super.setVisible(flag);
		}
	}

	/**
	 * Fills the controls from the given set and stores it for buildAttributes; the branches below
	 * run in order name, value, size, type, class.
	 */
	public void loadAttributes(AttributeSet attributeset) {
		boolean appFlag = EditorHtmlDocument.suppressed;
		attributes = attributeset;
		// s is reused for each attribute; while suppressed it is not reassigned to VALUE, so the
		// checks that follow clear the value field whether or not a NAME was found.
		String s = (String)attributeset.getAttribute(HTML.Attribute.NAME);
		if(appFlag) {
		} else {
			// A missing NAME leaves the field holding its previous text instead of clearing it.
			if(s != null)
				nameField.setText(s);
			s = (String)attributeset.getAttribute(HTML.Attribute.VALUE);
		}
		if(s != null)
			if(appFlag)
				valueField.setText("");
			else
				if(attributes.containsAttribute(HTML.Attribute.VALUE, s)) {
					valueField.setText(s);
					if(appFlag)
						valueField.setText("");
				} else {
					valueField.setText("");
				}
		else
			valueField.setText("");
		s = (String)attributeset.getAttribute(HTML.Attribute.SIZE);
		if(s != null)
			if(appFlag)
				sizeField.setText("");
			else
				if(attributes.containsAttribute(HTML.Attribute.SIZE, s)) {
					sizeField.setText(s);
					if(appFlag)
						sizeField.setText("");
				} else {
					sizeField.setText("");
				}
		else
			sizeField.setText("");
		s = (String)attributeset.getAttribute(HTML.Attribute.TYPE);
		if(appFlag) {
		} else {
			if(s != null) {
				// The type is lowercased before selecting, so TEXT and text pick the same item;
				// because the combo is editable it accepts a type that is not listed.
				if(attributes.containsAttribute(HTML.Attribute.TYPE, s))
					fieldTypeComboBox.setSelectedItem(s.toLowerCase());
			}
			// The class list is rebuilt from the editor on each load, and only when not
			// suppressed; in that case s is left holding the TYPE value.
			styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
			s = (String)attributeset.getAttribute(HTML.Attribute.CLASS);
		}
		if(s != null)
			if(appFlag)
				styleClassComboBox.setSelectedIndex(-1);
			else
				if(attributes.containsAttribute(HTML.Attribute.CLASS, s)) {
					styleClassComboBox.setSelectedItem(s);
					if(appFlag)
						styleClassComboBox.setSelectedIndex(-1);
				} else {
					styleClassComboBox.setSelectedIndex(-1);
				}
		else
			styleClassComboBox.setSelectedIndex(-1);
		// The renderer is set after every load, suppressed or not, so editor is needed on both
		// paths.
		styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());
		okButton.requestFocus();
	}

	/**
	 * Returns null after a cancel, otherwise a copy of the loaded set with TYPE, NAME and VALUE
	 * always written from the form.
	 */
	public AttributeSet buildAttributes() {
		boolean appFlag = EditorHtmlDocument.suppressed;
		if(cancelled)
			return null;
		// Copying keeps the loaded set unchanged and preserves attributes the form has no control
		// for.
		SimpleAttributeSet simpleattributeset = new SimpleAttributeSet(attributes);
		simpleattributeset.addAttribute(HTML.Attribute.TYPE, fieldTypeComboBox.getSelectedItem());
		simpleattributeset.addAttribute(HTML.Attribute.NAME, nameField.getText());
		simpleattributeset.addAttribute(HTML.Attribute.VALUE, valueField.getText());
		SimpleAttributeSet simpleattributeset1 = simpleattributeset;
		Object obj = HTML.Attribute.SIZE;
		// When suppressed SIZE is removed from the copy and CLASS stays as loaded; otherwise SIZE
		// is written and CLASS is either replaced by the selection or removed.
		if(appFlag) {
		} else {
			simpleattributeset1.addAttribute(obj, sizeField.getText());
			// Example: selecting main adds CLASS=main and returns at once; a null or empty
			// selection falls through and CLASS is removed from the copy.
			if(styleClassComboBox.getSelectedItem() != null && !styleClassComboBox.getSelectedItem().equals("")) {
				simpleattributeset.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
				if(appFlag) {
				} else {
					return simpleattributeset;
				}
			}
			simpleattributeset1 = simpleattributeset;
			obj = HTML.Attribute.CLASS;
		}
		// obj is SIZE on the suppressed path and CLASS on the other, so only one of the two is
		// removed.
		simpleattributeset1.removeAttribute(obj);
		return simpleattributeset;
	}

	public void setFileChooser(JFileChooser jfilechooser) {
		fileChooser = jfilechooser;
	}

	// Accessors used by the listener classes.
	static void accessWindowClosing(InputDialog dialog, WindowEvent event) {
		dialog.onWindowClosing(event);
	}

	static void accessFieldTypeChanged(InputDialog dialog, ActionEvent event) {
		dialog.onFieldTypeChanged(event);
	}

	static void accessCancelAction(InputDialog dialog, ActionEvent event) {
		dialog.onCancelAction(event);
	}

	static void accessFocusOkButton(InputDialog dialog, MouseEvent event) {
		dialog.focusOkButton(event);
	}

	static void accessOkAction(InputDialog dialog, ActionEvent event) {
		dialog.onOkAction(event);
	}

	// Decodes an encoded string constant with a repeating XOR key.
	private static String decode(String s) {
		// Each character is XORed with a key chosen by its index mod 5, so index 7 uses case 2 and
		// key 40; running the method twice on a string returns the original.
		char ac[] = s.toCharArray();
		int length = ac.length;
		int i = 0;
		while(i < length) {
			int key;
			switch(i % 5) {
			case 0:
				key = 76;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 107;
				break;
			default:
				key = 43;
				break;
			}
			ac[i] = (char)(ac[i] ^ key);
			i++;
		}
		return new String(ac);
	}

}
