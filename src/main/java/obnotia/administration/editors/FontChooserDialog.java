/*
 * Shows a Swing dialog where the user picks a font family, size, bold and italic style and a
 * foreground color, with a label that previews the current choice. The static chooseFont and
 * chooseAttributes methods build the dialog, load it from a text AttributeSet through
 * applyAttributes, and block on setVisible(true) until OK or Cancel hides it. They then read the
 * result back from the preview label and dispose the dialog. Selection, check-box and button
 * events go through three listener objects built with this dialog, and each edit rewrites the
 * preview label's font or foreground, which is the state the getters read. Several branches read
 * or write the static EditorHtmlDocument.suppressed flag, which changes how cancel, color, style
 * and window sizing behave.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Dialog for choosing font family, size, style and color.
 */
public class FontChooserDialog extends JDialog {
	/**
	 * Set on the first addNotify while the suppressed flag is clear, so in that mode the inset
	 * correction runs at most once.
	 */
	boolean sizeFixed = false;

	JPanel panel = new JPanel();
	JCheckBox boldBox = new JCheckBox();
	JCheckBox italicBox = new JCheckBox();
	JLabel preview = new JLabel();
	JLabel fontLabel = new JLabel();
	JLabel sizeLabel = new JLabel();
	JLabel styleLabel = new JLabel();
	JScrollPane fontListScroll = new JScrollPane();
	JList fontList;
	JScrollPane sizeListScroll = new JScrollPane();
	JList sizeList;
	JButton OkButton = new JButton();
	JButton CancelButton = new JButton();
	JButton ColorButton = new JButton();

	TitledBorder titleBorder
		= new TitledBorder(BorderFactory.createEtchedBorder(), "");
	BevelBorder sizeListBorder
		= new BevelBorder(BevelBorder.RAISED);
	BevelBorder fontListBorder
		= new BevelBorder(BevelBorder.RAISED);
	BevelBorder spareBorder
		= new BevelBorder(BevelBorder.RAISED);
	CompoundBorder compoundBorder = new CompoundBorder();
	EtchedBorder previewBorder = new EtchedBorder();
	JSeparator separator = new JSeparator();
	
	JLabel titleLabel = new JLabel(decrypt(""));

	JLabel colorSwatch = new JLabel("");
	JLabel colorLabel = new JLabel(decrypt(""));

	/**
	 * Set by onCancelPressed and cleared by onOkPressed; while it is true and the suppressed flag
	 * is clear, getSelectedFont and getAttributes return null. Closing the window by other means
	 * leaves it false.
	 */
	boolean cancelled = false;
	
	/**
	 * Input set kept by applyAttributes; getAttributes uses it as the base of its result and
	 * returns null while it is still null.
	 */
	AttributeSet attributes = null;

	/**
	 * Entries shown in the size list; applyFontSize parses the selected entry as an integer and
	 * applyAttributes looks a size up by its decimal string, so entries must have that form to be
	 * used.
	 */
	private static String fontSizes[] = { "",
			""
			, decrypt("")
			, decrypt("")
			, decrypt("")
			, decrypt("")
			, decrypt("")
			, decrypt("")
			, decrypt("")
			, decrypt("")
			, decrypt("")
			, decrypt("")
			, decrypt("")
			, decrypt("")
			, decrypt("")
			, decrypt("") };

	public FontChooserDialog(Frame parent) {
		// Defaults to a plain 10-point font and a modal dialog.
		this(parent, new Font(decrypt(""), Font.PLAIN, 10), true);
	}

