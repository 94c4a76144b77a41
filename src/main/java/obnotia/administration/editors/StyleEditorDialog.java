/*
 * Swing dialog that edits block-style settings: margins, line height, text indent, background
 * colour, border colour and width, and an HTML class. setAttributes loads these from an
 * AttributeSet into form controls, and after OK is pressed, buildAttributes returns a modified
 * copy of that set. Callers call setEditor before setAttributes; setDocument is also needed before
 * buildAttributes when a margin or the line height is filled in. When the dialog is modal,
 * setVisible(true) blocks until OK, Cancel or window close hides it, and buildAttributes returns
 * null unless OK was the last button pressed. Each colour preview is a label: its text records
 * whether a colour is set, and its background holds the colour.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class StyleEditorDialog extends JDialog {
    private JTextField borderWidthField;
    private JButton automaticBorderColorButton;
    private JTextField lineHeightField;
    private JTextField marginBottomField;
    private JTextField marginTopField;
    private JButton selectBackgroundColorButton;
    private JLabel marginBottomLabel;
    private JLabel marginLeftLabel;
    private JPanel contentPanel;
    private JTextField textIndentField;
    private JPanel colorPanel;
    private JLabel borderWidthLabel;
    private JComboBox styleClassComboBox;
    private JTextField marginRightField;
    private JLabel styleClassLabel;
    private JLabel marginRightLabel;
    private JLabel textIndentLabel;
    private JLabel borderColorLabel;
    private JTextField marginLeftField;
    private JButton cancelButton;
    private JButton selectBorderColorButton;
    /**
     * The text is empty, an 8-digit hex string from the chooser, or the loaded CSS value;
     * buildAttributes reads only the text to decide whether a border colour is set.
     */
    private JLabel borderColorPreview ;
    private JLabel backgroundColorLabel;
    private JLabel marginTopLabel;
    /**
     * Same text convention as borderColorPreview; when the text is not empty, buildAttributes
     * writes this label's background Color into the result.
     */
    private JLabel backgroundColorPreview;
    private JLabel lineHeightLabel;
    private JPanel marginPanel;
    private JPanel buttonPanel;
    private JButton automaticBackgroundColorButton;
    private JButton okButton;
    /**
     * Holds the set last given to setAttributes; buildAttributes copies it, so keys this dialog
     * never edits pass through to the result unchanged.
     */
    AttributeSet attributes ;
    /**
     * Set true by OK and false by Cancel; closeDialog leaves it as it was. buildAttributes returns
     * null while it is false.
     */
    boolean confirmed = false ;
    /**
     * Only its style sheet is used, in buildAttributes, to convert margin and line-height values;
     * border values instead go through the style sheet of the editor pane's document.
     */
    HTMLDocument document ;
    /**
     * Supplies translated chooser titles, colour parsing, the class list and renderer, and the
     * editor pane whose style sheet converts border values.
     */
    HTMLEditor editor ;
/**
 * Both constructors build the controls and lock the size; the owner passed here is the component
 * that setVisible centres the dialog over.
 */
public StyleEditorDialog( Frame parent, boolean modal ) {
    super( parent, modal ) ;
    initComponents() ;
    setResizable( false ) ;
}
public StyleEditorDialog( Dialog parent, boolean modal ) {
    super( parent, modal ) ;
    initComponents() ;
    setResizable( false ) ;
}

/**
 * Places every control at fixed pixel bounds inside panels that have a null layout, so moving or
 * resizing a control means editing its setBounds numbers by hand.
 */
