/*
 * Shows a modal Swing dialog for page-wide HTML settings: the head's title and base, the body's
 * background image and five colours, a background sound path, and the document's character
 * encoding. A caller sets an HTMLEditor with setEditor and may add a resource picker, file chooser
 * or URL chooser. It fills the controls with loadHeadAttributes, loadBodyAttributes and
 * updateEncodingFromElement, then calls setVisible(true), which blocks until OK, Cancel or the
 * window's close. Afterwards getHeadAttributes and getBodyAttributes return null if cancelled,
 * otherwise new attribute sets built from the controls. Encoding names come from one static
 * properties table shared by all instances.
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
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.picker.EditorView;

/**
 * JDialog laid out with absolute bounds whose private handlers are reached from listener classes
 * through the static forward methods at the end of the class.
 */
public class PagePropertiesDialog extends JDialog {

    // Variables declaration
    private JTextField backgroundSoundField;
    private JLabel backgroundSoundLabel;
    private JTextField backgroundImageField;
    private JButton pictureSrcBrowseButton;
    private JLabel pictureSrcLabel;
    private JTextField baseTextField;
    private JLabel baseLabel;
    private JButton backgroundSoundBrowseButton;
    private JSeparator baseSeparator;
    private JSeparator backgroundSoundSeparator;
    private JPanel encodingPanel;
    private JTextField titleField;
    private JLabel titleLabel;
    private JSeparator titleSeparator;
    private JSeparator pictureSrcSeparator;
    private JLabel visitedLinkLabel;
    private JSeparator colorsSeparator;
    private JLabel textLabel;
    private JLabel colorsTitleLabel;
    private JSeparator colorsPanelSeparator;
    private JLabel linkLabel;
    private JLabel backgroundLabel;
    private JLabel activeLinkLabel;
    /**
     * Each of the five swatch labels holds its colour twice: as its background for display and as
     * its text, which getBodyAttributes reads; empty text means no colour is set, and the
     * attribute is then removed.
     */
    private JLabel linkColorSample;
    private JButton selectHyperlinkColorButton;
    private JLabel textColorSample;
    private JButton selectTextColorButton;
    private JLabel activeLinkColorSample;
    private JButton selectActiveHyperlinkColorButton;
    private JLabel visitedLinkColorSample;
    private JButton selectVisitedHyperlinkColorButton;
    private JLabel backgroundColorSample;
    private JButton selectBackgroundColorButton;
    private JPanel spacerPanel;
    private JSeparator encodingSeparator;
    private JLabel encodingLabel;
    private JComboBox encodingsComboBox;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JTabbedPane tabbedPane;
    private JPanel colorsPanel;
    private JPanel pagePanel;
    private ButtonGroup textButtonGroup;
    private ButtonGroup linkButtonGroup;
    /**
     * The five buttons ending in Automatic clear their swatch instead of picking a colour.
     */
    private JButton backgoundColorAutomatic;
    private JButton textColorAutomatic;
    private JButton activeHypColorAutomatic;
    private JButton hyperlinkColorAutomatic;
    private JButton visitedHypColorAutomatic;
    /**
     * Resource picker set by setEditor(EditorView); when present, both browse handlers use it
     * ahead of the file chooser and the URL chooser.
     */
    EditorView resourcePicker;
    // End of variables declaration
    JFileChooser fileChooser;
    /**
     * Body attributes passed to loadBodyAttributes; getBodyAttributes copies them, so attributes
     * this dialog does not edit are carried over.
     */
    AttributeSet bodyAttributes;
    /**
     * Kept by loadHeadAttributes; getHeadAttributes does not read it and starts from an empty set.
     */
    AttributeSet headAttributes;
    /**
     * Set by onCancel and onWindowClosing, cleared by onOk; both getters return null while it is
     * true. It starts false, so a dialog that was never shown still yields values.
     */
    boolean cancelled = false;
    /**
     * Must be set with setEditor(HTMLEditor) before colours are loaded, files are browsed or an
     * encoding is applied, since those paths call it without a null check.
     */
    HTMLEditor editor;
    /**
     * Meta element last given to updateEncodingFromElement; when non-null, applyEncoding edits or
     * removes it in place instead of adding a head attribute.
     */
    Element currentElement;
    /**
     * Static, so the table is loaded from the class path once and shared by every dialog; keys are
     * the names shown in the combo box, values the codes written to the page.
     */
    static Properties encodingProperties;
    /**
     * Third choice for browsing, used only when neither the resource picker nor the file chooser
     * is set.
     */
    PagePreviewDialog urlChooser;
    /**
     * Reverse of encodingProperties, from code to name, filled by loadEncodings so a code found in
     * the page can select its combo item; if two names share a code, the one enumerated last wins.
     */
    Hashtable encodingCodes = new Hashtable();

    /**
     * super is always given true, so the dialog is modal and setVisible(true) blocks the caller
     * until a handler hides it. initComponents must run first because loadEncodings fills the
     * combo box it creates.
     */
    public PagePropertiesDialog(Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
        loadEncodings();
    }

    /**
     * Same as the Frame constructor, for a dialog owned by another dialog.
     */
    public PagePropertiesDialog(Dialog parent, boolean modal) {
        super(parent, true);
        initComponents();
        loadEncodings();
    }

