/*
 * Edits an image's attributes in a modal dialog with two tabs: source, link, alt text and style
 * class on one, and alignment, border, spacing and size on the other. A caller sets the editor,
 * fills the fields with loadAttributes and shows the dialog. It then calls buildAttributes, which
 * returns null after a cancel and otherwise a copy of the loaded set with the field values
 * applied. OK, Cancel and closing the window set the cancelled field that buildAttributes reads.
 * Each Browse button takes its value from an EditorView, a file chooser or a PagePreviewDialog,
 * checked in that order. Listener classes reach the private handlers through static access
 * methods.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.picker.EditorView;
import obnotia.administration.editors.filechooser.PreviewFileChooser;

/**
 * Most methods copy the static EditorHtmlDocument.suppressed into a local flag on entry and branch
 * on it. While it is set, loadAttributes empties most fields and unticks the size box.
 * buildAttributes removes the attributes it would otherwise write and leaves ALIGN as loaded.
 * setVisible only resizes, and neither centres nor shows the dialog. Any test of one path must
 * therefore fix that flag first.
 */
public class ImageLinkDialog extends JDialog {
    /**
     * Set by setPictureBrowser. When present, the picture Browse button uses it alone and never
     * falls back to the file chooser or image chooser, even when the user leaves it unconfirmed.
     */
    EditorView pictureBrowser;
    /**
     * Set by setLinkBrowser. It takes precedence over fileChooser and linkChooser for the link
     * Browse button in the same way.
     */
    EditorView linkBrowser;
    private JSeparator linkSeparator;
    private JPanel previewPanel;
    private ButtonGroup widthUnitGroup;
    private JPanel buttonPanel;
    private JTextField altField;
    private ButtonGroup heightUnitGroup;
    private JSeparator altSeparator;
    private JRadioButton percentWidthButton;
    private JRadioButton pixelHeightButton;
    private JLabel hSpaceLabel;
    private JLabel borderLabel;
    private JLabel alignLabel;
    private JButton defaultHyperlinkBrowseButton1;
    private JButton okButton;
    private JLabel styleClassLabel;
    private JLabel sizeLabel;
    private JComboBox alignmentCombo;
    private JTextField widthField;
    private JTextField linkField;
    private JPanel imagePanel;
    private JSeparator borderSeparator;
    private JTabbedPane tabbedPane;
    private JLabel srcLabel;
    private JPanel linkPanel;
    private JTextField vspaceField;
    private JLabel altLabel;
    private JSeparator alignSeparator;
    private JRadioButton percentHeightButton;
    private JRadioButton pixelWidthButton;
    private JLabel linkLabel;
    private JLabel widthLabel;
    private JTextField hspaceField;
    private JLabel heightLabel;
    private JButton cancelButton;
    private JLabel titleLabel;
    private JTextField heightField;
    private JTextField borderField;
    private JComboBox styleClassComboBox;
    private JCheckBox constrainCheck;
    private JTextField srcField;
    
    /**
     * Shared by both Browse buttons. Each handler therefore sets the dialog type and filter itself
     * before showing it, because the other handler may have changed them.
     */
    JFileChooser fileChooser;
    
    /**
     * The set last passed to loadAttributes. buildAttributes starts from a copy of it and reuses
     * its A value, a nested set holding HREF, which it changes in place.
     */
    AttributeSet attributes;
    
    /**
     * buildAttributes returns null while this is true. Cancel and closing the window set it, and
     * OK clears it, so a dialog that is shown again reflects only how it was last closed.
     */
    boolean cancelled = false;
    private JButton pictureSrcBrowseButton;
    private JLabel vspaceLabel;
    
    /**
     * Must be set through setEditor before loadAttributes runs, and before any Browse action that
     * returns a file or chooser result. Both call into it, for the style classes and for
     * getRelativePath.
     */
    HTMLEditor editor;
    
    /**
     * Third choice for the picture Browse button, used only when neither pictureBrowser nor
     * fileChooser is set. Its getResultUrl is read after it is shown, and null means nothing was
     * picked.
     */
    PagePreviewDialog imageChooser;
    
    /**
     * Plays the same role as imageChooser, for the link Browse button.
     */
    PagePreviewDialog linkChooser;
    
    /** Creates new form ImageLinkDialog */
    public ImageLinkDialog(Frame parent, boolean modal) {
        // The dialog is always modal: true is passed to the superclass whatever the modal argument
        // holds.
        super(parent, true);
        
        initComponents();
        
        // The size fields start disabled, so they take the dialog background to look inactive.
        // onConstrainChanged turns them white once the size box is ticked.
        heightField.setBackground(getBackground());
        widthField.setBackground(getBackground());
    }
    
    public ImageLinkDialog(Dialog parent, boolean modal) {
        // Same construction as above, for a dialog owner. setVisible centres the dialog on
        // whichever owner is given here.
        super(parent, true);
        
        initComponents();
        
        heightField.setBackground(getBackground());
        widthField.setBackground(getBackground());
    }
    
