/*
 * Modal Swing form for the attributes of an HTML textarea element: loadAttributes fills the name,
 * cols, rows and class controls from an AttributeSet, and fills the text area from the Document
 * stored under StyleConstants.ModelAttribute. buildAttributes returns a copy of that set with the
 * edited values, placing the text under VALUE, or returns null once cancelled. editor must be
 * assigned before loadAttributes, which takes the class list and renderer from it, and
 * loadAttributes must precede buildAttributes, because the latter copies the stored set. Private
 * event handlers are reached from listener classes through the static access methods.
 * EditorHtmlDocument.suppressed makes loading clear every control and setVisible only resize.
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
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

/**
 * Dialog allowing edting TEXTAREA component.
 */
public class TextAreaDialog extends JDialog {

	private JPanel contentPanel;
	private JTextArea valueArea;
	private JTextField colsField;
	private JButton okButton;
	private JLabel styleClassLabel;
	private JTextField nameField;
	private JTextField rowsField;
	private JLabel titleLabel;
	private JLabel rowsLabel;
	private JSeparator topSeparator;
	private JLabel valueLabel;
	private JSeparator bottomSeparator;
	private JLabel colsLabel;
	private JLabel nameLabel;
	private JButton cancelButton;
	private JComboBox styleClassComboBox;
	private JScrollPane valueScrollPane;
	JFileChooser fileChooser;
	/**
	 * Set given to loadAttributes; buildAttributes copies it, so attributes without a control here
	 * pass through unchanged.
	 */
	AttributeSet attributes;
	/**
	 * True after Cancel or window closing, which makes buildAttributes return null; OK resets it.
	 */
	boolean cancelled = false;
	/**
	 * Supplies style classes and the class renderer; loadAttributes dereferences it on every path,
	 * so it must be set beforehand.
	 */
	HTMLEditor editor;

	/**
	 * super always receives true, so the modal argument has no effect and setVisible(true) blocks
	 * until the dialog is hidden.
	 */
	public TextAreaDialog(Frame parent, boolean modal) {
		super(parent, true);
		initComponents();
	}

	public TextAreaDialog(Dialog parent, boolean modal) {
		super(parent, true);
		initComponents();
	}

	private void initComponents() {

		contentPanel = new JPanel();
		titleLabel = new JLabel();
		bottomSeparator = new JSeparator();
		rowsLabel = new JLabel();
		rowsField = new JTextField();
		nameField = new JTextField();
		colsLabel = new JLabel();
		okButton = new JButton();
		cancelButton = new JButton();
		topSeparator = new JSeparator();
		nameLabel = new JLabel();
		valueLabel = new JLabel();
		colsField = new JTextField();
		valueScrollPane = new JScrollPane();
		valueArea = new JTextArea();
		styleClassLabel = new JLabel();
		styleClassComboBox = new JComboBox();

		setTitle(decode(""));
		setResizable(false);
		addWindowListener(new TextAreaDialogCloseListener(this));
		// Absolute positioning: each control is placed solely by its setBounds call, and
		// setVisible fixes the window size.
		contentPanel.setLayout(null);

		titleLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		titleLabel.setText(decode(""));
		contentPanel.add(titleLabel);
		titleLabel.setBounds(10, 10, 150, 15);
		contentPanel.add(bottomSeparator);
		bottomSeparator.setBounds(170, 18, 250, 2);

		rowsLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		rowsLabel.setText(decode(""));
		contentPanel.add(rowsLabel);
		rowsLabel.setBounds(20, 180, 100, 15);

		rowsField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		contentPanel.add(rowsField);
		rowsField.setBounds(130, 177, 100, 26);

		nameField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		contentPanel.add(nameField);
		nameField.setBounds(130, 37, 290, 26);

		colsLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		colsLabel.setText(decode(""));
		contentPanel.add(colsLabel);
		colsLabel.setBounds(20, 150, 100, 15);

		okButton.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		okButton.setText(decode(""));
		okButton.addActionListener(new TextAreaOkListener(this));
		// A mouse listener on the OK button hands focus to it through focusOkButton, alongside the
		// action listener.
		okButton.addMouseListener(new TextAreaDialogMouseAdapter(this));
		contentPanel.add(okButton);
		okButton.setBounds(250, 260, 80, 25);

		cancelButton.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		cancelButton.setText(decode(""));
		cancelButton.addActionListener(new TextAreaCancelListener(this));
		contentPanel.add(cancelButton);
		cancelButton.setBounds(340, 260, 80, 25);

		contentPanel.add(topSeparator);
		topSeparator.setBounds(20, 250, 400, 2);

		nameLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		nameLabel.setText(decode(""));
		contentPanel.add(nameLabel);
		nameLabel.setBounds(20, 40, 100, 15);

		valueLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		valueLabel.setText(decode(""));
		contentPanel.add(valueLabel);
		valueLabel.setBounds(20, 70, 100, 15);

		colsField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
		contentPanel.add(colsField);
		colsField.setBounds(130, 147, 100, 26);

		// The text area sits inside a scroll pane, so content longer than the 290 by 70 box
		// scrolls instead of being cut off.
		valueScrollPane.setViewportView(valueArea);

		contentPanel.add(valueScrollPane);
		valueScrollPane.setBounds(130, 70, 290, 70);

		styleClassLabel.setText(decode(""));
		contentPanel.add(styleClassLabel);
		styleClassLabel.setBounds(20, 210, 60, 14);

		// Editable so a class the editor does not list can be typed; an empty entry drops CLASS
		// when building.
		styleClassComboBox.setEditable(true);
		contentPanel.add(styleClassComboBox);
		styleClassComboBox.setBounds(130, 210, 130, 20);

		getContentPane().add(contentPanel, BorderLayout.CENTER);

		pack();
	}