    /**
     * Builds the three tabs with null layouts, so every component is placed by setBounds and
     * nothing moves when the window changes size. Each button gets a listener object constructed
     * with this dialog, paired with one private handler below.
     */
    private void initComponents() {
        textButtonGroup = new ButtonGroup();
        linkButtonGroup = new ButtonGroup();
        tabbedPane = new JTabbedPane();
        pagePanel = new JPanel();
        backgroundSoundField = new JTextField();
        backgroundSoundLabel = new JLabel();
        backgroundImageField = new JTextField();
        pictureSrcBrowseButton = new JButton();
        pictureSrcLabel = new JLabel();
        baseTextField = new JTextField();
        baseLabel = new JLabel();
        backgroundSoundBrowseButton = new JButton();
        baseSeparator = new JSeparator();
        backgroundSoundSeparator = new JSeparator();
        spacerPanel = new JPanel();
        titleField = new JTextField();
        titleLabel = new JLabel();
        titleSeparator = new JSeparator();
        pictureSrcSeparator = new JSeparator();
        colorsPanel = new JPanel();
        visitedLinkLabel = new JLabel();
        colorsSeparator = new JSeparator();
        textLabel = new JLabel();
        colorsTitleLabel = new JLabel();
        colorsPanelSeparator = new JSeparator();
        linkLabel = new JLabel();
        backgroundLabel = new JLabel();
        activeLinkLabel = new JLabel();
        linkColorSample = new JLabel();
        selectHyperlinkColorButton = new JButton();
        textColorSample = new JLabel();
        selectTextColorButton = new JButton();
        activeLinkColorSample = new JLabel();
        selectActiveHyperlinkColorButton = new JButton();
        visitedLinkColorSample = new JLabel();
        selectVisitedHyperlinkColorButton = new JButton();
        backgroundColorSample = new JLabel();
        selectBackgroundColorButton = new JButton();
        visitedHypColorAutomatic = new JButton();
        backgoundColorAutomatic = new JButton();
        hyperlinkColorAutomatic = new JButton();
        textColorAutomatic = new JButton();
        activeHypColorAutomatic = new JButton();
        encodingPanel = new JPanel();
        encodingLabel = new JLabel();
        encodingSeparator = new JSeparator();
        encodingsComboBox = new JComboBox();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new PagePropertiesDialogCloseListener(this));

        tabbedPane.setFont(new Font(decodeString(""), Font.PLAIN, 12));
        // With a null layout the panel never positions its children, so each add is followed by
        // setBounds; otherwise the component would keep zero size and not appear.
        pagePanel.setLayout(null);

        backgroundSoundField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        // Enter in a JTextField fires an action event; here it reaches doNothing, so pressing
        // Enter in the sound field has no effect.
        backgroundSoundField.addActionListener(new PagePropertiesDoNothingForwarder(this));

        pagePanel.add(backgroundSoundField);
        backgroundSoundField.setBounds(20, 217, 240, 26);

        backgroundSoundLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        backgroundSoundLabel.setText(decodeString(""));
        pagePanel.add(backgroundSoundLabel);
        backgroundSoundLabel.setBounds(20, 200, 100, 15);

        backgroundImageField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        pagePanel.add(backgroundImageField);
        backgroundImageField.setBounds(20, 157, 240, 26);

        pictureSrcBrowseButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        pictureSrcBrowseButton.setText(decodeString(""));
        pictureSrcBrowseButton.addActionListener(new PagePropertiesBrowsePictureSrcForwarder(this));

        pagePanel.add(pictureSrcBrowseButton);
        pictureSrcBrowseButton.setBounds(270, 160, 90, 25);

        pictureSrcLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        pictureSrcLabel.setText(decodeString(""));
        pagePanel.add(pictureSrcLabel);
        pictureSrcLabel.setBounds(20, 140, 100, 15);

        baseTextField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        pagePanel.add(baseTextField);
        baseTextField.setBounds(20, 97, 340, 26);

        baseLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        baseLabel.setText(decodeString(""));
        pagePanel.add(baseLabel);
        baseLabel.setBounds(20, 70, 100, 15);

        backgroundSoundBrowseButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        backgroundSoundBrowseButton.setText(decodeString(""));
        backgroundSoundBrowseButton.addActionListener(new PagePropertiesBrowseBackgroundSoundForwarder(this));

        pagePanel.add(backgroundSoundBrowseButton);
        backgroundSoundBrowseButton.setBounds(270, 220, 90, 25);

        pagePanel.add(baseSeparator);
        baseSeparator.setBounds(130, 77, 230, 2);

        pagePanel.add(backgroundSoundSeparator);
        backgroundSoundSeparator.setBounds(130, 205, 230, 2);

        pagePanel.add(spacerPanel);
        spacerPanel.setBounds(130, 240, 10, 10);

        titleField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        pagePanel.add(titleField);
        titleField.setBounds(20, 37, 340, 26);

        titleLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        titleLabel.setText(decodeString(""));
        pagePanel.add(titleLabel);
        titleLabel.setBounds(20, 20, 100, 15);

        pagePanel.add(titleSeparator);
        titleSeparator.setBounds(130, 27, 230, 2);

        pagePanel.add(pictureSrcSeparator);
        pictureSrcSeparator.setBounds(130, 147, 230, 2);

        // Tabs appear in addTab order: page settings first, then colours, then encoding.
        tabbedPane.addTab(decodeString(""), pagePanel);

        colorsPanel.setLayout(null);

        visitedLinkLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        visitedLinkLabel.setText(decodeString(""));
        colorsPanel.add(visitedLinkLabel);
        visitedLinkLabel.setBounds(20, 160, 90, 16);

        colorsPanel.add(colorsSeparator);
        colorsSeparator.setBounds(80, 20, 290, 2);

        textLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        textLabel.setText(decodeString(""));
        colorsPanel.add(textLabel);
        textLabel.setBounds(20, 70, 100, 15);

        colorsTitleLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        colorsTitleLabel.setText(decodeString(""));
        colorsPanel.add(colorsTitleLabel);
        colorsTitleLabel.setBounds(30, 10, 31, 15);

        colorsPanel.add(colorsPanelSeparator);
        colorsPanelSeparator.setBounds(70, 200, 300, 2);

        linkLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        linkLabel.setText(decodeString(""));
        colorsPanel.add(linkLabel);
        linkLabel.setBounds(20, 100, 90, 16);

        backgroundLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        backgroundLabel.setText(decodeString(""));
        colorsPanel.add(backgroundLabel);
        backgroundLabel.setBounds(20, 40, 70, 15);

        activeLinkLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        activeLinkLabel.setText(decodeString(""));
        colorsPanel.add(activeLinkLabel);
        activeLinkLabel.setBounds(20, 130, 90, 15);

        linkColorSample.setHorizontalAlignment(SwingConstants.CENTER);
        linkColorSample.setMinimumSize(new Dimension(30, 16));
        linkColorSample.setPreferredSize(new Dimension(30, 16));
        // A JLabel paints its background only when opaque, and that background is what shows the
        // colour.
        linkColorSample.setOpaque(true);
        colorsPanel.add(linkColorSample);
        linkColorSample.setBounds(130, 100, 50, 16);

        selectHyperlinkColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        selectHyperlinkColorButton.setText(decodeString(""));
        selectHyperlinkColorButton.addActionListener(new PagePropertiesChooseLinkColorForwarder(this));

        colorsPanel.add(selectHyperlinkColorButton);
        selectHyperlinkColorButton.setBounds(190, 100, 81, 20);

        textColorSample.setHorizontalAlignment(SwingConstants.CENTER);
        textColorSample.setMinimumSize(new Dimension(30, 16));
        textColorSample.setPreferredSize(new Dimension(30, 16));
        textColorSample.setOpaque(true);
        colorsPanel.add(textColorSample);
        textColorSample.setBounds(130, 70, 50, 16);

        selectTextColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        selectTextColorButton.setText(decodeString(""));
        selectTextColorButton.addActionListener(new PagePropertiesChooseTextColorForwarder(this));

        colorsPanel.add(selectTextColorButton);
        selectTextColorButton.setBounds(190, 70, 81, 20);

        activeLinkColorSample.setHorizontalAlignment(SwingConstants.CENTER);
        activeLinkColorSample.setMinimumSize(new Dimension(30, 16));
        activeLinkColorSample.setPreferredSize(new Dimension(30, 16));
        activeLinkColorSample.setOpaque(true);
        colorsPanel.add(activeLinkColorSample);
        activeLinkColorSample.setBounds(130, 130, 50, 16);

        selectActiveHyperlinkColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        selectActiveHyperlinkColorButton.setText(decodeString(""));
        selectActiveHyperlinkColorButton.addActionListener(new PagePropertiesChooseActiveLinkColorForwarder(this));

        colorsPanel.add(selectActiveHyperlinkColorButton);
        selectActiveHyperlinkColorButton.setBounds(190, 130, 81, 20);

        visitedLinkColorSample.setHorizontalAlignment(SwingConstants.CENTER);
        visitedLinkColorSample.setMinimumSize(new Dimension(30, 16));
        visitedLinkColorSample.setPreferredSize(new Dimension(30, 16));
        visitedLinkColorSample.setOpaque(true);
        colorsPanel.add(visitedLinkColorSample);
        visitedLinkColorSample.setBounds(130, 160, 50, 16);

        selectVisitedHyperlinkColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        selectVisitedHyperlinkColorButton.setText(decodeString(""));
        selectVisitedHyperlinkColorButton.addActionListener(new PagePropertiesChooseVisitedLinkColorForwarder(this));

        colorsPanel.add(selectVisitedHyperlinkColorButton);
        selectVisitedHyperlinkColorButton.setBounds(190, 160, 81, 20);

        // Only the background swatch starts with a fixed grey; the others keep the look-and-feel
        // default until loadBodyAttributes sets them.
        backgroundColorSample.setBackground(new Color(204, 204, 204));
        backgroundColorSample.setHorizontalAlignment(SwingConstants.CENTER);
        backgroundColorSample.setMaximumSize(new Dimension(30, 16));
        backgroundColorSample.setMinimumSize(new Dimension(30, 16));
        backgroundColorSample.setPreferredSize(new Dimension(30, 16));
        backgroundColorSample.setOpaque(true);
        colorsPanel.add(backgroundColorSample);
        backgroundColorSample.setBounds(130, 40, 50, 16);

        selectBackgroundColorButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        selectBackgroundColorButton.setText(decodeString(""));
        selectBackgroundColorButton.addActionListener(new PagePropertiesChooseBackgroundColorForwarder(this));

        colorsPanel.add(selectBackgroundColorButton);
        selectBackgroundColorButton.setBounds(190, 40, 81, 20);

        visitedHypColorAutomatic.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        visitedHypColorAutomatic.setText(decodeString(""));
        visitedHypColorAutomatic.addActionListener(new PagePropertiesClearVisitedLinkColorForwarder(this));

        colorsPanel.add(visitedHypColorAutomatic);
        visitedHypColorAutomatic.setBounds(280, 160, 90, 20);

        backgoundColorAutomatic.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        backgoundColorAutomatic.setText(decodeString(""));
        backgoundColorAutomatic.addActionListener(new PagePropertiesClearBackgroundColorForwarder(this));

        colorsPanel.add(backgoundColorAutomatic);
        backgoundColorAutomatic.setBounds(280, 40, 90, 20);

        hyperlinkColorAutomatic.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        hyperlinkColorAutomatic.setText(decodeString(""));
        hyperlinkColorAutomatic.addActionListener(new PagePropertiesClearLinkColorForwarder(this));

        colorsPanel.add(hyperlinkColorAutomatic);
        hyperlinkColorAutomatic.setBounds(280, 100, 90, 20);

        textColorAutomatic.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        textColorAutomatic.setText(decodeString(""));
        textColorAutomatic.addActionListener(new PagePropertiesClearTextColorForwarder(this));

