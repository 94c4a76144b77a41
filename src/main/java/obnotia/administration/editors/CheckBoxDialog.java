/*
 * A modal dialog that edits a checkbox field's name, value, checked state and style class. A
 * caller sets editor, passes the attributes to loadAttributes, shows the dialog and, after it
 * closes, reads getAttributes. getAttributes returns null if the dialog was cancelled, or else a
 * copy of the loaded set with the edited values added. Listener classes reach the private handlers
 * through the static dispatch methods. While EditorHtmlDocument.suppressed is set, loading leaves
 * the fields blank and showing does nothing. The value is then dropped from the result and the
 * class is left as loaded.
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

public class CheckBoxDialog extends JDialog {
  private JPanel contentPanel;
  private JTextField valueField;
  private JButton okButton;
  private JLabel classLabel;
  private JTextField nameField;
  private JLabel headerLabel;
  private JSeparator bottomSeparator;
  private JLabel valueLabel;
  private JSeparator topSeparator;
  private JLabel typeLabel;
  private JComboBox fieldTypeComboBox;
  private JLabel nameLabel;
  private JButton cancelButton;
  private JComboBox styleClassComboBox;
  JFileChooser fileChooser;
  /**
   * The set given to loadAttributes; getAttributes copies it, so it must be loaded first.
   */
  AttributeSet attributes;
  /**
   * Set true by Cancel or by closing the window and false by OK; getAttributes returns null while
   * it is true.
   */
  boolean cancelled = false;
  /**
   * Must be set before loadAttributes, which asks it for the style class names.
   */
  HTMLEditor editor;

  /**
   * True is passed to JDialog whatever modal holds, so the dialog always blocks its owner while
   * shown.
   */
  public CheckBoxDialog(Frame frame, boolean modal) {
    super(frame, true);
    initComponents();
  }

  public CheckBoxDialog(Dialog dialog, boolean modal) {
    super(dialog, true);
    initComponents();
  }

  private void initComponents() {
    contentPanel = new JPanel();
    headerLabel = new JLabel();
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
    styleClassComboBox = new JComboBox();
    classLabel = new JLabel();
    setTitle(decodeString(""));
    setResizable(false);
    addWindowListener(new CheckBoxDialogCloseListener(this));
    // With no layout manager, each component is placed by the setBounds calls below: name at y 37,
    // value at 67, type at 100, class at 130 and the buttons at 190.
    contentPanel.setLayout(null);
    headerLabel.setFont(new Font(decodeString(""),
        Font.PLAIN,
        11));
    headerLabel.setText(decodeString(""));
    contentPanel.add(headerLabel);
    headerLabel.setBounds(10, 10, 150, 15);
    contentPanel.add(topSeparator);
    topSeparator.setBounds(170,
        18,
        250,
        2);
    typeLabel.setFont(new Font(decodeString(""),
        Font.PLAIN,
        11));
    typeLabel.setText(decodeString(""));
    contentPanel.add(typeLabel);
    typeLabel.setBounds(20, 100, 100, 15);
    fieldTypeComboBox.setEditable(true);
    fieldTypeComboBox.setFont(new Font(decodeString(""),
        Font.PLAIN,
        11));
    // getAttributes compares the selection with one of these two items to choose the CHECKED
    // value.
    fieldTypeComboBox.setModel(new DefaultComboBoxModel(new String[] {decodeString(""),
        decodeString("")}));
    fieldTypeComboBox.addActionListener(new CheckBoxDialogIgnoreListener(this));
    contentPanel.add(fieldTypeComboBox);
    fieldTypeComboBox.setBounds(130,
        100,
        100,
        20);
    valueField.setFont(new Font(decodeString(""),
        Font.PLAIN,
        11));
    contentPanel.add(valueField);
    valueField.setBounds(130,
        67,
        290,
        26);
    nameField.setFont(new Font(decodeString(""),
        Font.PLAIN,
        11));
    contentPanel.add(nameField);
    nameField.setBounds(130, 37, 290, 26);
    valueLabel.setFont(new Font(decodeString(""),
        Font.PLAIN,
        11));
    valueLabel.setText(decodeString(""));
    contentPanel.add(valueLabel);
    valueLabel.setBounds(20, 70, 100, 15);
    okButton.setFont(new Font(decodeString(""),
        Font.PLAIN,
        11));
    okButton.setText(decodeString(""));
    okButton.addActionListener(new CheckBoxDialogOkListener(this));
    // A mouse press on OK moves keyboard focus to the button before its action fires on release.
    okButton.addMouseListener(new CheckBoxDialogMouseAdapter(this));
    contentPanel.add(okButton);
    okButton.setBounds(250,
        190,
        80,
        25);
    cancelButton.setFont(new Font(decodeString(""),
        Font.PLAIN,
        11));
    cancelButton.setText(decodeString(""));
    cancelButton.addActionListener(new CheckBoxDialogCancelListener(this));
    contentPanel.add(cancelButton);
    cancelButton.setBounds(340,
        190,
        80,
        25);
    contentPanel.add(bottomSeparator);
    bottomSeparator.setBounds(20,
        170,
        400,
        2);
    nameLabel.setFont(new Font(decodeString(""),
        Font.PLAIN,
        11));
    nameLabel.setText(decodeString(""));
    contentPanel.add(nameLabel);
    nameLabel.setBounds(20, 40, 100, 15);
    styleClassComboBox.setEditable(true);
    styleClassComboBox.setFocusCycleRoot(true);
    styleClassComboBox.setVerifyInputWhenFocusTarget(false);
    contentPanel.add(styleClassComboBox);
    styleClassComboBox.setBounds(130,
        130,
        130,
        20);
    classLabel.setText(decodeString(""));
    contentPanel.add(classLabel);
    classLabel.setBounds(20, 130, 60, 14);
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    pack();
  }

  private void focusOkButton(MouseEvent e) {
    okButton.requestFocus();
  }

  private void ignoreAction(ActionEvent e) {
  }

  /**
   * Hiding and dispose release a modal setVisible(true) call, after which cancelled reads false
   * and getAttributes returns the edits.
   */
  private void okPressed(ActionEvent evt) {
    setVisible(false);
    cancelled = false;
    dispose();
  }

  /**
   * Cancel and window closing both set cancelled before hiding, so once a modal setVisible(true)
   * returns, getAttributes yields null.
   */
  private void cancelPressed(ActionEvent evt) {
    cancelled = true;
    setVisible(false);
    dispose();
  }

  private void windowClosing(WindowEvent evt) {
    cancelled = true;
    setVisible(false);
    dispose();
  }

  public void setVisible(boolean visible) {
    boolean demo = EditorHtmlDocument.suppressed;
    // The size is set on every call, before the suppressed check, so even a call that returns
    // early leaves the dialog at 440 by 270.
    setSize(440, 270);
    if (demo) {
      return;
    }
    if (visible) {
      // Centers the dialog on its parent: with the parent at x 100 and 800 wide and the dialog 440
      // wide, x is 100 + 400 - 220 = 280; y is found the same way from the heights.
      setLocation((int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2.0 - getBounds().getWidth() / 2.0),
          (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2.0 - getBounds().getHeight() / 2.0));
    }
    super.setVisible(visible);
  }

  public void loadAttributes(AttributeSet attributes) {
    boolean demo = EditorHtmlDocument.suppressed;
    this.attributes = attributes;
    String name;
    String value;
    String checked;
    String ccs;
    // Each field is filled only when its attribute is present, passes containsAttribute and the
    // suppressed flag is clear; otherwise it is blanked. Values are cast to String, so a
    // non-String value under these keys throws ClassCastException.
    if ((name = (String) attributes.getAttribute(HTML.Attribute.NAME)) != null &&
        (!demo && attributes.containsAttribute(HTML.Attribute.NAME,
            name))) {
      nameField.setText(name);
    } else {
      nameField.setText("");
    }
    if ((value = (String) attributes.getAttribute(HTML.Attribute.VALUE)) != null &&
        (!demo &&
            this.attributes.containsAttribute(HTML.Attribute.VALUE,
                value))) {
      valueField.setText(value);
    } else {
      valueField.setText("");
    }
    if ((checked = (String) attributes.getAttribute(HTML.Attribute.CHECKED)) != null &&
        (!demo &&
            this.attributes.containsAttribute(HTML.Attribute.CHECKED,
                checked))) {
      // The combo is editable, so a lower-cased value that matches no item is still shown.
      fieldTypeComboBox.setSelectedItem(checked.toLowerCase());
    } else {
      fieldTypeComboBox.setSelectedItem(decodeString(""));
    }
    styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
    if ((ccs = (String) attributes.getAttribute(HTML.Attribute.CLASS)) != null &&
        (!demo &&
            this.attributes.containsAttribute(HTML.Attribute.CLASS,
                ccs))) {
      styleClassComboBox.setSelectedItem(ccs);
    } else {
      // Index -1 leaves no class selected, so getAttributes removes CLASS unless the user picks or
      // types one.
      styleClassComboBox.setSelectedIndex(-1);
    }
  }

  public AttributeSet getAttributes() {
    boolean demo = EditorHtmlDocument.suppressed;
    if (cancelled) {
      return null;
    }
    // The result starts as a copy of the loaded set, so attributes this dialog does not edit pass
    // through unchanged.
    SimpleAttributeSet sas = new SimpleAttributeSet(attributes);
    sas.addAttribute(HTML.Attribute.CHECKED,
        fieldTypeComboBox.
        getSelectedItem().
        equals(decodeString("")) ?
        decodeString("") :
        "");
    sas.addAttribute(HTML.Attribute.NAME,
        nameField.
        getText());
    // With the suppressed flag set, VALUE is removed and CLASS keeps whatever the loaded set held.
    if (demo) {
      sas.removeAttribute(HTML.Attribute.VALUE);
      return sas;
    }
    sas.addAttribute(HTML.Attribute.
        VALUE,
        valueField.
        getText());
    if (styleClassComboBox.getSelectedItem() !=
        null) {
      sas.addAttribute(HTML.Attribute.CLASS,
          styleClassComboBox.getSelectedItem());
    } else {
      sas.removeAttribute(HTML.Attribute.
          CLASS);
    }
    return sas;
  }

  public void setFileChooser(JFileChooser fileChooser) {
    this.fileChooser = fileChooser;
  }

  /**
   * These static dispatchers let the listener classes in this package call the private handlers
   * with the dialog they were built for.
   */
  static void dispatchWindowClosing(CheckBoxDialog victim,
                                    WindowEvent event) {
    victim.windowClosing(event);
  }

  static void dispatchOkAction(CheckBoxDialog victim, ActionEvent event) {
    victim.okPressed(event);
  }

  static void dispatchCancelAction(CheckBoxDialog victim,
                                   ActionEvent event) {
    victim.cancelPressed(event);
  }

  static void dispatchMouseEvent(CheckBoxDialog victim,
                                 MouseEvent event) {
    victim.focusOkButton(event);
  }

  static void dispatchIgnoreAction(CheckBoxDialog victim,
                                   ActionEvent event) {
    victim.ignoreAction(event);
  }

  /**
   * XORs each character with one of five keys chosen by index % 5; index 6, for example, takes the
   * case-1 key. Running the result through again gives back the input.
   */
  private static String
  decodeString(String
               encoded) {
    char[] data =
        encoded.toCharArray();
    int length = data.length;
    int index = 0;
    // XOR every character with a repeating five-value key
    while (index < length) {
      int key;
      switch (index % 5) {
        case 0:
          key = 118;
          break;
        case 1:
          key = 98;
          break;
        case 2:
          key = 45;
          break;
        case 3:
          key = 53;
          break;
        default:
          key = 70;
          break;
      }
      data[index] = (char) (data[index] ^ key);
      index++;
    }
    return new String(data);
  }
}