    /**
     * Builds both tabs with absolute positions. Each panel has a null layout, so a control appears
     * only where its setBounds puts it, in pixels from the panel's top left corner. Moving or
     * adding a control means adjusting those bounds by hand.
     */
    private void initComponents() {
        widthUnitGroup = new ButtonGroup();
        heightUnitGroup = new ButtonGroup();
        tabbedPane = new JTabbedPane();
        imagePanel = new JPanel();
        linkField = new JTextField();
        linkLabel = new JLabel();
        srcField = new JTextField();
        pictureSrcBrowseButton = new JButton();
        srcLabel = new JLabel();
        altField = new JTextField();
        altLabel = new JLabel();
        defaultHyperlinkBrowseButton1 = new JButton();
        altSeparator = new JSeparator();
        linkSeparator = new JSeparator();
        previewPanel = new JPanel();
        styleClassLabel = new JLabel();
        styleClassComboBox = new JComboBox();
        linkPanel = new JPanel();
        borderLabel = new JLabel();
        borderSeparator = new JSeparator();
        alignSeparator = new JSeparator();
        sizeLabel = new JLabel();
        titleLabel = new JLabel();
        vspaceLabel = new JLabel();
        alignmentCombo = new JComboBox();
        vspaceField = new JTextField();
        alignLabel = new JLabel();
        hSpaceLabel = new JLabel();
        borderField = new JTextField();
        hspaceField = new JTextField();
        constrainCheck = new JCheckBox();
        heightField = new JTextField();
        widthField = new JTextField();
        heightLabel = new JLabel();
        widthLabel = new JLabel();
        percentHeightButton = new JRadioButton();
        pixelWidthButton = new JRadioButton();
        pixelHeightButton = new JRadioButton();
        percentWidthButton = new JRadioButton();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        
        setTitle(decryptString(""));
        setResizable(false);
        addWindowListener(new ImageLinkDialogCloseListener(this));
        
        tabbedPane.setFont(new Font(decryptString(""), Font.PLAIN, 12));
        imagePanel.setLayout(null);
        
        linkField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        linkField.addActionListener(new ImageLinkDialogLinkFieldForwarder(this));
        
        imagePanel.add(linkField);
        linkField.setBounds(20, 167, 240, 26);
        
        linkLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        linkLabel.setText(decryptString(""));
        imagePanel.add(linkLabel);
        linkLabel.setBounds(20, 150, 140, 15);
        
        srcField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        imagePanel.add(srcField);
        srcField.setBounds(20, 37, 240, 26);
        
        pictureSrcBrowseButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        pictureSrcBrowseButton.setText(decryptString(""));
        pictureSrcBrowseButton.addActionListener(new ImageLinkDialogPictureBrowseForwarder(this));
        imagePanel.add(pictureSrcBrowseButton);
        pictureSrcBrowseButton.setBounds(270, 40, 90, 25);
        
        srcLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        srcLabel.setText(decryptString(""));
        imagePanel.add(srcLabel);
        srcLabel.setBounds(20, 20, 140, 15);
        
        altField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        imagePanel.add(altField);
        altField.setBounds(20, 117, 340, 26);
        
        altLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        altLabel.setText(decryptString(""));
        imagePanel.add(altLabel);
        altLabel.setBounds(20, 100, 140, 15);
        
        defaultHyperlinkBrowseButton1.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        defaultHyperlinkBrowseButton1.setText(decryptString(""));
        defaultHyperlinkBrowseButton1.addActionListener(new ImageLinkDialogLinkBrowseForwarder(this));
        imagePanel.add(defaultHyperlinkBrowseButton1);
        defaultHyperlinkBrowseButton1.setBounds(270, 170, 90, 25);
        
        imagePanel.add(altSeparator);
        altSeparator.setBounds(130, 110, 230, 2);
        
        imagePanel.add(linkSeparator);
        linkSeparator.setBounds(130, 155, 230, 2);
        
        imagePanel.add(previewPanel);
        previewPanel.setBounds(130, 240, 10, 10);
        
        styleClassLabel.setText(decryptString(""));
        imagePanel.add(styleClassLabel);
        styleClassLabel.setBounds(20, 210, 60, 20);
        // Editable, so a class that is not in the list can be typed. loadAttributes replaces the
        // model with the editor's classes, and buildAttributes writes whatever item is selected.
        styleClassComboBox.setEditable(true);
        imagePanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(60, 210, 120, 20);
        
        tabbedPane.addTab(decryptString(""), imagePanel);
        linkPanel.setLayout(null);
        
        borderLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        borderLabel.setText(decryptString(""));
        linkPanel.add(borderLabel);
        borderLabel.setBounds(30, 110, 30, 16);
        
        linkPanel.add(borderSeparator);
        borderSeparator.setBounds(80, 120, 250, 2);
        
        linkPanel.add(alignSeparator);
        alignSeparator.setBounds(80, 20, 250, 2);
        
        sizeLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        sizeLabel.setText(decryptString(""));
        linkPanel.add(sizeLabel);
        sizeLabel.setBounds(20, 70, 100, 15);
        
        titleLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        titleLabel.setText(decryptString(""));
        linkPanel.add(titleLabel);
        titleLabel.setBounds(30, 10, 53, 15);
        
        vspaceLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        vspaceLabel.setText(decryptString(""));
        linkPanel.add(vspaceLabel);
        vspaceLabel.setBounds(220, 70, 100, 16);
        
        // Also editable, so loadAttributes can select an ALIGN value that is not among the ten
        // entries in the list.
        alignmentCombo.setEditable(true);
        alignmentCombo.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        alignmentCombo.setModel(new DefaultComboBoxModel(new String[] {decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString("")}));
        linkPanel.add(alignmentCombo);
        alignmentCombo.setBounds(100, 40, 100, 20);
        
        vspaceField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        vspaceField.addActionListener(new ImageLinkDialogVspaceFieldForwarder(this));
        linkPanel.add(vspaceField);
        vspaceField.setBounds(330, 67, 20, 26);
        
        alignLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        alignLabel.setText(decryptString(""));
        linkPanel.add(alignLabel);
        alignLabel.setBounds(20, 40, 60, 15);
        
        hSpaceLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        hSpaceLabel.setText(decryptString(""));
        linkPanel.add(hSpaceLabel);
        hSpaceLabel.setBounds(220, 40, 110, 15);
        
        borderField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        borderField.setText("");
        linkPanel.add(borderField);
        borderField.setBounds(130, 67, 70, 26);
        
        hspaceField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        linkPanel.add(hspaceField);
        hspaceField.setBounds(330, 37, 20, 26);
        
        constrainCheck.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        constrainCheck.setText(decryptString(""));
        // The check box gets both an action listener and a change listener. A change listener on a
        // button fires on every model change, including press and rollover. onConstrainChanged
        // therefore recomputes every state from isSelected instead of toggling it.
        constrainCheck.addActionListener(new ImageLinkDialogConstrainActionForwarder(this));
        constrainCheck.addChangeListener(new ImageLinkDialogConstrainChangeForwarder(this));
        linkPanel.add(constrainCheck);
        constrainCheck.setBounds(30, 150, 150, 24);
        
        heightField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        // Width, height and all four unit buttons start disabled, matching the unticked size box.
        // onConstrainChanged enables them together.
        heightField.setEnabled(false);
        linkPanel.add(heightField);
        heightField.setBounds(290, 147, 70, 26);
        
        widthField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        widthField.setEnabled(false);
        linkPanel.add(widthField);
        widthField.setBounds(190, 147, 70, 26);
        
        heightLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        heightLabel.setText(decryptString(""));
        linkPanel.add(heightLabel);
        heightLabel.setBounds(290, 130, 51, 16);
        
        widthLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        widthLabel.setText(decryptString(""));
        linkPanel.add(widthLabel);
        widthLabel.setBounds(190, 130, 50, 15);
        
        percentHeightButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        percentHeightButton.setText(decryptString(""));
        heightUnitGroup.add(percentHeightButton);
        percentHeightButton.setEnabled(false);
        percentHeightButton.addActionListener(new ImageLinkDialogPercentHeightForwarder(this));
        linkPanel.add(percentHeightButton);
        percentHeightButton.setBounds(290, 190, 104, 24);
        
        pixelWidthButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        // Pixels are the starting unit for both width and height, and each ButtonGroup keeps one
        // unit chosen per dimension.
        pixelWidthButton.setSelected(true);
        pixelWidthButton.setText(decryptString(""));
        widthUnitGroup.add(pixelWidthButton);
        pixelWidthButton.setEnabled(false);
        linkPanel.add(pixelWidthButton);
        pixelWidthButton.setBounds(190, 170, 104, 23);
        
        pixelHeightButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        pixelHeightButton.setSelected(true);
        pixelHeightButton.setText(decryptString(""));
        heightUnitGroup.add(pixelHeightButton);
        pixelHeightButton.setEnabled(false);
        linkPanel.add(pixelHeightButton);
        pixelHeightButton.setBounds(290, 170, 104, 24);
        
        percentWidthButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        percentWidthButton.setText(decryptString(""));
        widthUnitGroup.add(percentWidthButton);
        percentWidthButton.setEnabled(false);
        linkPanel.add(percentWidthButton);
        percentWidthButton.setBounds(190, 190, 104, 24);
        
        // This tab gets index 1, after the image tab at index 0, and selectTab relies on that
        // order.
        tabbedPane.addTab(decryptString(""), linkPanel);
        
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        okButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        okButton.setText(decryptString(""));
        okButton.setPreferredSize(new Dimension(80, 24));
        okButton.addActionListener(new ImageLinkDialogOkForwarder(this));
        okButton.addMouseListener(new ImageLinkDialogOkPressForwarder(this));
        
        buttonPanel.add(okButton);
        
        cancelButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        cancelButton.setText(decryptString(""));
        cancelButton.setPreferredSize(new Dimension(80, 24));
        cancelButton.addActionListener(new ImageLinkDialogCancelForwarder(this));
        
        buttonPanel.add(cancelButton);
        
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        // pack sizes the dialog to its preferred size, but setVisible later forces a fixed 400 by
        // 350, which is the size the user sees.
        pack();
    }
    
