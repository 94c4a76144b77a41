/*
 * Shows a dialog that lists every character the chosen font can display in a 20-column table and
 * lets the user pick one and pass it to an HTMLEditor. The font combo box, filled from the local
 * graphics environment, drives populateCharacters, which rebuilds the table rows and resizes the
 * preview labels. A mouse press on a cell calls showCharacterPopup, which enlarges the character
 * in a floating label and records it in selectedChar. Insert then hands selectedChar and
 * currentFont to the editor, so setEditor must be called before Insert is used. The static relay
 * methods give other classes in the package access to the private handlers.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLEditorKit;

public class CharacterMapDialog extends JDialog implements ListCellRenderer {

	HTMLEditor editor;
	/**
	 * Code of the last character shown by showCharacterPopup, or -1 if none has been shown since
	 * construction; it is not reset when the dialog is reopened.
	 */
	int selectedChar = -1;
	/**
	 * One label shared by every row of the font combo box; getListCellRendererComponent restyles
	 * and returns it each time.
	 */
	JLabel renderLabel = new JLabel();

	public CharacterMapDialog(Dialog parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// initComponents turned cell selection on and then row selection off; this turns column
		// selection off too, after the layout has been built.
		charTable.setColumnSelectionAllowed(false);
		popupLabel.setVisible(false);
		// Adding the label to the layered pane takes it out of the content pane it joined in
		// initComponents, so it floats above the table on the popup layer.
		getLayeredPane().add(popupLabel, JLayeredPane.POPUP_LAYER);
		allFontsComboBox.setRenderer(this);
		// Null event: the table is filled for the combo box's initially selected font before the
		// dialog is ever shown.
		this.populateCharacters(null);
	}

	public CharacterMapDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		charTable.setColumnSelectionAllowed(false);
		popupLabel.setVisible(false);
		getLayeredPane().add(popupLabel, JLayeredPane.POPUP_LAYER);
		allFontsComboBox.setRenderer(this);
		this.populateCharacters(null);
	}

	private void initComponents() { fontLabel = new JLabel();
		allFontsComboBox = new JComboBox();
		tableScroll = new JScrollPane();
		charTable = new JTable();
		closeButton = new JButton();
		insertButton = new JButton();
		popupLabel = new JLabel();
		infoPanel = new JPanel();
		codeLabel = new JLabel();
		charLabel = new JLabel();


		// Null layout: every component is placed with setBounds, and setVisible later forces the
		// final dialog size.
		getContentPane().setLayout(null);

		setTitle(decode(""));
		setResizable(false);
		addWindowListener(new CharacterMapDialogCloseListener(this));

		fontLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fontLabel.setText(decode(""));
		getContentPane().add(fontLabel);
		fontLabel.setBounds(10, 20, 150, 16);

		allFontsComboBox.setModel(new DefaultComboBoxModel(GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()));
		allFontsComboBox.addItemListener(new ColorItemForwarder(this));
		getContentPane().add(allFontsComboBox);
		allFontsComboBox.setBounds(170, 20, 270, 25);

		// The 20 column names give the model 20 columns, the same row width that
		// populateCharacters uses when it groups characters.
		charTable.setModel(new CharTableModel(this, new Object [][] {

		}, new String [] {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
		}));
		charTable.setCellSelectionEnabled(true);
		charTable.setRowSelectionAllowed(false);
		// With no header the table shows only character cells.
		charTable.setTableHeader(null);
		charTable.addKeyListener(new CharacterMapKeyAdapter(this));
		charTable.addMouseListener(new CharacterMapTableMouseListener(this));
		charTable.addMouseMotionListener(new CharacterMapMotionAdapter(this));

		tableScroll.setViewportView(charTable);

		getContentPane().add(tableScroll);
		tableScroll.setBounds(10, 50, 430, 240);

		closeButton.setText(decode(""));
		closeButton.setMargin(new Insets(2, 0, 2, 0));
		closeButton.addActionListener(new CharacterMapCloseForwarder(this));
		getContentPane().add(closeButton);
		closeButton.setBounds(360, 330, 75, 26);

		insertButton.setText(decode(""));
		insertButton.setMargin(new Insets(2, 4, 2, 0));
		insertButton.addActionListener(new CharacterMapInsertForwarder(this));
		getContentPane().add(insertButton);
		insertButton.setBounds(240, 330, 110, 26);

		popupLabel.setBackground(new Color(0, 51, 153));
		popupLabel.setForeground(new Color(255, 255, 255));
		popupLabel.setHorizontalAlignment(SwingConstants.CENTER);
		popupLabel.setBorder(new LineBorder(new Color(0, 0, 0)));
		popupLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		popupLabel.setOpaque(true);
		getContentPane().add(popupLabel);
		popupLabel.setBounds(390, 290, 70, 50);

		infoPanel.setLayout(null);

		infoPanel.setBorder(new TitledBorder(decode("")));
		infoPanel.setOpaque(false);
		codeLabel.setText(decode(""));
		infoPanel.add(codeLabel);
		codeLabel.setBounds(10, 20, 100, 20);

		infoPanel.add(charLabel);
		charLabel.setBounds(130, 20, 80, 30);

		getContentPane().add(infoPanel);
		infoPanel.setBounds(10, 300, 220, 60);

		pack();

	}

	private void onKeyReleased(KeyEvent e) {
		// Escape only hides the enlarged preview; the selection and selectedChar stay as they
		// were.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			popupLabel.setVisible(false);
		}
	}

	private void onKeyTyped(KeyEvent e) {
	}

	private void onMouseExited(MouseEvent e) {
	}

	private void onMouseMoved(MouseEvent e) {
	}

	private void onMouseReleased(MouseEvent e) {
	}

	private void onMousePressed(MouseEvent e) {
		// Press coordinates are relative to the table; showCharacterPopup converts them for the
		// popup position.
		this.showCharacterPopup(e.getX(), e.getY());
	}

	private void onMouseDragged(MouseEvent e) {
	}

	// Fills the table with every character that the selected font can display, 20 per row.
	private void populateCharacters(ItemEvent evt) {
		// Clearing the selection and hiding the popup first stops a stale preview from pointing at
		// a cell that no longer exists.
		charTable.clearSelection();
		popupLabel.setVisible(false);
		DefaultTableModel tableModel = (DefaultTableModel) charTable.getModel();
		// Removes all rows from the previous font before the scan adds new ones.
		tableModel.setRowCount(0);
		Font newFont = (Font) allFontsComboBox.getSelectedItem();
		// The 13-point copy is kept as currentFont, so onInsert passes the table's font size, not
		// the 24-point preview size.
		currentFont = newFont.deriveFont(13.0f);
		charTable.setFont(currentFont);
		popupLabel.setFont(newFont.deriveFont(24.0f));
		charLabel.setFont(newFont.deriveFont(24.0f));
		newFont.getNumGlyphs();
		int k = 0;
		Character[] chars = new Character[20];
		// Scans all 65536 char values; k counts characters in the current row, and a full row of
		// 20 is added and replaced with a new array.
		for (int i = 0; i <= Character.MAX_VALUE; i++) {
			boolean canDisplay = newFont.canDisplay((char) i);
			if (canDisplay) {
				chars[k] = new Character((char) i);
				k++;
				if (k == 20) {
					tableModel.addRow(chars);
					k = 0;
					// A new array per row means the last, partial row holds nulls after its last
					// character; for example 45 displayable characters give rows of 20, 20 and 5,
					// with 15 null cells.
					chars = new Character[20];
				}
			}
		}
		// Adds the partial last row; when the count is an exact multiple of 20, k is 0 and no
		// empty row is added.
		if (k > 0) {
			tableModel.addRow(chars);
		}
	}

	private void onClose(ActionEvent e) {
		this.setVisible(false);
		this.dispose();
	}

	private void onInsert(ActionEvent e) {
		// Passes -1 if no cell has been previewed since construction.
		editor.insertSpecialCharacter(selectedChar, currentFont);
		this.dispose();
	}

	private void onWindowClosing(WindowEvent e) {
		this.setVisible(false);
		this.dispose();
	}

	public void setVisible(boolean isVisible) {
		// The size is forced on every call, because the null layout gives pack no preferred size
		// to work from.
		this.setSize(460, 400);
		if (isVisible) {
			charTable.clearSelection();
			popupLabel.setVisible(false);
			// Centres on the parent: x = parentX + parentWidth/2 - dialogWidth/2; for a parent at
			// 100 that is 800 wide, 100 + 400 - 230 = 270. getLocationOnScreen needs the parent to
			// be showing.
			this.setLocation((int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2 - getBounds().getWidth() / 2), (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2 - getBounds().getHeight() / 2));
		}
		super.setVisible(isVisible);
	}

	public void showCharacterPopup(int xPos, int yPos) {
		DefaultTableModel tableModel = (DefaultTableModel) charTable.getModel();
		// Returns early when nothing is selected or the selected cell is one of the null fillers
		// in the last row.
		if (charTable.getSelectedRow() < 0 || tableModel.getValueAt(charTable.getSelectedRow(), charTable.getSelectedColumn()) == null) {
			return;
		}
		char charCode = (Character) tableModel.getValueAt(charTable.getSelectedRow(), charTable.getSelectedColumn());
		popupLabel.setText("" + charCode);
		charLabel.setText("" + charCode);
		// Moves the preview 10 pixels up and left of the press point and converts it from table
		// coordinates into the dialog's coordinates.
		Point p = SwingUtilities.convertPoint(charTable, xPos - 10, yPos - 10, this);
		popupLabel.setLocation(p);
		popupLabel.setVisible(true);
		// The code is shown in decimal, so a cell holding 'A' gives 65.
		codeLabel.setText(decode("") + (int) charCode);
		selectedChar = (int) charCode;
		System.out.println(decode("") + (int) charCode);
	}

	Font currentFont;

	static void relayPopulate(CharacterMapDialog dialog, ItemEvent event) {
		dialog.populateCharacters(event);
	}

	public void setEditor(HTMLEditor editor) {
		this.editor = editor;
		AttributeSet as = ((HTMLEditorKit) editor.getInternalJEditorPane().getEditorKit()).getInputAttributes();
		// Reads the font family from a copy of the editor's current input attributes.
		MutableAttributeSet mas = (MutableAttributeSet) as.copyAttributes();
		String fontFamily = StyleConstants.getFontFamily(mas);
		// A missing family and one particular family name are both replaced by a fixed name before
		// the combo box is searched.
		if (fontFamily != null) {
			if (fontFamily.equalsIgnoreCase(decode("")))
				fontFamily = decode("");
		} else
			fontFamily = decode("");
		int itemCount = allFontsComboBox.getItemCount();
		// Compares each font's name exactly; if several match, the last one stays selected, and if
		// none match the selection does not change.
		for (int j = 0; j < itemCount; j++) {
			if (((Font) allFontsComboBox.getItemAt(j)).getName().equals(fontFamily))
				allFontsComboBox.setSelectedIndex(j);
		}

	}

	private JLabel fontLabel;
	private JComboBox allFontsComboBox;
	private JScrollPane tableScroll;
	private JTable charTable;
	private JButton closeButton;
	private JButton insertButton;
	private JLabel popupLabel;
	private JPanel infoPanel;
	private JLabel codeLabel;
	private JLabel charLabel;

	static void relayWindowClosing(CharacterMapDialog dialog, WindowEvent event) {
		dialog.onWindowClosing(event);
	}


	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Font font = (Font) value;
		renderLabel.setText(font.getName());
		renderLabel.setOpaque(true);
		// The label is opaque so this background is painted; selected rows use the system
		// highlight colour with white text.
		renderLabel.setBackground(isSelected ? SystemColor.textHighlight : Color.white);
		renderLabel.setForeground(isSelected ? Color.white : Color.black);
		return renderLabel;
	}

	public static void main(String[] args) {
		CharacterMapDialog d = new CharacterMapDialog(new JFrame(), true);
		d.show();
	}

	static Class cachedClass;

	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so callers
	 * need no try block.
	 */
	static Class classForName(String theName) {
		try {
			return Class.forName(theName);
		} catch (ClassNotFoundException theException) {
			throw new NoClassDefFoundError(theException.getMessage());
		}
	}

	static void relayKeyReleased(CharacterMapDialog dialog, KeyEvent event) {
		dialog.onKeyReleased(event);
	}

	static void relayKeyTyped(CharacterMapDialog dialog, KeyEvent event) {
		dialog.onKeyTyped(event);
	}

	static void relayMouseExited(CharacterMapDialog dialog, MouseEvent event) {
		dialog.onMouseExited(event);
	}

	static void relayMousePressed(CharacterMapDialog dialog, MouseEvent event) {
		dialog.onMousePressed(event);
	}

	static void relayMouseReleased(CharacterMapDialog dialog, MouseEvent event) {
		dialog.onMouseReleased(event);
	}

	static void relayMouseDragged(CharacterMapDialog dialog, MouseEvent event) {
		dialog.onMouseDragged(event);
	}

	static void relayMouseMoved(CharacterMapDialog dialog, MouseEvent event) {
		dialog.onMouseMoved(event);
	}

	static void relayClose(CharacterMapDialog dialog, ActionEvent event) {
		dialog.onClose(event);
	}

	static void relayInsert(CharacterMapDialog dialog, ActionEvent event) {
		dialog.onInsert(event);
	}

	// Decodes an encoded string literal with a repeating five-value XOR key.
	private static String decode(String theS) {
		char aC[] = theS.toCharArray();
		int i = aC.length;
		int k = 0;
		// Each position k is XORed once with the key value picked by k % 5; the inner loop always
		// breaks after one pass, an empty string is returned unchanged, and a one-character string
		// still runs once.
		for (boolean flag = i != 1; !flag || k < i; k++) {
			flag = false;
			for (int j = k; ; j++) {
				aC[j] ^= ((char) (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 44 : 43 : 11 : 53 : 9));
				if (i == 0) {
					break;
				}
				flag = true;
				break;
			}
		}

		return new String(aC);
	}

}
