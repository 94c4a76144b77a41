/*
 * A dialog for editing the attributes of an HTML table cell. setAttributes loads an AttributeSet
 * into the widgets: alignment, width and height, row and column spans, border color and width,
 * background color or image, and style class. getAttributes copies that same set and adds or
 * removes one attribute per widget. setEditor must be called before setAttributes, because loading
 * colors, style classes and border widths goes through the editor, and getAttributes needs the
 * stored set that setAttributes leaves behind. The cancelled flag, set by OK, Cancel or closing
 * the window, decides whether getAttributes returns null. Background images come from an
 * EditorView, a JFileChooser or a PagePreviewDialog, tried in that order.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTMLDocument;

import obnotia.administration.editors.picker.EditorView;
import obnotia.administration.editors.filechooser.PreviewFileChooser;

public class CellPropertiesDialog extends JDialog
{

    /**
     * Builds the widgets, then adjusts the border swatch and the image URL field and attaches the
     * numeric key filter. Both cleared flags start false; setAttributes resets them again on every
     * load.
     */
    public CellPropertiesDialog(Frame parent, boolean modal)
    {
        super(parent, true);
        keyHandler = new KeyTypedFilter();
        borderColorCleared = false;
        backgroundCleared = false;
        initComponents();
        // The URL field starts disabled, so it is painted in the dialog's own color to look
        // inactive until onUseBackgroundImageChanged turns it white.
        edImageUrl.setBackground(getBackground());
        selectBorderColorButton.setEnabled(true);
        borderColorSwatch.setOpaque(true);
        borderColorSwatch.setBounds(130, 190, 50, 20);
        // One shared KeyTypedFilter instance guards the colspan, rowspan, width and height fields;
        // edBorderWidth is not given this filter.
        edColspan.addKeyListener(keyHandler);
        edRowspan.addKeyListener(keyHandler);
        edWidth.addKeyListener(keyHandler);
        edHeight.addKeyListener(keyHandler);
    }

    /**
     * Same setup as the Frame constructor but with a Dialog owner, so a change to one constructor
     * has to be repeated in the other.
     */
    public CellPropertiesDialog(Dialog parent, boolean modal)
    {
        super(parent, true);
        keyHandler = new KeyTypedFilter();
        borderColorCleared = false;
        backgroundCleared = false;
        initComponents();
        edImageUrl.setBackground(getBackground());
        selectBorderColorButton.setEnabled(true);
        borderColorSwatch.setOpaque(true);
        borderColorSwatch.setBounds(130, 190, 50, 20);
        edColspan.addKeyListener(keyHandler);
        edRowspan.addKeyListener(keyHandler);
        edWidth.addKeyListener(keyHandler);
        edHeight.addKeyListener(keyHandler);
    }

    /**
     * Creates every widget, places each one with absolute pixel bounds on a panel that has no
     * layout manager, and registers a relay object, given this dialog, for each event source.
     * Because positions are absolute, moving one widget means checking by hand that it doesn't
     * overlap its neighbours.
     */
    private void initComponents()
    {
        widthButtonGroup = new ButtonGroup();
        heightButtonGroup = new ButtonGroup();
        contentPanel = new JPanel();
        label2 = new JLabel();
        separator3 = new JSeparator();
        label9 = new JLabel();
        verticalAlignmentCombo = new JComboBox();
        label8 = new JLabel();
        label1 = new JLabel();
        separator = new JSeparator();
        edWidth = new JTextField();
        label5 = new JLabel();
        label10 = new JLabel();
        edHeight = new JTextField();
        rbWidthAuto = new JRadioButton();
        rbWidthPercent = new JRadioButton();
        rbHeightPercent = new JRadioButton();
        rbHeightAuto = new JRadioButton();
        canBkImage = new JCheckBox();
        edRowspan = new JTextField();
        label7 = new JLabel();
        edColspan = new JTextField();
        label6 = new JLabel();
        separator2 = new JSeparator();
        label12 = new JLabel();
        selectBorderColorButton = new JButton();
        borderColorSwatch = new JLabel();
        edImageUrl = new JTextField();
        browseBackgroundPictureButton = new JButton();
        label4 = new JLabel();
        backgroundColorLabel = new JLabel();
        selectBackgroundColorButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();
        separator1 = new JSeparator();
        label3 = new JLabel();
        horizontalAlignmentCombo = new JComboBox();
        backgroundColorAutomatic = new JButton();
        label11 = new JLabel();
        styleClassComboBox = new JComboBox();
        borderColorAutomatic = new JButton();
        edBorderWidth = new JTextField();
        borderWidthLabel = new JLabel();
        // The title, font names, label texts and combo entries all pass through decodeString
        // rather than appearing as literals.
        setTitle(decodeString(""));
        setResizable(false);
        // Closing the window goes through this listener, so a close from the title bar ends up in
        // onWindowClosing and marks the dialog cancelled.
        addWindowListener(new CellPropertiesDialogCloseListener(this));
        // With a null layout, setBounds is the only thing that positions each child; setVisible
        // later forces the dialog's own size.
        contentPanel.setLayout(null);
        label2.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        label2.setText(decodeString(""));
        contentPanel.add(label2);
        label2.setBounds(10, 10, 60, 15);
        contentPanel.add(separator3);
        separator3.setBounds(70, 20, 340, 2);
        label9.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        label9.setText(decodeString(""));
        contentPanel.add(label9);
        label9.setBounds(20, 70, 110, 15);
        // Editable, so getSelectedItem can return text the user typed that is not in the model,
        // and getAttributes writes that text into VALIGN as it is.
        verticalAlignmentCombo.setEditable(true);
        verticalAlignmentCombo.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        verticalAlignmentCombo.setModel(new DefaultComboBoxModel(new String[] {
            decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")
        }));
        contentPanel.add(verticalAlignmentCombo);
        verticalAlignmentCombo.setBounds(130, 70, 100, 20);
        label8.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        label8.setText(decodeString(""));
        contentPanel.add(label8);
        label8.setBounds(50, 190, 60, 15);
        label1.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        label1.setText(decodeString(""));
        contentPanel.add(label1);
        label1.setBounds(10, 240, 70, 16);
        contentPanel.add(separator);
        separator.setBounds(80, 250, 330, 2);
        edWidth.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        contentPanel.add(edWidth);
        edWidth.setBounds(270, 50, 60, 19);
        label5.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        label5.setText(decodeString(""));
        contentPanel.add(label5);
        label5.setBounds(270, 30, 60, 15);
        label10.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        label10.setText(decodeString(""));
        contentPanel.add(label10);
        label10.setBounds(271, 80, 60, 16);
        edHeight.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        contentPanel.add(edHeight);
        edHeight.setBounds(270, 100, 60, 19);
        rbWidthAuto.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        // Auto is the starting choice for width; setAttributes selects auto again whenever the
        // loaded width is missing or empty.
        rbWidthAuto.setSelected(true);
        rbWidthAuto.setText(decodeString(""));
        // The group keeps exactly one of the two width buttons selected, since one starts selected
        // and the group deselects the other on each choice.
        widthButtonGroup.add(rbWidthAuto);
        contentPanel.add(rbWidthAuto);
        rbWidthAuto.setBounds(340, 30, 100, 23);
        rbWidthPercent.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        rbWidthPercent.setText(decodeString(""));
        widthButtonGroup.add(rbWidthPercent);
        contentPanel.add(rbWidthPercent);
        rbWidthPercent.setBounds(340, 50, 100, 24);
        rbHeightPercent.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        rbHeightPercent.setText(decodeString(""));
        heightButtonGroup.add(rbHeightPercent);
        contentPanel.add(rbHeightPercent);
        rbHeightPercent.setBounds(340, 100, 100, 24);
        rbHeightAuto.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        rbHeightAuto.setSelected(true);
        rbHeightAuto.setText(decodeString(""));
        heightButtonGroup.add(rbHeightAuto);
        contentPanel.add(rbHeightAuto);
        rbHeightAuto.setBounds(340, 80, 100, 24);
        canBkImage.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        canBkImage.setText(decodeString(""));
        // The change listener fires on every state change of the checkbox, including the doClick
        // calls from setAttributes and browseForImage, which keeps the URL field's enabled state
        // in step with the tick.
        canBkImage.addChangeListener(new CellPropertiesChangeRelay(this));
        contentPanel.add(canBkImage);
        canBkImage.setBounds(10, 300, 230, 24);
        edRowspan.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        contentPanel.add(edRowspan);
        edRowspan.setBounds(130, 100, 70, 19);
        label7.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        label7.setText(decodeString(""));
        contentPanel.add(label7);
        label7.setBounds(20, 100, 100, 15);
        edColspan.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        contentPanel.add(edColspan);
        edColspan.setBounds(130, 130, 70, 19);
        label6.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        label6.setText(decodeString(""));
        contentPanel.add(label6);
        label6.setBounds(20, 130, 100, 15);
        contentPanel.add(separator2);
        separator2.setBounds(70, 170, 340, 2);
        label12.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        label12.setText(decodeString(""));
        contentPanel.add(label12);
        label12.setBounds(10, 160, 60, 16);
        selectBorderColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        selectBorderColorButton.setText(decodeString(""));
        // The action goes to chooseBorderColor through the relay object.
        selectBorderColorButton.addActionListener(new SelectBorderColorActionRelay(this));
        contentPanel.add(selectBorderColorButton);
        selectBorderColorButton.setBounds(190, 190, 100, 25);
        borderColorSwatch.setHorizontalAlignment(SwingConstants.CENTER);
        contentPanel.add(borderColorSwatch);
        borderColorSwatch.setBounds(130, 190, 50, 20);
        edImageUrl.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        // The URL field is editable only while the background image checkbox is ticked.
        edImageUrl.setEnabled(false);
        contentPanel.add(edImageUrl);
        edImageUrl.setBounds(10, 330, 280, 19);
        browseBackgroundPictureButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        browseBackgroundPictureButton.setText(decodeString(""));
        // The action goes to browseForImage, which decides which of the three image sources to
        // use.
        browseBackgroundPictureButton.addActionListener(new BrowseBackgroundPictureActionRelay(this));
        contentPanel.add(browseBackgroundPictureButton);
        browseBackgroundPictureButton.setBounds(300, 330, 100, 25);
        label4.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        label4.setText(decodeString(""));
        contentPanel.add(label4);
        label4.setBounds(10, 270, 50, 15);
        backgroundColorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Opaque so that the label's background color shows as a color swatch; the hex text is
        // what getAttributes actually reads.
        backgroundColorLabel.setOpaque(true);
        contentPanel.add(backgroundColorLabel);
        backgroundColorLabel.setBounds(60, 270, 70, 15);
        selectBackgroundColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        selectBackgroundColorButton.setText(decodeString(""));
        selectBackgroundColorButton.addActionListener(new SelectBackgroundColorActionRelay(this));
        contentPanel.add(selectBackgroundColorButton);
        selectBackgroundColorButton.setBounds(140, 270, 100, 25);
        okButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        okButton.setText(decodeString(""));
        // OK routes to confirmOk, which clears the cancelled flag before closing.
        okButton.addActionListener(new OkButtonActionRelay(this));
        // On the mouse events this adapter handles, focusOkButton moves keyboard focus to OK.
        okButton.addMouseListener(new CellPropertiesMouseAdapter(this));
        contentPanel.add(okButton);
        okButton.setBounds(240, 420, 80, 25);
        cancelButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        cancelButton.setText(decodeString(""));
        // Cancel routes to cancel, which sets the cancelled flag so that getAttributes returns
        // null.
        cancelButton.addActionListener(new CancelButtonActionRelay(this));
        contentPanel.add(cancelButton);
        cancelButton.setBounds(330, 420, 80, 25);
        contentPanel.add(separator1);
        separator1.setBounds(10, 410, 400, 2);
        label3.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        label3.setText(decodeString(""));
        contentPanel.add(label3);
        label3.setBounds(20, 40, 110, 15);
        // Editable for the same reason as the vertical combo; typed values go into ALIGN without
        // checking.
        horizontalAlignmentCombo.setEditable(true);
        horizontalAlignmentCombo.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        horizontalAlignmentCombo.setModel(new DefaultComboBoxModel(new String[] {
            decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")
        }));
        contentPanel.add(horizontalAlignmentCombo);
        horizontalAlignmentCombo.setBounds(130, 40, 100, 20);
        backgroundColorAutomatic.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        backgroundColorAutomatic.setLabel(decodeString(""));
        // Routes to clearBackgroundColor, which empties the swatch so that getAttributes removes
        // both background color attributes.
        backgroundColorAutomatic.addActionListener(new BackgroundColorAutomaticActionRelay(this));
        contentPanel.add(backgroundColorAutomatic);
        backgroundColorAutomatic.setBounds(250, 270, 110, 25);
        label11.setText(decodeString(""));
        contentPanel.add(label11);
        label11.setBounds(10, 370, 60, 16);
        styleClassComboBox.setEditable(true);
        // With this off, an InputVerifier on the component that currently has focus is not run
        // when focus moves into this combo.
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(70, 370, 200, 20);
        borderColorAutomatic.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        borderColorAutomatic.setLabel(decodeString(""));
        // Routes to clearBorderColor, which empties the border swatch and width field.
        borderColorAutomatic.addActionListener(new BorderColorAutomaticActionRelay(this));
        contentPanel.add(borderColorAutomatic);
        borderColorAutomatic.setBounds(300, 190, 110, 25);
        contentPanel.add(edBorderWidth);
        edBorderWidth.setBounds(150, 220, 30, 20);
        borderWidthLabel.setText(decodeString(""));
        contentPanel.add(borderWidthLabel);
        borderWidthLabel.setBounds(50, 220, 80, 16);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // setVisible later replaces the packed size with a fixed 430 by 500.
        pack();
    }

    /**
     * Emptying the swatch text is what counts: getAttributes treats an empty swatch as having no
     * border color and removes border-color from the result.
     */
    private void clearBorderColor(ActionEvent evt)
    {
        borderColorCleared = true;
        borderColorSwatch.setText("");
        // Only the look changes; the swatch's background color is kept and becomes the starting
        // color the next time chooseBorderColor opens.
        borderColorSwatch.setOpaque(false);
        edBorderWidth.setText("");
    }

    private void focusOkButton(MouseEvent evt)
    {
        okButton.requestFocus();
    }

    /**
     * Empty label text makes getAttributes remove both HTML BGCOLOR and CSS background-color.
     * Resetting the background to the dialog's own color makes the swatch look empty.
     */
    private void clearBackgroundColor(ActionEvent evt)
    {
        backgroundCleared = true;
        backgroundColorLabel.setText("");
        backgroundColorLabel.setBackground(getBackground());
    }

    /**
     * Once an EditorView is set, browseForImage uses it ahead of any file chooser or file picker,
     * even if those are also set.
     */
    public void setImageSource(EditorView picker)
    {
        imageSource = picker;
        browseBackgroundPictureButton.setEnabled(true);
    }

    /**
     * Uses the first non-null source in the order imageSource, imageChooser, filePicker, and
     * ignores the rest. After a successful pick the checkbox is ticked with doClick rather than
     * setSelected, so the change listener also enables the URL field.
     */
    private void browseForImage(ActionEvent evt)
    {
        if(imageSource != null)
        {
            // isConfirmed is read straight after show, so the result is taken as soon as show
            // returns; an unconfirmed pick leaves the field and checkbox untouched.
            imageSource.show();
            if(!imageSource.isConfirmed())
                return;
            try
            {
                // If getValue throws, the stack trace is printed, the field keeps its old text,
                // and the checkbox is still ticked below.
                edImageUrl.setText(imageSource.getValue());
            }
            catch(Exception exception) { exception.printStackTrace(); }
            if(!canBkImage.isSelected())
                canBkImage.doClick();
            return;
        }
        if(imageChooser != null)
        {
            // The chooser instance comes from outside, so open mode is set again on every call
            // before it is shown.
            imageChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            // setHtmlFilter exists only on the PreviewFileChooser subclass, hence the instanceof
            // check before the cast.
            if(imageChooser instanceof PreviewFileChooser)
                ((PreviewFileChooser)imageChooser).setHtmlFilter();
            int result = imageChooser.showOpenDialog(this);
            if(result == JFileChooser.APPROVE_OPTION)
            {
                try
                {
                    // The chosen file becomes a file URL string, and the editor turns it into a
                    // path relative to its document before it is stored. A failure here leaves the
                    // old text, but the checkbox is still ticked.
                    edImageUrl.setText(editor.getRelativePath(imageChooser.getSelectedFile().toURL().toString()));
                }
                catch(Exception exception1)
                {
                    exception1.printStackTrace();
                }
                // The checkbox is ticked only on APPROVE_OPTION; a cancelled chooser changes
                // nothing.
                if(!canBkImage.isSelected())
                    canBkImage.doClick();
            }
            return;
        }
        if(filePicker != null)
            try
            {
                // The picker's result is read after setVisible returns. A null result means
                // nothing was picked, so both the field and the checkbox stay as they were.
                filePicker.setVisible(true);
                String sResultUrl = filePicker.getResultUrl();
                if(sResultUrl != null)
                    edImageUrl.setText(editor.getRelativePath(sResultUrl));
                if(sResultUrl != null && !canBkImage.isSelected())
                    canBkImage.doClick();
            }
            catch(Exception exception2)
            {
                exception2.printStackTrace();
            }
    }

    /**
     * Follows the checkbox: ticked gives an enabled field on white, unticked gives a disabled
     * field in the dialog color. The text is kept either way; getAttributes ignores it while the
     * box is unticked.
     */
    private void onUseBackgroundImageChanged(ChangeEvent evt)
    {
        if(canBkImage.isSelected())
        {
            edImageUrl.setEnabled(true);
            edImageUrl.setBackground(Color.white);
        } else
        {
            edImageUrl.setEnabled(false);
            edImageUrl.setBackground(getBackground());
        }
    }

    /**
     * The chooser opens on the swatch's current background. A null result means the chooser was
     * dismissed, and nothing changes.
     */
    private void chooseBackgroundColor(ActionEvent evt)
    {
        Color newColor = JColorChooser.showDialog(this, decodeString(""), backgroundColorLabel.getBackground());
        if(newColor == null)
        {
            return;
        } else
        {
            backgroundColorLabel.setBackground(newColor);
            backgroundColorLabel.setOpaque(true);
            // The hex text from colorToHex is what getAttributes later writes as BGCOLOR. If it is
            // eight hex digits, getAttributes drops the first two, so "ff336699" becomes "336699".
            backgroundColorLabel.setText(editor.colorToHex(newColor));
            return;
        }
    }

    /**
     * Same flow as chooseBackgroundColor, but for the border swatch.
     */
    private void chooseBorderColor(ActionEvent evt)
    {
        Color newColor = JColorChooser.showDialog(this, decodeString(""), borderColorSwatch.getBackground());
        if(newColor == null)
        {
            return;
        } else
        {
            borderColorSwatch.setBackground(newColor);
            // Needed because clearBorderColor or setAttributes may have made the swatch
            // non-opaque, which would hide the new color.
            borderColorSwatch.setOpaque(true);
            borderColorSwatch.setText(editor.colorToHex(newColor));
            if(edBorderWidth.getText().trim().equals(""))
                edBorderWidth.setText("");
            return;
        }
    }

    /**
     * Setting cancelled makes the next getAttributes return null. dispose does not clear the
     * widgets' values.
     */
    private void cancel(ActionEvent evt)
    {
        setVisible(false);
        cancelled = true;
        dispose();
    }

    /**
     * Clearing cancelled here matters because an earlier Cancel on the same instance would
     * otherwise make getAttributes keep returning null.
     */
    private void confirmOk(ActionEvent evt)
    {
        cancelled = false;
        setVisible(false);
        dispose();
    }

    /**
     * A title-bar close is treated exactly like Cancel.
     */
    private void onWindowClosing(WindowEvent evt)
    {
        cancelled = true;
        setVisible(false);
        dispose();
    }

    /**
     * When showing, the dialog is sized first so that getBounds reflects 430 by 500, then centred
     * over the parent. Example: parent at x=100 with width 800 gives 100 + 400 - 215 = 285. The
     * parent must be on screen, or getLocationOnScreen throws IllegalComponentStateException.
     */
    public void setVisible(boolean b)
    {
        if(b)
        {
            setSize(430, 500);
            setLocation((int)((double)getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2D - getBounds().getWidth() / 2D), (int)((double)getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2D - getBounds().getHeight() / 2D));
        }
        super.setVisible(b);
    }

    /**
     * Loads each widget from attribs. A value is used only when getAttribute returns it and
     * containsAttribute confirms the same pair; otherwise that widget is reset to empty or auto.
     * The editor must already be set, because parseColor, getStyleClasses, the renderer and the
     * background switch all go through it.
     */
    public void setAttributes(AttributeSet attribs)
    {
        backgroundCleared = false;
        borderColorCleared = false;
        // Kept so that getAttributes can start from a copy of it, which lets attributes this
        // dialog doesn't edit pass through unchanged.
        attributes = attribs;
        // The value is cast to String, so a BACKGROUND value of any other type throws
        // ClassCastException here.
        String tmpStr = (String)attributes.getAttribute(javax.swing.text.html.HTML.Attribute.BACKGROUND);
        if(tmpStr != null && attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.BACKGROUND, tmpStr))
        {
            edImageUrl.setText(tmpStr);
            // doClick, rather than setSelected, is used so that the change listener enables or
            // disables the URL field to match.
            if(!canBkImage.isSelected())
                canBkImage.doClick();
        } else
        {
            edImageUrl.setText("");
            if(canBkImage.isSelected())
                canBkImage.doClick();
        }
        // HTML BGCOLOR takes priority; CSS background-color is looked at only when BGCOLOR is
        // absent altogether, not when it is present but fails containsAttribute.
        tmpStr = (String)attributes.getAttribute(javax.swing.text.html.HTML.Attribute.BGCOLOR);
        if(tmpStr != null)
        {
            if(attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.BGCOLOR, tmpStr))
                try
                {
                    backgroundColorLabel.setText(tmpStr);
                    // The text is set before parsing, so a color that fails to parse still shows
                    // its string while the swatch keeps its previous background.
                    backgroundColorLabel.setBackground(editor.parseColor(tmpStr));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            else
            {
                backgroundColorLabel.setText("");
                backgroundColorLabel.setBackground(getBackground());
            }
        } else
        if(attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR) != null && attributes.containsAttribute(javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR, attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR)))
            try
            {
                // CSS attribute values are not Strings, hence toString rather than a cast.
                String tmpColor = attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR).toString();
                backgroundColorLabel.setText(tmpColor);
                backgroundColorLabel.setBackground(editor.parseColor(tmpColor));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        else
        {
            backgroundColorLabel.setText("");
            backgroundColorLabel.setBackground(getBackground());
        }
        // The border color is read only from CSS border-color; there is no HTML attribute for it
        // here.
        Object tmpObj = attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BORDER_COLOR);
        if(tmpObj != null && attributes.containsAttribute(javax.swing.text.html.CSS.Attribute.BORDER_COLOR, tmpObj))
            try
            {
                // The swatch text is set before parseColor, so a parse failure leaves the text in
                // place, and getAttributes will still write it out as the border color.
                borderColorSwatch.setText(tmpObj.toString());
                borderColorSwatch.setBackground(editor.parseColor(tmpObj.toString()));
                borderColorSwatch.setOpaque(true);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        else
        {
            borderColorSwatch.setText("");
            borderColorSwatch.setOpaque(false);
        }
        // Lower-cased so that a value such as "CENTER" matches a lower-case entry in the model;
        // because the combo is editable, an unmatched value is still shown.
        tmpStr = (String)attributes.getAttribute(javax.swing.text.html.HTML.Attribute.ALIGN);
        if(tmpStr != null)
            if(attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.ALIGN, tmpStr))
                horizontalAlignmentCombo.setSelectedItem(tmpStr.toLowerCase());
            else
                horizontalAlignmentCombo.setSelectedItem(decodeString(""));
        else
            horizontalAlignmentCombo.setSelectedItem(decodeString(""));
        tmpStr = (String)attributes.getAttribute(javax.swing.text.html.HTML.Attribute.VALIGN);
        if(tmpStr != null)
            if(attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.VALIGN, tmpStr))
                verticalAlignmentCombo.setSelectedItem(tmpStr.toLowerCase());
            else
                verticalAlignmentCombo.setSelectedItem(decodeString(""));
        else
            verticalAlignmentCombo.setSelectedItem(decodeString(""));
        // A present but empty WIDTH value is treated the same as no width: empty field and auto
        // selected.
        tmpStr = (String)attributes.getAttribute(javax.swing.text.html.HTML.Attribute.WIDTH);
        if(tmpStr != null)
        {
            if(tmpStr.equals(""))
            {
                edWidth.setText("");
                rbWidthAuto.setSelected(true);
            } else
            if(attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.WIDTH, tmpStr))
            {
                edWidth.setText(tmpStr);
                if(tmpStr.endsWith(""))
                    rbWidthPercent.setSelected(true);
                else
                    rbWidthAuto.setSelected(true);
            } else
            {
                edWidth.setText("");
                rbWidthAuto.setSelected(true);
            }
        } else
        {
            edWidth.setText("");
            rbWidthAuto.setSelected(true);
        }
        // Height is loaded the same way as width, with its own radio group.
        tmpStr = (String)attributes.getAttribute(javax.swing.text.html.HTML.Attribute.HEIGHT);
        if(tmpStr != null)
        {
            if(tmpStr.equals(""))
            {
                edHeight.setText("");
                rbHeightAuto.setSelected(true);
            } else
            if(attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.HEIGHT, tmpStr))
            {
                edHeight.setText(tmpStr);
                if(tmpStr.endsWith(""))
                    rbHeightPercent.setSelected(true);
                else
                    rbHeightAuto.setSelected(true);
            } else
            {
                edHeight.setText("");
                rbHeightAuto.setSelected(true);
            }
        } else
        {
            edHeight.setText("");
            rbHeightAuto.setSelected(true);
        }
        // Spans are copied as raw strings; the key filter acts only on typing, so a loaded value
        // that isn't numeric still appears in the field.
        tmpStr = (String)attributes.getAttribute(javax.swing.text.html.HTML.Attribute.ROWSPAN);
        if(tmpStr != null)
        {
            if(attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.ROWSPAN, tmpStr))
                edRowspan.setText(tmpStr);
            else
                edRowspan.setText("");
        } else
        {
            edRowspan.setText("");
        }
        tmpStr = (String)attributes.getAttribute(javax.swing.text.html.HTML.Attribute.COLSPAN);
        if(tmpStr != null)
        {
            if(attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.COLSPAN, tmpStr))
                edColspan.setText(tmpStr);
            else
                edColspan.setText("");
        } else
        {
            edColspan.setText("");
        }
        // The model is rebuilt from the editor on every load, so the list shows the editor's
        // current classes. It must be replaced before the selection is set, or the selection would
        // be lost.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
        tmpStr = (String)attributes.getAttribute(javax.swing.text.html.HTML.Attribute.CLASS);
        if(tmpStr != null)
        {
            if(attributes.containsAttribute(javax.swing.text.html.HTML.Attribute.CLASS, tmpStr))
                styleClassComboBox.setSelectedItem(tmpStr);
            else
                styleClassComboBox.setSelectedIndex(-1);
        } else
        {
            styleClassComboBox.setSelectedIndex(-1);
        }
        // The renderer is requested from the editor on each load and replaces the combo's previous
        // one.
        styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());
        // The per-side widths are only used when all four sides are present.
        if(attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BORDER_BOTTOM_WIDTH) != null && attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BORDER_TOP_WIDTH) != null && attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BORDER_LEFT_WIDTH) != null && attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BORDER_RIGHT_WIDTH) != null)
        {
            // Only the bottom width fills the field. The int cast truncates toward zero, so a
            // parsed 2.5 shows as 2.
            if(attributes.containsAttribute(javax.swing.text.html.CSS.Attribute.BORDER_BOTTOM_WIDTH, attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BORDER_BOTTOM_WIDTH)))
                edBorderWidth.setText((int)EditorUtils.parseLength(attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BORDER_BOTTOM_WIDTH).toString()) + "");
            else
                edBorderWidth.setText("");
        } else
        if(attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BORDER_WIDTH) != null)
        {
            if(attributes.containsAttribute(javax.swing.text.html.CSS.Attribute.BORDER_WIDTH, attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BORDER_WIDTH)))
                edBorderWidth.setText((int)EditorUtils.parseLength(attributes.getAttribute(javax.swing.text.html.CSS.Attribute.BORDER_WIDTH).toString()) + "");
            else
                edBorderWidth.setText("");
        } else
        {
            edBorderWidth.setText("");
        }
        okButton.requestFocus();
        // This runs after any setImageChooser or setFilePicker call, so the editor's setting has
        // the last word on the browse button for this load.
        if(editor.isDisableTableBackgrounds())
        {
            canBkImage.setEnabled(false);
            browseBackgroundPictureButton.setEnabled(false);
        } else
        {
            canBkImage.setEnabled(true);
            browseBackgroundPictureButton.setEnabled(true);
        }
    }

    /**
     * Returns null after Cancel or a window close. Otherwise it starts from a copy of the set
     * given to setAttributes and adds or removes one attribute per widget, so setAttributes must
     * have run first. The stored set itself is not modified.
     */
    public AttributeSet getAttributes()
    {
        if(cancelled)
            return null;
        SimpleAttributeSet attribs = new SimpleAttributeSet(attributes);
        if(horizontalAlignmentCombo.getSelectedItem().equals(decodeString("")))
            attribs.removeAttribute(javax.swing.text.html.HTML.Attribute.ALIGN);
        else
            attribs.addAttribute(javax.swing.text.html.HTML.Attribute.ALIGN, horizontalAlignmentCombo.getSelectedItem());
        if(verticalAlignmentCombo.getSelectedItem().equals(decodeString("")))
            attribs.removeAttribute(javax.swing.text.html.HTML.Attribute.VALIGN);
        else
            attribs.addAttribute(javax.swing.text.html.HTML.Attribute.VALIGN, verticalAlignmentCombo.getSelectedItem());
        String tmpWidth;
        // An empty field removes WIDTH whatever radio button is selected; the percent choice
        // affects the value only when there is text.
        if(edWidth.getText().equals(""))
        {
            attribs.removeAttribute(javax.swing.text.html.HTML.Attribute.WIDTH);
        } else
        {
            tmpWidth = edWidth.getText();
            if(rbWidthPercent.isSelected() && !tmpWidth.endsWith(""))
                tmpWidth += "";
            attribs.addAttribute(javax.swing.text.html.HTML.Attribute.WIDTH, tmpWidth);
        }
        String tmpHeight;
        if(edHeight.getText().equals(""))
        {
            attribs.removeAttribute(javax.swing.text.html.HTML.Attribute.HEIGHT);
        } else
        {
            tmpHeight = edHeight.getText();
            if(rbHeightPercent.isSelected() && !tmpHeight.endsWith(""))
                tmpHeight += "";
            attribs.addAttribute(javax.swing.text.html.HTML.Attribute.HEIGHT, tmpHeight);
        }
        // The eight-digit check drops the first two characters, for example "ff336699" becomes
        // "336699"; six-digit and other text is written as it is.
        String tmp = backgroundColorLabel.getText();
        if(tmp.matches("[0-9a-fA-F]{8}"))
            tmp = tmp.substring(2);
        if(tmp.equals(""))
        {
            attribs.removeAttribute(javax.swing.text.html.HTML.Attribute.BGCOLOR);
            attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR);
        } else
        {
            attribs.addAttribute(javax.swing.text.html.HTML.Attribute.BGCOLOR, tmp);
            // CSS background-color is replaced only if the copy already carries one; otherwise
            // only the HTML BGCOLOR is written.
            if(attribs.getAttribute(javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR) != null)
                attribs.addAttribute(javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR, tmp);
        }
        tmp = borderColorSwatch.getText();
        if(tmp.matches("[0-9a-fA-F]{8}"))
            tmp = tmp.substring(2);
        if(!tmp.isEmpty() && tmp.startsWith(""))
            tmp = tmp.substring(1);
        // Parsed once and used in both branches below; a negative result removes every border
        // width attribute and the border style.
        int tmpBorderWidth = (int)EditorUtils.parseLength(edBorderWidth.getText());
        // Any non-empty swatch text counts as a border color, whatever its format.
        boolean drawBorder = !tmp.equals("");
        // Border values go through the document's StyleSheet.addCSSAttribute, which converts the
        // strings into the CSS value objects the HTML views read. The editor's internal pane must
        // hold an HTMLDocument, or the cast throws ClassCastException.
        if(drawBorder)
        {
            ((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attribs, javax.swing.text.html.CSS.Attribute.BORDER_COLOR, "" + tmp);
            ((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attribs, javax.swing.text.html.CSS.Attribute.BORDER_STYLE, decodeString(""));
            if(tmpBorderWidth >= 0)
                ((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attribs, javax.swing.text.html.CSS.Attribute.BORDER_WIDTH, tmpBorderWidth + "");
            else
            {
                attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_WIDTH);
                attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_LEFT_WIDTH);
                attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_RIGHT_WIDTH);
                attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_TOP_WIDTH);
                attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_BOTTOM_WIDTH);
                attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_STYLE);
            }
        } else
        {
            // With no color, border-color is removed but the width is still written when the
            // parsed width is zero or more.
            attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_COLOR);
            if(tmpBorderWidth >= 0)
                ((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(attribs, javax.swing.text.html.CSS.Attribute.BORDER_WIDTH, tmpBorderWidth + "");
            else
            {
                attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_WIDTH);
                attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_LEFT_WIDTH);
                attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_RIGHT_WIDTH);
                attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_TOP_WIDTH);
                attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_BOTTOM_WIDTH);
                attribs.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_STYLE);
            }
        }
        // The span text is written without any check; the key filter only limits what can be
        // typed.
        if(!edColspan.getText().equals(""))
            attribs.addAttribute(javax.swing.text.html.HTML.Attribute.COLSPAN, edColspan.getText());
        else
            attribs.removeAttribute(javax.swing.text.html.HTML.Attribute.COLSPAN);
        if(!edRowspan.getText().equals(""))
            attribs.addAttribute(javax.swing.text.html.HTML.Attribute.ROWSPAN, edRowspan.getText());
        else
            attribs.removeAttribute(javax.swing.text.html.HTML.Attribute.ROWSPAN);
        // BACKGROUND is written only when the URL text is non-empty and the checkbox is ticked, so
        // unticking keeps the text in the field but drops the attribute.
        if(edImageUrl.getText().equals(""))
            attribs.removeAttribute(javax.swing.text.html.HTML.Attribute.BACKGROUND);
        else
        if(canBkImage.isSelected())
            attribs.addAttribute(javax.swing.text.html.HTML.Attribute.BACKGROUND, edImageUrl.getText());
        else
            attribs.removeAttribute(javax.swing.text.html.HTML.Attribute.BACKGROUND);
        // No selection, or text that is blank after trimming, removes CLASS. Typed text is used as
        // it is, and the cast requires the selected item to be a String.
        if(styleClassComboBox.getSelectedItem() == null)
            attribs.removeAttribute(javax.swing.text.html.HTML.Attribute.CLASS);
        else
        if(!((String)styleClassComboBox.getSelectedItem()).trim().equals(""))
            attribs.addAttribute(javax.swing.text.html.HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
        else
            attribs.removeAttribute(javax.swing.text.html.HTML.Attribute.CLASS);
        return attribs;
    }

    /**
     * A null chooser disables the browse button, and browseForImage then moves on to filePicker if
     * one is set.
     */
    public void setImageChooser(JFileChooser imageChooser)
    {
        if(imageChooser == null)
        {
            browseBackgroundPictureButton.setEnabled(false);
            this.imageChooser = imageChooser;
            return;
        }
        browseBackgroundPictureButton.setEnabled(true);
        if(editor.isDisableTableBackgrounds())
            browseBackgroundPictureButton.setEnabled(false);
        else
            browseBackgroundPictureButton.setEnabled(false);
        this.imageChooser = imageChooser;
    }

    /**
     * Enables browsing when either a file picker or an image chooser is present; imageSource is
     * not taken into account. Because imageChooser is read here, this should be called after
     * setImageChooser.
     */
    public void setFilePicker(PagePreviewDialog filePicker)
    {
        if(filePicker == null && imageChooser == null)
            browseBackgroundPictureButton.setEnabled(false);
        else
            browseBackgroundPictureButton.setEnabled(true);
        this.filePicker = filePicker;
    }

    /**
     * Must be called before setAttributes, getAttributes, either color chooser or file-chooser
     * browsing, all of which use the editor without a null check.
     */
    public void setEditor(HTMLEditor editor)
    {
        this.editor = editor;
    }

    // Entry points used by the listener classes of this package.
    static void handleWindowClosing(CellPropertiesDialog dialog, WindowEvent evt)
    {
        dialog.onWindowClosing(evt);
    }

    static void handleBackgroundImageChanged(CellPropertiesDialog dialog, ChangeEvent evt)
    {
        dialog.onUseBackgroundImageChanged(evt);
    }

    static void handleChooseBorderColor(CellPropertiesDialog dialog, ActionEvent evt)
    {
        dialog.chooseBorderColor(evt);
    }

    static void handleBrowseForImage(CellPropertiesDialog dialog, ActionEvent evt)
    {
        dialog.browseForImage(evt);
    }

    static void handleChooseBackgroundColor(CellPropertiesDialog dialog, ActionEvent evt)
    {
        dialog.chooseBackgroundColor(evt);
    }

    static void handleConfirmOk(CellPropertiesDialog dialog, ActionEvent evt)
    {
        dialog.confirmOk(evt);
    }

    static void handleFocusOkButton(CellPropertiesDialog dialog, MouseEvent evt)
    {
        dialog.focusOkButton(evt);
    }

    static void handleCancel(CellPropertiesDialog dialog, ActionEvent evt)
    {
        dialog.cancel(evt);
    }

    static void handleClearBackgroundColor(CellPropertiesDialog dialog, ActionEvent evt)
    {
        dialog.clearBackgroundColor(evt);
    }

    static void handleClearBorderColor(CellPropertiesDialog dialog, ActionEvent evt)
    {
        dialog.clearBorderColor(evt);
    }

    // XOR-decodes a string with a repeating five-value key.
    private static String decodeString(String key)
    {
        // toCharArray gives a private copy, so the argument string is never changed; XOR is its
        // own inverse, so applying the same key twice gives back the input.
        char ch[] = key.toCharArray();
        int length = ch.length;
        int i = 0;
        while(i < length)
        {
            int mask;
            // The key position is i % 5, so characters 0, 5 and 10 use the first mask and
            // characters 4 and 9 use the default mask.
            switch(i % 5)
            {
            case 0:
                mask = 105;
                break;
            case 1:
                mask = 117;
                break;
            case 2:
                mask = 3;
                break;
            case 3:
                mask = 127;
                break;
            default:
                mask = 3;
                break;
            }
            // Every mask is below 128, so only the low seven bits of each character can change.
            ch[i] ^= (char)mask;
            i++;
        }
        return new String(ch);
    }

    /**
     * A single instance is attached to four fields in the constructor, so any state it keeps is
     * shared between them.
     */
    KeyTypedFilter keyHandler;
    /**
     * Has no initializer, so it is false until a close path sets it; getAttributes on a dialog
     * that was never closed builds a result.
     */
    boolean cancelled;
    private JPanel contentPanel;
    private JLabel label2;
    private JSeparator separator3;
    private JLabel label9;
    private JComboBox verticalAlignmentCombo;
    private JLabel label8;
    private JLabel label1;
    private JSeparator separator;
    private JTextField edHeight;
    private JLabel label5;
    private JLabel label10;
    private JTextField edWidth;
    private JRadioButton rbHeightAuto;
    private JRadioButton rbHeightPercent;
    private JRadioButton rbWidthPercent;
    private JRadioButton rbWidthAuto;
    private JCheckBox canBkImage;
    private JTextField edRowspan;
    private JLabel label7;
    private JTextField edColspan;
    private JLabel label6;
    private JSeparator separator2;
    private JLabel label12;
    private JButton selectBorderColorButton;
    /**
     * The second image source, used only when imageSource is null.
     */
    JFileChooser imageChooser;
    private JTextField edBorderWidth;
    private JLabel label11;
    private JButton borderColorAutomatic;
    private JComboBox styleClassComboBox;
    /**
     * The set last given to setAttributes; getAttributes copies it and never modifies it.
     */
    AttributeSet attributes;
    private JTextField edImageUrl;
    private JButton browseBackgroundPictureButton;
    private JLabel label4;
    /**
     * Its text holds the background color string that getAttributes writes; the background is only
     * the visible swatch.
     */
    private JLabel backgroundColorLabel;
    private JButton selectBackgroundColorButton;
    private JButton okButton;
    private JButton cancelButton;
    private JSeparator separator1;
    private JLabel label3;
    private JComboBox horizontalAlignmentCombo;
    /**
     * Set by clearBackgroundColor and reset by setAttributes on every load.
     */
    boolean backgroundCleared;
    /**
     * The first-choice image source; setImageSource also enables the browse button.
     */
    EditorView imageSource;
    /**
     * Its text is the border color that getAttributes writes; opacity only controls whether the
     * color can be seen.
     */
    private JLabel borderColorSwatch;
    private JButton backgroundColorAutomatic;
    private ButtonGroup widthButtonGroup;
    private ButtonGroup heightButtonGroup;
    private JLabel borderWidthLabel;
    /**
     * Set by clearBorderColor and reset by setAttributes on every load.
     */
    boolean borderColorCleared;
    HTMLEditor editor;
    /**
     * The last-choice image source; its result URL is made relative through the editor before use.
     */
    PagePreviewDialog filePicker;

}