	private void focusOkButton(MouseEvent event) {
		okButton.requestFocus();
	}

	/**
	 * Clears cancelled after hiding, so a dialog that was cancelled earlier still reports the
	 * edited set afterwards.
	 */
	private void onOkAction(ActionEvent event) {
		setVisible(false);
		cancelled = false;
		dispose();
	}

	/**
	 * Cancel and window closing share the same steps: flag first, then hide and dispose.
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
		// Taller than the input dialog to fit the text area; the size is fixed on every call,
		// showing or hiding.
		setSize(440, 340);
		boolean skipFlag = EditorHtmlDocument.suppressed;
		// While suppressed neither the position nor the visibility changes.
		if(skipFlag) {
		} else {
			// Centers over the parent; for a parent at y=50 and 600 high and a dialog 340 high, y
			// = 50 + 300 - 170 = 180, and x follows the same rule.
			if (flag)
				setLocation((int)(getParent().getLocationOnScreen().x + getParent().getBounds().getWidth()/2d - getBounds().getWidth()/2d),
						(int)(getParent().getLocationOnScreen().y + getParent().getBounds().getHeight()/2d - getBounds().getHeight()/2d));
			super.setVisible(flag);
		}
	}

	/**
	 * Fills every control from the set and stores it for buildAttributes; unlike the input dialog,
	 * every control is cleared while suppressed.
	 */
	public void loadAttributes(AttributeSet attributeset) {
		boolean generatedFlag = EditorHtmlDocument.suppressed;
		attributes = attributeset;
		String s = (String)attributeset.getAttribute(HTML.Attribute.NAME);
		// Name is shown only when the set holds that exact pair; a missing NAME or a suppressed
		// load clears it.
		if(s != null)
			if(generatedFlag)
				nameField.setText("");
			else
				if(attributes.containsAttribute(HTML.Attribute.NAME, s)) {
					nameField.setText(s);
					if(generatedFlag)
						nameField.setText("");
				} else {
					nameField.setText("");
				}
		else
			nameField.setText("");
		// The text area's content comes from the element's Document rather than from a VALUE
		// attribute.
		Document document = (Document)attributeset.getAttribute(StyleConstants.ModelAttribute);
		// Records whether the area already received text, so the clear below is skipped.
		boolean skipFlag = false;
		if (!generatedFlag)
			if (document != null)
				if(attributes.containsAttribute(StyleConstants.ModelAttribute, document))
					try {
						// Copies the whole document, from offset 0 to its full length.
						valueArea.setText(document.getText(0, document.getLength()));
						skipFlag = true;
					} catch (Exception exception) {
						// This branch runs only when not suppressed, so skipFlag becomes true and
						// a failed read leaves the area's earlier text in place rather than
						// clearing it.
						skipFlag = !generatedFlag;
					}
		if (!skipFlag)
			valueArea.setText("");
		// Cols and rows follow the same rule as name: shown when the pair is present, otherwise
		// cleared.
		s = (String)attributeset.getAttribute(HTML.Attribute.COLS);
		if(s != null)
			if(generatedFlag)
				colsField.setText("");
			else
				if(attributes.containsAttribute(HTML.Attribute.COLS, s)) {
					colsField.setText(s);
					if(generatedFlag)
						colsField.setText("");
				} else {
					colsField.setText("");
				}
		else
			colsField.setText("");
		s = (String)attributeset.getAttribute(HTML.Attribute.ROWS);
		if(s != null)
			if(generatedFlag)
				rowsField.setText("");
			else
				if(attributes.containsAttribute(HTML.Attribute.ROWS, s)) {
					rowsField.setText(s);
					if(generatedFlag)
						rowsField.setText("");
				} else {
					rowsField.setText("");
				}
		else
			rowsField.setText("");

		// The class list is reloaded from the editor on every load, suppressed or not.
		styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
		String s1 = (String)attributeset.getAttribute(HTML.Attribute.CLASS);
		if(s1 != null)
			if(generatedFlag)
				styleClassComboBox.setSelectedIndex(-1);
			else
				if(attributes.containsAttribute(HTML.Attribute.CLASS, s1)) {
					styleClassComboBox.setSelectedItem(s1);
					if(generatedFlag)
						styleClassComboBox.setSelectedIndex(-1);
				} else {
					styleClassComboBox.setSelectedIndex(-1);
				}
		else
			styleClassComboBox.setSelectedIndex(-1);
		// The renderer is reapplied after every load, so editor is required on both paths.
		styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());
		okButton.requestFocus();
	}

	/**
	 * Returns null after a cancel; otherwise NAME, VALUE and COLS are always written into a copy
	 * of the loaded set.
	 */
	public AttributeSet buildAttributes() {
		boolean generatedFlag = EditorHtmlDocument.suppressed;
		if(cancelled)
			return null;
		SimpleAttributeSet simpleattributeset = new SimpleAttributeSet(attributes);
		simpleattributeset.addAttribute(HTML.Attribute.NAME, nameField.getText());
		// The edited text is stored under VALUE, not back into the Document under ModelAttribute.
		simpleattributeset.addAttribute(HTML.Attribute.VALUE, valueArea.getText());
		simpleattributeset.addAttribute(HTML.Attribute.COLS, colsField.getText());
		SimpleAttributeSet attributes2 = simpleattributeset;
		Object obj = HTML.Attribute.ROWS;

		// When suppressed only ROWS is removed and CLASS keeps its loaded value; otherwise ROWS is
		// written and CLASS is set or removed.
		if(!generatedFlag) {

			attributes2.addAttribute(obj, rowsField.getText());
			// Example: a selection of main adds CLASS=main and returns; a null or empty selection
			// falls through and CLASS is removed.
			if(styleClassComboBox.getSelectedItem() != null && !styleClassComboBox.getSelectedItem().equals("")) {

				simpleattributeset.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());

				if(!generatedFlag)  return simpleattributeset;

			}
			attributes2 = simpleattributeset;
			obj = HTML.Attribute.CLASS;
		}

		// obj is ROWS on the suppressed path and CLASS on the other, so exactly one attribute is
		// removed here.
		attributes2.removeAttribute(obj);
		return simpleattributeset;
	}

	public void setFileChooser(JFileChooser jfilechooser) {
		fileChooser = jfilechooser;
	}

	// Accessors used by the listener classes.
	static void accessWindowClosing(TextAreaDialog dialog, WindowEvent event) {
		dialog.onWindowClosing(event);
	}

	static void accessCancelAction(TextAreaDialog dialog, ActionEvent event) {
		dialog.onCancelAction(event);
	}

	static void accessFocusOkButton(TextAreaDialog dialog, MouseEvent event) {
		dialog.focusOkButton(event);
	}

	static void accessOkAction(TextAreaDialog dialog, ActionEvent event) {
		dialog.onOkAction(event);
	}

	// Decodes an encoded string constant with a repeating XOR key.
	private static String decode(String s) {
		char ac[] = s.toCharArray();
		int length = ac.length;
		int i = 0;
		while(i < length) {
			int key;
			// The key cycles through five values by index mod 5, so index 8 uses case 3 and key
			// 21; XOR makes the method its own inverse.
			switch(i % 5) {
			case 0:
				key = 51;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 51;
				break;
			}
			ac[i] = (char)(ac[i] ^ key);
			i++;
		}
		return new String(ac);
	}

}