    /**
     * Moves focus to OK, so that whichever field was being edited loses focus before the button's
     * action runs on release.
     */
    private void onOkMouseClick(MouseEvent event) {
        okButton.requestFocus();
    }
    
    /**
     * Keeps the size controls in step with the size box. The two fields and four unit buttons are
     * enabled exactly when the box is ticked. The fields are white when enabled and take the
     * dialog colour when not.
     */
    private void onConstrainChanged(ChangeEvent event) {
        boolean flag = EditorHtmlDocument.suppressed;
        // Only events from the size box count; any other source leaves the controls untouched.
        if (event.getSource() != constrainCheck) {
            return;
        }
        widthField.setEnabled(constrainCheck.isSelected());
        heightField.setEnabled(constrainCheck.isSelected());
        if (!flag) {
            if (constrainCheck.isSelected()) {
                heightField.setBackground(Color.white);
                widthField.setBackground(Color.white);
            } else {
                heightField.setBackground(getBackground());
                widthField.setBackground(getBackground());
                if (flag) {
                    heightField.setBackground(Color.white);
                    widthField.setBackground(Color.white);
                }
            }
        } else {
            // With the suppressed flag set, only the width field is recoloured, while enabling
            // still follows the box.
            widthField.setBackground(Color.white);
        }
        pixelWidthButton.setEnabled(constrainCheck.isSelected());
        percentWidthButton.setEnabled(constrainCheck.isSelected());
        pixelHeightButton.setEnabled(constrainCheck.isSelected());
        percentHeightButton.setEnabled(constrainCheck.isSelected());
    }
    