	public FontChooserDialog(Frame parent, Font initialFont, boolean modal) {

		super(parent, modal);
		// Saves the static flag on entry so the end of the constructor can write back its
		// opposite.
		boolean flag = EditorHtmlDocument.suppressed;

		setTitle(decrypt(""));
		// With null layouts every child is placed by the setBounds calls below; the 400x300 size
		// is the content size that addNotify later enlarges by the frame insets.
		getContentPane().setLayout(null);
		setSize(400, 300);
		// Goes through the overridden setVisible, whose false branch skips the centering.
		setVisible(false);
		panel.setLayout(null);
		getContentPane().add(panel);
		panel.setBounds(8, 8, 392, 290);
		boldBox.setText(decrypt(""));
		panel.add(boldBox);
		boldBox.setBounds(280, 52, 82, 21);
		italicBox.setText(decrypt(""));
		panel.add(italicBox);
		italicBox.setFont(new Font(decrypt(""), Font.ITALIC, 11));
		italicBox.setBounds(280, 32, 64, 20);
		panel.add(colorLabel);
		colorLabel.setBounds(280, 72, 100, 17);
		colorLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
		panel.add(colorSwatch);
		colorSwatch.setBounds(280, 95, 15, 15);
		colorSwatch.setOpaque(true);
		panel.add(ColorButton);
		ColorButton.setBounds(305, 92, 75, 20);
		preview.setHorizontalTextPosition(SwingConstants.CENTER);
		preview.setHorizontalAlignment(SwingConstants.CENTER);
		preview.setText(decrypt(""));
		preview.setFont(initialFont);
		preview.setBorder(previewBorder);
		panel.add(preview);
		preview.setOpaque(true);
		preview.setForeground(Color.black);
		preview.setBackground(Color.white);
		preview.setBounds(10, 140, 370, 100);
		fontLabel.setText(decrypt(""));
		panel.add(fontLabel);
		fontLabel.setForeground(Color.black);
		fontLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
		fontLabel.setBounds(10, 10, 102, 17);
		sizeLabel.setText(decrypt(""));
		panel.add(sizeLabel);
		sizeLabel.setForeground(Color.black);
		sizeLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
		sizeLabel.setBounds(220, 10, 52, 19);
		styleLabel.setText(decrypt(""));
		panel.add(styleLabel);
		styleLabel.setForeground(Color.black);
		styleLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
		styleLabel.setBounds(280, 10, 52, 19);
		panel.add(fontListScroll);
		fontListScroll.setBounds(10, 32, 200, 82);
		// The family list is filled from the fonts installed in the local graphics environment, so
		// its entries differ from machine to machine.
		fontList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		fontList.setBorder(fontListBorder);
		fontListScroll.getViewport().add(fontList);
		fontList.setBounds(0, 0, 95, 79);
		panel.add(sizeListScroll);
		sizeListScroll.setBounds(220, 32, 51, 82);
		sizeList = new JList(fontSizes);
		sizeList.setBorder(sizeListBorder);
		sizeListScroll.getViewport().add(sizeList);
		sizeList.setBounds(0, 0, 48, 79);
		OkButton.setText(decrypt(""));
		ColorButton.setText(decrypt(""));
		CancelButton.setText(decrypt(""));
		panel.add(OkButton);
		panel.add(CancelButton);
		OkButton.setFont(new Font(decrypt(""), Font.PLAIN, 11));
		OkButton.setBounds(210, 250, 80, 25);
		ColorButton.setFont(new Font(decrypt(""), Font.PLAIN, 11));
		CancelButton.setFont(new Font(decrypt(""), Font.PLAIN, 11));
		CancelButton.setBounds(300, 250, 80, 25);
		titleBorder.setTitleFont(new Font(decrypt(""), Font.PLAIN, 11));
		titleBorder.setTitle(decrypt(""));
		titleBorder.setTitleColor(Color.black);

		// One listener instance is shared by both lists, one by both check boxes and one by all
		// three buttons, and each is given this dialog.
		FontChooserListListener listener = new FontChooserListListener(this);
		fontList.addListSelectionListener(listener);
		sizeList.addListSelectionListener(listener);
		FontChooserCheckBoxListener styl = new FontChooserCheckBoxListener(this);
		boldBox.addItemListener(styl);
		italicBox.addItemListener(styl);
		FontChooserButtonListener buttonListener = new FontChooserButtonListener(this);
		OkButton.addActionListener(buttonListener);
		ColorButton.addActionListener(buttonListener);
		CancelButton.addActionListener(buttonListener);
		panel.add(separator);
		separator.setBounds(60, 130, 320, 2);
		panel.add(titleLabel);
		titleLabel.setBounds(10, 120, 50, 20);

		// When HTMLEditor.flagToggle is nonzero, the flag is set to the opposite of its value on
		// entry, so each such construction flips it.
		if (HTMLEditor.flagToggle != 0) {
			EditorHtmlDocument.suppressed = !flag;
		}

	}