private void initComponents() {
	contentPanel = new JPanel();
	marginPanel = new JPanel();
	marginBottomLabel = new JLabel();
	marginBottomField = new JTextField();
	textIndentLabel = new JLabel();
	marginLeftField = new JTextField();
	marginRightLabel = new JLabel();
	marginRightField = new JTextField();
	marginTopLabel = new JLabel();
	marginTopField = new JTextField();
	marginLeftLabel = new JLabel();
	textIndentField = new JTextField();
	lineHeightLabel = new JLabel();
	lineHeightField = new JTextField();
	colorPanel = new JPanel();
	selectBackgroundColorButton = new JButton();
	automaticBackgroundColorButton = new JButton();
	backgroundColorLabel = new JLabel();
	backgroundColorPreview = new JLabel();
	borderColorLabel = new JLabel();
	borderColorPreview = new JLabel();
	selectBorderColorButton = new JButton();
	automaticBorderColorButton = new JButton();
	borderWidthLabel = new JLabel();
	borderWidthField = new JTextField();
	styleClassLabel = new JLabel();
	styleClassComboBox = new JComboBox<>();
	buttonPanel = new JPanel();
	okButton = new JButton();
	cancelButton = new JButton();

	//======== this ========
	setTitle(decodeString(""));

	// Closing with the window decoration is handled by a listener object given this dialog, kept
	// apart from the OK and Cancel paths.
	addWindowListener(new StyleEditorDialogCloseListener( this ));
	Container contentPane = getContentPane();

	//======== contentPanel ========
	contentPanel.setLayout(null);

	//======== marginPanel ========
	{
		marginPanel.setLayout(null);
		marginPanel.setBorder(new TitledBorder(decodeString("")));

		//---- marginBottomLabel ----
		marginBottomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		marginBottomLabel.setText(decodeString(""));
		marginPanel.add(marginBottomLabel);
		marginBottomLabel.setBounds(10, 110, 100, 16);

		//---- marginBottomField ----
		marginBottomField.addActionListener(new StyleEditorIgnoreTextForwarder( this ));
		// Only the bottom-margin, left-margin and border-width fields get action listeners, and
		// their handlers are empty; the right, top, line-height and indent fields get none.
		marginPanel.add(marginBottomField);
		marginBottomField.setBounds(120, 110, 60, 20);

		//---- textIndentLabel ----
		textIndentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		textIndentLabel.setText(decodeString(""));
		marginPanel.add(textIndentLabel);
		// Line height and text indent sit in a second column at x 200, with their fields at x 320,
		// inside the 410-pixel-wide margin panel.
		textIndentLabel.setBounds(200, 80, 110, 16);

		//---- marginLeftField ----
		marginLeftField.addActionListener(new StyleEditorIgnoreIndentForwarder( this ));
		marginPanel.add(marginLeftField);
		marginLeftField.setBounds(120, 20, 60, 20);

		//---- marginRightLabel ----
		marginRightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		marginRightLabel.setText(decodeString(""));
		marginPanel.add(marginRightLabel);
		marginRightLabel.setBounds(10, 50, 100, 16);
		marginPanel.add(marginRightField);
		marginRightField.setBounds(120, 50, 60, 20);

		//---- marginTopLabel ----
		marginTopLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		marginTopLabel.setText(decodeString(""));
		marginPanel.add(marginTopLabel);
		marginTopLabel.setBounds(10, 80, 100, 16);
		marginPanel.add(marginTopField);
		marginTopField.setBounds(120, 80, 60, 20);

		//---- marginLeftLabel ----
		marginLeftLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		marginLeftLabel.setText(decodeString(""));
		marginPanel.add(marginLeftLabel);
		marginLeftLabel.setBounds(10, 20, 100, 16);
		marginPanel.add(textIndentField);
		textIndentField.setBounds(320, 80, 60, 20);

		//---- lineHeightLabel ----
		lineHeightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lineHeightLabel.setText(decodeString(""));
		marginPanel.add(lineHeightLabel);
		lineHeightLabel.setBounds(200, 50, 110, 16);
		marginPanel.add(lineHeightField);
		lineHeightField.setBounds(320, 50, 60, 20);
	}
	contentPanel.add(marginPanel);
	marginPanel.setBounds(10, 10, 410, 140);

	//======== colorPanel ========
	{
		colorPanel.setLayout(null);
		colorPanel.setBorder(new TitledBorder(decodeString("")));

		//---- selectBackgroundColorButton ----
		selectBackgroundColorButton.setText(decodeString(""));
		// Zero insets let the button text use the full width of the small fixed-size button.
		selectBackgroundColorButton.setMargin(new Insets(0, 0, 0, 0));
		selectBackgroundColorButton.setPreferredSize(new Dimension(80, 26));
		selectBackgroundColorButton.addActionListener(new StyleEditorChooseBackgroundForwarder( this ));
		colorPanel.add(selectBackgroundColorButton);
		selectBackgroundColorButton.setBounds(210, 30, 90, 26);

		//---- automaticBackgroundColorButton ----
		automaticBackgroundColorButton.setText(decodeString(""));
		automaticBackgroundColorButton.setMargin(new Insets(0, 0, 0, 0));
		automaticBackgroundColorButton.setPreferredSize(new Dimension(80, 26));
		automaticBackgroundColorButton.addActionListener(new StyleEditorClearBackgroundForwarder( this ));
		colorPanel.add(automaticBackgroundColorButton);
		automaticBackgroundColorButton.setBounds(310, 30, 90, 26);

		//---- backgroundColorLabel ----
		backgroundColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		backgroundColorLabel.setText(decodeString(""));
		colorPanel.add(backgroundColorLabel);
		backgroundColorLabel.setBounds(10, 30, 120, 16);
		colorPanel.add(backgroundColorPreview);
		backgroundColorPreview.setBounds(140, 30, 60, 20);

		//---- borderColorLabel ----
		borderColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		borderColorLabel.setText(decodeString(""));
		colorPanel.add(borderColorLabel);
		borderColorLabel.setBounds(10, 70, 120, 16);
		colorPanel.add(borderColorPreview);
		borderColorPreview.setBounds(140, 70, 60, 20);

		//---- selectBorderColorButton ----
		selectBorderColorButton.setText(decodeString(""));
		selectBorderColorButton.setMargin(new Insets(0, 0, 0, 0));
		selectBorderColorButton.setPreferredSize(new Dimension(80, 26));
		selectBorderColorButton.addActionListener(new StyleEditorChooseBorderForwarder( this ));
		colorPanel.add(selectBorderColorButton);
		selectBorderColorButton.setBounds(210, 70, 90, 26);

		//---- automaticBorderColorButton ----
		automaticBorderColorButton.setText(decodeString(""));
		automaticBorderColorButton.setMargin(new Insets(0, 0, 0, 0));
		automaticBorderColorButton.setPreferredSize(new Dimension(80, 26));
		automaticBorderColorButton.addActionListener(new StyleEditorClearBorderForwarder( this ));
		colorPanel.add(automaticBorderColorButton);
		automaticBorderColorButton.setBounds(310, 70, 90, 26);

		//---- borderWidthLabel ----
		borderWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		borderWidthLabel.setText(decodeString(""));
		colorPanel.add(borderWidthLabel);
		borderWidthLabel.setBounds(10, 110, 120, 16);

		//---- borderWidthField ----
		borderWidthField.addActionListener(new StyleEditorIgnoreWidthForwarder( this ));
		colorPanel.add(borderWidthField);
		borderWidthField.setBounds(210, 110, 63, 20);
	}
	contentPanel.add(colorPanel);
	colorPanel.setBounds(10, 150, 410, 150);

	//---- styleClassLabel ----
	styleClassLabel.setText(decodeString(""));
	contentPanel.add(styleClassLabel);
	styleClassLabel.setBounds(20, 310, 60, 16);

	//---- styleClassComboBox ----
	styleClassComboBox.setEditable(true);
	// With this off, input verifiers on the component losing focus are not run when focus moves
	// into the class combo box.
	styleClassComboBox.setVerifyInputWhenFocusTarget(false);
	contentPanel.add(styleClassComboBox);
	styleClassComboBox.setBounds(80, 310, 210, 20);

	// The absolutely positioned form fills the centre, and the OK and Cancel buttons sit in the
	// south region.
	contentPane.add(contentPanel, BorderLayout.CENTER);

	//======== buttonPanel ========
	{
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		//---- okButton ----
		okButton.setText(decodeString(""));
		okButton.setMargin(new Insets(0, 0, 0, 0));
		okButton.setPreferredSize(new Dimension(80, 26));
		okButton.addActionListener(new StyleEditorConfirmForwarder( this ));
		buttonPanel.add(okButton);

		//---- cancelButton ----
		cancelButton.setText(decodeString(""));
		cancelButton.setMargin(new Insets(0, 0, 0, 0));
		cancelButton.setPreferredSize(new Dimension(80, 26));
		cancelButton.addActionListener(new StyleEditorCancelForwarder( this ));
		buttonPanel.add(cancelButton);
	}
	contentPane.add(buttonPanel, BorderLayout.SOUTH);
	// pack computes a size, but setVisible replaces it with 440 by 440 each time it is called.
	pack();
}
	/**
	 * Empty body: Enter in the field fires this handler, and nothing is applied until OK.
	 */
	private void ignoreTextAction( ActionEvent ae ) {}


	/**
	 * Clears the border width as well as the colour; with empty preview text, buildAttributes
	 * removes the border colour and, if the width parses to zero or less, every border width key
	 * and the style.
	 */
	private void clearBorderColor( ActionEvent ae ) {
		borderColorPreview.setText("") ;
		borderColorPreview.setOpaque( false );
		borderWidthField.setText("") ;
	}

	/**
	 * The chooser starts from the preview's current background, so a colour loaded by
	 * setAttributes is offered as the starting colour.
	 */
	private void chooseBorderColor( ActionEvent ae ) {
		Color c = JColorChooser.showDialog( this, editor.getTranslatedString( decodeString("") ), borderColorPreview.getBackground() ) ;
		// The chooser returns null when the user cancels, and the preview is then left untouched.
		if( c == null ) return ;
		borderColorPreview.setBackground( c );
		borderColorPreview.setOpaque( true );
		// For example, an opaque colour with components 0x33, 0x66, 0x99 gives getRGB 0xFF336699
		// and the text "ff336699"; buildAttributes later removes the first two characters to get
		// "336699".
		borderColorPreview.setText(Integer.toHexString(c.getRGB())) ;
		if( borderWidthField.getText().trim().equals("") ) {
			borderWidthField.setText("") ;
		}
	}
	/**
	 * Empty handlers for Enter in the border-width and indent fields, matching ignoreTextAction.
	 */
	private void ignoreWidthAction( ActionEvent ae ) {}
	private void ignoreIndentAction( ActionEvent ae ) {}


	/**
	 * With empty text, buildAttributes removes the CSS background colour; the label's background
	 * Color stays but is no longer painted once it is not opaque.
	 */
	private void clearBackgroundColor( ActionEvent ae ) {
		backgroundColorPreview.setText( "" );
		backgroundColorPreview.setOpaque( false );
	}

	/**
	 * Same chooser flow as chooseBorderColor, but without touching any width field.
	 */
	private void chooseBackgroundColor( ActionEvent ae ) {
		Color c = JColorChooser.showDialog( this, editor.getTranslatedString( decodeString("") ), backgroundColorPreview.getBackground() ) ;
		if( c == null ) return ;
		backgroundColorPreview.setBackground( c );
		backgroundColorPreview.setOpaque( true );
		backgroundColorPreview.setText(Integer.toHexString(c.getRGB())) ;
	}

	/**
	 * confirmed is set before hiding, because with a modal dialog the caller resumes as soon as
	 * setVisible(false) runs and may call buildAttributes at once.
	 */
	private void confirm( ActionEvent ae ) {
		confirmed = true ;
		setVisible( false );
		dispose();
	}

	private void cancel( ActionEvent ae ) {
		confirmed = false ;
		setVisible( false );
		dispose();
	}

	/**
	 * Unlike cancel, this does not reset confirmed, so a dialog that was confirmed earlier keeps
	 * that state after a window close.
	 */
	private void closeDialog( WindowEvent we ) {
		setVisible( false );
		dispose();
	}