    /**
     * Hides the dialog, marks it cancelled and releases its window, so buildAttributes then
     * returns null.
     */
    private void onCancelAction(ActionEvent event) {
        setVisible(false);
        cancelled = true;
        dispose();
    }
    
    /**
     * Clears cancelled before hiding, so a later buildAttributes builds its result from the
     * fields.
     */
    private void onOkAction(ActionEvent event) {
        cancelled = false;
        setVisible(false);
        dispose();
    }
    
    /**
     * Enables only the picture button. A later setFileChooser, setImageChooser or setLinkChooser
     * called with null can disable it again, so call this after those setters.
     */
    public void setPictureBrowser(EditorView browser) {
        pictureBrowser = browser;
        pictureSrcBrowseButton.setEnabled(true);
    }
    
    /**
     * Enables only the link button, with the same ordering caveat as setPictureBrowser.
     */
    public void setLinkBrowser(EditorView browser) {
        linkBrowser = browser;
        defaultHyperlinkBrowseButton1.setEnabled(true);
    }
    
    /**
     * Fills the link field from the first source that is set: linkBrowser, then fileChooser, then
     * linkChooser. With none set, nothing happens. A browser value is used as given, while file
     * and chooser results go through editor.getRelativePath first.
     */
    private void onLinkBrowse(ActionEvent event) {
        boolean flag = EditorHtmlDocument.suppressed;
        if (!flag) {
            if (linkBrowser != null) {
                linkBrowser.show();
                // An unconfirmed browser returns without touching the field and without trying the
                // other sources.
                if (!linkBrowser.isConfirmed()) {
                    return;
                }
                try {
                    linkField.setText(linkBrowser.getValue());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            if (fileChooser != null) {
                // The file chooser is shared with the picture button. Its type is therefore reset
                // to open before each use, and a PreviewFileChooser has its filters cleared.
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                if (fileChooser instanceof PreviewFileChooser) {
                    ((PreviewFileChooser)fileChooser).clearFilters();
                }
                if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    try {
                        // The chosen file becomes a file URL string and then a relative path. If
                        // either step throws, the error is printed and the field keeps its text.
                        linkField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString()));
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return;
            }
            if (linkChooser == null) {
                return;
            }
        }
        // Reached when only linkChooser is set. It is also reached directly while the suppressed
        // flag is set; then the chooser is not shown and whatever result it already holds is
        // taken.
        try {
            if (!flag) {
                linkChooser.setVisible(true);
            }
            // A null result means nothing was chosen, and the field keeps its text.
            String result = linkChooser.getResultUrl();
            if (result != null) {
                linkField.setText(editor.getRelativePath(result));
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    /**
     * Mirrors onLinkBrowse for the source field, using pictureBrowser, fileChooser and
     * imageChooser in that order. Here a PreviewFileChooser gets setHtmlFilter instead of having
     * its filters cleared.
     */
    private void onPictureBrowse(ActionEvent event) {
        boolean flag = EditorHtmlDocument.suppressed;
        if (!flag) {
            if (pictureBrowser != null) {
                pictureBrowser.show();
                if (!pictureBrowser.isConfirmed()) {
                    return;
                }
                try {
                    srcField.setText(pictureBrowser.getValue());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            if (fileChooser != null) {
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                if (fileChooser instanceof PreviewFileChooser) {
                    ((PreviewFileChooser)fileChooser).setHtmlFilter();
                }
                if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    try {
                        srcField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString()));
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return;
            }
            if (imageChooser == null) {
                return;
            }
        }
        try {
            if (!flag) {
                imageChooser.setVisible(true);
            }
            String result = imageChooser.getResultUrl();
            if (result != null) {
                srcField.setText(editor.getRelativePath(result));
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    private void onUnusedClick(ActionEvent event) {
    }
    
    private void onUnusedToggle(ActionEvent event) {
    }
    
    private void onUnusedEdit(ActionEvent event) {
    }
    
    private void onUnusedSelect(ActionEvent event) {
    }
    
    /**
     * Counts as a cancel, but unlike onCancelAction the window is only hidden, not disposed.
     */
    private void onWindowClosing(WindowEvent event) {
        cancelled = true;
        setVisible(false);
    }
    
    /**
     * Every call first forces the size to 400 by 350. With the suppressed flag set nothing else
     * happens, so the dialog neither shows nor hides.
     */
    public void setVisible(boolean visible) {
        setSize(400, 350);
        if (!EditorHtmlDocument.suppressed) {
            if (visible) {
                // Centres the dialog on its owner in screen coordinates, so the owner must be
                // showing for getLocationOnScreen to work. For an owner at (100, 50) sized 800 by
                // 600, x = 100 + 400 - 200 = 300 and y = 50 + 300 - 175 = 175.
                setLocation((int)((getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2.0)
                        - getBounds().getWidth() / 2.0), (int)((getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2.0)
                        - getBounds().getHeight() / 2.0));
            }
            // Showing a modal dialog blocks the caller here until OK, Cancel or closing the window
            // hides it.
            super.setVisible(visible);
        }
    }
    
    /**
     * Fills every field from the given set and keeps the set for buildAttributes. Each attribute
     * is shown only when present; otherwise its field is emptied, so values from an earlier use do
     * not remain. The editor must be set first, because it supplies the class list and renderer.
     */
    public void loadAttributes(AttributeSet originalAttributes) {
        boolean flag = EditorHtmlDocument.suppressed;
        attributes = originalAttributes;
        String attrSrc = (String)originalAttributes.getAttribute(HTML.Attribute.SRC);
        if (!flag) {
            if (attrSrc != null) {
                
                if (!flag) {
                    if (attributes.containsAttribute(HTML.Attribute.SRC, attrSrc)) {
                        srcField.setText(attrSrc);
                        if (flag) {
                            srcField.setText("");
                        }
                    } else {
                        srcField.setText("");
                    }
                } else {
                    srcField.setText("");
                }
            } else {
                srcField.setText("");
            }
        } else {
            srcField.setText("");
        }
        // The link is a nested set stored under the A tag, and only its HREF reaches the field.
        // buildAttributes later writes HREF back into this same nested set.
        SimpleAttributeSet simpleattributeset = (SimpleAttributeSet)originalAttributes.getAttribute(HTML.Tag.A);
        if (!flag) {
            if (simpleattributeset == null) {
                linkField.setText("");
            } else if (attributes.containsAttribute(HTML.Tag.A, simpleattributeset)) {
                linkField.setText(((String)simpleattributeset.getAttribute(HTML.Attribute.HREF)));
            } else {
                linkField.setText("");
            }
        } else {
            if (simpleattributeset.containsAttribute(HTML.Tag.A, simpleattributeset)) {
                linkField.setText(((String)simpleattributeset.getAttribute(HTML.Attribute.HREF)));
            }
            linkField.setText("");
        }
        String attrAlt = (String)originalAttributes.getAttribute(HTML.Attribute.ALT);
        if (!flag) {
            if (attrAlt != null) {
                
                if (!flag) {
                    if (attributes.containsAttribute(HTML.Attribute.ALT, attrAlt)) {
                        altField.setText(attrAlt);
                        if (flag) {
                            altField.setText("");
                        }
                    } else {
                        altField.setText("");
                    }
                } else {
                    altField.setText("");
                }
            } else {
                altField.setText("");
            }
        } else {
            altField.setText("");
        }
        String attrAlign = (String)originalAttributes.getAttribute(HTML.Attribute.ALIGN);
        if (!flag) {
            if (attrAlign != null) {
                
                if (!flag) {
                    if (attributes.containsAttribute(HTML.Attribute.ALIGN, attrAlign)) {
                        // Lowercased before selection, so an ALIGN written in capitals selects its
                        // lower-case text. With no ALIGN, a fixed entry is selected instead, the
                        // same one buildAttributes treats as meaning no ALIGN.
                        alignmentCombo.setSelectedItem(attrAlign.toLowerCase());
                        if (flag) {
                            alignmentCombo.setSelectedItem(decryptString(""));
                        }
                    } else {
                        alignmentCombo.setSelectedItem(decryptString(""));
                    }
                } else {
                    alignmentCombo.setSelectedItem(decryptString(""));
                }
            } else {
                alignmentCombo.setSelectedItem(decryptString(""));
            }
        } else {
            alignmentCombo.setSelectedItem(decryptString(""));
        }
        String attrBorder = (String)originalAttributes.getAttribute(HTML.Attribute.BORDER);
        if (!flag) {
            if (attrBorder != null) {
                
                if (!flag) {
                    if (attributes.containsAttribute(HTML.Attribute.BORDER, attrBorder)) {
                        borderField.setText(attrBorder);
                        if (flag) {
                            borderField.setText("");
                        }
                    } else {
                        borderField.setText("");
                    }
                } else {
                    borderField.setText("");
                }
            } else {
                borderField.setText("");
            }
        } else {
            borderField.setText("");
        }
        // A non-empty WIDTH ticks the size box, while an empty or missing WIDTH leaves it unticked
        // for now.
        String attrWidth = (String)originalAttributes.getAttribute(HTML.Attribute.WIDTH);
        if (!flag) {
            if (attrWidth != null) {
                if (attrWidth.equals("")) {
                    widthField.setText("");
                    constrainCheck.setSelected(false);
                } else if (attributes.containsAttribute(HTML.Attribute.WIDTH, attrWidth)) {
                    widthField.setText(attrWidth);
                    constrainCheck.setSelected(true);
                } else {
                    widthField.setText("");
                    constrainCheck.setSelected(false);
                }
            } else {
                widthField.setText("");
                constrainCheck.setSelected(false);
            }
        } else {
            constrainCheck.setSelected(false);
        }
        // HEIGHT is handled second and can only confirm or set the tick. A non-empty HEIGHT ticks
        // the box; otherwise the box stays ticked only if the width field has text. With WIDTH 120
        // and no HEIGHT the box is ticked, and with neither it is not. The unit buttons are not
        // changed here.
        String attrHeight = (String)originalAttributes.getAttribute(HTML.Attribute.HEIGHT);
        if (!flag) {
            if (attrHeight != null) {
                if (attrHeight.equals("")) {
                    heightField.setText("");
                    constrainCheck.setSelected(!widthField.getText().equals(""));
                } else if (attributes.containsAttribute(HTML.Attribute.HEIGHT, attrHeight)) {
                    heightField.setText(attrHeight);
                    constrainCheck.setSelected(true);
                } else {
                    heightField.setText("");
                    constrainCheck.setSelected(!widthField.getText().equals(""));
                }
            } else {
                heightField.setText("");
                constrainCheck.setSelected(!widthField.getText().equals(""));
            }
        } else {
            constrainCheck.setSelected(false);
        }
        String attrVSpace = (String)originalAttributes.getAttribute(HTML.Attribute.VSPACE);
        if (!flag) {
            if (attrVSpace != null) {
                
                if (!flag) {
                    if (attributes.containsAttribute(HTML.Attribute.VSPACE, attrVSpace)) {
                        vspaceField.setText(attrVSpace);
                        if (flag) {
                            vspaceField.setText("");
                        }
                    } else {
                        vspaceField.setText("");
                    }
                } else {
                    vspaceField.setText("");
                }
            } else {
                vspaceField.setText("");
            }
        } else {
            vspaceField.setText("");
        }
        String attrHSpace = (String)originalAttributes.getAttribute(HTML.Attribute.HSPACE);
        if (!flag) {
            if (attrHSpace != null) {
                
                if (!flag) {
                    if (attributes.containsAttribute(HTML.Attribute.HSPACE, attrHSpace)) {
                        hspaceField.setText(attrHSpace);
                        if (flag) {
                            hspaceField.setText("");
                        }
                    } else {
                        hspaceField.setText("");
                    }
                } else {
                    hspaceField.setText("");
                }
            } else {
                hspaceField.setText("");
            }
        } else {
            hspaceField.setText("");
        }
        // The class list is rebuilt from the editor on every load, so classes added since the last
        // use appear.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
        String attrClass = (String)originalAttributes.getAttribute(HTML.Attribute.CLASS);
        if (!flag) {
            if (attrClass != null) {
                
                if (!flag) {
                    if (attributes.containsAttribute(HTML.Attribute.CLASS, attrClass)) {
                        styleClassComboBox.setSelectedItem(attrClass);
                        if (flag) {
                            styleClassComboBox.setSelectedIndex(-1);
                        }
                    } else {
                        // Index -1 leaves no class selected. buildAttributes reads that as a null
                        // item and removes CLASS.
                        styleClassComboBox.setSelectedIndex(-1);
                    }
                } else {
                    styleClassComboBox.setSelectedIndex(-1);
                }
            } else {
                styleClassComboBox.setSelectedIndex(-1);
            }
        } else {
            styleClassComboBox.setSelectedIndex(-1);
        }
        // The renderer also comes from the editor and is set again on each load.
        styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());
        okButton.requestFocus();
    }
    
    /**
     * Returns null if the dialog was cancelled. Otherwise it returns a new set holding every
     * loaded attribute, with the attributes this dialog controls added or removed according to the
     * fields. An empty field removes its attribute, except BORDER, which is written even when
     * empty.
     */
    public AttributeSet buildAttributes() {
        boolean flag = EditorHtmlDocument.suppressed;
        if (cancelled) {
            return null;
        }
        // Working on a copy means attributes the dialog does not handle pass through unchanged,
        // and the top-level entries of the loaded set are not altered.
        SimpleAttributeSet simpleattributeset = new SimpleAttributeSet(attributes);
        if (!flag) {
            simpleattributeset.addAttribute(HTML.Attribute.BORDER, borderField.getText());
            // ALIGN is written from the combo unless its item equals, ignoring case, the fixed
            // entry that loadAttributes selects when ALIGN is missing; in that case ALIGN is
            // removed. The cast expects the selected item to be a String.
            if (!((String)alignmentCombo.getSelectedItem()).equalsIgnoreCase(decryptString(""))) {
                simpleattributeset.addAttribute(HTML.Attribute.ALIGN, alignmentCombo.getSelectedItem());
                if (flag) {
                    simpleattributeset.removeAttribute(HTML.Attribute.ALIGN);
                }
            } else {
                simpleattributeset.removeAttribute(HTML.Attribute.ALIGN);
            }
        } else {
            simpleattributeset.removeAttribute(HTML.Attribute.BORDER);
        }
        // WIDTH and HEIGHT are written only while the size box is ticked and their fields have
        // text. Unticking the box removes both, whatever the fields hold.
        boolean flag1 = constrainCheck.isSelected();
        if (!flag) {
            if (!flag1) {
                simpleattributeset.removeAttribute(HTML.Attribute.WIDTH);
            } else if (widthField.getText().equals("")) {
                simpleattributeset.removeAttribute(HTML.Attribute.WIDTH);
            } else {
                String s2 = widthField.getText();
                if (percentWidthButton.isSelected() && !s2.endsWith("")) {
                    s2 = (new StringBuffer()).append(s2).append("").toString();
                }
                simpleattributeset.addAttribute(HTML.Attribute.WIDTH, s2);
            }
        } else {
            simpleattributeset.removeAttribute(HTML.Attribute.WIDTH);
        }
        boolean flag2 = constrainCheck.isSelected();
        if (!flag) {
            if (!flag2) {
                simpleattributeset.removeAttribute(HTML.Attribute.HEIGHT);
            } else if (heightField.getText().equals("")) {
                simpleattributeset.removeAttribute(HTML.Attribute.HEIGHT);
            } else {
                String s4 = heightField.getText();
                if (percentHeightButton.isSelected() && !s4.endsWith("")) {
                    s4 = (new StringBuffer()).append(s4).append("").toString();
                }
                simpleattributeset.addAttribute(HTML.Attribute.HEIGHT, s4);
            }
        } else {
            simpleattributeset.removeAttribute(HTML.Attribute.HEIGHT);
        }
        // ALT, VSPACE, HSPACE and SRC follow one rule: a non-empty field sets the attribute to its
        // text, and an empty one removes it. An alt field holding Logo gives ALT=Logo.
        if (!altField.getText().equals("")) {
            simpleattributeset.addAttribute(HTML.Attribute.ALT, altField.getText());
            if (flag) {
                simpleattributeset.removeAttribute(HTML.Attribute.ALT);
            }
        } else {
            simpleattributeset.removeAttribute(HTML.Attribute.ALT);
        }
        if (!vspaceField.getText().equals("")) {
            simpleattributeset.addAttribute(HTML.Attribute.VSPACE, vspaceField.getText());
            if (flag) {
                simpleattributeset.removeAttribute(HTML.Attribute.VSPACE);
            }
        } else {
            simpleattributeset.removeAttribute(HTML.Attribute.VSPACE);
        }
        if (!hspaceField.getText().equals("")) {
            simpleattributeset.addAttribute(HTML.Attribute.HSPACE, hspaceField.getText());
            if (flag) {
                simpleattributeset.removeAttribute(HTML.Attribute.HSPACE);
            }
        } else {
            simpleattributeset.removeAttribute(HTML.Attribute.HSPACE);
        }
        if (!srcField.getText().equals("")) {
            simpleattributeset.addAttribute(HTML.Attribute.SRC, srcField.getText());
            if (flag) {
                simpleattributeset.removeAttribute(HTML.Attribute.SRC);
            }
        } else {
            simpleattributeset.removeAttribute(HTML.Attribute.SRC);
        }
        Object obj = linkField.getText();
        if (!flag) {
            if (obj == null) {
                simpleattributeset.removeAttribute(HTML.Tag.A);
            } else if (linkField.getText().equals("")) {
                simpleattributeset.removeAttribute(HTML.Tag.A);
            } else {
                // An A set already present in the loaded attributes is reused and has its HREF
                // overwritten in place, so the set passed to loadAttributes also sees the new
                // link. A new set is made only when there was none.
                MutableAttributeSet mutableattributeset = (MutableAttributeSet)attributes.getAttribute(HTML.Tag.A);
                if (mutableattributeset == null) {
                    mutableattributeset = new SimpleAttributeSet();
                }
                mutableattributeset.addAttribute(HTML.Attribute.HREF, linkField.getText());
                simpleattributeset.addAttribute(HTML.Tag.A, mutableattributeset);
            }
        } else {
            MutableAttributeSet mutableattributeset = (MutableAttributeSet)obj;
            mutableattributeset.addAttribute(HTML.Attribute.HREF, linkField.getText());
            simpleattributeset.addAttribute(HTML.Tag.A, mutableattributeset);
            simpleattributeset.removeAttribute(HTML.Tag.A);
        }
        // A null selection removes CLASS and returns at once. Otherwise a non-empty item sets
        // CLASS and an empty one removes it.
        Object obj1 = styleClassComboBox.getSelectedItem();
        if (!flag) {
            if (obj1 == null) {
                simpleattributeset.removeAttribute(HTML.Attribute.CLASS);
                return simpleattributeset;
            }
            obj1 = styleClassComboBox.getSelectedItem();
        }
        if (!obj1.equals("")) {
            simpleattributeset.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
            if (!flag) {
                return simpleattributeset;
            }
        }
        simpleattributeset.removeAttribute(HTML.Attribute.CLASS);
        return simpleattributeset;
    }
    
    /**
     * A null chooser disables both Browse buttons, even when an EditorView browser is set, and any
     * other chooser enables both. Call setPictureBrowser and setLinkBrowser afterwards if those
     * buttons should stay active.
     */
    public void setFileChooser(JFileChooser newFileChooser) {
        boolean flag = EditorHtmlDocument.suppressed;
        if (newFileChooser == null) {
            pictureSrcBrowseButton.setEnabled(false);
            defaultHyperlinkBrowseButton1.setEnabled(false);
            if (flag) {
                pictureSrcBrowseButton.setEnabled(true);
                defaultHyperlinkBrowseButton1.setEnabled(true);
            }
        } else {
            pictureSrcBrowseButton.setEnabled(true);
            defaultHyperlinkBrowseButton1.setEnabled(true);
        }
        fileChooser = newFileChooser;
    }
    
    /**
     * With a null chooser, the buttons stay enabled only if a file chooser is set; otherwise both
     * are disabled. A non-null chooser enables both buttons, including the link button, which it
     * does not serve.
     */
    public void setImageChooser(PagePreviewDialog newChooser) {
        boolean flag = EditorHtmlDocument.suppressed;
        if (newChooser == null) {
            if (flag) {
                defaultHyperlinkBrowseButton1.setEnabled(true);
            } else if (fileChooser == null) {
                pictureSrcBrowseButton.setEnabled(false);
                defaultHyperlinkBrowseButton1.setEnabled(false);
                if (flag) {
                    pictureSrcBrowseButton.setEnabled(true);
                    defaultHyperlinkBrowseButton1.setEnabled(true);
                }
            } else {
                pictureSrcBrowseButton.setEnabled(true);
                defaultHyperlinkBrowseButton1.setEnabled(true);
            }
        } else {
            pictureSrcBrowseButton.setEnabled(true);
            defaultHyperlinkBrowseButton1.setEnabled(true);
        }
        imageChooser = newChooser;
    }
    
    /**
     * Applies the same enabling rules as setImageChooser to both buttons, but stores the chooser
     * that the link Browse button uses.
     */
    public void setLinkChooser(PagePreviewDialog newChooser) {
        boolean flag = EditorHtmlDocument.suppressed;
        if (newChooser == null) {
            if (flag) {
                defaultHyperlinkBrowseButton1.setEnabled(true);
            } else if (fileChooser == null) {
                pictureSrcBrowseButton.setEnabled(false);
                defaultHyperlinkBrowseButton1.setEnabled(false);
                if (flag) {
                    pictureSrcBrowseButton.setEnabled(true);
                    defaultHyperlinkBrowseButton1.setEnabled(true);
                }
            } else {
                pictureSrcBrowseButton.setEnabled(true);
                defaultHyperlinkBrowseButton1.setEnabled(true);
            }
        } else {
            pictureSrcBrowseButton.setEnabled(true);
            defaultHyperlinkBrowseButton1.setEnabled(true);
        }
        linkChooser = newChooser;
    }
    
    public void setEditor(HTMLEditor editor) {
        this.editor = editor;
    }
    
    /**
     * Index 0 is the tab with source, link, alt text and class. Index 1 holds alignment, border,
     * spacing and size.
     */
    public void selectTab(int tabIndex) {
        tabbedPane.setSelectedIndex(tabIndex);
    }
    
    // Entry points used by the listener classes to reach the private handlers.
    static void accessWindowClosing(ImageLinkDialog dialog, WindowEvent event) {
        dialog.onWindowClosing(event);
    }
    
    static void accessUnusedSelect(ImageLinkDialog dialog, ActionEvent event) {
        dialog.onUnusedSelect(event);
    }
    
    static void accessPictureBrowse(ImageLinkDialog dialog, ActionEvent event) {
        dialog.onPictureBrowse(event);
    }
    
    static void accessLinkBrowse(ImageLinkDialog dialog, ActionEvent event) {
        dialog.onLinkBrowse(event);
    }
    
    static void accessUnusedEdit(ImageLinkDialog dialog, ActionEvent event) {
        dialog.onUnusedEdit(event);
    }
    
    static void accessUnusedClick(ImageLinkDialog dialog, ActionEvent event) {
        dialog.onUnusedClick(event);
    }
    
    static void accessConstrainChanged(ImageLinkDialog dialog, ChangeEvent event) {
        dialog.onConstrainChanged(event);
    }
    
    static void accessUnusedToggle(ImageLinkDialog dialog, ActionEvent event) {
        dialog.onUnusedToggle(event);
    }
    
    static void accessOkAction(ImageLinkDialog dialog, ActionEvent event) {
        dialog.onOkAction(event);
    }
    
    static void accessOkMouseClick(ImageLinkDialog dialog, MouseEvent event) {
        dialog.onOkMouseClick(event);
    }
    
    static void accessCancelAction(ImageLinkDialog dialog, ActionEvent event) {
        dialog.onCancelAction(event);
    }
    
    /**
     * Returns a string of the same length in which each character is XORed with one of five fixed
     * characters, chosen by its index modulo 5. Since XOR undoes itself, applying the method twice
     * returns the input. The labels, font names and fixed combo entries in this class all pass
     * through it.
     */
    private static String decryptString(String value)
    {
        char ac[] = value.toCharArray();
        int i = ac.length;
        int j = 0;
        while(j < i)
        {
            char c = ac[j];
            char ch1;
            // The key repeats every five characters, so the characters at index 0, 5, 10 and so on
            // share one key.
            switch(j % 5)
            {
            case 0:
                ch1 = 'E';
                break;

            case 1:
                ch1 = '\032';
                break;

            case 2:
                ch1 = '\026';
                break;

            case 3:
                ch1 = '<';
                break;

            default:
                ch1 = '\n';
                break;
            }
            ac[j] = (char)(c ^ ch1);
            j++;
        }
        return new String(ac);
    }

}