	public FontChooserDialog() {
		this((Frame) null);
	}

	public FontChooserDialog(String title) {
		this();
		setTitle(title);
	}

	/**
	 * Centers the dialog on its parent before showing it. Example: a parent at x 100 that is 800
	 * wide and a dialog 400 wide give x = 100 + 400 - 200 = 300, and y is found the same way. With
	 * a null owner, Swing supplies a shared hidden frame as the parent.
	 */
	public void setVisible(boolean value) {
		if (value) {
			setLocation((int)(
					getParent().getBounds().getX() + getParent().getBounds().getWidth()/2
					- getBounds().getWidth()/2)
					, (int)(getParent().getBounds().getY() + getParent().getBounds().getHeight()/2
					- getBounds().getHeight()/2)
					);
		}
		super.setVisible(value);

	}

	public static void main(String args[]) {
		// Opens the dialog with no owner frame, for trying it by hand.
		new FontChooserDialog().setVisible(true);
	}


	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		// The frame's insets are only known once the native peer exists, which is why the size was
		// recorded before this call.
		super.addNotify();

		// With the suppressed flag clear, the correction runs only on the first call; with it set,
		// every addNotify enlarges the window by the insets again.
		if (!EditorHtmlDocument.suppressed) {
			if (sizeFixed) {
				return;
			}
			sizeFixed = true;
		}

