/*
 * Edits the attributes of an HTML table through a modal dialog. loadAttributes copies an
 * AttributeSet into text fields, color swatches, radio buttons and combo boxes, reading an HTML
 * attribute first and falling back to its CSS counterpart. OK, Cancel or closing the window hides
 * and disposes the dialog and sets or clears the cancelled flag. buildAttributes then returns null
 * after a cancel, or a copy of the loaded set with each property added or removed to match the
 * controls. The editor must be set before loading, and the background picture comes from an image
 * selector, a file chooser or a URL chooser, in that order of preference.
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import obnotia.administration.editors.picker.EditorView;
import obnotia.administration.editors.filechooser.PreviewFileChooser;

/**
 * Besides building its controls, the dialog overrides setVisible to size itself and center on its
 * owner. Both closing paths call dispose, and only onOk sets cancelled back to false.
 */
public class TablePropertiesDialog extends javax.swing.JDialog {

    /**
     * When non-null, this selector is the first source browseBackgroundPicture tries, ahead of
     * fileChooser and urlChooser.
     */
    EditorView imageSelector;

    /**
     * Enables the browse button whatever the editor's background setting is. A later
     * loadAttributes disables it again if the editor turns table backgrounds off.
     */
    public void setImageSelector(EditorView imageSelector) {
        this.imageSelector = imageSelector;
        browseBackgroundPictureButton.setEnabled(true);
    }

    /**
     * A single filter instance is shared by the five numeric fields; both constructors attach it
     * after buildLayout has created those fields.
     */
    KeyTypedFilter kf = new KeyTypedFilter();