        colorsPanel.add(textColorAutomatic);
        textColorAutomatic.setBounds(280, 70, 90, 20);

        activeHypColorAutomatic.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        activeHypColorAutomatic.setText(decodeString(""));
        activeHypColorAutomatic.addActionListener(new PagePropertiesClearActiveLinkColorForwarder(this));

        colorsPanel.add(activeHypColorAutomatic);
        activeHypColorAutomatic.setBounds(280, 130, 90, 20);

        tabbedPane.addTab(decodeString(""), colorsPanel);

        encodingPanel.setLayout(null);

        encodingLabel.setText(decodeString(""));
        encodingPanel.add(encodingLabel);
        encodingLabel.setBounds(10, 30, 110, 16);

        encodingPanel.add(encodingSeparator);
        encodingSeparator.setBounds(130, 36, 250, 2);

        // The combo's items are added later by loadEncodings, which the constructors call after
        // this method.
        encodingPanel.add(encodingsComboBox);
        encodingsComboBox.setBounds(40, 70, 320, 25);

        tabbedPane.addTab(decodeString(""), encodingPanel);

        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        // FlowLayout.RIGHT keeps OK and Cancel together at the right edge of the south strip.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        okButton.setText(decodeString(""));
        okButton.setPreferredSize(new Dimension(80, 24));
        okButton.addActionListener(new PagePropertiesOkForwarder(this));

        buttonPanel.add(okButton);

        cancelButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        cancelButton.setText(decodeString(""));
        cancelButton.setPreferredSize(new Dimension(80, 24));
        cancelButton.addActionListener(new PagePropertiesCancelForwarder(this));

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // pack sizes the dialog from preferred sizes, but setVisible resets the size to 400 by 400
        // on every call, so the packed size does not last.
        pack();
    }

    /**
     * Empty text marks the colour as unset, so getBodyAttributes removes ALINK; the background
     * returns to the dialog's own colour so the swatch looks blank.
     */
    private void clearActiveLinkColor(ActionEvent evt) {
        activeLinkColorSample.setText("");
        activeLinkColorSample.setBackground(getBackground());
    }

    /**
     * Same pattern as clearActiveLinkColor, for the LINK attribute.
     */
    private void clearLinkColor(ActionEvent evt) {
        linkColorSample.setText("");
        linkColorSample.setBackground(getBackground());
    }

    /**
     * Same pattern as clearActiveLinkColor, for the TEXT attribute.
     */
    private void clearTextColor(ActionEvent evt) {
        textColorSample.setText("");
        textColorSample.setBackground(getBackground());
    }

    /**
     * Same pattern as clearActiveLinkColor, for BGCOLOR; the swatch loses its initial grey as
     * well.
     */
    private void clearBackgroundColor(ActionEvent evt) {
        backgroundColorSample.setText("");
        backgroundColorSample.setBackground(getBackground());
    }

    /**
     * Same pattern as clearActiveLinkColor, for the VLINK attribute.
     */
    private void clearVisitedLinkColor(ActionEvent evt) {
        visitedLinkColorSample.setText("");
        visitedLinkColorSample.setBackground(getBackground());
    }

    /**
     * JColorChooser.showDialog starts from the swatch's current colour and returns null on Cancel,
     * which leaves the swatch untouched. Integer.toHexString of getRGB gives alpha plus RGB, so
     * opaque pure blue, 0xff0000ff, becomes ff0000ff, which getBodyAttributes trims to 0000ff.
     */
    private void chooseVisitedLinkColor(ActionEvent evt) {
        Color color;
        color = JColorChooser.showDialog(this, decodeString(""), visitedLinkColorSample.getBackground());
        // The EditorHtmlDocument.suppressed flag is checked only after the chooser has closed, so
        // the chooser still shows while it is set but its result is dropped.
        if (EditorHtmlDocument.suppressed) {
            return;
        }
        if (color == null) {
            return;
        }
        visitedLinkColorSample.setBackground(color);
        visitedLinkColorSample.setText(Integer.toHexString(color.getRGB()));
    }

    /**
     * Same flow as chooseVisitedLinkColor, for the active link swatch.
     */
    private void chooseActiveLinkColor(ActionEvent evt) {
        Color color;
        color = JColorChooser.showDialog(this, decodeString(""), activeLinkColorSample.getBackground());
        if (EditorHtmlDocument.suppressed) {
            return;
        }
        if (color == null) {
            return;
        }
        activeLinkColorSample.setBackground(color);
        activeLinkColorSample.setText(Integer.toHexString(color.getRGB()));
    }

    /**
     * Same flow as chooseVisitedLinkColor, for the link swatch.
     */
    private void chooseLinkColor(ActionEvent evt) {
        Color color;
        color = JColorChooser.showDialog(this, decodeString(""), linkColorSample.getBackground());
        if (EditorHtmlDocument.suppressed) {
            return;
        }
        if (color == null) {
            return;
        }
        linkColorSample.setBackground(color);
        linkColorSample.setText(Integer.toHexString(color.getRGB()));
    }

    /**
     * Same flow as chooseVisitedLinkColor, for the text swatch.
     */
    private void chooseTextColor(ActionEvent evt) {
        Color color;
        color = JColorChooser.showDialog(this, decodeString(""), textColorSample.getBackground());
        if (EditorHtmlDocument.suppressed) {
            return;
        }
        if (color == null) {
            return;
        }
        textColorSample.setBackground(color);
        textColorSample.setText(Integer.toHexString(color.getRGB()));
    }

    /**
     * Same flow as chooseVisitedLinkColor; picking the initial grey, Color(204, 204, 204), stores
     * ffcccccc as text.
     */
    private void chooseBackgroundColor(ActionEvent evt) {
        Color color;
        color = JColorChooser.showDialog(this, decodeString(""), backgroundColorSample.getBackground());
        if (EditorHtmlDocument.suppressed) {
            return;
        }
        if (color == null) {
            return;
        }
        backgroundColorSample.setBackground(color);
        backgroundColorSample.setText(Integer.toHexString(color.getRGB()));
    }

    /**
     * cancelled must be set before hiding: the caller's modal setVisible(true) returns once the
     * dialog is hidden, and the caller then reads the getters, which check this flag.
     */
    private void onCancel(ActionEvent evt) {
        cancelled = true;
        setVisible(false);
        dispose();
    }

    /**
     * Clearing cancelled lets a dialog reused after an earlier cancel yield values again.
     */
    private void onOk(ActionEvent evt) {
        cancelled = false;
        setVisible(false);
        dispose();
    }

    /**
     * Picks a sound resource from the first source available: the resource picker, then the file
     * chooser, then the URL chooser. A cancelled picker or file dialog leaves the field unchanged;
     * a chosen file goes through editor.getRelativePath, while a URL chooser result is stored as
     * returned. With the EditorHtmlDocument.suppressed flag set, no chooser is shown and only the
     * URL chooser's current result is read.
     */
    private void browseBackgroundSound(ActionEvent evt) {
        if (!EditorHtmlDocument.suppressed) {
            if (resourcePicker != null) {
                // isConfirmed and getValue are read right after show, so this relies on show
                // returning only once the picker has closed.
                resourcePicker.show();
                if (!resourcePicker.isConfirmed()) {
                    return;
                }
                try {
                    backgroundSoundField.setText(resourcePicker.getValue());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            if (fileChooser != null) {
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                int returnVal = fileChooser.showOpenDialog(this);

                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    try {
                        // The chosen File becomes a URL string, and editor.getRelativePath turns
                        // it into the path stored in the page; any failure is printed and leaves
                        // the field as it was.
                        backgroundSoundField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return;
            }
            // With no URL chooser either, there is nothing to show and the field is left alone.
            if (urlChooser == null) {
                return;
            }
        }
        try {
            if (!EditorHtmlDocument.suppressed) {
                urlChooser.setVisible(true);
            }
            // getResultUrl is read however the chooser was closed; only a null result leaves the
            // field unchanged.
            String url = urlChooser.getResultUrl();
            if (url != null) {
                backgroundSoundField.setText(url);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Overload distinct from setEditor(HTMLEditor): this one stores the resource picker and
     * enables both browse buttons, whatever setFileChooser or setUrlChooser did before.
     */
    public void setEditor(EditorView resourcePicker) {
        this.resourcePicker = resourcePicker;
        pictureSrcBrowseButton.setEnabled(true);
        backgroundSoundBrowseButton.setEnabled(true);
    }

    /**
     * Same precedence as browseBackgroundSound, writing to the background image field; here the
     * URL chooser result is also passed through editor.getRelativePath.
     */
    private void browsePictureSrc(ActionEvent evt) {
        if (!EditorHtmlDocument.suppressed) {
            if (resourcePicker != null) {
                resourcePicker.show();
                if (!resourcePicker.isConfirmed()) {
                    return;
                }
                try {
                    backgroundImageField.setText(resourcePicker.getValue());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            if (fileChooser != null) {
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                int returnVal = fileChooser.showOpenDialog(this);

                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    try {
                        backgroundImageField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return;
            }
            if (urlChooser == null) {
                return;
            }
        }
        try {
            if (!EditorHtmlDocument.suppressed) {
                urlChooser.setVisible(true);
            }
            String url = urlChooser.getResultUrl();
            if (url != null) {
                backgroundImageField.setText(editor.getRelativePath(url));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty, so the Enter action on the sound field has no effect.
     */
    private void doNothing(ActionEvent evt) {
    }

    /**
     * Closing the window counts as Cancel, so both getters return null afterwards.
     */
    private void onWindowClosing(WindowEvent evt) {
        cancelled = true;
        setVisible(false);
        dispose();
    }

    /**
     * Handles both showing and hiding, including the hide done by the OK and Cancel handlers: the
     * size is forced to 400 by 400 each time, and on show the dialog is centred over its parent.
     * Example: a parent at x 100 and 800 wide gives 100 + 400 - 200 = 300 for a dialog 400 wide.
     * getLocationOnScreen requires the parent to be showing. With the suppressed flag set,
     * visibility is not changed.
     */
    public void setVisible(boolean v) {
        setSize(400, 400);
        if (EditorHtmlDocument.suppressed) {
            return;
        }
        if (v) {
            setLocation((int)(getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2 - getBounds().getWidth() / 2), (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2 - getBounds().getHeight() / 2));
        }
        super.setVisible(v);
    }

    /**
     * Remembers e for applyEncoding and selects the combo item for the encoding named in e's
     * CONTENT attribute. The content is lower-cased and searched for a marker, and everything from
     * eight characters past the marker's start is taken as the code, then mapped to a name through
     * encodingCodes. A null e, or the suppressed flag, selects the literal item instead; with the
     * flag set, currentElement is also left unchanged.
     */
    public void updateEncodingFromElement(Element e) {
        if (!EditorHtmlDocument.suppressed) {
            currentElement = e;
            if (e != null) {
                String content = (String)e.getAttributes().getAttribute(javax.swing.text.html.HTML.Attribute.CONTENT);
                // e must carry a CONTENT attribute; a missing one is null here and toLowerCase
                // throws.
                content = content.toLowerCase();
                int index = content.indexOf(decodeString(""));
                // Without the marker the combo selection stays as it was.
                if (index != -1) {
                    // Math.min keeps the start within the string: for content of length 20 with
                    // the marker at 15, min(23, 20) gives 20 and an empty code instead of an
                    // exception.
                    String encode = content.substring(Math.min(index + 8, content.length()));
                    encodingsComboBox.setSelectedItem(encodingCodes.get(encode));
                }
                return;
            }
        }
        encodingsComboBox.setSelectedItem(decodeString(""));
    }

    /**
     * Writes the selected encoding into the remembered meta element, or into attrs when there is
     * none, and records the code in editor.documentEncoding. Nothing changes when no item is
     * selected or the selected name has no entry in encodingProperties.
     */
    public void applyEncoding(SimpleAttributeSet attrs) {
        String text = (String)encodingsComboBox.getSelectedItem();
        if (text == null) {
            return;
        }
        String code;
        // With a remembered element, selecting the same literal that loadEncodings puts first in
        // the list removes the element: it is cut from its document and editor.documentEncoding is
        // cleared.
        if (currentElement != null) {
            code = text;
            if (!EditorHtmlDocument.suppressed) {
                if (code.equals(decodeString(""))) {
                    // The meta element is dropped; a failed removal is ignored
                    try {
                        currentElement.getDocument().remove(currentElement.getStartOffset(), currentElement.getEndOffset() - currentElement.getStartOffset());
                    } catch (Exception ex) {
                    }
                    editor.documentEncoding = null;
                    return;
                }
                // Otherwise the shown name is translated into its code through the static table.
                code = encodingProperties.getProperty(text);
            }
        } else {
            code = encodingProperties.getProperty(text);
        }
        if (code == null) {
            return;
        }
        if (EditorHtmlDocument.suppressed || currentElement != null) {
            // Updates the existing element in place, relying on its attribute set being mutable;
            // on this path attrs is left untouched.
            MutableAttributeSet mutableAttributeSet = (MutableAttributeSet)currentElement.getAttributes();
            mutableAttributeSet.addAttribute(HTML.Attribute.CONTENT, decodeString("") + code);
            if (!EditorHtmlDocument.suppressed) {
                editor.documentEncoding = code;
                return;
            }
        }
        // With no element to update, the code is added to attrs under a literal key, so
        // getHeadAttributes hands it to the caller along with title and base.
        attrs.addAttribute(decodeString(""), decodeString("") + code);
        editor.documentEncoding = code;
    }

    /**
     * Fills the title and base fields from head attributes keyed by HTML.Tag.TITLE and
     * HTML.Tag.BASE, the same keys getHeadAttributes writes, so a set read back from this dialog
     * loads again unchanged. A null set empties both fields. Values are cast to String, so other
     * value types would throw.
     */
    public void loadHeadAttributes(AttributeSet headAttributes) {
        this.headAttributes = headAttributes;
        Object value = this.headAttributes;
        if (!EditorHtmlDocument.suppressed) {
            if (value == null) {
                baseTextField.setText("");
                titleField.setText("");
                return;
            }
            value = this.headAttributes.getAttribute(javax.swing.text.html.HTML.Tag.BASE);
            baseTextField.setText(value == null ? "" : (String) value);
            value = this.headAttributes.getAttribute(javax.swing.text.html.HTML.Tag.TITLE);
        }
        String title = (String) value;
        // With the suppressed flag set, the title field is emptied even when a title was found.
        if (title != null && !EditorHtmlDocument.suppressed) {
            if (this.headAttributes.containsAttribute(javax.swing.text.html.HTML.Tag.TITLE, title)) {
                titleField.setText(title);
                return;
            }
        }
        titleField.setText("");
    }

    /**
     * bodyAttributes must not be null, since getAttribute is called on it directly. For BGCOLOR,
     * TEXT, LINK, ALINK and VLINK the attribute text goes into the swatch as-is and
     * editor.parseColor supplies its colour; an absent attribute blanks the swatch. If parsing
     * throws, the text stays set while the swatch keeps its previous colour, and the exception is
     * printed.
     */
    public void loadBodyAttributes(AttributeSet bodyAttributes) {
        this.bodyAttributes = bodyAttributes;
        // An absent image path empties the field, so no value from an earlier load remains.
        String background = (String)bodyAttributes.getAttribute(javax.swing.text.html.HTML.Attribute.BACKGROUND);
        if (background != null && !EditorHtmlDocument.suppressed
                && this.bodyAttributes.containsAttribute(javax.swing.text.html.HTML.Attribute.BACKGROUND, background)) {
            backgroundImageField.setText(background);
        } else {
            backgroundImageField.setText("");
        }
        String bgColor = (String)bodyAttributes.getAttribute(javax.swing.text.html.HTML.Attribute.BGCOLOR);
        if (!EditorHtmlDocument.suppressed) {
            if (bgColor != null && bodyAttributes.containsAttribute(javax.swing.text.html.HTML.Attribute.BGCOLOR, bgColor)) {
                try {
                    backgroundColorSample.setText(bgColor);
                    backgroundColorSample.setBackground(editor.parseColor(bgColor));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                backgroundColorSample.setText("");
                backgroundColorSample.setBackground(getBackground());
            }
        } else {
            // With the suppressed flag set, only the swatch's colour is reset; its text keeps
            // whatever it held before.
            backgroundColorSample.setBackground(getBackground());
        }
        String color = (String)bodyAttributes.getAttribute(javax.swing.text.html.HTML.Attribute.TEXT);
        if (!EditorHtmlDocument.suppressed) {
            if (color != null && this.bodyAttributes.containsAttribute(javax.swing.text.html.HTML.Attribute.TEXT, color)) {
                try {
                    textColorSample.setText(color);
                    textColorSample.setBackground(editor.parseColor(color));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                textColorSample.setText("");
                textColorSample.setBackground(getBackground());
            }
        } else {
            textColorSample.setBackground(getBackground());
        }
        color = (String)bodyAttributes.getAttribute(javax.swing.text.html.HTML.Attribute.LINK);
        if (!EditorHtmlDocument.suppressed) {
            if (color != null && this.bodyAttributes.containsAttribute(javax.swing.text.html.HTML.Attribute.LINK, color)) {
                try {
                    linkColorSample.setText(color);
                    linkColorSample.setBackground(editor.parseColor(color));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                linkColorSample.setText("");
                linkColorSample.setBackground(getBackground());
            }
        } else {
            linkColorSample.setBackground(getBackground());
        }
        color = (String)bodyAttributes.getAttribute(javax.swing.text.html.HTML.Attribute.ALINK);
        if (!EditorHtmlDocument.suppressed) {
            if (color != null && this.bodyAttributes.containsAttribute(javax.swing.text.html.HTML.Attribute.ALINK, color)) {
                try {
                    activeLinkColorSample.setText(color);
                    activeLinkColorSample.setBackground(editor.parseColor(color));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                activeLinkColorSample.setText("");
                activeLinkColorSample.setBackground(getBackground());
            }
        } else {
            activeLinkColorSample.setBackground(getBackground());
        }
        color = (String)bodyAttributes.getAttribute(javax.swing.text.html.HTML.Attribute.VLINK);
        if (!EditorHtmlDocument.suppressed) {
            if (color != null && this.bodyAttributes.containsAttribute(javax.swing.text.html.HTML.Attribute.VLINK, color)) {
                try {
                    visitedLinkColorSample.setText(color);
                    visitedLinkColorSample.setBackground(editor.parseColor(color));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                visitedLinkColorSample.setText("");
                visitedLinkColorSample.setBackground(getBackground());
            }
        } else {
            visitedLinkColorSample.setBackground(getBackground());
        }
    }

    /**
     * Copies the loaded body attributes and overwrites only the six it edits, so other body
     * attributes pass through. An empty swatch or empty image field removes the matching attribute
     * instead of writing an empty value.
     */
    public AttributeSet getBodyAttributes() {
        if (cancelled) {
            return null;
        }
        SimpleAttributeSet simpleAttrs = new SimpleAttributeSet(bodyAttributes);
        // A picked colour is held as "aarrggbb" hex text; its alpha part is dropped
        String color = backgroundColorSample.getText();
        // For example ffcccccc becomes cccccc; text loaded from the page, such as #ff0000 or a
        // colour name, fails the match and is written whole.
        if (!EditorHtmlDocument.suppressed && color.matches("[0-9a-fA-F]{8}")) {
            color = color.substring(2);
        }
        if (!EditorHtmlDocument.suppressed && !color.equals("")) {
            simpleAttrs.addAttribute(javax.swing.text.html.HTML.Attribute.BGCOLOR, color);
        } else {
            simpleAttrs.removeAttribute(javax.swing.text.html.HTML.Attribute.BGCOLOR);
        }
        color = textColorSample.getText();
        if (!EditorHtmlDocument.suppressed && color.matches("[0-9a-fA-F]{8}")) {
            color = color.substring(2);
        }
        if (!EditorHtmlDocument.suppressed && !color.equals("")) {
            simpleAttrs.addAttribute(javax.swing.text.html.HTML.Attribute.TEXT, color);
        } else {
            simpleAttrs.removeAttribute(javax.swing.text.html.HTML.Attribute.TEXT);
        }
        color = linkColorSample.getText();
        if (!EditorHtmlDocument.suppressed && color.matches("[0-9a-fA-F]{8}")) {
            color = color.substring(2);
        }
        if (!EditorHtmlDocument.suppressed && !color.equals("")) {
            simpleAttrs.addAttribute(javax.swing.text.html.HTML.Attribute.LINK, color);
        } else {
            simpleAttrs.removeAttribute(javax.swing.text.html.HTML.Attribute.LINK);
        }
        color = activeLinkColorSample.getText();
        if (!EditorHtmlDocument.suppressed && color.matches("[0-9a-fA-F]{8}")) {
            color = color.substring(2);
        }
        if (!EditorHtmlDocument.suppressed && !color.equals("")) {
            simpleAttrs.addAttribute(javax.swing.text.html.HTML.Attribute.ALINK, color);
        } else {
            simpleAttrs.removeAttribute(javax.swing.text.html.HTML.Attribute.ALINK);
        }
        color = visitedLinkColorSample.getText();
        if (!EditorHtmlDocument.suppressed && color.matches("[0-9a-fA-F]{8}")) {
            color = color.substring(2);
        }
        if (!EditorHtmlDocument.suppressed && !color.equals("")) {
            simpleAttrs.addAttribute(javax.swing.text.html.HTML.Attribute.VLINK, color);
        } else {
            simpleAttrs.removeAttribute(javax.swing.text.html.HTML.Attribute.VLINK);
        }
        // The image path is written as typed; unlike the colours it is neither trimmed nor
        // checked.
        if (!EditorHtmlDocument.suppressed && !backgroundImageField.getText().equals("")) {
            simpleAttrs.addAttribute(javax.swing.text.html.HTML.Attribute.BACKGROUND, backgroundImageField.getText());
        } else {
            simpleAttrs.removeAttribute(javax.swing.text.html.HTML.Attribute.BACKGROUND);
        }
        return simpleAttrs;
    }

    /**
     * Builds a new set instead of copying headAttributes, so only encoding, title and base appear
     * in it. applyEncoding runs first and may edit or remove the meta element in the document, so
     * calling this getter changes the page as well.
     */
    public AttributeSet getHeadAttributes() {
        if (cancelled) {
            return null;
        }
        SimpleAttributeSet simpleAttrs = new SimpleAttributeSet();
        applyEncoding(simpleAttrs);
        // A title of only spaces counts as empty, but a non-blank title is stored untrimmed.
        if (!EditorHtmlDocument.suppressed && !titleField.getText().trim().equals("")) {
            simpleAttrs.addAttribute(javax.swing.text.html.HTML.Tag.TITLE, titleField.getText());
        } else {
            simpleAttrs.removeAttribute(javax.swing.text.html.HTML.Tag.TITLE);
        }
        if (!EditorHtmlDocument.suppressed && !baseTextField.getText().equals("")) {
            simpleAttrs.addAttribute(javax.swing.text.html.HTML.Tag.BASE, baseTextField.getText());
        } else {
            simpleAttrs.removeAttribute(javax.swing.text.html.HTML.Tag.BASE);
        }
        return simpleAttrs;
    }

    /**
     * A non-null chooser enables both browse buttons. Null disables them even if a URL chooser or
     * resource picker was set earlier, unless the suppressed flag is set, so setUrlChooser or
     * setEditor(EditorView) must come after it to enable them again.
     */
    public void setFileChooser(JFileChooser fileChooser) {
        if (fileChooser == null) {
            pictureSrcBrowseButton.setEnabled(false);
            backgroundSoundBrowseButton.setEnabled(false);
            if (EditorHtmlDocument.suppressed) {
                pictureSrcBrowseButton.setEnabled(true);
                backgroundSoundBrowseButton.setEnabled(true);
            }
        } else {
            pictureSrcBrowseButton.setEnabled(true);
            backgroundSoundBrowseButton.setEnabled(true);
        }
        this.fileChooser = fileChooser;
    }

    /**
     * Null disables the browse buttons only when no file chooser is stored, so calling this after
     * setFileChooser keeps that chooser's buttons enabled; any non-null chooser enables both.
     */
    public void setUrlChooser(PagePreviewDialog urlChooser) {
        if (urlChooser == null) {
            if (EditorHtmlDocument.suppressed) {
                backgroundSoundBrowseButton.setEnabled(true);
            } else if (fileChooser == null) {
                pictureSrcBrowseButton.setEnabled(false);
                backgroundSoundBrowseButton.setEnabled(false);
            } else {
                pictureSrcBrowseButton.setEnabled(true);
                backgroundSoundBrowseButton.setEnabled(true);
            }
        } else {
            pictureSrcBrowseButton.setEnabled(true);
            backgroundSoundBrowseButton.setEnabled(true);
        }

        this.urlChooser = urlChooser;
    }

    public void setEditor(HTMLEditor editor) {
        this.editor = editor;
    }

    /**
     * Runs once per dialog, after initComponents. The static table is read from a class-path
     * resource only on the first call and reused later. The combo gets one literal item first,
     * which applyEncoding treats as removing the encoding, then every name in the order
     * propertyNames returns, which need not match the file. A missing resource makes load throw;
     * the exception is printed and the combo keeps what was added.
     */
    public void loadEncodings() {
        try {
            Properties properties = encodingProperties;
            if (!EditorHtmlDocument.suppressed) {
                if (properties == null) {
                    encodingProperties = new Properties();
                    encodingProperties.load(getClass().getResourceAsStream(decodeString("")));
                }
                properties = encodingProperties;
            }
            Enumeration names = properties.propertyNames();
            encodingsComboBox.addItem(decodeString(""));
            while (names.hasMoreElements()) {
                Object key = names.nextElement();
                // Filling encodingCodes alongside the combo lets updateEncodingFromElement go from
                // a code in the page back to its shown name.
                String code = encodingProperties.getProperty((String) key);
                encodingCodes.put(code, key);
                encodingsComboBox.addItem(key);
                // With the suppressed flag set, only the first name is added.
                if (EditorHtmlDocument.suppressed) {
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each static forward method takes the dialog explicitly and calls one private handler; being
     * package-private, they are how other classes in this package reach those handlers.
     */
    static void forwardWindowClosing(PagePropertiesDialog _this, WindowEvent windowevent) {
        _this.onWindowClosing(windowevent);
    }

    static void forwardDoNothing(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.doNothing(actionevent);
    }

    static void forwardBrowsePictureSrc(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.browsePictureSrc(actionevent);
    }

    static void forwardBrowseBackgroundSound(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.browseBackgroundSound(actionevent);
    }

    static void forwardChooseLinkColor(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.chooseLinkColor(actionevent);
    }

    static void forwardChooseTextColor(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.chooseTextColor(actionevent);
    }

    static void forwardChooseActiveLinkColor(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.chooseActiveLinkColor(actionevent);
    }

    static void forwardChooseVisitedLinkColor(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.chooseVisitedLinkColor(actionevent);
    }

    static void forwardChooseBackgroundColor(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.chooseBackgroundColor(actionevent);
    }

    static void forwardClearVisitedLinkColor(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.clearVisitedLinkColor(actionevent);
    }

    static void forwardClearBackgroundColor(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.clearBackgroundColor(actionevent);
    }

    static void forwardClearLinkColor(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.clearLinkColor(actionevent);
    }

    static void forwardClearTextColor(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.clearTextColor(actionevent);
    }

    static void forwardClearActiveLinkColor(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.clearActiveLinkColor(actionevent);
    }

    static void forwardOk(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.onOk(actionevent);
    }

    static void forwardCancel(PagePropertiesDialog _this, ActionEvent actionevent) {
        _this.onCancel(actionevent);
    }

    // Decodes an encoded string literal with a repeating five-value XOR key
    private static String decodeString(String string) {
        char[] charArray = string.toCharArray();
        int length = charArray.length;
        int i = 0;
        while (i < length) {
            int key;
            // The key depends only on the position: index mod 5 picks one of the five values, so
            // index 7 uses the third value, 92. XOR is its own inverse, so running the method
            // twice returns the input, and the output always has the input's length.
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 109;
                    break;
            }
            // All five keys are below 128, so only the low seven bits of each char can change.
            charArray[i] = (char) (charArray[i] ^ key);
            i++;
        }
        return new String(charArray);
    }
}
