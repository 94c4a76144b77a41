/*
 * Shows a dialog where the user picks a list marker style, a start value and a style class for an
 * HTML list, then builds a new attribute set from those choices. The caller sets the editor with
 * setEditor, fills the controls from the current list element with loadAttributes, shows the
 * dialog with setVisible(true), and then reads the result from getAttributes. OK, Cancel and the
 * window close box each hide and dispose the dialog; they differ only in the cancelled flag, and
 * getAttributes returns null while that flag is true. Eight toggle buttons share one ButtonGroup,
 * and this dialog listens to each one so that the selected toggle gets a blue lowered border.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

/**
 * A dialog for list attributes
 */
public class ListAttributesDialog extends JDialog implements ChangeListener {
    
    /** the editor */
    HTMLEditor editor;
    
    /** indicates whether this form was dismissed via Cancel */
    boolean cancelled = false;
    
    /** the attributes */
    AttributeSet attributes;
    
    /** Creates new form ListAttributesDialog */
    public ListAttributesDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Must follow initComponents, because the toggle fields it registers on are only created
        // there.
        addToggleListeners();
    }
    
    /**
     * Add a ChangeListener to all the type chooser buttons
     */
    void addToggleListeners() {
        // Registering on all eight toggles lets stateChanged repaint both the newly selected
        // button and the one the ButtonGroup deselects, since each of them fires its own change
        // event.
        noneToggle.addChangeListener(this);
        decimalToggle.addChangeListener(this);
        discToggle.addChangeListener(this);
        upperAlphaToggle.addChangeListener(this);
        lowerRomanToggle.addChangeListener(this);
        circleToggle.addChangeListener(this);
        lowerAlphaToggle.addChangeListener(this);
        squareToggle.addChangeListener(this);
    }
    
    /**
     * Same setup as the Frame constructor, for a dialog whose owner is another dialog.
     */
    public ListAttributesDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        addToggleListeners();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the dialog.
     */
    private void initComponents() {
        typeGroup = new javax.swing.ButtonGroup();
        typePanel = new javax.swing.JPanel();
        noneToggle = new javax.swing.JToggleButton();
        upperAlphaToggle = new javax.swing.JToggleButton();
        lowerAlphaToggle = new javax.swing.JToggleButton();
        decimalToggle = new javax.swing.JToggleButton();
        circleToggle = new javax.swing.JToggleButton();
        discToggle = new javax.swing.JToggleButton();
        lowerRomanToggle = new javax.swing.JToggleButton();
        squareToggle = new javax.swing.JToggleButton();
        startPanel = new javax.swing.JPanel();
        startLabel = new javax.swing.JLabel();
        startField = new javax.swing.JTextField();
        buttonPanel = new javax.swing.JPanel();
        OkButton = new javax.swing.JButton();
        CancelButton = new javax.swing.JButton();
        classLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();

        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeWindow(ListAttributesDialog.this, evt);
            }
        });

        // Three-by-three grid with ten-pixel gaps: the eight type toggles fill the first eight
        // cells, and startPanel, added last, takes the ninth.
        typePanel.setLayout(new java.awt.GridLayout(3, 3, 10, 10));

        typePanel.setBorder(new javax.swing.border.TitledBorder(decodeString("")));
        noneToggle.setBackground(new java.awt.Color(255, 255, 255));
        noneToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        // Adding each toggle to typeGroup makes the selection exclusive. The action command set
        // next is what getAttributes later reads as the chosen list type.
        typeGroup.add(noneToggle);
        noneToggle.setActionCommand(decodeString(""));
        noneToggle.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        noneToggle.setContentAreaFilled(false);
        noneToggle.setFocusPainted(false);
        noneToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        noneToggle.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(noneToggle);

        upperAlphaToggle.setBackground(new java.awt.Color(255, 255, 255));
        upperAlphaToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(upperAlphaToggle);
        upperAlphaToggle.setActionCommand(decodeString(""));
        upperAlphaToggle.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        upperAlphaToggle.setContentAreaFilled(false);
        upperAlphaToggle.setFocusPainted(false);
        upperAlphaToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        upperAlphaToggle.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(upperAlphaToggle);

        lowerAlphaToggle.setBackground(new java.awt.Color(255, 255, 255));
        lowerAlphaToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(lowerAlphaToggle);
        lowerAlphaToggle.setActionCommand(decodeString(""));
        lowerAlphaToggle.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        lowerAlphaToggle.setContentAreaFilled(false);
        lowerAlphaToggle.setFocusPainted(false);
        lowerAlphaToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        lowerAlphaToggle.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(lowerAlphaToggle);

        decimalToggle.setBackground(new java.awt.Color(255, 255, 255));
        decimalToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(decimalToggle);
        decimalToggle.setActionCommand(decodeString(""));
        decimalToggle.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        decimalToggle.setContentAreaFilled(false);
        decimalToggle.setFocusPainted(false);
        decimalToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        decimalToggle.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(decimalToggle);

        circleToggle.setBackground(new java.awt.Color(255, 255, 255));
        circleToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(circleToggle);
        circleToggle.setActionCommand("");
        circleToggle.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        circleToggle.setContentAreaFilled(false);
        circleToggle.setFocusPainted(false);
        circleToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        circleToggle.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(circleToggle);

        discToggle.setBackground(new java.awt.Color(255, 255, 255));
        discToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(discToggle);
        discToggle.setActionCommand("");
        discToggle.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        discToggle.setContentAreaFilled(false);
        discToggle.setFocusPainted(false);
        discToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        discToggle.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(discToggle);

        lowerRomanToggle.setBackground(new java.awt.Color(255, 255, 255));
        lowerRomanToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(lowerRomanToggle);
        lowerRomanToggle.setActionCommand("");
        lowerRomanToggle.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        lowerRomanToggle.setContentAreaFilled(false);
        lowerRomanToggle.setFocusPainted(false);
        lowerRomanToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        lowerRomanToggle.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(lowerRomanToggle);

        squareToggle.setBackground(new java.awt.Color(255, 255, 255));
        squareToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(squareToggle);
        squareToggle.setActionCommand("");
        squareToggle.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        squareToggle.setContentAreaFilled(false);
        squareToggle.setFocusPainted(false);
        squareToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        squareToggle.setMargin(new java.awt.Insets(2, 0, 2, 0));
        typePanel.add(squareToggle);

        // With a null layout, the label and field are placed only by the setBounds calls below, so
        // any layout change must be made in those calls.
        startPanel.setLayout(null);

        startPanel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        startLabel.setText(decodeString(""));
        startPanel.add(startLabel);

        startLabel.setBounds(10, 30, 60, 16);

        startPanel.add(startField);

        startField.setBounds(10, 47, 60, 26);

        typePanel.add(startPanel);

        getContentPane().add(typePanel, BorderLayout.CENTER);

        // Absolute layout here as well. The preferred height of 70 leaves room for the class row
        // at y 10 and the buttons at y 40. The width does not limit the buttons, because
        // setVisible resizes the dialog to 330 wide, enough for Cancel, which ends at x 310.
        buttonPanel.setLayout(null);

        buttonPanel.setPreferredSize(new java.awt.Dimension(215, 70));
        OkButton.setText(decodeString(""));
        OkButton.setPreferredSize(new java.awt.Dimension(100, 26));
        OkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okPressed(ListAttributesDialog.this, evt);
            }
        });

        buttonPanel.add(OkButton);

        OkButton.setBounds(100, 40, 100, 26);

        CancelButton.setText(decodeString(""));
        CancelButton.setMaximumSize(new java.awt.Dimension(1000, 26));
        CancelButton.setMinimumSize(new java.awt.Dimension(200, 26));
        CancelButton.setPreferredSize(new java.awt.Dimension(100, 26));
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelPressed(ListAttributesDialog.this, evt);
            }
        });

        buttonPanel.add(CancelButton);

        CancelButton.setBounds(210, 40, 100, 26);

        classLabel.setText(decodeString(""));
        buttonPanel.add(classLabel);

        classLabel.setBounds(10, 10, 60, 16);

        // Editable, so a class name that is not in the editor's list can be typed in;
        // getAttributes then receives the typed text as the selected item.
        styleClassComboBox.setEditable(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        buttonPanel.add(styleClassComboBox);

        styleClassComboBox.setBounds(70, 10, 210, 20);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // pack sizes the dialog from preferred sizes, but setVisible(true) replaces that with a
        // fixed 330 by 410.
        pack();
    }
    
    /** mark the dialog as cancelled and close it */
    private void onCancel(java.awt.event.ActionEvent event) {
        // getAttributes, called after the dialog closes, checks this flag and returns null when it
        // is set.
        cancelled = true;
        setVisible(false);
        dispose();
    }

    /** accept the changes and close the dialog */
    private void onOk(java.awt.event.ActionEvent evt) {
        // Reset to false so that a dialog which was cancelled earlier and shown again yields
        // attributes after OK.
        cancelled = false;
        setVisible(false);
        dispose();
    }

    /**
     * Closing through the window frame is handled the same way as Cancel.
     */
    private void onWindowClosing(java.awt.event.WindowEvent evt) {
        cancelled = true;
        setVisible(false);
        dispose();
    }
    
    /** for testing */
    public static void main(String args[]) {
        // Runs without setEditor or loadAttributes, so only the construction and layout code is
        // exercised.
        new ListAttributesDialog(new javax.swing.JFrame(), true).show();
    }
    
    private javax.swing.ButtonGroup typeGroup;
    private javax.swing.JToggleButton squareToggle;
    private javax.swing.JToggleButton circleToggle;
    private javax.swing.JTextField startField;
    private javax.swing.JLabel startLabel;
    private javax.swing.JPanel startPanel;
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.JLabel classLabel;
    private javax.swing.JButton CancelButton;
    private javax.swing.JToggleButton upperAlphaToggle;
    private javax.swing.JToggleButton discToggle;
    private javax.swing.JToggleButton decimalToggle;
    private javax.swing.JButton OkButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JToggleButton noneToggle;
    private javax.swing.JToggleButton lowerRomanToggle;
    private javax.swing.JPanel typePanel;
    private javax.swing.JToggleButton lowerAlphaToggle;
    
    /**
     * Set the visibility, size and position of the form
     */
    public void setVisible(boolean visible) {
        // The size is set before getBounds is read, so the centering uses the final 330 by 410
        // rather than the packed size.
        if (visible) {
            setSize(330, 410);
            // Centers the dialog on its parent. With the parent at x 100 and 800 wide, x is 100 +
            // 400 - 165 = 335; with the parent at y 50 and 600 high, y is 50 + 300 - 205 = 145.
            // getLocationOnScreen requires the parent to be showing on screen.
            setLocation(
                    (int)(getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2) -
                    (getBounds().getWidth() / 2)
                    ),
                    (int)(getParent().getLocationOnScreen().y + (getParent().getBounds().getHeight() / 2) -
                    (getBounds().getHeight() / 2)
                    )
                    );
        }
        // For a modal dialog, super.setVisible(true) blocks until one of the close handlers hides
        // the dialog.
        super.setVisible(visible);
    }
    
    // The border used to indicate that a button is selected.
    BevelBorder selectedBorder = new BevelBorder(BevelBorder.LOWERED, Color.blue, Color.blue);
    
    // The border used to indicate that a button is not selected.
    BevelBorder unselectedBorder = new BevelBorder(BevelBorder.LOWERED);
    
    /**
     * Load the document's current attributes
     *
     * @param attributes the Document's attributes
     */
    public void loadAttributes(AttributeSet attributes) {
        // Kept so getAttributes can copy this set and fall back to its TYPE.
        this.attributes = attributes;
        String type = (String)attributes.getAttribute(HTML.Attribute.TYPE);
        HTML.Tag tag = (HTML.Tag)attributes.getAttribute(StyleConstants.NameAttribute);
        // Toggles are preselected only for OL and UL tags. For any other tag no toggle is
        // selected, and getAttributes then keeps the existing TYPE.
        if (tag == HTML.Tag.OL) {
            // An ordered list with no TYPE is shown as decimal.
            if (type == null) {
                decimalToggle.setSelected(true);
            } else if (attributes.containsAttribute(HTML.Attribute.TYPE, type)) {
                if (type.equals("")) {
                    discToggle.setSelected(true);
                }
                if (type.equals("")) {
                    this.circleToggle.setSelected(true);
                }
                if (type.equals("")) {
                    this.squareToggle.setSelected(true);
                }
                if (type.equals("")) {
                    this.lowerRomanToggle.setSelected(true);
                }
            }
        } else if (tag == HTML.Tag.UL) {
            // An unordered list with no TYPE is shown as none.
            if (type == null) {
                noneToggle.setSelected(true);
            } else if (attributes.containsAttribute(HTML.Attribute.TYPE, type)) {
                if (type.equals("")) {
                    discToggle.setSelected(true);
                }
                if (type.equals("")) {
                    circleToggle.setSelected(true);
                }
                if (type.equals("")) {
                    squareToggle.setSelected(true);
                }
                if (type.equals("")) {
                    lowerRomanToggle.setSelected(true);
                }
                if (type.equals(decodeString(""))) {
                    upperAlphaToggle.setSelected(true);
                }
                if (type.equals(decodeString(""))) {
                    lowerAlphaToggle.setSelected(true);
                }
            }
        }
        // The start field is written only when START exists; otherwise it keeps its current text,
        // which is empty for a new dialog.
        String start = (String)attributes.getAttribute(HTML.Attribute.START);
        if (start != null) {
            startField.setText(start);
        }
        // The model is rebuilt from the editor on every load, so a null editor fails here;
        // setEditor must be called first.
        styleClassComboBox.setModel(new javax.swing.DefaultComboBoxModel(editor.getStyleClasses()));
        String styleClass = (String)attributes.getAttribute(HTML.Attribute.CLASS);
        // If CLASS is absent, or containsAttribute does not confirm it, the selection is cleared
        // to index -1. getSelectedItem then yields null, and getAttributes removes CLASS unless
        // the user types or picks one.
        if (styleClass != null) {
            if (this.attributes.containsAttribute(HTML.Attribute.CLASS, styleClass)) {
                styleClassComboBox.setSelectedItem(styleClass);
            } else {
                styleClassComboBox.setSelectedIndex(-1);
            }
        } else {
            styleClassComboBox.setSelectedIndex(-1);
        }
        // The renderer also comes from the editor, so the list items are drawn the way the editor
        // chooses.
        styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());
    }
    
    /**
     * Returns attributes with changes applied
     *
     * @return the attributes with changes applied
     */
    public AttributeSet getAttributes() {
        // Cancellation is signalled by null rather than by the original set, so callers must check
        // for null before applying the result.
        if (cancelled) {
            return null;
        }
        SimpleAttributeSet attrs;
        // Works on a copy so the set passed to loadAttributes is left unchanged.
        attrs = new SimpleAttributeSet(attributes);
        // With no toggle selected, the existing TYPE is used; otherwise the type is the action
        // command of the selected button's model.
        String type = typeGroup.getSelection() == null ? (String)attributes.getAttribute(HTML.Attribute.TYPE)
                : ((JToggleButton.ToggleButtonModel)typeGroup.getSelection()).getActionCommand();
        // When there is no type at all, the copy is returned as it is, and the start and class
        // fields are not applied.
        if (type == null) {
            return attrs;
        }
        HTML.Tag tag = (HTML.Tag)attributes.getAttribute(StyleConstants.NameAttribute);
        // Two commands change the element's tag instead of setting TYPE: one makes it a UL, the
        // other an OL. Both remove TYPE, so that list kind's default marker applies.
        if (type.equals(decodeString(""))) {
            attrs.addAttribute(StyleConstants.NameAttribute, HTML.Tag.UL);
            attrs.removeAttribute(HTML.Attribute.TYPE);
        } else if (type.equals(decodeString(""))) {
            attrs.addAttribute(StyleConstants.NameAttribute, HTML.Tag.OL);
            attrs.removeAttribute(HTML.Attribute.TYPE);
        } else {
            // Any other command keeps the current tag and is stored as the TYPE value.
            attrs.addAttribute(HTML.Attribute.TYPE, type);
        }
        String start = startField.getText();
        // An empty field removes START. Any other text is stored as written, without being parsed
        // as a number.
        if (start.equals("")) {
            attrs.removeAttribute(HTML.Attribute.START);
        } else {
            attrs.addAttribute(HTML.Attribute.START, start);
        }
        // A null selection, or a blank entry such as two spaces, removes CLASS. Otherwise the
        // selected item is stored untrimmed.
        if (styleClassComboBox.getSelectedItem() == null) {
            attrs.removeAttribute(HTML.Attribute.CLASS);
        } else if (!((String)styleClassComboBox.getSelectedItem()).trim().equals("")) {
            attrs.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
        } else {
            attrs.removeAttribute(HTML.Attribute.CLASS);
        }
        return attrs;
    }
    
    /**
     * Create a visual border indicating whether the toggle is selected
     *
     * @param event the event
     */
    public void stateChanged(ChangeEvent event) {
        // Ignores change events from any source other than a toggle button.
        if (!(event.getSource() instanceof JToggleButton)) {
            return;
        }
        JToggleButton indicateButton = (JToggleButton)event.getSource();
        // Uses the blue lowered border for the selected state and the plain lowered border
        // otherwise.
        if (indicateButton.isSelected()) {
            indicateButton.setBorder(this.selectedBorder);
        } else {
            indicateButton.setBorder(this.unselectedBorder);
        }
    }
    
    /**
     * Must be called before loadAttributes, which reads the style classes and the renderer from
     * this editor.
     */
    public void setEditor(HTMLEditor editor) {
        this.editor = editor;
    }
    
    /**
     * Access the private method for window closing
     *
     * @param target The instance of ListAttributesDialog
     * @param param The event
     */
    static void closeWindow(ListAttributesDialog target, java.awt.event.WindowEvent param) {
        // These static forwarders let the anonymous listeners built in initComponents reach the
        // private handlers; each one delegates to the instance it is given.
        target.onWindowClosing(param);
    }
    
    /**
     * Access the private method onOk
     *
     * @param target The instance of ListAttributesDialog
     * @param param The event
     */
    static void okPressed(ListAttributesDialog target, java.awt.event.ActionEvent param) {
        // Called from the OK button's listener; leaves the cancelled flag false before disposing.
        target.onOk(param);
    }
    
    /**
     * Access the private method onCancel
     *
     * @param target The instance of ListAttributesDialog
     * @param param The event
     */
    static void cancelPressed(ListAttributesDialog target, java.awt.event.ActionEvent param) {
        // Called from the Cancel button's listener; sets the cancelled flag before disposing.
        target.onCancel(param);
    }
    
    /**
     * Decodes an encoded string constant by XOR with a repeating five-character key.
     */
    private static String decodeString(String key) {
        // toCharArray returns a fresh array, so the caller's string is never modified.
        char[] charArray = key.toCharArray();
        for (int n = 0; n < charArray.length; n++) {
            char c = charArray[n];
            // The character at index n uses constant n % 5, so for example indexes 2 and 7 share
            // one constant. Because XOR undoes itself, passing the result through again restores
            // the input.
            switch (n % 5) {
                case 0:
                    c ^= 0x47;
                    break;
                case 1:
                    c ^= 0x65;
                    break;
                case 2:
                    c ^= 0x23;
                    break;
                case 3:
                    c ^= 0x5e;
                    break;
                default:
                    c ^= 0x63;
                    break;
            }
            charArray[n] = c;
        }
        key = new String(charArray);
        return key;
    }
}