    /**
     * Creates every control, places it at fixed coordinates on a panel with no layout manager, and
     * routes each listener to a private handler. Both constructors call this first, because every
     * other member dereferences these fields.
     */
    private void buildLayout() {
        widthGroup = new javax.swing.ButtonGroup();
        heightGroup = new javax.swing.ButtonGroup();
        contentPanel = new javax.swing.JPanel();
        captionLabel = new javax.swing.JLabel();
        topSeparator = new javax.swing.JSeparator();
        alignLabel = new javax.swing.JLabel();
        alignmentCombo = new javax.swing.JComboBox();
        borderUnitLabel = new javax.swing.JLabel();
        borderWidthField = new javax.swing.JTextField();
        footerLabel = new javax.swing.JLabel();
        footerSeparator = new javax.swing.JSeparator();
        widthField = new javax.swing.JTextField();
        widthLabel = new javax.swing.JLabel();
        heightLabel = new javax.swing.JLabel();
        heightField = new javax.swing.JTextField();
        widthPixelRadio = new javax.swing.JRadioButton();
        widthPercentRadio = new javax.swing.JRadioButton();
        heightPercentRadio = new javax.swing.JRadioButton();
        heightPixelRadio = new javax.swing.JRadioButton();
        backgroundPictureCheck = new javax.swing.JCheckBox();
        cellPaddingField = new javax.swing.JTextField();
        cellPaddingLabel = new javax.swing.JLabel();
        cellSpacingField = new javax.swing.JTextField();
        cellSpacingLabel = new javax.swing.JLabel();
        middleSeparator = new javax.swing.JSeparator();
        borderSectionLabel = new javax.swing.JLabel();
        borderColorLabel = new javax.swing.JLabel();
        selectBorderColorButton = new javax.swing.JButton();
        borderColorSwatch = new javax.swing.JLabel();
        backgroundPictureField = new javax.swing.JTextField();
        browseBackgroundPictureButton = new javax.swing.JButton();
        backgroundColorLabel = new javax.swing.JLabel();
        backgroundColorSwatch = new javax.swing.JLabel();
        selectBackgroundColorButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        bottomSeparator = new javax.swing.JSeparator();
        backgroundColorAutomatic = new javax.swing.JButton();
        styleClassLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();
        borderColorAutomatic = new javax.swing.JButton();

        setTitle(xorDecode(""));
        setResizable(false);
        // Closing from the title bar goes through onWindowClosing, which counts as a cancel, so
        // buildAttributes returns null afterwards.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing(evt);
            }
        });

        // With a null layout, each setBounds call below sets the final position. setVisible later
        // forces the window to 450 by 450 whatever pack computes.
        contentPanel.setLayout(null);

        captionLabel.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        captionLabel.setText(xorDecode(""));
        contentPanel.add(captionLabel);
        captionLabel.setBounds(10, 10, 60, 15);

        contentPanel.add(topSeparator);
        topSeparator.setBounds(70, 20, 350, 2);

        alignLabel.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        alignLabel.setText(xorDecode(""));
        contentPanel.add(alignLabel);
        alignLabel.setBounds(20, 40, 80, 15);

        // Being editable, the combo accepts typed text that is not in its list, and
        // buildAttributes writes whatever item ends up selected.
        alignmentCombo.setEditable(true);
        alignmentCombo.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        alignmentCombo.setModel(new DefaultComboBoxModel<>(new String[]{xorDecode(""), xorDecode(""), xorDecode(""), xorDecode(""), xorDecode("")}));
        contentPanel.add(alignmentCombo);
        alignmentCombo.setBounds(100, 40, 100, 20);

        borderUnitLabel.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        borderUnitLabel.setText(xorDecode(""));
        contentPanel.add(borderUnitLabel);
        borderUnitLabel.setBounds(140, 160, 50, 15);

        borderWidthField.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        // Pressing Enter in the border width field fires this listener, which deliberately does
        // nothing.
        borderWidthField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ignoreAction(evt);
            }
        });

        contentPanel.add(borderWidthField);
        borderWidthField.setBounds(110, 157, 20, 25);

        footerLabel.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        footerLabel.setText(xorDecode(""));
        contentPanel.add(footerLabel);
        footerLabel.setBounds(10, 190, 70, 16);

        contentPanel.add(footerSeparator);
        footerSeparator.setBounds(80, 200, 340, 2);

        widthField.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        contentPanel.add(widthField);
        widthField.setBounds(230, 47, 60, 25);

        widthLabel.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        widthLabel.setText(xorDecode(""));
        contentPanel.add(widthLabel);
        widthLabel.setBounds(230, 30, 60, 15);

        heightLabel.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        heightLabel.setText(xorDecode(""));
        contentPanel.add(heightLabel);
        heightLabel.setBounds(230, 80, 60, 16);

        heightField.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        contentPanel.add(heightField);
        heightField.setBounds(230, 97, 60, 25);

        widthPixelRadio.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        // Pixel starts selected and the button group keeps exactly one of the two width radios on.
        // loadAttributes reselects one for every table it loads.
        widthPixelRadio.setSelected(true);
        widthPixelRadio.setText(xorDecode(""));
        widthGroup.add(widthPixelRadio);
        contentPanel.add(widthPixelRadio);
        widthPixelRadio.setBounds(300, 30, 110, 23);

        widthPercentRadio.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        widthPercentRadio.setText(xorDecode(""));
        widthGroup.add(widthPercentRadio);
        contentPanel.add(widthPercentRadio);
        widthPercentRadio.setBounds(300, 50, 110, 24);

        heightPercentRadio.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        heightPercentRadio.setText(xorDecode(""));
        heightGroup.add(heightPercentRadio);
        contentPanel.add(heightPercentRadio);
        heightPercentRadio.setBounds(300, 100, 110, 24);

        heightPixelRadio.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        heightPixelRadio.setSelected(true);
        heightPixelRadio.setText(xorDecode(""));
        heightGroup.add(heightPixelRadio);
        contentPanel.add(heightPixelRadio);
        heightPixelRadio.setBounds(300, 80, 110, 24);

        backgroundPictureCheck.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        backgroundPictureCheck.setText(xorDecode(""));
        // A ChangeListener fires for every model change, such as rollover or press, not only for
        // selection. The handler simply re-reads isSelected, so extra calls are harmless.
        backgroundPictureCheck.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onBackgroundPictureToggled(evt);
            }
        });

        contentPanel.add(backgroundPictureCheck);
        backgroundPictureCheck.setBounds(10, 250, 240, 24);

        cellPaddingField.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        contentPanel.add(cellPaddingField);
        cellPaddingField.setBounds(130, 67, 70, 25);

        cellPaddingLabel.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        cellPaddingLabel.setText(xorDecode(""));
        contentPanel.add(cellPaddingLabel);
        cellPaddingLabel.setBounds(20, 70, 110, 15);

        cellSpacingField.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        contentPanel.add(cellSpacingField);
        cellSpacingField.setBounds(130, 97, 70, 25);

        cellSpacingLabel.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        cellSpacingLabel.setText(xorDecode(""));
        contentPanel.add(cellSpacingLabel);
        cellSpacingLabel.setBounds(20, 100, 110, 15);

        contentPanel.add(middleSeparator);
        middleSeparator.setBounds(70, 140, 350, 2);

        borderSectionLabel.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        borderSectionLabel.setText(xorDecode(""));
        contentPanel.add(borderSectionLabel);
        borderSectionLabel.setBounds(10, 130, 50, 16);

        borderColorLabel.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        borderColorLabel.setText(xorDecode(""));
        contentPanel.add(borderColorLabel);
        borderColorLabel.setBounds(10, 160, 100, 15);

        selectBorderColorButton.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        selectBorderColorButton.setText(xorDecode(""));
        selectBorderColorButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chooseBorderColor(evt);
            }
        });

        contentPanel.add(selectBorderColorButton);
        selectBorderColorButton.setBounds(240, 160, 81, 25);

        // The text of this label, not its background, is what buildAttributes reads as the border
        // color. The background only previews the color.
        borderColorSwatch.setHorizontalAlignment(SwingConstants.CENTER);
        contentPanel.add(borderColorSwatch);
        borderColorSwatch.setBounds(190, 160, 40, 20);

        backgroundPictureField.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        contentPanel.add(backgroundPictureField);
        backgroundPictureField.setBounds(10, 277, 270, 25);

        browseBackgroundPictureButton.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        browseBackgroundPictureButton.setText(xorDecode(""));
        browseBackgroundPictureButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseBackgroundPicture(evt);
            }
        });

        contentPanel.add(browseBackgroundPictureButton);
        browseBackgroundPictureButton.setBounds(290, 280, 90, 25);

        backgroundColorLabel.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        backgroundColorLabel.setText(xorDecode(""));
        contentPanel.add(backgroundColorLabel);
        backgroundColorLabel.setBounds(40, 220, 50, 15);

        // The text of this swatch is the background color that buildAttributes writes. An empty
        // text means no background color.
        backgroundColorSwatch.setHorizontalAlignment(SwingConstants.CENTER);
        backgroundColorSwatch.setText(xorDecode(""));
        backgroundColorSwatch.setOpaque(true);
        contentPanel.add(backgroundColorSwatch);
        backgroundColorSwatch.setBounds(90, 220, 70, 16);

        selectBackgroundColorButton.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        selectBackgroundColorButton.setText(xorDecode(""));
        selectBackgroundColorButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chooseBackgroundColor(evt);
            }
        });

        contentPanel.add(selectBackgroundColorButton);
        selectBackgroundColorButton.setBounds(180, 220, 100, 25);

        okButton.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        okButton.setText(xorDecode(""));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOk(evt);
            }
        });
        // Pressing the mouse on OK moves focus to it before the action fires; the release handler
        // does nothing.
        okButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                focusOkButton(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                ignoreMouse(evt);
            }
        });

        contentPanel.add(okButton);
        okButton.setBounds(250, 370, 80, 25);

        cancelButton.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        cancelButton.setText(xorDecode(""));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });

        contentPanel.add(cancelButton);
        cancelButton.setBounds(340, 370, 80, 25);

        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(10, 360, 410, 2);

        backgroundColorAutomatic.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        backgroundColorAutomatic.setText(xorDecode(""));
        backgroundColorAutomatic.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearBackgroundColor(evt);
            }
        });

        contentPanel.add(backgroundColorAutomatic);
        backgroundColorAutomatic.setBounds(290, 220, 110, 25);

        styleClassLabel.setText(xorDecode(""));
        contentPanel.add(styleClassLabel);
        styleClassLabel.setBounds(10, 320, 70, 16);

        // The class combo is editable and its model is rebuilt from the editor's style classes on
        // every loadAttributes call.
        styleClassComboBox.setEditable(true);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(80, 320, 150, 20);

        borderColorAutomatic.setFont(new Font(xorDecode(""), Font.PLAIN, 11));
        borderColorAutomatic.setText(xorDecode(""));
        borderColorAutomatic.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearBorderColor(evt);
            }
        });

        contentPanel.add(borderColorAutomatic);
        borderColorAutomatic.setBounds(330, 160, 90, 25);

        // The whole dialog is the single content panel placed in the center of the content pane.
        getContentPane().add(contentPanel, BorderLayout.CENTER);

        pack();
    }

    /**
     * Marks the dialog cancelled before hiding it, so the caller of a modal show sees
     * buildAttributes return null.
     */
    private void onWindowClosing(WindowEvent e) {
        cancelled = true;
        setVisible(false);
        this.dispose();
    }

    /**
     * The size is reset to 450 by 450 on every call, hiding included. When showing, the dialog is
     * centered on its owner's on-screen position. For example, an owner at (100, 50) of size 800
     * by 600 gives x = 100 + 400 - 225 = 275 and y = 50 + 300 - 225 = 125. getLocationOnScreen
     * throws IllegalComponentStateException if the owner is not showing.
     */
    public void setVisible(boolean visible) {
        this.setSize(450,450);
        if (visible)
    this.setLocation((int)(this.getParent().getLocationOnScreen().x+this.getParent().getBounds().getWidth()/2-this.getBounds().getWidth()/2)
                        ,(int)(this.getParent().getLocationOnScreen().y+this.getParent().getBounds().getHeight()/2-this.getBounds().getHeight()/2));

        // The constructors always make the dialog modal, so showing it blocks the caller until
        // onOk, onCancel or a window close hides it. Only after that can the caller read
        // buildAttributes.
        super.setVisible(visible);
    }

    /**
     * The file chooser is the second picture source, used only when imageSelector is null.
     */
    javax.swing.JFileChooser fileChooser;
    /**
     * Stores the set as the base that buildAttributes copies, then fills every control from it.
     * For most properties the HTML attribute is read first and the CSS attribute's toString is the
     * fallback. A containsAttribute test against the same name then decides whether the value is
     * shown or the control is cleared. Requires setEditor beforehand, because the editor parses
     * colors and supplies the style classes and the renderer.
     */
    public void loadAttributes(AttributeSet attributes) {
        this.attributes = attributes;

        Object obj = (String) attributes.getAttribute(HTML.Attribute.BACKGROUND);
        if (obj == null) {
            obj = attributes.getAttribute(CSS.Attribute.BACKGROUND_IMAGE);
            if (obj != null)
                obj = attributes.getAttribute(CSS.Attribute.BACKGROUND_IMAGE).toString();
        }
        if (obj != null) {
            // The test is made against the HTML background attribute only, so a value found only
            // through the CSS fallback reaches the clearing branch when the set holds no HTML
            // background.
            if (attributes.containsAttribute(HTML.Attribute.BACKGROUND, obj)) {
                backgroundPictureField.setText((String) obj);

                 if (!backgroundPictureCheck.isSelected()) {
                     // doClick is used rather than setSelected so that the change listener enables
                     // the picture field. Because doClick toggles the box, each call is guarded by
                     // the current state, so the box always ends in the wanted state.
                     backgroundPictureCheck.doClick();
                 }
            } else {
                backgroundPictureField.setText("");
                if (backgroundPictureCheck.isSelected())
                    backgroundPictureCheck.doClick();
            }
        } else {
            backgroundPictureField.setText("");
            if (backgroundPictureCheck.isSelected())
                backgroundPictureCheck.doClick();
        }
        // Background color follows the same HTML-then-CSS order as the picture, but the CSS value
        // gets a second chance in the else-if chain below.
        obj = (String) attributes.getAttribute(HTML.Attribute.BGCOLOR);
        if (obj == null) {
            obj = attributes.getAttribute(CSS.Attribute.BACKGROUND_COLOR);
            if (obj != null)
                obj = attributes.getAttribute(CSS.Attribute.BACKGROUND_COLOR).toString();
        }
        if (obj != null) {
            if (attributes.containsAttribute(HTML.Attribute.BGCOLOR, obj)) {
                try {
                    backgroundColorSwatch.setText((String) obj);
                    // The text is set before parseColor runs. If parsing throws, the swatch keeps
                    // the new text with its old background and opacity, and the exception is only
                    // printed.
                    backgroundColorSwatch.setBackground(editor.parseColor((String) obj));
                    backgroundColorSwatch.setOpaque(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (attributes.getAttribute(CSS.Attribute.BACKGROUND_COLOR) == null) {
                backgroundColorSwatch.setText("");
                backgroundColorSwatch.setOpaque(false);
            } else if (attributes.containsAttribute(CSS.Attribute.BACKGROUND_COLOR, attributes.getAttribute(CSS.Attribute.BACKGROUND_COLOR))) {
                try {
                    backgroundColorSwatch.setText((String) obj);
                    backgroundColorSwatch.setBackground(editor.parseColor((String) obj));
                    backgroundColorSwatch.setOpaque(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                backgroundColorSwatch.setText("");
                backgroundColorSwatch.setOpaque(false);
            }
        } else {
            backgroundColorSwatch.setText("");
            backgroundColorSwatch.setOpaque(false);
        }
        // Border color has no HTML counterpart, so only the CSS border color is read, and its
        // toString is shown and parsed.
        obj = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
        if (obj != null) {
            if (attributes.containsAttribute(CSS.Attribute.BORDER_COLOR, obj)) {
                try {
                    borderColorSwatch.setText(obj.toString());
                    borderColorSwatch.setBackground(editor.parseColor(obj.toString()));
                    borderColorSwatch.setOpaque(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                borderColorSwatch.setText("");
                borderColorSwatch.setOpaque(false);
            }
        } else {
            borderColorSwatch.setText("");
            borderColorSwatch.setOpaque(false);
        }
        // The value is lowercased before it is selected. Because the combo is editable,
        // setSelectedItem selects it even when it is not among the listed items.
        obj = (String) attributes.getAttribute(HTML.Attribute.ALIGN);
        if (obj != null) {
            if (attributes.containsAttribute(HTML.Attribute.ALIGN, obj)) {
                alignmentCombo.setSelectedItem(((String) obj).toLowerCase());
            } else {
                alignmentCombo.setSelectedItem(xorDecode(""));
            }
        } else {
            alignmentCombo.setSelectedItem(xorDecode(""));
        }
        // The HTML border value is shown as is. The existing note below explains when the CSS
        // widths override it.
        obj = (String) attributes.getAttribute(HTML.Attribute.BORDER);
        if (obj == null) {
            borderWidthField.setText("");
        } else {
            borderWidthField.setText((String) obj);
        }
        // CSS border widths are only consulted when the border attribute is present but empty
        if (obj != null && obj.equals("")) {
            // The top border width takes precedence over the border-width shorthand. The int cast
            // drops any fraction of the number parseLength returns.
            obj = attributes.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
            if (obj != null) {
                borderWidthField.setText(""+(int) EditorUtils.parseLength(
                        attributes.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH).toString()));
                // Every branch of the border section ends by loading HTML width into obj, so the
                // width handling below starts the same way whichever path ran.
                obj = (String) attributes.getAttribute(HTML.Attribute.WIDTH);
            } else {
                obj = attributes.getAttribute(CSS.Attribute.BORDER_WIDTH);
                if (obj != null) {
                    if (attributes.containsAttribute(CSS.Attribute.BORDER_WIDTH,attributes.getAttribute(CSS.Attribute.BORDER_WIDTH))) {
                        borderWidthField.setText((int) EditorUtils.parseLength(
                                attributes.getAttribute(CSS.Attribute.BORDER_WIDTH).toString())+"");
                    } else {
                        borderWidthField.setText("");
                    }
                    obj = (String) attributes.getAttribute(HTML.Attribute.WIDTH);
                } else {
                    obj = (String) attributes.getAttribute(HTML.Attribute.WIDTH);
                }
            }
        } else {
            obj = (String) attributes.getAttribute(HTML.Attribute.WIDTH);
        }
        // If there is no HTML width, the CSS width text is the fallback, as for the other
        // properties.
        if (obj == null) {
            obj = attributes.getAttribute(CSS.Attribute.WIDTH);
            if (obj != null)
                obj = attributes.getAttribute(CSS.Attribute.WIDTH).toString();
        }

        // An empty width counts as absent. The width field is then cleared and the pixel unit is
        // selected.
        if (obj != null && !obj.equals("")) {
            if (attributes.containsAttribute(HTML.Attribute.WIDTH, obj)) {
                widthField.setText((String) obj);
                if (((String) obj).endsWith(""))
                    widthPercentRadio.setSelected(true);
                else
                    widthPixelRadio.setSelected(true);
            } else if (attributes.getAttribute(CSS.Attribute.WIDTH) != null && attributes.containsAttribute(CSS.Attribute.WIDTH, attributes.getAttribute(CSS.Attribute.WIDTH))) {
                widthField.setText((String) obj);
                if (((String) obj).endsWith(""))
                    widthPercentRadio.setSelected(true);
                else
                    widthPixelRadio.setSelected(true);
            } else {
                // A width that matches neither the HTML nor the CSS attribute is cleared and the
                // unit falls back to pixels.
                widthField.setText("");
                widthPixelRadio.setSelected(true);
            }

        } else{
            this.widthField.setText("");
            widthPixelRadio.setSelected(true);
        }


        //height
        obj = (String) attributes.getAttribute(HTML.Attribute.HEIGHT);
        // Height uses the same HTML-then-CSS lookup as width.
        if (obj == null) {
            obj = attributes.getAttribute(CSS.Attribute.HEIGHT);
            if (obj != null)
                obj = attributes.getAttribute(CSS.Attribute.HEIGHT).toString();
        }

        if (obj != null && !obj.equals("")) {
            if (attributes.containsAttribute(HTML.Attribute.HEIGHT, obj)) {
                heightField.setText((String) obj);
                if (((String) obj).endsWith(""))
                    heightPercentRadio.setSelected(true);
                else
                    heightPixelRadio.setSelected(true);
            } else if (attributes.getAttribute(CSS.Attribute.HEIGHT) != null && attributes.containsAttribute(CSS.Attribute.HEIGHT, attributes.getAttribute(CSS.Attribute.HEIGHT))) {
                heightField.setText((String) obj);
                if (((String) obj).endsWith(""))
                    heightPercentRadio.setSelected(true);
                else
                    heightPixelRadio.setSelected(true);
            } else {
                // Unlike the width branch, an unmatched height keeps its text in the field; only
                // the unit is reset to pixels.
                heightField.setText((String) obj);
                heightPixelRadio.setSelected(true);
            }

        } else{
            // Here obj is null or empty. JTextComponent.setText treats null as empty, so the field
            // is cleared.
            this.heightField.setText((String) obj);
            heightPixelRadio.setSelected(true);
        }

        //cellspacing
        obj = (String) attributes.getAttribute(HTML.Attribute.CELLSPACING);

        // Cell spacing and cell padding have no CSS fallback; only the HTML attribute is shown.
        if (obj != null) {
            if (attributes.containsAttribute(HTML.Attribute.CELLSPACING, obj)) {
                cellSpacingField.setText((String) obj);
            } else {
                this.cellSpacingField.setText("");
            }

        } else{
            this.cellSpacingField.setText("");
        }

        //cellpadding
        obj = (String) attributes.getAttribute(HTML.Attribute.CELLPADDING);

        if (obj != null) {
            if (attributes.containsAttribute(HTML.Attribute.CELLPADDING, obj)) {
                cellPaddingField.setText((String) obj);
            } else {
                this.cellPaddingField.setText("");
            }

        } else{
            this.cellPaddingField.setText("");
        }

        // The class list is rebuilt on each load from the editor, so it reflects the editor's
        // current style classes.
        styleClassComboBox.setModel(new DefaultComboBoxModel<>(editor.getStyleClasses()));

        obj = (String) attributes.getAttribute(HTML.Attribute.CLASS);

        if (obj != null) {
            if (attributes.containsAttribute(HTML.Attribute.CLASS, obj)) {
                // An existing class is selected even if it is not in the list, because the combo
                // is editable. Index -1 leaves nothing selected, and buildAttributes then removes
                // the class.
                styleClassComboBox.setSelectedItem(obj);
            } else {
                this.styleClassComboBox.setSelectedIndex(-1);
            }

        } else{
            styleClassComboBox.setSelectedIndex(-1);
            
        }
        styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());
        okButton.requestFocus();
        // The editor's setting overrides whatever state the chooser setters left on the browse
        // button. The picture text is still loaded even when both controls are disabled.
        if (editor.isDisableTableBackgrounds()) {
            backgroundPictureCheck.setEnabled(false);
            browseBackgroundPictureButton.setEnabled(false);
        }
        else {
        	backgroundPictureCheck.setEnabled(true);
        	browseBackgroundPictureButton.setEnabled(true);
        }
    }

    /**
     * Returns null after a cancel. Otherwise it copies the loaded set, so attributes the dialog
     * does not handle survive, and then adds or removes each handled attribute according to its
     * control. An empty field always means removal. loadAttributes must have run first to set the
     * base set and the editor.
     */
    public AttributeSet buildAttributes() {
        if (cancelled)
            return null;

        // All changes below go to this new set, so the entries of the set passed to loadAttributes
        // are left as they were.
        SimpleAttributeSet set = new SimpleAttributeSet(attributes);

        // align

        if (alignmentCombo.getSelectedItem().equals(xorDecode("")))
            set.removeAttribute(HTML.Attribute.ALIGN);
        else
            set.addAttribute(HTML.Attribute.ALIGN, alignmentCombo.getSelectedItem());

        // width

        String widthString = widthField.getText();

        // An empty width field removes the attribute. Otherwise the field text is written, after
        // the suffix step for percent.
        if (widthString.equals(""))
            set.removeAttribute(HTML.Attribute.WIDTH);
        else {
            widthString = widthField.getText();
            if (widthPercentRadio.isSelected()) {
                if (!widthString.endsWith(""))
                    widthString += "";
            }
            set.addAttribute(HTML.Attribute.WIDTH, widthString);
        }

        // height

        String heightString = heightField.getText();

        // Height mirrors the width handling, using its own field and radio buttons.
        if (heightString.equals(""))
            set.removeAttribute(HTML.Attribute.HEIGHT);
        else {
            heightString = heightField.getText();
            if (heightPercentRadio.isSelected()) {
                if (!heightString.endsWith(""))
                    heightString += "";
            }
            set.addAttribute(HTML.Attribute.HEIGHT, heightString);
        }

        // The color comes from the swatch text. clearBackgroundColor blanks that text, which leads
        // to the removal branch below.
        String colorString = backgroundColorSwatch.getText();
        int length = colorString.length();
        // eight-character color text carries a two-character prefix
        if (length == 8)
            colorString = colorString.substring(2);
        // An empty color removes both the HTML bgcolor and the CSS background color, so neither
        // source can bring the old color back on the next load.
        if (colorString.equals("")) {
            set.removeAttribute(HTML.Attribute.BGCOLOR);
            set.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
        } else {
            set.addAttribute(HTML.Attribute.BGCOLOR, colorString);
            // The CSS background color is only overwritten when the set already has one. A table
            // that had only HTML bgcolor gets only that attribute.
            if (set.getAttribute(CSS.Attribute.BACKGROUND_COLOR) != null)
                set.addAttribute(CSS.Attribute.BACKGROUND_COLOR, colorString);
        }

        // The border color is taken from the swatch text and trimmed like the background color:
        // text of exactly 8 characters loses its first 2, and a 6-character text passes through.
        colorString = borderColorSwatch.getText();
        length = colorString.length();
        if (length == 8)
            colorString = colorString.substring(2);
        if (!colorString.isEmpty() && colorString.startsWith(""))
            colorString = colorString.substring(1);
        // There are three cases. With no width, the HTML border is removed. With a width but no
        // color, the width goes into HTML border and the named attribute is removed. With both,
        // HTML border is removed here and set again in the CSS branch below.
        if (borderWidthField.getText().equals("")) {
            set.removeAttribute(HTML.Attribute.BORDER);
        } else if (colorString.equals("")) {
            set.addAttribute(HTML.Attribute.BORDER, borderWidthField.getText());
            set.removeAttribute(xorDecode(""));
        } else {
            set.removeAttribute(HTML.Attribute.BORDER);
        }
        // With no color, every CSS border property is removed, leaving only what the HTML border
        // step above wrote. With a color, the CSS values are added through the editor document's
        // style sheet, which requires that document to be an HTMLDocument.
        if (colorString.equals("")) {
            set.removeAttribute(CSS.Attribute.BORDER_COLOR);
            set.removeAttribute(CSS.Attribute.BORDER_WIDTH);
            set.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
            set.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
            set.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
            set.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
            set.removeAttribute(CSS.Attribute.BORDER_STYLE);
        } else {
        	
      ((HTMLDocument)editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(set,CSS.Attribute.BORDER_COLOR,(""+colorString));
        	
          ((HTMLDocument)editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(set, CSS.Attribute.BORDER_STYLE, xorDecode(""));
            // With a width, HTML border is set to an empty value and the width moves to CSS.
            // loadAttributes recognizes exactly that empty border and reads the CSS widths back,
            // so the pair survives a round trip.
            if (!borderWidthField.getText().equals("")) {
              set.addAttribute(HTML.Attribute.BORDER, "");
              ((HTMLDocument)editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(set, CSS.Attribute.BORDER_WIDTH, borderWidthField.getText()+xorDecode(""));

            }
              else
          ((HTMLDocument)editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(set, CSS.Attribute.BORDER_WIDTH, xorDecode(""));
        }
        // cellPadding

        if(!cellPaddingField.getText().equals(""))
            set.addAttribute(HTML.Attribute.CELLPADDING, cellPaddingField.getText());
        else
            set.removeAttribute(HTML.Attribute.CELLPADDING);


        // cellSpacing

        if(!cellSpacingField.getText().equals(""))
            set.addAttribute(HTML.Attribute.CELLSPACING, cellSpacingField.getText());
        else
            set.removeAttribute(HTML.Attribute.CELLSPACING);

        // background picture

        if (backgroundPictureField.getText().equals(""))
            set.removeAttribute(HTML.Attribute.BACKGROUND);
        else if (backgroundPictureCheck.isSelected())
            set.addAttribute(HTML.Attribute.BACKGROUND, backgroundPictureField.getText());
        else
            set.removeAttribute(HTML.Attribute.BACKGROUND);

        // A null selection, whether from a load with no class or index -1, removes the class
        // attribute. Any other item is written as it stands.
        if (styleClassComboBox.getSelectedItem() != null) {
            set.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
        } else set.removeAttribute(HTML.Attribute.CLASS);

        // The caller receives a new set and decides how to apply it to the document.
        return set;
    }

    private javax.swing.JLabel heightLabel;
    private javax.swing.JSeparator topSeparator;
    private javax.swing.JTextField backgroundPictureField;
    private javax.swing.JLabel footerLabel;
    private javax.swing.JButton backgroundColorAutomatic;
    private javax.swing.JButton selectBorderColorButton;
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.JLabel borderColorLabel;
    private javax.swing.ButtonGroup widthGroup;
    private javax.swing.JLabel cellPaddingLabel;
    private javax.swing.JTextField cellPaddingField;
    private javax.swing.JButton browseBackgroundPictureButton;
    private javax.swing.JSeparator middleSeparator;
    private javax.swing.JTextField widthField;
    private javax.swing.JCheckBox backgroundPictureCheck;
    private javax.swing.JButton okButton;
    private javax.swing.JRadioButton heightPercentRadio;
    private javax.swing.JLabel captionLabel;
    private javax.swing.JRadioButton widthPixelRadio;
    private javax.swing.JComboBox alignmentCombo;
    private javax.swing.JLabel styleClassLabel;
    private javax.swing.JButton selectBackgroundColorButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel backgroundColorLabel;
    private javax.swing.JButton borderColorAutomatic;
    private javax.swing.JLabel borderSectionLabel;
    private javax.swing.JRadioButton heightPixelRadio;
    private javax.swing.JTextField cellSpacingField;
    private javax.swing.ButtonGroup heightGroup;
    private javax.swing.JSeparator bottomSeparator;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JLabel widthLabel;
    /**
     * Its text is the border width. Both HTML border and CSS border-width are derived from it, and
     * an empty text drops the HTML border.
     */
    private javax.swing.JTextField borderWidthField;
    /**
     * Its text, not its painted color, is the background color value that buildAttributes reads.
     */
    private javax.swing.JLabel backgroundColorSwatch;
    private javax.swing.JLabel cellSpacingLabel;
    private javax.swing.JLabel alignLabel;
    private javax.swing.JTextField heightField;
    private javax.swing.JLabel borderUnitLabel;
    private javax.swing.JRadioButton widthPercentRadio;
    private javax.swing.JSeparator footerSeparator;
    /**
     * Its text, not its painted color, is the border color value that buildAttributes reads.
     */
    private javax.swing.JLabel borderColorSwatch;

    /**
     * The set last passed to loadAttributes. buildAttributes copies it, so it must be set before
     * any build.
     */
    AttributeSet attributes;

    /**
     * Starts false. onCancel and window closing set it, and onOk clears it again.
     */
    boolean cancelled = false;

    /**
     * Used for color parsing and formatting, style classes, relative paths and the document's
     * style sheet. setEditor must run before loadAttributes, the color choosers, browsing, and
     * setFileChooser with a non-null chooser.
     */
    HTMLEditor editor;

    /**
     * Passes true to the superclass whatever modal holds, so the dialog is always modal. After
     * buildLayout it moves and resizes the border swatch to (180, 160, 50, 20) and attaches the
     * key filter to the five numeric fields.
     */
    public TablePropertiesDialog(Frame parent, boolean modal) {
        super(parent, true);
        buildLayout();

        backgroundPictureField.setBackground(getBackground());
        selectBorderColorButton.setEnabled(true);
        borderColorSwatch.setOpaque(true);
        borderColorSwatch.setBounds(180, 160, 50, 20);
        borderWidthField.addKeyListener(kf);
        heightField.addKeyListener(kf);
        cellSpacingField.addKeyListener(kf);
        widthField.addKeyListener(kf);
        cellPaddingField.addKeyListener(kf);
    }

    /**
     * Same setup as the Frame constructor, for a Dialog owner; changes to one constructor need
     * matching changes in the other.
     */
    public TablePropertiesDialog(Dialog parent, boolean modal) {
        super(parent, true);
        buildLayout();

        backgroundPictureField.setBackground(getBackground());
        selectBorderColorButton.setEnabled(true);
        borderColorSwatch.setOpaque(true);
        borderColorSwatch.setBounds(180, 160, 50, 20);
        borderWidthField.addKeyListener(kf);
        heightField.addKeyListener(kf);
        cellSpacingField.addKeyListener(kf);
        widthField.addKeyListener(kf);
        cellPaddingField.addKeyListener(kf);
    }

    /**
     * Sets the flag that makes buildAttributes return null, then releases the dialog's resources.
     */
    private void onCancel(ActionEvent evt) {
        setVisible(false);
        cancelled = true;
        this.dispose();
    }

    /**
     * Clearing the flag here means that an earlier cancel does not stick if the dialog is used
     * again.
     */
    private void onOk(ActionEvent evt) {
        cancelled = false;
        setVisible(false);
        this.dispose();
    }

    /**
     * A null return from JColorChooser means the user cancelled the chooser, so the swatch keeps
     * its previous text and color. Otherwise the editor's hex text becomes the swatch text that
     * buildAttributes reads.
     */
    private void chooseBorderColor(ActionEvent e) {
        Color color = JColorChooser.showDialog(this, xorDecode(""),
                borderColorSwatch.getBackground());
        if (color == null)
            return;
        borderColorSwatch.setBackground(color);
        borderColorSwatch.setOpaque(true);
        borderColorSwatch.setText(editor.colorToHex(color));
        if (!borderWidthField.getText().trim().equals(""))
            return;
        borderWidthField.setText("");
    }

    /**
     * A cancelled chooser returns null and changes nothing. Otherwise the swatch shows the chosen
     * color and its hex text is the value buildAttributes writes.
     */
    private void chooseBackgroundColor(ActionEvent e) {
        Color color = JColorChooser.showDialog(this, xorDecode(""),
                backgroundColorSwatch.getBackground());
        if (color == null)
            return;
        backgroundColorSwatch.setBackground(color);
        backgroundColorSwatch.setOpaque(true);
        backgroundColorSwatch.setText(editor.colorToHex(color));
    }

    /**
     * Besides enabling the picture field, this gives it a white background when enabled and the
     * dialog's background when disabled, so a disabled path looks inactive.
     */
    private void onBackgroundPictureToggled(ChangeEvent evt) {
        if (backgroundPictureCheck.isSelected()) {
            backgroundPictureField.setEnabled(true);
            backgroundPictureField.setBackground(Color.white);
        } else {
            backgroundPictureField.setEnabled(false);
            backgroundPictureField.setBackground(getBackground());
        }
    }

    /**
     * Tries the sources in a fixed order: imageSelector, then fileChooser, then urlChooser. The
     * first non-null one is used and the method returns. After a value is picked, the check box is
     * turned on so that buildAttributes writes the picture. Exceptions while reading a result are
     * printed and the field is left as it was.
     */
    private void browseBackgroundPicture(ActionEvent e) {
        if (imageSelector != null) {
            // The result is read right after show returns. An unconfirmed selection leaves the
            // field and the check box untouched.
            imageSelector.show();
            if (!imageSelector.isConfirmed())
                return;
            try {
                backgroundPictureField.setText(imageSelector.getValue());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!backgroundPictureCheck.isSelected())
                backgroundPictureCheck.doClick();
            return;
        }
        if (fileChooser != null) {
            // The chooser is forced into open mode, and the preview subtype gets its filter set,
            // before each showing.
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            if (fileChooser instanceof PreviewFileChooser)
                ((PreviewFileChooser) fileChooser).setHtmlFilter();
            int result = fileChooser.showOpenDialog(this);
            if (result != JFileChooser.APPROVE_OPTION)
                return;
            try {
                // The chosen file is turned into a URL string and then into a path relative to the
                // editor. Unlike the image selector's value, this text is converted before being
                // stored.
                backgroundPictureField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!backgroundPictureCheck.isSelected())
                backgroundPictureCheck.doClick();
            return;
        }
        if (urlChooser == null) {
            return;
        }
        try {
            // The URL chooser is shown and then asked for its result. A null result leaves the
            // field and the check box unchanged.
            urlChooser.setVisible(true);
            String result = urlChooser.getResultUrl();
			if (result != null)
                backgroundPictureField.setText(editor.getRelativePath(result));
            if (result != null && !backgroundPictureCheck.isSelected())
                backgroundPictureCheck.doClick();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Target for the border width field's action listener, so pressing Enter there has no effect.
     */
    private void ignoreAction(ActionEvent evt) {
        // do nothing
    }
    private void ignoreMouse(MouseEvent evt) {
        // do nothing
    }
    /**
     * Called on mouse press over OK, so focus leaves the text field being edited before the button
     * acts.
     */
    private void focusOkButton(MouseEvent evt) {
       okButton.requestFocus();
    }
    /**
     * An empty swatch text makes buildAttributes remove both the HTML bgcolor and the CSS
     * background color. The old background color stays set but is no longer painted because the
     * label is not opaque.
     */
    private void clearBackgroundColor(ActionEvent e) {
        backgroundColorSwatch.setText("");
        backgroundColorSwatch.setOpaque(false);
    }
    /**
     * Blanks the width too, so buildAttributes takes the no-width and no-color branches and
     * removes the HTML border and every CSS border property.
     */
    private void clearBorderColor(ActionEvent e) {
        borderColorSwatch.setText("");
       borderColorSwatch.setBackground(getBackground());
        borderColorSwatch.setOpaque(false);
        borderWidthField.setText("");
    }

    /**
     * A null chooser disables browsing even when an image selector or URL chooser is set, so the
     * order of setter calls decides the button's final state. A non-null chooser dereferences
     * editor, so setEditor must come first.
     */
    public void setFileChooser(JFileChooser fileChooser) {
        if (fileChooser == null) {
            browseBackgroundPictureButton.setEnabled(false);
        } else {
            browseBackgroundPictureButton.setEnabled(true);
            if (editor.isDisableTableBackgrounds()) {
                browseBackgroundPictureButton.setEnabled(false);
            }
            else {
            browseBackgroundPictureButton.setEnabled(true);
            }
        }
        this.fileChooser = fileChooser;
    }

    PagePreviewDialog urlChooser;

    /**
     * Enables browsing if either this chooser or the file chooser is present. It does not consult
     * the editor's background setting; loadAttributes applies that setting later.
     */
    public void setUrlChooser(PagePreviewDialog urlChooser) {
        if (urlChooser == null) {
            if (fileChooser == null)
                browseBackgroundPictureButton.setEnabled(false);
            else
                browseBackgroundPictureButton.setEnabled(true);
        } else
            browseBackgroundPictureButton.setEnabled(true);
        this.urlChooser = urlChooser;
    }

    /**
     * Must run before loadAttributes and before any action that formats colors or builds paths.
     */
    public void setEditor(HTMLEditor editor) {
        this.editor = editor;
    }

	  // XOR-decodes a string constant; the first character is always processed
	  private static String xorDecode(String str) {
	        // Works on a copy of the characters, so the argument is not changed, and builds the
	        // result from that copy.
	        char[] chars = str.toCharArray();
	        String key="";
	        int i = 0;
	        while (i < chars.length) {
	            	// The index modulo 5 picks one of five key characters, so the keys repeat
	            	// every five characters. For example, index 7 uses case 2 and index 9 uses the
	            	// default case.
	            	switch (i % 5) {
	                case 0:
	                    key = "g";
	                    break;
	                case 1:
	                    key = "u";
	                    break;
	                case 2:
	                    key = "@";
	                    break;
	                case 3:
	                    key = ";";
	                    break;
	                default:
	                    key = "F";
	                    break;
	            }
	        char ch= chars[i];
	      // Each 16-bit char is XORed with the key's first character. Applying the same key twice
	      // returns the original char.
	      chars[i] = (char) (ch ^key.charAt(0));
	            i++;
	        }
	        // The result has exactly as many characters as the input.
	        return new String(chars);
	    }
}