/**
 * Shows the dialog modally over a new frame that is never shown, without calling setEditor,
 * setDocument or setAttributes, so only the layout and buttons can be viewed.
 */
public static void main( String[] args ) {
    new StyleEditorDialog(new JFrame(), true).setVisible(true);
}
/**
 * Size is reset on every call, hiding included. Centring happens only when showing and the owner
 * is on screen: an owner at x 100 with width 800 puts a 440-pixel dialog at 100 + 400 - 220 = 280.
 */
public void setVisible( boolean isShown ) {
    setSize(440, 440);
    if (isShown && getParent().isShowing()) {
        setLocation((int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2 - getBounds().getWidth() / 2),
                (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2 - getBounds().getHeight() / 2));
    }
    super.setVisible(isShown);
}

/**
 * Requires setEditor first, because the class list and renderer always come from editor. Each
 * control is filled from the set, or cleared when its key is absent, so nothing from an earlier
 * call carries over.
 */
public void setAttributes( AttributeSet as ) {
    String x, n;
    // x is the empty text written to every field whose key is missing.
    n = "";
    x = n;
    attributes = as ;
    // Each margin is read first under the standard CSS key, then under the CssAttributeValue key,
    // and falls back to empty text; the same pattern repeats for right, top and bottom.
    Object value = attributes.getAttribute( CSS.Attribute.MARGIN_LEFT );
    if( value != null && attributes.containsAttribute( CSS.Attribute.MARGIN_LEFT, value )) {
        marginLeftField.setText( value.toString() );
    } else {
        // Fallback lookup: this is reached only when the CSS key gives null or containsAttribute
        // does not confirm the value.
        if( attributes.getAttribute( CssAttributeValue.MARGIN_LEFT ) != null && attributes.containsAttribute( CssAttributeValue.MARGIN_LEFT, as.getAttribute( CssAttributeValue.MARGIN_LEFT ))) {
            marginLeftField.setText( as.getAttribute( CssAttributeValue.MARGIN_LEFT ).toString() );
        } else {
            marginLeftField.setText( x );
        }
    }
    value = attributes.getAttribute( CSS.Attribute.MARGIN_RIGHT );
    if( value != null && attributes.containsAttribute( CSS.Attribute.MARGIN_RIGHT, value )) {
        marginRightField.setText( value.toString() );
    } else {
        if( attributes.getAttribute( CssAttributeValue.MARGIN_RIGHT ) != null && attributes.containsAttribute( CssAttributeValue.MARGIN_RIGHT, as.getAttribute( CssAttributeValue.MARGIN_RIGHT ))) {
            marginRightField.setText( as.getAttribute( CssAttributeValue.MARGIN_RIGHT ).toString() );
        } else {
            marginRightField.setText( x );
        }
    }
    value = attributes.getAttribute( CSS.Attribute.MARGIN_TOP );
    if( value != null && attributes.containsAttribute( CSS.Attribute.MARGIN_TOP, value )) {
        marginTopField.setText( value.toString() );
    } else {
        if( attributes.getAttribute( CssAttributeValue.MARGIN_TOP ) != null && attributes.containsAttribute( CssAttributeValue.MARGIN_TOP, as.getAttribute( CssAttributeValue.MARGIN_TOP ))) {
            marginTopField.setText( as.getAttribute( CssAttributeValue.MARGIN_TOP ).toString() );
        } else {
            marginTopField.setText( x );
        }
    }
    value = attributes.getAttribute( CSS.Attribute.MARGIN_BOTTOM );
    if( value != null && attributes.containsAttribute( CSS.Attribute.MARGIN_BOTTOM, value )) {
        marginBottomField.setText( value.toString() );
    } else {
        if( attributes.getAttribute( CssAttributeValue.MARGIN_BOTTOM ) != null && attributes.containsAttribute( CssAttributeValue.MARGIN_BOTTOM, as.getAttribute( CssAttributeValue.MARGIN_BOTTOM ))) {
            marginBottomField.setText( as.getAttribute( CssAttributeValue.MARGIN_BOTTOM ).toString() );
        } else {
            marginBottomField.setText( x );
        }
    }

    // Line height and text indent use only the standard CSS key, with no second-key fallback.
    if (attributes.getAttribute(CSS.Attribute.LINE_HEIGHT) != null) {
        if (attributes.containsAttribute(CSS.Attribute.LINE_HEIGHT, attributes.getAttribute(CSS.Attribute.LINE_HEIGHT))) {
            lineHeightField.setText(attributes.getAttribute(CSS.Attribute.LINE_HEIGHT).toString());
        } else {
            lineHeightField.setText(x);
        }
    } else {
        lineHeightField.setText(x);
    }
    if (attributes.getAttribute(CSS.Attribute.TEXT_INDENT) != null) {
        if (attributes.containsAttribute(CSS.Attribute.TEXT_INDENT, attributes.getAttribute(CSS.Attribute.TEXT_INDENT))) {
            textIndentField.setText(attributes.getAttribute(CSS.Attribute.TEXT_INDENT).toString());
        } else {
            textIndentField.setText(x);
        }
    } else {
        textIndentField.setText(x);
    }
    // When a background colour is present, the preview shows the CSS value as text and uses the
    // colour parsed by editor as its background.
    if (attributes.getAttribute(CSS.Attribute.BACKGROUND_COLOR) != null) {
        if (attributes.containsAttribute(CSS.Attribute.BACKGROUND_COLOR, attributes.getAttribute(CSS.Attribute.BACKGROUND_COLOR))) {
            try {
                backgroundColorPreview.setText(attributes.getAttribute(CSS.Attribute.BACKGROUND_COLOR).toString());
                // If parseColor throws, the text set on the previous line stays, and the exception
                // is only printed; opacity then keeps its earlier state.
                backgroundColorPreview.setBackground(editor.parseColor(attributes.getAttribute(CSS.Attribute.BACKGROUND_COLOR).toString()));
                backgroundColorPreview.setOpaque(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            backgroundColorPreview.setText(x);
            backgroundColorPreview.setOpaque(false);
        }
    } else {
        backgroundColorPreview.setText(x);
        backgroundColorPreview.setOpaque(false);
    }

    if (attributes.getAttribute(CSS.Attribute.BORDER_COLOR) != null) {
        if (attributes.containsAttribute(CSS.Attribute.BORDER_COLOR, attributes.getAttribute(CSS.Attribute.BORDER_COLOR))) {
            try{
                borderColorPreview.setText(attributes.getAttribute(CSS.Attribute.BORDER_COLOR).toString());
                borderColorPreview.setBackground(editor.parseColor(attributes.getAttribute(CSS.Attribute.BORDER_COLOR).toString()));
                borderColorPreview.setOpaque(true);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        } else {
            borderColorPreview.setText(x);
            borderColorPreview.setOpaque(false);
        }
    } else {
        borderColorPreview.setText(x);
        borderColorPreview.setOpaque(false);
    }
    // The model is rebuilt from the editor's class list on every call, so classes typed in an
    // earlier session are not kept.
    styleClassComboBox.setModel(new DefaultComboBoxModel<>(editor.getStyleClasses()));
    // The cast assumes the class value is a String; any other type would throw ClassCastException
    // here.
    value = (String) attributes.getAttribute( HTML.Attribute.CLASS );
    if( value != null && attributes.containsAttribute( HTML.Attribute.CLASS, value )) {
        styleClassComboBox.setSelectedItem( value );
    } else {
        // Index -1 clears the selection, so getSelectedItem is null and buildAttributes removes
        // the class unless the user picks or types one.
        styleClassComboBox.setSelectedIndex( -1 );
    }
    styleClassComboBox.setRenderer( editor.getStyleClassRendererInstance() ) ;
    // the bottom width is used only when all four side widths are set, otherwise the shorthand border width
    value = this.attributes.getAttribute( CSS.Attribute.BORDER_BOTTOM_WIDTH );
    // The chained assignments stop at the first side width that is null, and value ends up holding
    // that null or the right width; the block below reads the bottom width again instead of using
    // value.
    if(
            value != null &&
                    ( value = this.attributes.getAttribute( CSS.Attribute.BORDER_TOP_WIDTH )) != null &&
                    ( value = this.attributes.getAttribute( CSS.Attribute.BORDER_LEFT_WIDTH )) != null &&
                    ( value = this.attributes.getAttribute( CSS.Attribute.BORDER_RIGHT_WIDTH )) != null
    ) {
        if(this.attributes.containsAttribute( CSS.Attribute.BORDER_BOTTOM_WIDTH, this.attributes.getAttribute( CSS.Attribute.BORDER_BOTTOM_WIDTH ) ) ){
            // parseLength's result is truncated toward zero by the int cast, so a length of 2.7
            // shows as "2".
            borderWidthField.setText( (int)EditorUtils.parseLength( this.attributes.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH).toString() )+"" );
        } else {
            borderWidthField.setText("");
        }
    } else {
        // When any side width is missing, the shorthand border width fills the field, or the field
        // is left empty.
        value = this.attributes.getAttribute( CSS.Attribute.BORDER_WIDTH );
        if( value != null && this.attributes.containsAttribute( CSS.Attribute.BORDER_WIDTH, this.attributes.getAttribute( CSS.Attribute.BORDER_WIDTH ) ) ) {
            borderWidthField.setText( (int)EditorUtils.parseLength( this.attributes.getAttribute(CSS.Attribute.BORDER_WIDTH).toString() )+"" );
        } else {
            borderWidthField.setText("");
        }
    }
    // Focus goes to OK so that the first key press does not land in a text field.
    okButton.requestFocus();
}
/**
 * Values typed by the user pass through mostly unchecked: when a number does not parse, the raw
 * text is used, and empty text removes the attribute.
 */
public AttributeSet buildAttributes() {
    if (!confirmed) {
        return null;
    }
    // The copy is made into a new SimpleAttributeSet, so changes below never modify the set passed
    // to setAttributes.
    SimpleAttributeSet sas = new SimpleAttributeSet(attributes);

    // Margins compare the untrimmed text with empty text, so text made only of spaces takes the
    // parse path; Float.parseFloat then throws, and the spaces are stored as they are.
    if (!marginLeftField.getText().equals("")) {
        sas.removeAttribute(CSS.Attribute.MARGIN_LEFT);
        // A number such as "12" parses to 12.0 and is stored as "12.0" followed by the decoded
        // suffix; a value such as "1em" fails to parse and is passed to the style sheet unchanged.
        try {
            (document.getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.MARGIN_LEFT, Float.parseFloat(marginLeftField.getText()) + decodeString(""));
        } catch (Throwable th) {
            (document.getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.MARGIN_LEFT, marginLeftField.getText());
        }
    } else {
        sas.removeAttribute(CSS.Attribute.MARGIN_LEFT);
    }
    if (!marginRightField.getText().equals("")) {
        sas.removeAttribute(CSS.Attribute.MARGIN_RIGHT);
        try {
            (document.getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.MARGIN_RIGHT, Float.parseFloat(marginRightField.getText()) + decodeString(""));
        } catch (Throwable th) {
            (document.getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.MARGIN_RIGHT, marginRightField.getText());
        }
    } else {
        sas.removeAttribute(CSS.Attribute.MARGIN_RIGHT);
    }
    if (!marginTopField.getText().equals("")) {
        sas.removeAttribute(CSS.Attribute.MARGIN_TOP);
        try {
            (document.getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.MARGIN_TOP, Float.parseFloat(marginTopField.getText()) + decodeString(""));
        } catch (Throwable th) {
            (document.getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.MARGIN_TOP, marginTopField.getText());
        }
    } else {
        sas.removeAttribute(CSS.Attribute.MARGIN_TOP);
    }
    if (!marginBottomField.getText().equals("")) {
        sas.removeAttribute(CSS.Attribute.MARGIN_BOTTOM);
        try {
            (document.getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.MARGIN_BOTTOM, Float.parseFloat(marginBottomField.getText()) + decodeString(""));
        } catch (Throwable th) {
            (document.getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.MARGIN_BOTTOM, marginBottomField.getText());
        }
    } else {
        sas.removeAttribute(CSS.Attribute.MARGIN_BOTTOM);
    }
    // Only line height trims before the empty check, and it is always passed as raw text with no
    // numeric parse.
    if (!lineHeightField.getText().trim().equals("")) {
        (document.getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.LINE_HEIGHT, lineHeightField.getText());
    } else {
        sas.removeAttribute(CSS.Attribute.LINE_HEIGHT);
    }
    if (!textIndentField.getText().equals("")) {
        sas.removeAttribute(CSS.Attribute.TEXT_INDENT);
        try {
            // Text indent goes in with addAttribute instead of the style sheet, so the value is
            // stored as a plain String and is not converted the way the margins are.
            sas.addAttribute(CSS.Attribute.TEXT_INDENT, Float.parseFloat(textIndentField.getText()) + decodeString(""));
        } catch (Throwable th) {
            sas.addAttribute(CSS.Attribute.TEXT_INDENT, textIndentField.getText());
        }
    } else {
        sas.removeAttribute(CSS.Attribute.TEXT_INDENT);
    }

    String colorString = backgroundColorPreview.getText();
    // An 8-character text, as produced by the chooser, loses its first two characters; the
    // shortened string only decides whether a colour is set.
    if (colorString.length() == 8) {
        colorString = colorString.substring(2);
    }
    if (!colorString.equals("")) {
        sas.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
        // The colour is written as a StyleConstants background Color taken from the preview, not
        // as a CSS background-color string, after the CSS key is removed.
        StyleConstants.setBackground(sas, backgroundColorPreview.getBackground());
    } else {
        sas.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
    }

    colorString = borderColorPreview.getText();
    // Only exactly eight hex digits are shortened, so a loaded CSS value such as a colour name
    // stays as it is.
    if (colorString.matches("[0-9a-fA-F]{8}")) {
        colorString = colorString.substring(2);
    }
    if (!colorString.isEmpty() && colorString.startsWith("")) {
        colorString = colorString.substring(1);
    }
    // The width comes from parseLength on the raw field text and is truncated to an int; this
    // result alone picks between the keep and remove paths below.
    int borderWidth = (int)EditorUtils.parseLength(borderWidthField.getText());
    // With a colour present, the colour and a border style are added; a width of 0 or more is then
    // written as the shorthand border width.
    if (!colorString.equals("")) {
        (((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.BORDER_COLOR, "" + colorString);
        (((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.BORDER_STYLE, decodeString(""));
        // Zero counts as a width here but not in the no-colour branch below, so "0" with a colour
        // writes a zero border width, while "0" without one removes all width keys.
        if (borderWidth >= 0) {
            (((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.BORDER_WIDTH, borderWidth + "");
        } else {
            sas.removeAttribute(CSS.Attribute.BORDER_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_STYLE);
        }
    } else {
        sas.removeAttribute(CSS.Attribute.BORDER_COLOR);
        // With no colour, a positive width alone keeps a border width; for example, "3" writes
        // border width "3" and removes the border colour.
        if (borderWidth > 0) {
            (((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet()).addCSSAttribute(sas, CSS.Attribute.BORDER_WIDTH, borderWidth + "");
        }
        if (borderWidth <= 0) {
            sas.removeAttribute(CSS.Attribute.BORDER_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_STYLE);
        }
    }
    // A null selection or text that is blank after trimming removes the class, and any other text
    // becomes the class.
    if (styleClassComboBox.getSelectedItem() == null) {
        sas.removeAttribute(HTML.Attribute.CLASS);
    } else if (!((String) styleClassComboBox.getSelectedItem()).trim().equals("")) {
        // The untrimmed selected item is stored, so spaces around a typed class name are kept in
        // the result.
        sas.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
    } else {
        sas.removeAttribute(HTML.Attribute.CLASS);
    }

    return sas;
}
/**
 * Must be called before buildAttributes whenever a margin or the line height is filled in, because
 * the style sheet is taken from this document.
 */
public void setDocument( HTMLDocument doc ) {
    document = doc ;
}
/**
 * Must be called before setAttributes and before either colour chooser opens, because all of them
 * read from editor.
 */
public void setEditor( HTMLEditor ed ) {
    editor = ed ;
}

/**
 * Static entry points with package access that forward to the private handlers, so listener
 * objects elsewhere in the package can reach them through the dialog instance.
 */
static void relayWindowClosing(StyleEditorDialog d,WindowEvent e) { d.closeDialog(e); } ;
static void relayOkEvent(StyleEditorDialog d,ActionEvent e) { d.confirm(e); } ;
static void relayCancelEvent(StyleEditorDialog d,ActionEvent e) { d.cancel(e); } ;
static void relayTextAction(StyleEditorDialog d,ActionEvent e) { d.ignoreTextAction(e); } ;
static void relayBorderColorSelect(StyleEditorDialog d,ActionEvent e) { d.chooseBorderColor(e); } ;
static void relayBorderColorClear(StyleEditorDialog d,ActionEvent e) { d.clearBorderColor(e); } ;
static void relayBackgroundColorSelect(StyleEditorDialog d,ActionEvent e) { d.chooseBackgroundColor(e); } ;
static void relayBackgroundColorClear(StyleEditorDialog d,ActionEvent e) { d.clearBackgroundColor(e); } ;
static void relayBorderWidthAction(StyleEditorDialog d,ActionEvent e) { d.ignoreWidthAction(e); } ;
static void relayTextIndentAction(StyleEditorDialog d,ActionEvent e) { d.ignoreIndentAction(e); } ;
// XORs every character with a rotating five-value key
private static String decodeString(String encoded) {
    char[] array = encoded.toCharArray();
    int i = 0;
    int length = array.length;

    while (i < length) {
        char h = array[i];

        char val;
        // The key value depends only on the position modulo 5; for example, index 7 gives 7 % 5 =
        // 2 and uses the third case.
        switch (i % 5) {
            case 0:
                val = 124;
                break;
            case 1:
                val = 95;
                break;
            case 2:
                val = 26;
                break;
            case 3:
                val = 41;
                break;
            default:
                val = 13;
                break;
        }

        // XOR with the same key is its own inverse, so passing the output through again gives back
        // the input, character for character.
        array[i] = (char) (h ^ val);
        i++;
    }
    return new String(array);
}

}