		// Adjust size of window to account for any change in size
		// due to real frame.
		Insets insets = getInsets();
		// Example: insets of 4 left, 4 right, 30 top and 4 bottom turn the recorded 400x300 into
		// 408x334, which keeps a 400x300 content area.
		setSize(insets.left + insets.right + d.width,
			insets.top + insets.bottom + d.height);
	}

	/**
	 * Passes the call to applyFontFamily; the event itself is never read.
	 */
	void fontListChanged(ListSelectionEvent e) {
		applyFontFamily(e);
	}

	void applyFontFamily(ListSelectionEvent e) {
		// Keeps the preview's current style and size and changes only the family; any exception is
		// swallowed, leaving the preview as it was.
		try {

			preview.setFont(new Font((String) fontList.getSelectedValue()
				, preview.getFont().getStyle(), preview.getFont().getSize()));
			preview.repaint();

		}
		catch (Exception ex) {
		}
	}

	void sizeListChanged(ListSelectionEvent e) {
		applyFontSize(e);
	}


	void applyFontSize(ListSelectionEvent e) {
		try {

			// Keeps the name and style and takes the size from the selected entry; if nothing is
			// selected or the entry is not an integer, the exception is swallowed and the size
			// stays the same.
			preview.setFont(new Font(preview.getFont().getName()
					, preview.getFont().getStyle()
		      		, Integer.parseInt((String) sizeList.getSelectedValue())));
			preview.repaint();
		}
		catch (Exception ex) {
		}

	}

	void onStyleChanged(ItemEvent e) {
		applyStyle(e);
	}

	/**
	 * Rebuilds the style from the state of both check boxes instead of toggling the one that
	 * fired, so the event argument is ignored.
	 */
	void applyStyle(ItemEvent e) {
		boolean flag = EditorHtmlDocument.suppressed;

		try {
			int styleAux = Font.PLAIN;
			boolean applyFont = true;

			if (flag) {
				// With the flag set, the style is only reset to plain when italic is cleared.
				applyFont = !italicBox.isSelected();
			}
			else if (italicBox.isSelected()) {
				if (boldBox.isSelected()) {
					// BOLD and ITALIC are bit flags with the values 1 and 2, so their sum, 3, is
					// the bold italic style.
					styleAux = Font.ITALIC + Font.BOLD;
				}
				else {
					styleAux =  Font.ITALIC;
				}
			}
			else if (boldBox.isSelected()) {
				styleAux =  Font.BOLD;
			}
			// Without the flag, every event sets the font, and two cleared boxes give PLAIN; with
			// the flag set, a selected italic box leaves the font untouched.
			if (applyFont) {
				preview.setFont(new Font(preview.getFont().getName()
						, styleAux
			      		, preview.getFont().getSize()));
			}
			preview.repaint();

		}
		catch (Exception ex) {
		}
	}

	void onStyleUpdated(ItemEvent e) {
		updateStyle(e);
	}

	/**
	 * Same logic as applyStyle, reached through onStyleUpdated.
	 */
	void updateStyle(ItemEvent e) {
		boolean flag = EditorHtmlDocument.suppressed;

		try {
			int styleAux = Font.PLAIN;
			boolean applyFont = true;

			if (flag) {
				// With the flag set, the style is only reset to plain when italic is cleared.
				applyFont = !italicBox.isSelected();
			}
			else if (italicBox.isSelected()) {
				if (boldBox.isSelected()) {
					styleAux = Font.ITALIC + Font.BOLD;
				}
				else {
					styleAux =  Font.ITALIC;
				}
			}
			else if (boldBox.isSelected()) {
				styleAux =  Font.BOLD;
			}
			if (applyFont) {
				preview.setFont(new Font(preview.getFont().getName()
						, styleAux
			      		, preview.getFont().getSize()));
			}
			preview.repaint();

		}
		catch (Exception ex) {
		}
	}


	/**
	 * Every action routed here counts as OK; cancel and color are handled only by their own
	 * methods.
	 */
	void onButtonAction(ActionEvent e) {
		onOkPressed(e);
	}

	void onOkPressed(ActionEvent e) {
		try {
			cancelled = false;
			// Hiding the modal dialog returns control to the setVisible(true) call in chooseFont
			// or chooseAttributes.
			setVisible(false);
		}
		catch (Exception ex) {

		}
	}

	void onCancelPressed(ActionEvent e) {
		cancelled = true;
		setVisible(false);
	}

	void onColorPressed(ActionEvent e) {

		// The chooser starts on the swatch's current color; showDialog returns null if the user
		// cancels it.
		Color colorAux = JColorChooser.showDialog(this
				, decrypt("")
				, colorSwatch.getBackground());
		// With the flag clear, a null result is ignored and otherwise both the swatch and the
		// preview take the color; with the flag set, nothing is applied.
		if (!EditorHtmlDocument.suppressed) {
			if (colorAux == null) {
				return;
			}
			colorSwatch.setBackground(colorAux);
			preview.setForeground(colorAux);
		}
	}

	public void applyAttributes(AttributeSet attributes) {
		boolean flag = EditorHtmlDocument.suppressed;

		// Stored before the null check, so getAttributes still sees null when no attributes were
		// given.
		this.attributes = attributes;
		if (!flag && attributes == null) {
			return;
		}
		String fontFamily = StyleConstants.getFontFamily(attributes);
		int fontSize = StyleConstants.getFontSize(attributes);
		Color fontColor = StyleConstants.getForeground(attributes);
		boolean bold = StyleConstants.isBold(attributes);
		boolean italic = StyleConstants.isItalic(attributes);
		int fontStyle = Font.PLAIN;
		// With the flag set, italic is left out of the preview style, although the italic box is
		// still set from the attributes below.
		if (flag) {
			fontStyle = bold ? Font.BOLD : Font.PLAIN;
		}
		else if (bold && italic) {
			fontStyle = Font.BOLD + Font.ITALIC;
		}
		else if (bold) {
			fontStyle = Font.BOLD;
		}
		else if (italic) {
			fontStyle = Font.ITALIC;
		}

		preview.setFont(new Font(fontFamily, fontStyle, fontSize));
		preview.setForeground(fontColor);
		colorSwatch.setBackground(fontColor);

		// Moves both lists to the incoming values and scrolls them into view; the size is matched
		// as its decimal string, so a size of 12 selects the entry "12".
		fontList.setSelectedValue(fontFamily, true);
		sizeList.setSelectedValue(String.valueOf(fontSize), true);
		boldBox.setSelected(bold);
		italicBox.setSelected(italic);

	}

	/**
	 * The default dialog is modal, so setVisible(true) blocks until OK or Cancel hides it; the
	 * result is then read and the dialog disposed.
	 */
	public static Font chooseFont(Component component, AttributeSet attributes) {
		FontChooserDialog dialog = new FontChooserDialog
				(JOptionPane.getFrameForComponent(component));

		dialog.applyAttributes(attributes);
		dialog.setVisible(true);
		Font fontChoosed = dialog.getSelectedFont();
		dialog.dispose();
		return fontChoosed;

	}

	/**
	 * Same flow as chooseFont, returning a copy of the given attributes updated with the chosen
	 * values, or null.
	 */
	public static AttributeSet chooseAttributes(Component component, AttributeSet attributes) {
		FontChooserDialog dialog = new FontChooserDialog
				(JOptionPane.getFrameForComponent(component));

		dialog.applyAttributes(attributes);
		dialog.setVisible(true);
		AttributeSet attributesChoosed = dialog.getAttributes();
		dialog.dispose();
		return attributesChoosed;

	}

	public AttributeSet getAttributes() {
		if (!EditorHtmlDocument.suppressed && cancelled) {
			return null;
		}
		if (attributes == null) {
			return null;
		}
		// Works on a copy so the caller's set is not changed; the preview's family, size, color,
		// italic and bold replace the copied values.
		SimpleAttributeSet outputAttributes = new SimpleAttributeSet(attributes);
		Font font = preview.getFont();
		Color color = preview.getForeground();

		StyleConstants.setFontFamily(outputAttributes, font.getFamily());
		StyleConstants.setFontSize(outputAttributes, font.getSize());
		StyleConstants.setForeground(outputAttributes, color);
		StyleConstants.setItalic(outputAttributes, font.isItalic());
		StyleConstants.setBold(outputAttributes, font.isBold());
		// Also stores the Font object itself under a separate attribute key.
		outputAttributes.addAttribute(decrypt(""), font);

		return outputAttributes;
	}

	public Font getSelectedFont() {
		// Returns the preview font unless the dialog was cancelled while the flag is clear; unlike
		// getAttributes, it does not need applyAttributes to have run.
		if (!EditorHtmlDocument.suppressed && cancelled) {
			return null;
		}

		return preview.getFont();
	}

	/*
	 * Decodes an obfuscated string by XOR-ing each character with a repeating five-value key.
	 */
	private static String decrypt(String source) {
		char b[] = source.toCharArray();
		int length = b.length;
		int i = 0;

		while (i < length) {
			// The key position follows the character position: index 7 gives 7 % 5 = 2 and uses
			// the third constant. The output has the same length as the input.
			int s = i % 5;
			b[i] = (char)(b[i] ^
					(s == 0 ? 85 :
						(s == 1 ? 112 :
							(s == 2 ? 59 :
								(s == 3 ? 75 : 110)))));
			i++;
		}

		return new String(b);
	}

}
