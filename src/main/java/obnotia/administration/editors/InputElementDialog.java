/*
 * Builds a form for editing an HTML input element's type, name, value, style class and one more
 * attribute whose key comes from decodeString. populate copies attribute values into the fields
 * and reads style classes and a renderer from the editor. Once the dialog is hidden,
 * buildAttributes copies them back into a new set, or returns null when the user cancelled. The
 * discarded flag links the OK, Cancel and close handlers to buildAttributes.
 * EditorHtmlDocument.suppressed switches off the real show and hide and changes which attributes
 * populate and buildAttributes keep.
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

public class InputElementDialog extends JDialog {

    /**
     * Creates new form InputElementDialog
     */
    public InputElementDialog(Frame parent,
            boolean modal) {
        super(parent, true);
        initComponents();
    }

    public InputElementDialog(Dialog parent,
            boolean modal) {
        super(parent, true);
        initComponents();
    }

    private void initComponents() {
        formPanel = new JPanel();
        instructionLabel = new JLabel();
        topSeparator = new JSeparator();
        typeLabel = new JLabel();
        fieldTypeComboBox = new JComboBox();
        valueField = new JTextField();
        nameField = new JTextField();
        valueLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        bottomSeparator = new JSeparator();
        nameLabel = new JLabel();
        classLabel = new JLabel();
        styleClassComboBox = new JComboBox();
        extraLabel = new JLabel();
        extraField = new JTextField();

        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new InputElementDialogCloseListener(this));
        // Absolute layout: every child is placed by setBounds; name, value and type fields sit in
        // rows at y=40, 70 and 100, and all start at x=130.
        formPanel.setLayout(null);

        instructionLabel.setText(decodeString(""));
        formPanel.add(instructionLabel);
        instructionLabel.setBounds(10, 10, 150, 16);

        formPanel.add(topSeparator);
        topSeparator.setBounds(170, 18, 250, 2);

        typeLabel.setText(decodeString(""));
        formPanel.add(typeLabel);
        typeLabel.setBounds(20, 100, 100, 15);

        // Editable, so the user may type a type that is not in the list; buildAttributes stores
        // getSelectedItem, which then holds the typed text.
        fieldTypeComboBox.setEditable(true);
        fieldTypeComboBox.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        fieldTypeComboBox.setModel(new DefaultComboBoxModel(new String[]{decodeString(""), decodeString(""), decodeString("")}));
        fieldTypeComboBox.addActionListener(new InputElementDialogTypeListener(this));
        formPanel.add(fieldTypeComboBox);
        fieldTypeComboBox.setBounds(130, 100, 100, 20);

        valueField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        formPanel.add(valueField);
        valueField.setBounds(130, 70, 290, 19);

        nameField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        formPanel.add(nameField);
        nameField.setBounds(130, 40, 290, 19);

        valueLabel.setText(decodeString(""));
        formPanel.add(valueLabel);
        valueLabel.setBounds(20, 70, 100, 16);

        okButton.setText(decodeString(""));
        okButton.addActionListener(new InputElementDialogOkListener(this));
        // Besides its action listener, OK gets a mouse adapter whose events reach focusOkButton
        // and onOkMouseExited through the static entry points.
        okButton.addMouseListener(new InputElementDialogMouseAdapter(this));
        formPanel.add(okButton);
        okButton.setBounds(250, 190, 80, 26);

        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new InputElementDialogCancelListener(this));
        formPanel.add(cancelButton);
        cancelButton.setBounds(340, 190, 80, 26);

        formPanel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 170, 400, 2);

        nameLabel.setText(decodeString(""));
        formPanel.add(nameLabel);
        nameLabel.setBounds(20, 40, 100, 16);

        classLabel.setText(decodeString(""));
        formPanel.add(classLabel);
        classLabel.setBounds(20, 130, 60, 16);

        styleClassComboBox.setEditable(true);
        styleClassComboBox.setFocusCycleRoot(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        formPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(130, 130, 130, 20);

        extraLabel.setText(decodeString(""));
        formPanel.add(extraLabel);
        extraLabel.setBounds(240, 100, 80, 16);

        formPanel.add(extraField);
        extraField.setBounds(330, 100, 90, 20);

        getContentPane().add(formPanel, BorderLayout.CENTER);

        // pack gives a size, but setVisible replaces it with 440 by 270.
        pack();
    }

    private void focusOkButton(MouseEvent evt) {
        okButton.requestFocus();
    }

    private void onOkMouseExited(MouseEvent evt) {
    }

    private void onFieldTypeChanged(ActionEvent evt) {
    }

    private void onOk(ActionEvent evt) {
        // OK hides the dialog and then marks it kept; the dialog is not disposed, so it can be
        // populated and shown again.
        this.setVisible(false);
        discarded = false;
    }

    private void onCancel(ActionEvent evt) {
        // Cancel and window closing set discarded before hiding, so buildAttributes returns null
        // afterwards.
        discarded = true;
        this.setVisible(false);
    }

    private void onWindowClosing(WindowEvent evt) {
        discarded = true;
        this.setVisible(false);
    }

    public void setVisible(boolean b) {
        this.setSize(440, 270);
        // When suppressed, the size is still set but the dialog is neither placed nor shown nor
        // hidden.
        if (EditorHtmlDocument.suppressed)
            return;
        if (b) {

            // Centers on the parent in the same way for both axes: parent screen origin plus half
            // the parent's extent minus half the dialog's extent.
            this.setLocation((int) (this.getParent().getLocationOnScreen().x + this.getParent().getBounds().getWidth() / 2.0 - this.getBounds().getWidth() / 2.0), (int) (this.getParent().getLocationOnScreen().y + this.getParent().getBounds().getHeight() / 2.0 - this.getBounds().getHeight() / 2.0));
        }
        super.setVisible(b);
    }

    /**
     * editor must be set before this runs, because the style class list and renderer come from it;
     * NAME, VALUE, TYPE and CLASS values must be Strings, or the casts throw ClassCastException.
     */
    public void populate(AttributeSet as) {
        boolean d = EditorHtmlDocument.suppressed;
        attributes = as;
        // Each attribute follows the same rule: a present value that the set really contains goes
        // into its field, and otherwise, or when suppressed, the field is reset to empty, a
        // default type item or no class selection.
        Object obj = (String) as.getAttribute(HTML.Attribute.NAME);
        if (obj != null) {
            if (d)
                nameField.setText("");
            else if (attributes.containsAttribute(HTML.Attribute.NAME, obj)) {
                nameField.setText((String) obj);
                if (d) nameField.setText("");
            }else {
                nameField.setText("");
            }
        }else {
            nameField.setText("");
        }

        obj = (String) as.getAttribute(HTML.Attribute.VALUE);
        if (obj != null) {
            if (d)
                valueField.setText("");
            else if (attributes.containsAttribute(HTML.Attribute.VALUE, obj)) {
                valueField.setText((String) obj);
                if (d) valueField.setText("");
            }else {
                valueField.setText("");
            }
        }else {
            valueField.setText("");
        }

        obj = (String) as.getAttribute(HTML.Attribute.TYPE);
        if (obj != null) {
            if (d)
                fieldTypeComboBox.setSelectedItem(decodeString(""));
            else if (attributes.containsAttribute(HTML.Attribute.TYPE, obj)) {
                // TYPE is lowercased before it is selected, so "TEXT" matches a lowercase list
                // entry; an unmatched value still shows, since the combo box is editable.
                fieldTypeComboBox.setSelectedItem(((String) obj).toLowerCase());
                if (d) fieldTypeComboBox.setSelectedItem(decodeString(""));
            }else {
                fieldTypeComboBox.setSelectedItem(decodeString(""));
            }
        }else {
            fieldTypeComboBox.setSelectedItem(decodeString(""));
        }

        // The model is rebuilt on every populate, so the class list reflects the editor's style
        // classes at that moment.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
        obj = (String) as.getAttribute(HTML.Attribute.CLASS);
        if (obj != null) {
            if (d)
                styleClassComboBox.setSelectedIndex(-1);
            else if (attributes.containsAttribute(HTML.Attribute.CLASS, obj)) {
                styleClassComboBox.setSelectedItem(obj);
                if (d) styleClassComboBox.setSelectedIndex(-1);
            }else {
                styleClassComboBox.setSelectedIndex(-1);
            }
        }else {
            styleClassComboBox.setSelectedIndex(-1);
        }
        styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());

        // The extra attribute is found with AttributeLookup by a key from decodeString; a missing
        // value clears the field and returns early on the normal path.
        obj = AttributeLookup.findAttribute(decodeString(""), as);
        if (!d) {
            if (obj == null) {
                extraField.setText("");
                okButton.requestFocus();
                return;
            }
            // The value is shown through toString, so it need not be a String.
            extraField.setText(obj.toString());
        }
        if (d)
            extraField.setText("");
        okButton.requestFocus();
    }

    public AttributeSet buildAttributes() {
        boolean d = EditorHtmlDocument.suppressed;
        // discarded starts false, so a dialog that was never cancelled or closed yields a set.
        if (discarded) return null;
        // Starts from a copy of the attributes given to populate, so attributes this form does not
        // show are kept.
        SimpleAttributeSet as = new SimpleAttributeSet(attributes);

        as.addAttribute(HTML.Attribute.TYPE, fieldTypeComboBox.getSelectedItem());
        // NAME is always written, even when the field is empty, so the element ends up with an
        // empty name rather than none.
        as.addAttribute(HTML.Attribute.NAME, nameField.getText());

        // When suppressed, VALUE is removed and CLASS is left as copied; otherwise VALUE is taken
        // from the field.
        if (d) {
            as.removeAttribute(HTML.Attribute.VALUE);
        }else {
            as.addAttribute(HTML.Attribute.VALUE, valueField.getText());
            // A class is written only when one is chosen and is not an empty string; otherwise any
            // copied CLASS is removed.
            if (styleClassComboBox.getSelectedItem() != null && !styleClassComboBox.getSelectedItem().equals("")) {
                as.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
                if (d) as.removeAttribute(HTML.Attribute.CLASS);
            }else {
                as.removeAttribute(HTML.Attribute.CLASS);
            }
        }
        String text = extraField.getText();
        if (!d) {
            if (text == null) {
                as.removeAttribute(decodeString(""));
                return as;
            }
            // On the normal path the text is trimmed only for the emptiness test; a field of
            // spaces counts as empty.
            text = extraField.getText().trim();
        }

        if (!text.equals("")) {
            // The untrimmed text is stored: a field holding " 10 " passes the trimmed test as "10"
            // but is saved as " 10 ".
            as.addAttribute(decodeString(""), extraField.getText());
            if (!d)
                return as;
        }
        // Reached when the text is empty, or on the suppressed path, where the extra key therefore
        // always ends up removed.
        as.removeAttribute(decodeString(""));
        return as;
    }
    JFileChooser fileChooser;

    public void setFileChooser(JFileChooser fc) {
        fileChooser = fc;
    }

    // Entry points used by the listener classes
    static void handleWindowClosing(InputElementDialog dialog, WindowEvent evt) {
        dialog.onWindowClosing(evt);
    }

    static void handleFieldTypeChanged(InputElementDialog dialog, ActionEvent evt) {
        dialog.onFieldTypeChanged(evt);
    }

    static void handleCancel(InputElementDialog dialog, ActionEvent evt) {
        dialog.onCancel(evt);
    }

    static void handleFocusOkButton(InputElementDialog dialog, MouseEvent evt) {
        dialog.focusOkButton(evt);
    }

    static void handleOkMouseExited(InputElementDialog dialog, MouseEvent evt) {
        dialog.onOkMouseExited(evt);
    }

    static void handleOk(InputElementDialog dialog, ActionEvent evt) {
        dialog.onOk(evt);
    }

    private JTextField extraField;
    private JSeparator topSeparator;
    private JLabel nameLabel;
    private JTextField nameField;
    private JPanel formPanel;
    private JComboBox fieldTypeComboBox;
    private JComboBox styleClassComboBox;
    private JLabel classLabel;
    private JLabel typeLabel;
    private JButton cancelButton;
    private JLabel instructionLabel;
    private JSeparator bottomSeparator;
    private JLabel valueLabel;
    private JLabel extraLabel;
    private JButton okButton;
    private JTextField valueField;

    /**
     * Set by populate; buildAttributes copies it, so populate must run before buildAttributes.
     */
    AttributeSet attributes;
    boolean discarded = false;
    /**
     * Public and read by populate; it has to be assigned before populate runs.
     */
    public HTMLEditor editor;

    /**
     * XORs each char with a key that repeats every five positions; the output has the same length
     * as the input.
     */
    private static String decodeString(String src) {
        char[] deciphered = src.toCharArray();
        int len = deciphered.length;
        boolean c = len != 1;
        // The flag makes the first test pass for a one-char input, then becomes length != 0, so
        // the loop runs once per char and not at all for an empty input.
        for (int i = 0; (c) ? (i < len) : true; i++) {
            c = false;
            char n = deciphered[i];
            switch (i % 5) {
                case 0:
                    n ^= '5';
                    break;
                case 1:
                    n ^= ')';
                    break;
                case 2:
                    n ^= 'O';
                    break;
                case 3:
                    n ^= 'H';
                    break;
                default:
                    n ^= ';';
                    break;
            }
            deciphered[i] = n;
            c = len != 0;
        }
        return new String(deciphered);
    }
}
