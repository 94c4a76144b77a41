/*
 * Edits the HTML attributes of an image element in a modal dialog with three tabs. A caller hands
 * over the HTML editor with setEditor and, optionally, a picker, a file chooser or a resource
 * browser for the browse button. It then calls setAttributes to copy SRC, NAME, ALT, ALIGN,
 * BORDER, WIDTH, HEIGHT, VSPACE, HSPACE and CLASS into the controls, and shows the dialog. After
 * the dialog closes, buildAttributes returns a copy of the original set with the edited values
 * applied, or null after a cancel. setEditor must come before setAttributes, because setAttributes
 * reads the style class list from the editor.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.picker.EditorView;
import obnotia.administration.editors.filechooser.PreviewFileChooser;

public class ImagePropertiesDialog extends javax.swing.JDialog {

  /**
   * Picker that the browse button tries first; while it is non-null, the file chooser and resource
   * browser are never consulted.
   */
  EditorView imageLibrary;
  private JPanel spacerPanel;
  private ButtonGroup widthUnitGroup;
  private JPanel buttonPanel;
  private JTextField altField;
  private ButtonGroup heightUnitGroup;
  private JSeparator altSeparator;
  private JRadioButton widthSuffixRadio;
  private JRadioButton heightPlainRadio;
  private JLabel hspaceLabel;
  private JLabel sizeSectionLabel;
  private JLabel alignmentLabel;
  private JButton okButton;
  private JLabel styleClassLabel;
  private JLabel borderLabel;
  private JComboBox alignmentCombo;
  private JTextField widthField;
  private JTextField nameField;
  private JPanel sourcePanel;
  private JSeparator sizeSeparator;
  private JTabbedPane tabbedPane;
  private JLabel sourceLabel;
  private JPanel appearancePanel;
  private JTextField vspaceField;
  private JLabel altLabel;
  private JSeparator layoutSeparator;
  private JRadioButton heightSuffixRadio;
  private JRadioButton widthPlainRadio;
  private JLabel nameLabel;
  private JLabel widthLabel;
  private JTextField hspaceField;
  private JPanel generalPanel;
  private JLabel heightLabel;
  private JButton cancelButton;
  private JLabel layoutSectionLabel;
  private JTextField heightField;
  private JTextField borderField;
  private JComboBox styleClassComboBox;
  private JCheckBox sizeCheckBox;
  private JTextField sourceField;
  private JButton pictureSrcBrowseButton;
  private JLabel vspaceLabel;
  /**
   * Second browse source, used only when imageLibrary is null; setFileChooser also switches the
   * browse button on or off.
   */
  JFileChooser fileChooser;
  /**
   * Set most recently passed to setAttributes; buildAttributes starts from a copy of it, so
   * attributes this dialog has no control for are carried through unchanged.
   */
  AttributeSet attributes;
  /**
   * Set true by Cancel and by closing the window, and false by OK; buildAttributes returns null
   * while it is true.
   */
  boolean cancelled = false;
  /**
   * Dereferenced by setAttributes (style classes and renderer) and by the browse paths (relative
   * URLs), so it must be assigned before either runs.
   */
  HTMLEditor editor;
  /**
   * Third browse source, reached only when both imageLibrary and fileChooser are null.
   */
  PagePreviewDialog resourceBrowser;

  /**
   * Passes true to the superclass, so the dialog is modal, then builds the controls and paints the
   * initially disabled size fields with the dialog background.
   */
  public ImagePropertiesDialog(java.awt.Frame parent, boolean modal) {
    super(parent, true);
    initComponents();
    initSizeFieldBackgrounds();
  }

  /**
   * Same construction as the Frame variant, for a dialog owned by another dialog.
   */
  public ImagePropertiesDialog(java.awt.Dialog parent, boolean modal) {
    super(parent, true);
    initComponents();
    initSizeFieldBackgrounds();
  }

  /**
   * Creates every control and places each with fixed bounds on one of three null-layout tab
   * panels, then wires listeners to the handler methods below and packs. The width and height
   * fields and their four unit radios start disabled, which matches the unchecked size box. Fonts,
   * label texts, tab titles and alignment choices all pass through decode.
   */
  private void initComponents() {
    widthUnitGroup = new javax.swing.ButtonGroup();
    heightUnitGroup = new javax.swing.ButtonGroup();
    tabbedPane = new javax.swing.JTabbedPane();
    generalPanel = new javax.swing.JPanel();
    nameField = new javax.swing.JTextField();
    nameLabel = new javax.swing.JLabel();
    sourcePanel = new javax.swing.JPanel();
    sourceField = new javax.swing.JTextField();
    pictureSrcBrowseButton = new javax.swing.JButton();
    sourceLabel = new javax.swing.JLabel();
    altField = new javax.swing.JTextField();
    altLabel = new javax.swing.JLabel();
    altSeparator = new javax.swing.JSeparator();
    spacerPanel = new javax.swing.JPanel();
    styleClassComboBox = new javax.swing.JComboBox();
    styleClassLabel = new javax.swing.JLabel();
    appearancePanel = new javax.swing.JPanel();
    sizeSectionLabel = new javax.swing.JLabel();
    sizeSeparator = new javax.swing.JSeparator();
    layoutSeparator = new javax.swing.JSeparator();
    borderLabel = new javax.swing.JLabel();
    layoutSectionLabel = new javax.swing.JLabel();
    vspaceLabel = new javax.swing.JLabel();
    alignmentCombo = new javax.swing.JComboBox();
    vspaceField = new javax.swing.JTextField();
    alignmentLabel = new javax.swing.JLabel();
    hspaceLabel = new javax.swing.JLabel();
    borderField = new javax.swing.JTextField();
    hspaceField = new javax.swing.JTextField();
    sizeCheckBox = new javax.swing.JCheckBox();
    heightField = new javax.swing.JTextField();
    widthField = new javax.swing.JTextField();
    heightLabel = new javax.swing.JLabel();
    widthLabel = new javax.swing.JLabel();
    heightSuffixRadio = new javax.swing.JRadioButton();
    widthPlainRadio = new javax.swing.JRadioButton();
    heightPlainRadio = new javax.swing.JRadioButton();
    widthSuffixRadio = new javax.swing.JRadioButton();
    buttonPanel = new javax.swing.JPanel();
    okButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();

    setTitle(decode(""));
    setResizable(false);
    // Closing from the title bar goes through closeDialog, so it counts as a cancel and
    // buildAttributes will return null.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    tabbedPane.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 12)); // NOI18N
    // With a null layout, each child shows only at the bounds set on it, so every add below is
    // followed by a setBounds.
    generalPanel.setLayout(null);

    nameField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    generalPanel.add(nameField);
    nameField.setBounds(110, 77, 240, 26);

    nameLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    nameLabel.setText(decode(""));
    generalPanel.add(nameLabel);
    nameLabel.setBounds(51, 80, 60, 15);

    tabbedPane.addTab(decode(""), generalPanel);

    sourcePanel.setLayout(null);

    sourceField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    sourcePanel.add(sourceField);
    sourceField.setBounds(20, 37, 240, 26);

    pictureSrcBrowseButton.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    pictureSrcBrowseButton.setText(decode(""));
    pictureSrcBrowseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        browseButtonActionPerformed(evt);
      }
    });
    sourcePanel.add(pictureSrcBrowseButton);
    pictureSrcBrowseButton.setBounds(270, 40, 90, 25);

    sourceLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    sourceLabel.setText(decode(""));
    sourcePanel.add(sourceLabel);
    sourceLabel.setBounds(20, 20, 140, 15);

    altField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    sourcePanel.add(altField);
    altField.setBounds(20, 117, 340, 26);

    altLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    altLabel.setText(decode("")); // NOI18N
    sourcePanel.add(altLabel);
    altLabel.setBounds(20, 100, 140, 15);

    sourcePanel.add(altSeparator);
    altSeparator.setBounds(130, 110, 230, 2);
    sourcePanel.add(spacerPanel);
    spacerPanel.setBounds(130, 240, 10, 10);

    // Editable, so a class name that is not in the editor's list can be typed; buildAttributes
    // writes whatever item is selected.
    styleClassComboBox.setEditable(true);
    sourcePanel.add(styleClassComboBox);
    styleClassComboBox.setBounds(70, 170, 130, 20);

    styleClassLabel.setText(decode(""));
    sourcePanel.add(styleClassLabel);
    styleClassLabel.setBounds(20, 170, 60, 14);

    tabbedPane.addTab(decode(""), sourcePanel);

    appearancePanel.setLayout(null);

    sizeSectionLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    sizeSectionLabel.setText(decode(""));
    appearancePanel.add(sizeSectionLabel);
    sizeSectionLabel.setBounds(30, 110, 30, 16);

    appearancePanel.add(sizeSeparator);
    sizeSeparator.setBounds(80, 120, 250, 2);

    appearancePanel.add(layoutSeparator);
    layoutSeparator.setBounds(80, 20, 250, 2);

    borderLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    borderLabel.setText(decode(""));
    appearancePanel.add(borderLabel);
    borderLabel.setBounds(20, 70, 100, 15);

    layoutSectionLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    layoutSectionLabel.setText(decode(""));
    appearancePanel.add(layoutSectionLabel);
    layoutSectionLabel.setBounds(30, 10, 33, 15);

    vspaceLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    vspaceLabel.setText(decode(""));
    appearancePanel.add(vspaceLabel);
    vspaceLabel.setBounds(220, 70, 100, 16);

    // Editable, so an ALIGN value that is not among the listed entries can still be selected by
    // setAttributes and written back unchanged.
    alignmentCombo.setEditable(true);
    alignmentCombo.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    alignmentCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") }));
    appearancePanel.add(alignmentCombo);
    alignmentCombo.setBounds(100, 40, 100, 20);

    vspaceField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    // Enter in this field reaches vspaceFieldActionPerformed, whose body is empty, so the value is
    // read only when buildAttributes runs.
    vspaceField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        vspaceFieldActionPerformed(evt);
      }
    });
    appearancePanel.add(vspaceField);
    vspaceField.setBounds(330, 67, 20, 26);

    alignmentLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    alignmentLabel.setText(decode(""));
    appearancePanel.add(alignmentLabel);
    alignmentLabel.setBounds(20, 40, 60, 15);

    hspaceLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    hspaceLabel.setText(decode(""));
    appearancePanel.add(hspaceLabel);
    hspaceLabel.setBounds(220, 40, 110, 15);

    borderField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    borderField.setText("");
    appearancePanel.add(borderField);
    borderField.setBounds(130, 67, 70, 26);

    hspaceField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    appearancePanel.add(hspaceField);
    hspaceField.setBounds(330, 37, 20, 26);

    sizeCheckBox.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    sizeCheckBox.setText(decode(""));
    // The action handler has an empty body; the change listener added next does the enabling work.
    sizeCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        sizeCheckBoxActionPerformed(evt);
      }
    });
    // A change event also fires when setAttributes calls setSelected, so loading a WIDTH or HEIGHT
    // value enables the size controls without a click.
    sizeCheckBox.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        sizeCheckBoxStateChanged(evt);
      }
    });
    appearancePanel.add(sizeCheckBox);
    sizeCheckBox.setBounds(30, 150, 93, 24);

    heightField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    // Disabled until the size box is checked; sizeCheckBoxStateChanged toggles this together with
    // the background colour.
    heightField.setEnabled(false);
    appearancePanel.add(heightField);
    heightField.setBounds(290, 147, 70, 26);

    widthField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    widthField.setEnabled(false);
    appearancePanel.add(widthField);
    widthField.setBounds(190, 147, 70, 26);

    heightLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    heightLabel.setText(decode(""));
    appearancePanel.add(heightLabel);
    heightLabel.setBounds(290, 130, 41, 16);

    widthLabel.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    widthLabel.setText(decode(""));
    appearancePanel.add(widthLabel);
    widthLabel.setBounds(190, 130, 30, 15);

    heightSuffixRadio.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    heightSuffixRadio.setText(decode("")); // NOI18N
    // Each dimension's two radios share a ButtonGroup, so at most one unit per dimension is
    // selected; the plain radios start selected.
    heightUnitGroup.add(heightSuffixRadio);
    heightSuffixRadio.setEnabled(false);
    heightSuffixRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        heightSuffixRadioActionPerformed(evt);
      }
    });
    appearancePanel.add(heightSuffixRadio);
    heightSuffixRadio.setBounds(290, 190, 104, 24);

    widthPlainRadio.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    widthPlainRadio.setSelected(true);
    widthPlainRadio.setText(decode("")); // NOI18N
    widthUnitGroup.add(widthPlainRadio);
    widthPlainRadio.setEnabled(false);
    appearancePanel.add(widthPlainRadio);
    widthPlainRadio.setBounds(190, 170, 65, 23);

    heightPlainRadio.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    heightPlainRadio.setSelected(true);
    heightPlainRadio.setText(decode(""));
    heightUnitGroup.add(heightPlainRadio);
    heightPlainRadio.setEnabled(false);
    appearancePanel.add(heightPlainRadio);
    heightPlainRadio.setBounds(290, 170, 104, 24);

    widthSuffixRadio.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    widthSuffixRadio.setText(decode("")); // NOI18N
    widthUnitGroup.add(widthSuffixRadio);
    widthSuffixRadio.setEnabled(false);
    appearancePanel.add(widthSuffixRadio);
    widthSuffixRadio.setBounds(190, 190, 90, 24);

    tabbedPane.addTab(decode(""), appearancePanel);

    getContentPane().add(tabbedPane, BorderLayout.CENTER);

    // Right-aligned flow layout keeps OK and Cancel at the lower right, at their preferred 80 by
    // 24 size.
    buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    okButton.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    okButton.setText(decode(""));
    okButton.setPreferredSize(new java.awt.Dimension(80, 24));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });
    // Moving the pointer over OK gives it keyboard focus, so Enter then triggers OK.
    okButton.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent evt) {
        okButtonMouseEntered(evt);
      }
    });
    buttonPanel.add(okButton);

    cancelButton.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11)); // NOI18N
    cancelButton.setText(decode(""));
    cancelButton.setPreferredSize(new java.awt.Dimension(80, 24));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });
    buttonPanel.add(cancelButton);

    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    // Sizes the dialog to its content once, though setVisible later overrides this with a fixed
    // size.
    pack();
  }

  /**
   * Disabled fields get the dialog's background instead of white, so they look inactive; this must
   * run after initComponents has created the fields.
   */
  private void initSizeFieldBackgrounds() {
    heightField.setBackground(getBackground());
    widthField.setBackground(getBackground());
  }

  private void okButtonMouseEntered(MouseEvent evt) {
    okButton.requestFocus();
  }

  /**
   * Installing a library always enables browse, and from then on the library takes precedence over
   * the other two browse sources.
   */
  public void setImageLibrary(EditorView library) {
    imageLibrary = library;
    pictureSrcBrowseButton.setEnabled(true);
  }

  /**
   * Mirrors the size box onto both size fields, their background (white when active, dialog colour
   * when not) and all four unit radios. Because the state is copied rather than toggled, repeated
   * change events leave the controls consistent.
   */
  private void sizeCheckBoxStateChanged(ChangeEvent evt) {
    if (evt.getSource() == sizeCheckBox){
      widthField.setEnabled(sizeCheckBox.isSelected());
      heightField.setEnabled(sizeCheckBox.isSelected());
      if (!sizeCheckBox.isSelected()) {
        heightField.setBackground(getBackground());
        widthField.setBackground(getBackground());
      }
      else {
        heightField.setBackground(Color.white);
        widthField.setBackground(Color.white);
      }

      widthPlainRadio.setEnabled(sizeCheckBox.isSelected());
      widthSuffixRadio.setEnabled(sizeCheckBox.isSelected());
      heightPlainRadio.setEnabled(sizeCheckBox.isSelected());
      heightSuffixRadio.setEnabled(sizeCheckBox.isSelected());
    }
  }

  /**
   * Cancel hides the dialog, marks it cancelled and releases its native resources; the dialog
   * object and its field values stay readable afterwards.
   */
  private void cancelButtonActionPerformed(ActionEvent evt) {
    setVisible(false);
    cancelled = true;
    dispose();
  }

  /**
   * Clears the cancel flag before hiding, so buildAttributes will produce a set.
   */
  private void okButtonActionPerformed(ActionEvent evt) {
    cancelled = false;
    setVisible(false);
    dispose();
  }

  /**
   * Fills the source field from the first available browse source, in priority order: the picker,
   * then the file chooser, then the resource browser. Each branch returns once it has been
   * handled, so only one source runs per click. If a source fails, the exception is printed and
   * the field keeps its previous text.
   */
  private void browseButtonActionPerformed(ActionEvent evt) {
    if (imageLibrary != null) {
      imageLibrary.show();
      // A picker closed without confirmation leaves the source field untouched.
      if (!imageLibrary.isConfirmed())
        return;
      try {
        sourceField.setText(imageLibrary.getValue());
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      return;
    }

    if (fileChooser != null) {
      fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
      int choice = 0;
      // Only a PreviewFileChooser gets its HTML filter installed; a plain JFileChooser keeps
      // whatever filters it already has.
      if (fileChooser instanceof PreviewFileChooser)
        ((PreviewFileChooser)fileChooser).setHtmlFilter();

      choice = fileChooser.showOpenDialog(this);

      if (choice == JFileChooser.APPROVE_OPTION) {
        try {
          // The chosen file becomes a file URL, and the editor turns it into a path relative to
          // the document being edited; a null editor lands in the catch block and is printed.
          sourceField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString()));
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      return;
    }

    // test for resource previewer
    if (!(resourceBrowser == null)) {
      try {
        // For a modal browser this call blocks until it closes, after which getResultUrl is read;
        // a null result leaves the field unchanged.
        resourceBrowser.setVisible(true);
        String url = resourceBrowser.getResultUrl();
        if (url != null) {
          sourceField.setText(editor.getRelativePath(url));
          return;
        }
      }

      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  private void vspaceFieldActionPerformed(ActionEvent evt) {
  }

  private void sizeCheckBoxActionPerformed(ActionEvent evt) {
  }

  private void heightSuffixRadioActionPerformed(ActionEvent evt) {
  }

  /**
   * Window-close handler: sets the cancel flag first, then hides and disposes, just like Cancel.
   */
  private void closeDialog(WindowEvent evt) {
    cancelled = true;
    setVisible(false);
    dispose();
  }

  /**
   * Forces a 400 by 350 size on every call, whether showing or hiding. When showing, it centres
   * the dialog over its parent: x = parent x + parent width / 2 - 200. For example, a parent at x
   * 100 that is 800 wide gives 100 + 400 - 200 = 300, and y is computed the same way from the
   * heights. getLocationOnScreen requires the parent to be showing on screen.
   */
  public void setVisible(boolean b) {
    setSize(400, 350);
    if (b) {
      setLocation((int)(getParent().getLocationOnScreen().x + getParent().getBounds().getWidth()/2.0 - getBounds().getWidth()/2.0),
      (int)(getParent().getLocationOnScreen().y + getParent().getBounds().getHeight()/2.0 - getBounds().getHeight()/2.0));
    }
    super.setVisible(b);
  }

  /**
   * Loads one attribute per control. A value is shown only when the set both returns it and
   * confirms it with containsAttribute; otherwise the control is cleared, so leftovers from an
   * earlier image never remain. Each value is cast to String, so a non-String value for one of
   * these keys throws ClassCastException.
   */
  public void setAttributes(AttributeSet attributes) {
    this.attributes = attributes;
    String v = (String)attributes.getAttribute(HTML.Attribute.SRC);
    if (v != null) {
      if (this.attributes.containsAttribute(HTML.Attribute.SRC, v))
        sourceField.setText(v);
      else
        sourceField.setText("");
    }
    else sourceField.setText("");

    v = (String)attributes.getAttribute(HTML.Attribute.NAME);
    if (v != null) {
      if (this.attributes.containsAttribute(HTML.Attribute.NAME, v))
        nameField.setText(v);
      else
        nameField.setText("");
    }
    else nameField.setText("");

    v = (String)attributes.getAttribute(HTML.Attribute.ALT);
    if (v != null) {
      if (this.attributes.containsAttribute(HTML.Attribute.ALT, v))
        altField.setText(v);
      else
        altField.setText("");
    }
    else altField.setText("");

    v = (String)attributes.getAttribute(HTML.Attribute.ALIGN);
    if (v != null) {
      // The value is lowercased before it is selected in the alignment combo.
      if (this.attributes.containsAttribute(HTML.Attribute.ALIGN, v))
        alignmentCombo.setSelectedItem(v.toLowerCase());
      else
        alignmentCombo.setSelectedItem(decode(""));
    }
    else alignmentCombo.setSelectedItem(decode(""));

    v = (String)attributes.getAttribute(HTML.Attribute.BORDER);
    if (v != null) {
      if (this.attributes.containsAttribute(HTML.Attribute.BORDER, v))
        borderField.setText(v);
      else
        borderField.setText("");
    }
    else borderField.setText("");

    // A non-empty WIDTH fills the field and checks the size box; an empty or missing WIDTH clears
    // the field and unchecks the box.
    v = (String)attributes.getAttribute(HTML.Attribute.WIDTH);
    if (v != null) {
      if (!v.equals("")) {
        if (this.attributes.containsAttribute(HTML.Attribute.WIDTH, v)) {
          widthField.setText(v);
          sizeCheckBox.setSelected(true);
        }
        else {
          widthField.setText("");
          sizeCheckBox.setSelected(false);
        }
      }
      else {
        widthField.setText("");
        sizeCheckBox.setSelected(false);
      }
    }
    else {
      widthField.setText("");
      sizeCheckBox.setSelected(false);
    }

    // HEIGHT is read after WIDTH, so when HEIGHT is missing the size box depends on whether the
    // width field has text. For example, WIDTH "120" with no HEIGHT leaves the box checked with an
    // empty height field. A present HEIGHT always checks the box.
    v = (String)attributes.getAttribute(HTML.Attribute.HEIGHT);
    if (v != null) {
      if (!v.equals("")) {
        if (this.attributes.containsAttribute(HTML.Attribute.HEIGHT, v)) {
          heightField.setText(v);
          sizeCheckBox.setSelected(true);
        }
        else {
          heightField.setText("");
          sizeCheckBox.setSelected(!widthField.getText().equals(""));
        }
      }
      else {
        heightField.setText("");
        sizeCheckBox.setSelected(!widthField.getText().equals(""));
      }
    }
    else {
      heightField.setText("");
      sizeCheckBox.setSelected(!widthField.getText().equals(""));
    }

    v = (String)attributes.getAttribute(HTML.Attribute.VSPACE);
    if (v != null) {
      if (this.attributes.containsAttribute(HTML.Attribute.VSPACE, v))
        vspaceField.setText(v);
      else
        vspaceField.setText("");
    }
    else vspaceField.setText("");

    v = (String)attributes.getAttribute(HTML.Attribute.HSPACE);
    if (v != null) {
      if (this.attributes.containsAttribute(HTML.Attribute.HSPACE, v))
        hspaceField.setText(v);
      else
        hspaceField.setText("");
    }
    else hspaceField.setText("");

      // The combo model is rebuilt from the editor's style classes on every call, so the list
      // follows the editor's current classes.
      styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));

      // Index -1 clears the selection, so buildAttributes later sees null and removes CLASS.
      v = (String)attributes.getAttribute(HTML.Attribute.CLASS);
      if (v != null) {
        if (this.attributes.containsAttribute(HTML.Attribute.CLASS, v))
          styleClassComboBox.setSelectedItem(v);
        else
         styleClassComboBox.setSelectedIndex(-1);
      }
      else
        styleClassComboBox.setSelectedIndex(-1);
      styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());

      // Focus starts on OK, so pressing Enter right away accepts the loaded values.
      okButton.requestFocus();
  }

  /**
   * Returns null after a cancel. Otherwise it copies the stored set and overwrites or removes each
   * edited key. An empty text field removes its attribute instead of writing an empty value,
   * except for BORDER and ALIGN, which are always written as entered.
   */
  public AttributeSet buildAttributes() {
    if (cancelled)
      return null;

    SimpleAttributeSet att = new SimpleAttributeSet(attributes);

    // Unlike the other fields, BORDER and ALIGN are added even when empty, so the result always
    // contains both keys.
    att.addAttribute(HTML.Attribute.BORDER, borderField.getText());
    att.addAttribute(HTML.Attribute.ALIGN, alignmentCombo.getSelectedItem());
    String str;

    // With the size box unchecked, WIDTH is removed even if the field still holds text; with it
    // checked, an empty field also removes WIDTH.
    if (sizeCheckBox.isSelected()) {
      if (widthField.getText().equals(""))
        att.removeAttribute(HTML.Attribute.WIDTH);
      else {
        String s1 = widthField.getText();
        if (widthSuffixRadio.isSelected()) {
          if (!s1.endsWith(""))
            s1 = s1 + "";
          str = s1;
        }
        else str = s1;

        att.addAttribute(HTML.Attribute.WIDTH, str);
      }
    }
    else att.removeAttribute(HTML.Attribute.WIDTH);

    // HEIGHT follows the same rules as WIDTH, gated by the same check box and using its own unit
    // radios.
    if (sizeCheckBox.isSelected()) {
      if (heightField.getText().equals(""))
        att.removeAttribute(HTML.Attribute.HEIGHT);
      else {
        String s1 = heightField.getText();
        if (heightSuffixRadio.isSelected()) {
          if (!s1.endsWith(""))
            s1 = s1 + "";
          str = s1;
        }
        else str = s1;

        att.addAttribute(HTML.Attribute.HEIGHT, str);
      }

    }
    else att.removeAttribute(HTML.Attribute.HEIGHT);

    if (!nameField.getText().equals(""))
      att.addAttribute(HTML.Attribute.NAME, nameField.getText());
    else att.removeAttribute(HTML.Attribute.NAME);

    if (!altField.getText().equals(""))
      att.addAttribute(HTML.Attribute.ALT, altField.getText());
    else att.removeAttribute(HTML.Attribute.ALT);

    if (!vspaceField.getText().equals(""))
      att.addAttribute(HTML.Attribute.VSPACE, vspaceField.getText());
    else att.removeAttribute(HTML.Attribute.VSPACE);

    if (!hspaceField.getText().equals(""))
      att.addAttribute(HTML.Attribute.HSPACE, hspaceField.getText());
    else att.removeAttribute(HTML.Attribute.HSPACE);

    // An empty source field removes SRC entirely rather than writing an empty URL.
    if (!sourceField.getText().equals(""))
      att.addAttribute(HTML.Attribute.SRC, sourceField.getText());
    else att.removeAttribute(HTML.Attribute.SRC);

    // A null selection (cleared by setAttributes, or nothing chosen) removes CLASS and returns
    // early; equals would otherwise be called on null.
    if (styleClassComboBox.getSelectedItem() == null) {
      att.removeAttribute(HTML.Attribute.CLASS);
      return att;
    }

    // An empty string typed into the editable combo also removes CLASS; any other item is written
    // as the class value.
    if (!styleClassComboBox.getSelectedItem().equals(""))
      att.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
    else att.removeAttribute(HTML.Attribute.CLASS);

    return att;
  }

  /**
   * Sets browse availability from this chooser alone, overriding any earlier enable by
   * setImageLibrary or setResourceBrowser. For example, setResourceBrowser(browser) followed by
   * setFileChooser(null) leaves browse disabled even though a browser is set, so call order
   * matters.
   */
  public void setFileChooser(JFileChooser fileChooser) {
    if (fileChooser == null) {
      pictureSrcBrowseButton.setEnabled(false);
    }
    else
      pictureSrcBrowseButton.setEnabled(true);
    this.fileChooser = fileChooser;
  }

  /**
   * Disables browse only when both the resource browser and the file chooser are null; a non-null
   * browser always enables it.
   */
  public void setResourceBrowser(PagePreviewDialog resourceBrowser) {
    if (resourceBrowser == null) {
      if (fileChooser == null) {
        pictureSrcBrowseButton.setEnabled(false);
      }
      else
        pictureSrcBrowseButton.setEnabled(true);
    }
    else pictureSrcBrowseButton.setEnabled(true);
    this.resourceBrowser = resourceBrowser;
  }

  /**
   * Stored for later use by setAttributes and the browse handlers; it must be set before
   * setAttributes runs.
   */
  public void setEditor(HTMLEditor editor) {
    this.editor = editor;
  }

  /**
   * XORs each character with one of five fixed key characters, chosen by the position modulo 5, so
   * the key repeats every five characters. The output has the same length as the input, and since
   * XOR undoes itself, applying decode twice returns the original string.
   */
  private static String decode(String value) {
     char[] elements = value.toCharArray();
     for (int i = 0,m = elements.length; i < m; i++) {
         elements[i] ^= (i % 5 == 0 ? 'X' :
                        (i % 5 == 1 ? ' ' :
                        (i % 5 == 2 ? '|' :
                        (i % 5 == 3 ? '5' : '\u001B'))));
     }
     return new String(elements);
  }
}
