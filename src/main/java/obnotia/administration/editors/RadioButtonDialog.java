/*
 * Modal dialog for editing the NAME, VALUE, CHECKED and CLASS attributes of a form input element.
 * A caller assigns editor, calls loadAttributes to fill the fields from the element's attributes,
 * and shows the dialog. After it closes, the caller calls buildAttributes, which returns null
 * after a cancel and otherwise a copy of the loaded attributes with the edited values applied.
 * Button, combo, mouse and window events reach the private handlers through small forwarder
 * objects that call the static dispatch methods. Texts and font names come from decodeString, and
 * the shared EditorHtmlDocument.suppressed flag changes how showing, loading and building behave.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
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

public class RadioButtonDialog extends JDialog{
    private JPanel contentPanel;
    private JTextField valueField;
    private JButton okButton;
    private JLabel classLabel;
    private JTextField nameField;
    private JLabel headerLabel;
    private JSeparator bottomSeparator;
    private JLabel valueLabel;
    private JSeparator headerSeparator;
    private JLabel typeLabel;
    private JComboBox fieldTypeComboBox;
    private JLabel nameLabel;
    private JButton cancelButton;
    private JComboBox styleClassComboBox;
    JFileChooser fileChooser;
    /**
     * Holds the set last passed to loadAttributes; buildAttributes starts from a copy of it, so
     * attributes this dialog does not edit are kept.
     */
    AttributeSet attributes;
    /**
     * Set by Cancel and by window closing, and cleared by OK; buildAttributes returns null while
     * it is true. It starts false, so an instance that is never shown counts as accepted.
     */
    boolean cancelled = false;
    /**
     * Must be assigned before loadAttributes, which reads the style class list and the list
     * renderer from it.
     */
    HTMLEditor editor;
    
    public RadioButtonDialog(Frame frame, boolean b) {
        super(frame, true);
        initComponents();
    }
    
    public RadioButtonDialog(Dialog dialog, boolean b) {
        super(dialog,true);
        initComponents();
    }
    
    /**
     * Builds a fixed layout. The content panel has no layout manager, so every component is placed
     * with absolute bounds, and setVisible forces the window size.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        headerLabel = new JLabel();
        headerSeparator = new JSeparator();
        typeLabel = new JLabel();
        fieldTypeComboBox = new JComboBox();
        valueField = new JTextField();
        nameField = new JTextField();
        valueLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        bottomSeparator = new JSeparator();
        nameLabel = new JLabel();
        styleClassComboBox = new JComboBox();
        classLabel = new JLabel();

        setTitle(decodeString(""));
        setResizable(false);
        // Closing from the title bar reaches onWindowClosing through the close listener and counts
        // as a cancel.
        addWindowListener(new RadioButtonDialogCloseListener(this));
        contentPanel.setLayout(null);

        headerLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        headerLabel.setText(decodeString(""));
        contentPanel.add(headerLabel);
        headerLabel.setBounds(10, 10, 150, 15);
        contentPanel.add(headerSeparator);
        headerSeparator.setBounds(170, 18, 250, 2);

        typeLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        typeLabel.setText(decodeString(""));
        contentPanel.add(typeLabel);
        typeLabel.setBounds(20, 100, 100, 15);

        // Editable, so the user can type a state that is not in the list; loadAttributes also
        // selects the lowercased CHECKED text, which may not match either item.
        fieldTypeComboBox.setEditable(true);
        fieldTypeComboBox.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        // buildAttributes compares the selection to one decoded entry to decide whether CHECKED is
        // written or removed.
        fieldTypeComboBox.setModel(new DefaultComboBoxModel(new String[] {decodeString(""), decodeString("")}));
        fieldTypeComboBox.addActionListener(new RadioButtonDialogActionForwarder(this));
        contentPanel.add(fieldTypeComboBox);
        fieldTypeComboBox.setBounds(130, 100, 100, 20);

        valueField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        contentPanel.add(valueField);
        valueField.setBounds(130, 67, 290, 26);

        nameField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        contentPanel.add(nameField);
        nameField.setBounds(130, 37, 290, 26);

        valueLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        valueLabel.setText(decodeString(""));
        contentPanel.add(valueLabel);
        valueLabel.setBounds(20, 70, 100, 15);

        okButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        okButton.setText(decodeString(""));
        okButton.addActionListener(new RadioButtonDialogOkForwarder(this));
        // A mouse press on OK also moves keyboard focus to it through focusOkButton, in addition
        // to the action listener above.
        okButton.addMouseListener(new RadioButtonDialogMouseAdapter(this));
        contentPanel.add(okButton);
        okButton.setBounds(250, 190, 80, 25);

        cancelButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new RadioButtonDialogCancelForwarder(this));
        contentPanel.add(cancelButton);
        cancelButton.setBounds(340, 190, 80, 25);
        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 170, 400, 2);

        nameLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        nameLabel.setText(decodeString(""));
        contentPanel.add(nameLabel);
        nameLabel.setBounds(20, 40, 100, 15);

        styleClassComboBox.setEditable(true);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(130, 130, 130, 20);

        classLabel.setText(decodeString(""));
        contentPanel.add(classLabel);
        classLabel.setBounds(20, 130, 60, 14);

        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // pack computes a size here, but setVisible replaces it with a fixed 440 by 270 on every
        // call.
        pack();
    }

    private void focusOkButton(MouseEvent evt) {
        okButton.requestFocus();
    }

    private void handleAction(ActionEvent evt) {
    }

    /**
     * OK leaves cancelled false, so buildAttributes returns the edited set once the modal dialog
     * has closed.
     */
    private void onOkPressed(ActionEvent evt) {
        setVisible(false);
        cancelled = false;
        dispose();
    }

    /**
     * Cancel and title-bar closing have the same effect: cancelled becomes true, and
     * buildAttributes then returns null.
     */
    private void onCancelPressed(ActionEvent evt) {
        cancelled = true;
        setVisible(false);
        dispose();
    }

    private void onWindowClosing(WindowEvent evt) {
        cancelled = true;
        setVisible(false);
        dispose();
    }

    /**
     * Forces the size before placing the dialog, so the centring below uses the final width and
     * height. While EditorHtmlDocument.suppressed is set, the dialog is neither shown nor hidden.
     */
    public void setVisible(boolean b) {
        setSize(440, 270);
        if(!EditorHtmlDocument.suppressed) {
            if(b) {
                // Centres the dialog over its parent, which must be showing on screen or
                // getLocationOnScreen throws. Example: for a parent at x 100 with width 800 and
                // this width of 440, x is 100 + 400 - 220 = 280.
                setLocation((int)(getParent().getLocationOnScreen().x + getParent().getBounds().getWidth()/2 - getBounds().getWidth() / 2),
                            (int)(getParent().getLocationOnScreen().y + getParent().getBounds().getHeight()/2 - getBounds().getHeight() / 2));
            }
            super.setVisible(b);
        }
    }

    /**
     * Fills each field from attr. A value that is present and is found again by containsAttribute
     * is shown; any other case clears the text field, selects a decoded default state or clears
     * the class selection. While EditorHtmlDocument.suppressed is set, every field is cleared or
     * set to its default.
     */
    public void loadAttributes(AttributeSet attr) {
        boolean _suppress_warnings = EditorHtmlDocument.suppressed;
        this.attributes = attr;
        // The casts expect String values; an attribute of another type throws ClassCastException.
        String name = (String) attr.getAttribute(HTML.Attribute.NAME);

        if(name != null) {
            if (_suppress_warnings)
                nameField.setText("");
            else if (this.attributes.containsAttribute(HTML.Attribute.NAME, name))
            {
                nameField.setText(name);
                if (_suppress_warnings)
                    nameField.setText("");
            }
            else
                nameField.setText("");
        } else nameField.setText("");

        String value = (String) attr.getAttribute(HTML.Attribute.VALUE);
        if(value != null) {
            if (_suppress_warnings)
                valueField.setText("");
            else if (this.attributes.containsAttribute(HTML.Attribute.VALUE, value))
            {
                valueField.setText(value);
                if (_suppress_warnings)
                    valueField.setText("");
            }
            else
                valueField.setText("");
        } else valueField.setText("");

        String checked = (String) attr.getAttribute(HTML.Attribute.CHECKED);
        if(checked != null) {
            if (_suppress_warnings)
                fieldTypeComboBox.setSelectedItem(decodeString(""));
            else if (this.attributes.containsAttribute(HTML.Attribute.CHECKED, checked))
            {
                // The CHECKED text is lowercased before selection, so it matches a list item only
                // when that item is lowercase.
                fieldTypeComboBox.setSelectedItem(checked.toLowerCase());
                if (_suppress_warnings)
                    fieldTypeComboBox.setSelectedItem(decodeString(""));
            }
            else
                fieldTypeComboBox.setSelectedItem(decodeString(""));
        } else fieldTypeComboBox.setSelectedItem(decodeString(""));

        // The class list is reloaded on every call so it follows the editor's current classes; a
        // class missing from the list can still be selected because the combo is editable.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
        String styleClass = (String) attr.getAttribute(HTML.Attribute.CLASS);
        if(styleClass != null) {
            if (_suppress_warnings)
                styleClassComboBox.setSelectedIndex(-1);
            else if (this.attributes.containsAttribute(HTML.Attribute.CLASS, styleClass))
            {
                styleClassComboBox.setSelectedItem(styleClass);
                if (_suppress_warnings)
                    styleClassComboBox.setSelectedIndex(-1);
            }
            else
                styleClassComboBox.setSelectedIndex(-1);
        }
        else styleClassComboBox.setSelectedIndex(-1);

        styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());
        okButton.requestFocus();
    }

    /**
     * Returns null after Cancel or window closing. Otherwise it copies the set stored by
     * loadAttributes and overwrites CHECKED, NAME, VALUE and CLASS from the fields, so
     * loadAttributes must have run first.
     */
    public AttributeSet buildAttributes() {
        boolean _suppress_warnings = EditorHtmlDocument.suppressed;
        if(cancelled)
            return null;

        SimpleAttributeSet attr = new SimpleAttributeSet(attributes);
        if (!_suppress_warnings)
        {
            // CHECKED is added only when the selection equals one particular decoded entry; any
            // other choice, including typed text, removes it.
            if(fieldTypeComboBox.getSelectedItem().equals(decodeString("")))
                attr.addAttribute(HTML.Attribute.CHECKED, decodeString(""));
            else
                attr.removeAttribute(HTML.Attribute.CHECKED);
        }
        if (_suppress_warnings)
            attr.removeAttribute(HTML.Attribute.CHECKED);

        // NAME is always written, even as an empty string when the field is blank.
        attr.addAttribute(HTML.Attribute.NAME, nameField.getText());
        // While suppressed, VALUE is removed and CLASS keeps whatever the copied set held.
        if(_suppress_warnings)
            attr.removeAttribute(HTML.Attribute.VALUE);
        else
        {
            attr.addAttribute(HTML.Attribute.VALUE, valueField.getText());
            // An empty or missing class selection removes CLASS instead of writing an empty
            // attribute.
            if(styleClassComboBox.getSelectedItem() == null || styleClassComboBox.getSelectedItem().equals("")) {
                attr.removeAttribute(HTML.Attribute.CLASS);
            } else {
                attr.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
            }
        }

        return attr;
    }

    public void setFileChooser(JFileChooser fc) {
        fileChooser = fc;
    }

    /**
     * These static entry points let the separate forwarder classes reach the dialog's private
     * handlers.
     */
    static void dispatchWindowEvent(RadioButtonDialog dialog, WindowEvent evt) {
        dialog.onWindowClosing(evt);
    }

    static void dispatchAction(RadioButtonDialog dialog, ActionEvent evt) {
        dialog.handleAction(evt);
    }

    static void dispatchOk(RadioButtonDialog dialog, ActionEvent evt) {
        dialog.onOkPressed(evt);
    }

    static void dispatchMouseEvent(RadioButtonDialog dialog, MouseEvent evt) {
        dialog.focusOkButton(evt);
    }

    static void dispatchCancel(RadioButtonDialog dialog, ActionEvent evt) {
        dialog.onCancelPressed(evt);
    }

    /**
     * Works on the array copy from toCharArray, so the argument is untouched; because XOR undoes
     * itself, passing the result through again returns the input.
     */
    private static String decodeString(String encodedString) {
        char[] chars = encodedString.toCharArray();
        int index = 0;
        // each character is XORed with a key cycling over five values
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
