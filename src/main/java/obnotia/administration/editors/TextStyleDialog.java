/*
 * Shows a Swing dialog that edits one set of character attributes (font family, bold and italic,
 * size, color, underline, strike-through, sub- and superscript, and a style class) and previews
 * them live. A caller sets the editor pane and htmlEditor, passes the current attributes to
 * loadAttributes, shows the dialog, and then reads the result from buildAttributes. Outside
 * suppressed mode, buildAttributes yields null after a cancel. The control handlers write into the
 * shared attributes set and refresh the preview. The updating flag mutes them while loadAttributes
 * fills the controls, and the syncing flag keeps underline/strike-through and
 * subscript/superscript from both staying checked without the two handlers toggling each other.
 * Static dispatch methods forward listener events to the private handlers.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Text style dialog
 *
 */
public class TextStyleDialog extends JDialog implements ListCellRenderer
{

	/**
	 * Constructor
	 *
	 * @param	parent		frame
	 * @param	modal		whether the dialog is modal
	 */
	public TextStyleDialog( Frame parent, boolean modal )
	{
		super( parent, modal );
		initComponents();
		// fontList exists only after initComponents, so the renderer can be installed only here;
		// the dialog itself renders each Font cell.
		fontList.setCellRenderer( this );
		previewPane.setContentType( decodeString( "" ) );
		previewPane.setText( decodeString( "" ) );
		// The size is fixed because setVisible forces 430x490 and the controls sit at absolute
		// positions.
		setResizable( false );
	}

	/**
	 * Constructor
	 *
	 * @param	parent		dialog
	 * @param	modal		whether the dialog is modal
	 */
	public TextStyleDialog( Dialog parent, boolean modal )
	{
		super( parent, modal );
		// Same setup as the Frame constructor, for a dialog opened over another dialog.
		initComponents();
		fontList.setCellRenderer( this );
		previewPane.setContentType( decodeString( "" ) );
		previewPane.setText( decodeString( "" ) );
		setResizable( false );
	}

	/**
	 * Closes the dialog as cancelled
	 *
	 * @param	evt		action event from button
	 */
	private void onCancel( ActionEvent evt )
	{
		// The flag is set before hiding because, for a modal dialog, hiding returns control to the
		// code that showed it, which then reads buildAttributes and gets null.
		cancelled = true;
		setVisible( false ); // hide dialog
		dispose(); // release dialog resources
		return;
	}

	/**
	 * Closes the dialog as confirmed
	 *
	 * @param	evt			action event from button
	 */
	private void onOk( ActionEvent evt )
	{
		// Resetting the flag lets buildAttributes return the edited set even if an earlier session
		// of the same dialog object ended in a cancel.
		cancelled = false;
		setVisible( false ); // hide dialog
		dispose(); // release dialog resources
		return;
	}

	/**
	 * Makes the <code>OkButton</code> get focus
	 *
	 * @param	evt			mouse event from the <code>OkButton</code>
	 */
	private void focusOkButton( MouseEvent evt )
	{
		// Moves keyboard focus to OK whenever the mouse listener on that button forwards an event
		// here.
		OkButton.requestFocus();
		return;
	}

	/**
	 * Gets called when user changes underline state
	 *
	 * @param	evt		item event from underline checkbox
	 */
	private void applyUnderline( ItemEvent evt )
	{
		boolean undChecked = underlineCheckBox.isSelected();
		// Only user changes count: loadAttributes sets updating while it ticks boxes, so
		// buildAttributes will not write a decoration the user never touched.
		if ( !EditorHtmlDocument.suppressed && !updating )
			underlineChanged = true;
		if ( undChecked )
		{
			StyleConstants.setUnderline( attributes, true );
			if ( EditorHtmlDocument.suppressed )
				StyleConstants.setUnderline( attributes, false );
		}
		else
			StyleConstants.setUnderline( attributes, false );
		if ( !EditorHtmlDocument.suppressed )
		{
			// Unticking strike fires applyStrikeThrough synchronously. That handler sees syncing
			// already true, so it takes its else branch, clears syncing and leaves underline
			// alone, which stops the two handlers toggling each other. If strike was not ticked,
			// no event fires and syncing is simply cleared here.
			if ( !syncing )
			{
				syncing = true;
				if ( strikeCheckBox.isSelected() )
					strikeCheckBox.setSelected( false );
				syncing = false;
			}
			else
				syncing = false;
		}

		refreshPreview();
		return;
	}

	/**
	 * Gets called when user clicks the Select Color button
	 *
	 * @param	evt			action event from Select Color button
	 */
	private void chooseColor( ActionEvent evt )
	{
		// The chooser opens on the swatch color, so each pick starts from the last one; its title
		// comes from htmlEditor, which must be set.
		Color color = JColorChooser.showDialog(
			this,
			htmlEditor.getTranslatedString( decodeString( "" ) ),
			colorSwatch.getBackground() );
		if ( !EditorHtmlDocument.suppressed )
		{
			// A null result means the chooser was dismissed, so attributes and swatch keep the
			// previous color.
			if ( color == null )
				return;
			StyleConstants.setForeground( attributes, color );
			colorSwatch.setBackground( color );
			refreshPreview();
		}
		return;
	}

	/**
	 * Gets called when user toggles bold or italics state
	 *
	 * @param	evt			list selection event from choice list
	 */
	private void applyBoldItalic( ListSelectionEvent evt )
	{
		// Selections made by loadAttributes are ignored here, so only user choices reach
		// attributes.
		if ( updating )
			return;
		String style = ( String ) styleList.getSelectedValue();

		// Three named entries map to bold, italic and both, and any other entry clears both flags;
		// each branch writes both flags so switching from bold to italic does not leave bold set.
		if ( style.equals( decodeString( "" ) ) )
		{
			StyleConstants.setBold( attributes, true );
			StyleConstants.setItalic( attributes, false );
			refreshPreview();
			return;
		}
		else if ( style.equals( decodeString( "" ) ) )
		{
			StyleConstants.setItalic( attributes, true );
			StyleConstants.setBold( attributes, false );
			refreshPreview();
			return;
		}
		else if ( style.equals( decodeString( "" ) ) )
		{
			StyleConstants.setItalic( attributes, true );
			StyleConstants.setBold( attributes, true );
			if ( EditorHtmlDocument.suppressed )
			{
				StyleConstants.setBold( attributes, false );
				StyleConstants.setItalic( attributes, false );
			}
		}
		else
		{
			StyleConstants.setBold( attributes, false );
			StyleConstants.setItalic( attributes, false );
		}
		refreshPreview();
		return;
	}

	/**
	 * Gets called when user changes the font size
	 *
	 * @param	evt			list selection event from choice list
	 */
	private void applyFontSize( ListSelectionEvent evt )
	{
		if ( updating )
			return;
		// The index is turned into a point size below and stored as a CSS font-size through the
		// editor document's style sheet, so setEditorPane must have supplied a pane holding an
		// HTMLDocument.
		int index = sizeList.getSelectedIndex();
		int normalSize;
		// Index to size: 0 and 3 give 12, 1 gives 8, 2 gives 10, 4 gives 14, 5 gives 18, 6 gives
		// 24, 7 gives 36; no selection (-1) or any other index falls back to 12.
		switch ( index )
		{
		case 0:
			normalSize = 12;
			break;
		case 1:
			normalSize = 8;
			break;
		case 2:
			normalSize = 10;
			break;
		case 3:
			normalSize = 12;
			break;
		case 4:
			normalSize = 14;
			break;
		case 5:
			normalSize = 18;
			break;
		case 6:
			normalSize = 24;
			break;
		case 7:
			normalSize = 36;
			break;
		default:
			normalSize = 12;
		}
		( ( HTMLDocument ) editorPane.getDocument() ).getStyleSheet().addCSSAttribute(
			attributes, CSS.Attribute.FONT_SIZE, normalSize + decodeString( "" ) );
		refreshPreview();
		return;
	}

	/**
	 * Gets called when user changes the font family
	 *
	 * @param	evt			list selection event from choice list
	 */
	private void applyFontFamily( ListSelectionEvent evt )
	{
		if ( updating )
			return;
		// The family stored is getFontName, while the list cells show getName; loadAttributes
		// finds the list entry by Font equality, not by this string.
		Font fnt = ( Font ) fontList.getSelectedValue();
		StyleConstants.setFontFamily( attributes, fnt.getFontName() );
		refreshPreview();
		return;
	}

	/**
	 * Gets called when user changes superscript state
	 *
	 * @param	evt			item event from superscript checkbox
	 */
	private void applySuperscript( ItemEvent evt )
	{
		boolean superchecked = superscriptCheckBox.isSelected();
		// As with underline, only user clicks set the changed flag that buildAttributes checks.
		if ( !EditorHtmlDocument.suppressed && !updating )
			superscriptChanged = true;
		if ( superchecked )
		{
			StyleConstants.setSuperscript( attributes, true );
			if ( EditorHtmlDocument.suppressed )
				StyleConstants.setSuperscript( attributes, false );
		}
		else
			StyleConstants.setSuperscript( attributes, false );
		if ( !EditorHtmlDocument.suppressed )
		{
			// Deselecting subscript re-enters applySubscript, which sees syncing set and only
			// clears it, so the pair settles after one hop.
			if ( !syncing )
			{
				syncing = true;
				if ( subscriptCheckBox.isSelected() )
					subscriptCheckBox.setSelected( false );
				syncing = false;
			}
			else
				syncing = false;
		}
		refreshPreview();
		return;
	}

	/**
	 * Gets called when user changes strike-through state
	 *
	 * @param	evt			item event from strike-through checkbox
	 */
	private void applyStrikeThrough( ItemEvent evt )
	{
		boolean checked = strikeCheckBox.isSelected();
		// Same change-flag rule as underline; strike-through and underline form the exclusive
		// pair.
		if ( !EditorHtmlDocument.suppressed && !updating )
			strikeChanged = true;
		if ( checked )
		{
			StyleConstants.setStrikeThrough( attributes, true );
			if ( EditorHtmlDocument.suppressed )
				StyleConstants.setStrikeThrough( attributes, false );
		}
		else
			StyleConstants.setStrikeThrough( attributes, false );
		if ( !EditorHtmlDocument.suppressed )
		{
			// Unticking underline re-enters applyUnderline, which finds syncing set and just
			// clears it.
			if ( !syncing )
			{
				syncing = true;
				if ( underlineCheckBox.isSelected() )
					underlineCheckBox.setSelected( false );
				syncing = false;
			}
			else
				syncing = false;
		}
		refreshPreview();
		return;
	}

	/**
	 * Gets called when user changes subscript state
	 *
	 * @param	evt			item event from subscript checkbox
	 */
	private void applySubscript( ItemEvent evt )
	{
		boolean checked = subscriptCheckBox.isSelected();
		// Same change-flag rule; subscript and superscript form the exclusive pair.
		if ( !EditorHtmlDocument.suppressed && !updating )
			subscriptChanged = true;
		if ( checked )
		{
			StyleConstants.setSubscript( attributes, true );
			if ( EditorHtmlDocument.suppressed )
				StyleConstants.setSubscript( attributes, false );
		}
		else
			StyleConstants.setSubscript( attributes, false );
		if ( !EditorHtmlDocument.suppressed )
		{
			// Unticking superscript re-enters applySuperscript, which finds syncing set and only
			// clears it.
			if ( !syncing )
			{
				syncing = true;
				if ( superscriptCheckBox.isSelected() )
					superscriptCheckBox.setSelected( false );
				syncing = false;
			}
			else
				syncing = false;
		}
		refreshPreview();
		return;
	}

	/**
	 * Called automatically when user tries closing the dialog window, using the
	 * Windows system menu for example
	 */
	private void onWindowClosing( WindowEvent evt )
	{
		// Closing from the window frame counts as a cancel, so buildAttributes then behaves as
		// after the Cancel button.
		cancelled = true;
		setVisible( false );
		dispose();
	}

	/**
	 * Renderer for the font list
	 *
	 * @param	list			font list
	 * @param	value			font to get set by renderer
	 * @param	index			list index of the font
	 * @param	isSelected		if item is selected
	 * @param	cellHasFocus	if item has focus in list
	 * @return	component to get set by list
	 */
	public Component getListCellRendererComponent(
						JList				list,
						Object				value,
						int					index,
						boolean				isSelected,
						boolean				cellHasFocus )
	{
		// One JLabel is reused for every cell; setOpaque(true) is needed or the highlight
		// background would not paint. The cast relies on the list model holding Font objects,
		// which initComponents supplies from getAllFonts.
		Font font = ( Font ) value;
		listRendererLabel.setText( font.getName() );
		listRendererLabel.setOpaque( true );
		listRendererLabel.setBackground(
			isSelected ? SystemColor.textHighlight : list.getBackground() );
		listRendererLabel.setForeground(
			isSelected ?
				Color.white : Color.black );
		return listRendererLabel;
	}

	/**
	 * Loads up the font attributes into the dialog
	 *
	 * @param	set			font attributes
	 */
	public void loadAttributes( AttributeSet set )
	{
		boolean isSuppressed = EditorHtmlDocument.suppressed;

		// While updating is true the list handlers return at once and the checkbox handlers leave
		// their changed flags alone; checkbox handlers still write their decoration into
		// attributes.
		this.updating = true;

		// The change flags restart on each load, so buildAttributes reports only decorations
		// changed in this session.
		underlineChanged = false;
		strikeChanged = false;
		subscriptChanged = false;
		superscriptChanged = false;
		try
		{
			Enumeration e = set.getAttributeNames();

			// Defaults for absent keys: size -1 leaves the size list on index 0, the color is
			// black, and there are no decorations.
			int size = -1;
			String fntName = null;
			boolean bold = false;
			boolean italics = false;
			Color color = Color.black;
			boolean underline = false;
			boolean strikeThrough = false;
			boolean subscript = false;
			boolean superscript = false;

			sizeList.setSelectedIndex( 0 );
			// A fresh set is started here. Because the list handlers return early while updating,
			// the loaded family, style, size and color are shown in the controls but not copied
			// into attributes; only checkbox handlers add entries now, and later user edits add
			// the rest.
			attributes = new SimpleAttributeSet();

			while ( e.hasMoreElements() )
			{
				Object element = e.nextElement();
				Object value = set.getAttribute( element );
				String strElem = element.toString();
				// Keys and values are matched by their string forms, so any key whose toString
				// equals a compared name is recognised.
				String strVal = value.toString();

				if ( isSuppressed )
					return;
				if ( strElem.equals( decodeString( "" ) ) )
				{
					try
					{
						// A non-numeric size is ignored, and size keeps its earlier value, -1 if
						// none was read.
						size = Integer.parseInt( strVal );
					}
					catch ( Exception ex )
					{
						;
					}
				}
				if ( strElem.equals( decodeString( "" ) ) )
				{
					fntName = strVal;
				}
				if ( strElem.equals( decodeString( "" ) ) )
				{
					bold = strVal.equals( decodeString( "" ) );
				}
				if ( strElem.equals( decodeString( "" ) ) )
				{
					italics = strVal.equals( decodeString( "" ) );
				}
				if ( strElem.equals( decodeString( "" ) ) )
				{
					color = parseColor( strVal );
				}
				// one attribute carries either strike-through or underline
				if ( strElem.equals( decodeString( "" ) ) )
				{
					if ( strVal.equals( decodeString( "" ) ) )
					{
						strikeThrough = true;
						// Ticking the box fires applyStrikeThrough, which records the flag in
						// attributes and unticks underline; updating keeps strikeChanged false.
						strikeCheckBox.setSelected( true );
					}
					else if ( strVal.equals( decodeString( "" ) ) )
					{
						underline = true;
						underlineCheckBox.setSelected( true );
					}
				}
				// one attribute carries either subscript or superscript
				if ( strElem.equals( decodeString( "" ) ) )
				{
					if ( strVal.equals( decodeString( "" ) ) )
					{
						subscript = true;
						// Ticking the box fires applySubscript, which records it and unticks
						// superscript without marking either as changed.
						subscriptCheckBox.setSelected( true );
					}
					else if ( strVal.equals( decodeString( "" ) ) )
					{
						superscript = true;
						superscriptCheckBox.setSelected( true );
					}
				}
			}

			// The Font is built plain at size 1 to match the one-point instances that getAllFonts
			// puts in the list, so setSelectedValue can find the entry and scroll to it.
			Font fnt = new Font( fntName, Font.PLAIN, 1 );
			colorSwatch.setBackground( color );
			fontList.setSelectedValue( fnt, true );

			// The loaded value is used directly as a list index after clamping: 3 selects index 3
			// (12 in applyFontSize's table), and 9 clamps to 6 (24).
			if ( size != -1 )
			{
				sizeList.setSelectedIndex( normalizeFontSize( size ) );
			}

			// Both flags pick the combined entry first, so each single-style entry is chosen only
			// when the other flag is off.
			if ( bold & italics )
			{
				styleList.setSelectedValue( decodeString( "" ), true );
			}
			else if ( bold )
			{
				styleList.setSelectedValue( decodeString( "" ), true );
			}
			else if ( italics )
			{
				styleList.setSelectedValue( decodeString( "" ), true );
			}
			else
			{
				styleList.setSelectedValue( decodeString( "" ), true );
			}

			// Boxes the loop did not tick are cleared explicitly because the dialog keeps their
			// state from an earlier load; clearing a box that is already clear fires no event.
			if ( !subscript )
			{
				subscriptCheckBox.setSelected( false );
			}

			if ( !superscript )
			{
				superscriptCheckBox.setSelected( false );
			}

			if ( !strikeThrough )
			{
				strikeCheckBox.setSelected( false );
			}

			if ( !underline )
			{
				underlineCheckBox.setSelected( false );
			}

			refreshPreview();

			// The class list is rebuilt from htmlEditor on each load, and the current class is
			// read from the CLASS entry of the HTML.Tag.FONT attribute set; index -1 leaves the
			// editable combo empty.
			styleClassComboBox.setModel(
					new DefaultComboBoxModel( htmlEditor.getStyleClasses() ) );

			AttributeSet attr = ( AttributeSet ) set.getAttribute( HTML.Tag.FONT );
			if ( attr == null )
				styleClassComboBox.setSelectedIndex( -1 );
			else
			{
				String styleClass = ( String ) attr.getAttribute( HTML.Attribute.CLASS );
				if ( styleClass != null && attr.containsAttribute( HTML.Attribute.CLASS, styleClass ) )
					styleClassComboBox.setSelectedItem( styleClass );
				else
					styleClassComboBox.setSelectedIndex( -1 );
			}
			styleClassComboBox.setRenderer( htmlEditor.getStyleClassRendererInstance() );

			OkButton.requestFocus();
		}
		catch ( Exception e )
		{
			// Any failure, for example an unset htmlEditor or a document that is not an
			// HTMLDocument in parseColor, is printed and loading stops at that point, while
			// updating is still reset below.
			e.printStackTrace();
		}

		// Reset after the try so later user actions are processed again; the style and size lists
		// are then refreshed through htmlEditor.
		this.updating = false;

		htmlEditor.refreshComponent( styleList );
		htmlEditor.refreshComponent( sizeList );
	}

	/**
	 * Applies the current attributes to the preview
	 */
	public void refreshPreview()
	{
		// The set is merged over the whole preview text (replace is false), so a key absent from
		// attributes keeps the preview's previous value; only an explicit false turns a decoration
		// off in the preview.
		javax.swing.text.StyledDocument hdoc = previewPane.getStyledDocument();
		hdoc.setCharacterAttributes(
			0, hdoc.getLength(), attributes, false );

	}

	/**
	 * Clamps a font size to the index range of the size list
	 *
	 * @param		size           size to normalize
	 * @return                          -1 for negative sizes, at most 6 otherwise
	 */
	public int normalizeFontSize( int size )
	{
		int normalizedSize = size;
		// DEFAULT_SIZE 2 anchors both bounds: a negative size gives 2 - 3 = -1, and anything above
		// 6 gives 4 + 2 = 6. For example, 9 gives 6, -4 gives -1 and 5 stays 5; in suppressed mode
		// the value comes back unclamped.
		int DEFAULT_SIZE = 2;
		if ( EditorHtmlDocument.suppressed )
			return normalizedSize;
		if ( size < 0 )
			return DEFAULT_SIZE - 3;
		if ( size > 6 )
			return 4 + DEFAULT_SIZE;
		return normalizedSize;
	}

	/**
	 * Builds the set of attributes after the dialog is closed
	 *
	 * @return	attribute set containing the font attributes, or <code>null</code>
	 * 			if dialog was cancelled
	 */
	public AttributeSet buildAttributes()
	{
		if ( EditorHtmlDocument.suppressed )
		{
			if ( cancelled )
				StyleConstants.setSuperscript( attributes, superscriptCheckBox.isSelected() );
			attributes.removeAttribute( HTML.Attribute.CLASS );
			return attributes;
		}
		// A dialog closed by Cancel or by the window frame returns null instead of the edited set.
		if ( cancelled )
			return null;

		// All four decoration keys are removed first and written back only when the user changed
		// them, so an untouched decoration is absent from the result rather than repeating the
		// loaded value.
		attributes.removeAttribute( StyleConstants.Underline );
		attributes.removeAttribute( StyleConstants.StrikeThrough );
		attributes.removeAttribute( StyleConstants.Superscript );
		attributes.removeAttribute( StyleConstants.Subscript );

		boolean underlineChecked;
		underlineChecked = underlineCheckBox.isSelected();

		// Example: underline was loaded on and the user ticks strike-through; syncing unticks
		// underline, both changed flags become true, and the strike branch writes StrikeThrough
		// true but no Underline key.
		boolean strikeChecked;
		strikeChecked = strikeCheckBox.isSelected();

		// a checked decoration is written only if it changed; with none checked, changed ones are cleared
		if ( underlineChecked )
		{
			if ( underlineChanged )
				StyleConstants.setUnderline( attributes, underlineChecked );
		}
		else if ( strikeChecked )
		{
			if ( strikeChanged )
				StyleConstants.setStrikeThrough( attributes, strikeChecked );
		}
		else
		{
			if ( underlineChanged )
				StyleConstants.setUnderline( attributes, underlineChecked );
			if ( strikeChanged )
				StyleConstants.setStrikeThrough( attributes, strikeChecked );
		}

		// The same rule applies to subscript and superscript, with subscript tested first; if the
		// user clears both, each changed one is written as false.
		boolean superscriptChecked;
		superscriptChecked = superscriptCheckBox.isSelected();

		boolean subscriptChecked;
		subscriptChecked = subscriptCheckBox.isSelected();

		if ( subscriptChecked )
		{
			if ( subscriptChanged )
				StyleConstants.setSubscript( attributes, subscriptChecked );
		}
		else if ( superscriptChecked )
		{
			if ( superscriptChanged )
				StyleConstants.setSuperscript( attributes, superscriptChecked );
		}
		else
		{
			if ( subscriptChanged )
				StyleConstants.setSubscript( attributes, subscriptChecked );
			if ( superscriptChanged )
				StyleConstants.setSuperscript( attributes, superscriptChecked );
		}

		// A class typed or chosen in the editable combo is stored under HTML.Attribute.CLASS; with
		// no selection the key is removed.
		if ( EditorHtmlDocument.suppressed )
			attributes.removeAttribute( HTML.Attribute.CLASS );
		else if ( styleClassComboBox.getSelectedItem() != null )
		{
			attributes.addAttribute( HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem() );
			if ( EditorHtmlDocument.suppressed )
				attributes.removeAttribute( HTML.Attribute.CLASS );
		}
		else
			attributes.removeAttribute( HTML.Attribute.CLASS );

		// The returned object is the dialog's own set, which loadAttributes replaces on the next
		// load.
		return attributes;
	}

	/**
	 * Parse a color from the style sheet
	 *
	 * @param	colorStr	color attribute string
	 *
	 * @return color
	 */
	public Color parseColor( String colorStr )
	{
		// Delegates to the StyleSheet of editorPane's document, so the pane must hold an
		// HTMLDocument; loadAttributes uses this for the string form of the color attribute.
		return ( ( HTMLDocument ) editorPane.getDocument() ).getStyleSheet().stringToColor( colorStr );
	}

	/**
	 * Sets the <code>JEditorPane</code> with which to work
	 *
	 * @param	edPane		<code>JEditorPane</code>
	 */
	public void setEditorPane( JEditorPane edPane )
	{
		// Must be called before loadAttributes, applyFontSize or parseColor, all of which read
		// this pane's document.
		editorPane = edPane;
	}

	/**
	 * Overridden to make sure the dialog is positioned in the center of the
	 * parent, at the default width and height
	 *
	 * @param	visible			whether to make the dialog visible
	 */
	public void setVisible( boolean visible )
	{
		// The size is set first because the centering reads getBounds. Example: a parent at screen
		// x 100 and 800 wide gives 100 + 400 - 215 = 285 for the 430-wide dialog.
		if ( visible )
		{
			setSize( 430, 490 );
			setLocation(
				( int ) ( getParent().getLocationOnScreen().x + getParent()
					.getBounds().getWidth() / 2d - getBounds().getWidth() / 2d ),
				( int ) ( getParent().getLocationOnScreen().y + getParent()
					.getBounds().getHeight() / 2d - getBounds().getHeight()
					/ 2d ) );
		}
		// For a modal dialog, showing blocks here until onOk, onCancel or onWindowClosing hides
		// it.
		super.setVisible( visible );
	}

	/**
	 * Test main
	 *
	 * @param	args		command-line arguments
	 */
	public static void main( String args[] )
	{
		// Opens the dialog modally over a new frame for manual testing.
		new TextStyleDialog(
				new javax.swing.JFrame(), true ).show();
	}

	// Entry points used by the listeners of this dialog

	static void dispatchWindowClosing( TextStyleDialog dialog, WindowEvent evt )
	{
		// Each forwarder passes its event unchanged to the matching private handler, so package
		// code can reach the handlers while they stay private.
		dialog.onWindowClosing( evt );
	}

	static void dispatchStyleSelection( TextStyleDialog dialog, ListSelectionEvent evt )
	{
		dialog.applyBoldItalic( evt );
	}

	static void dispatchFontSelection( TextStyleDialog dialog, ListSelectionEvent evt )
	{
		dialog.applyFontFamily( evt );
	}

	static void dispatchSizeSelection( TextStyleDialog dialog, ListSelectionEvent evt )
	{
		dialog.applyFontSize( evt );
	}

	static void dispatchChooseColor( TextStyleDialog dialog, ActionEvent evt )
	{
		dialog.chooseColor( evt );
	}

	static void dispatchUnderline( TextStyleDialog dialog, ItemEvent evt )
	{
		// The checkbox forwarders feed the syncing logic, so a call made while a partner handler
		// is running clears syncing instead of changing the partner box.
		dialog.applyUnderline( evt );
	}

	static void dispatchStrikeThrough( TextStyleDialog dialog, ItemEvent evt )
	{
		dialog.applyStrikeThrough( evt );
	}

	static void dispatchOk( TextStyleDialog dialog, ActionEvent evt )
	{
		dialog.onOk( evt );
	}

	static void dispatchFocusOkButton( TextStyleDialog dialog, MouseEvent evt )
	{
		dialog.focusOkButton( evt );
	}

	static void dispatchCancel( TextStyleDialog dialog, ActionEvent evt )
	{
		dialog.onCancel( evt );
	}

	static void dispatchSuperscript( TextStyleDialog dialog, ItemEvent evt )
	{
		dialog.applySuperscript( evt );
	}

	static void dispatchSubscript( TextStyleDialog dialog, ItemEvent evt )
	{
		dialog.applySubscript( evt );
	}

	// Simple variables and attributes declaration
	JEditorPane editorPane;
	/**
	 * The set that every handler edits and that refreshPreview and buildAttributes read;
	 * loadAttributes creates it, so a load must come before any handler fires.
	 */
	MutableAttributeSet attributes;
	/**
	 * Set only by checkbox changes made outside loading and outside suppressed mode;
	 * buildAttributes writes a decoration only when its flag is true.
	 */
	boolean underlineChanged = false;
	boolean strikeChanged = false;
	boolean subscriptChanged = false;
	boolean superscriptChanged = false;
	/**
	 * True only inside loadAttributes, telling handlers that control changes are programmatic.
	 */
	boolean updating = false;
	/**
	 * True while a handler is unticking its partner box, so the re-entered partner handler does
	 * nothing but clear it.
	 */
	boolean syncing = false;
	/**
	 * Set by OK, Cancel and window close, and read by buildAttributes.
	 */
	boolean cancelled = false;
	Font currentFont;
	/**
	 * Package-visible and assigned from outside; loadAttributes and chooseColor use it for style
	 * classes, translated text, the class renderer and list refreshes.
	 */
	HTMLEditor htmlEditor;
	JLabel listRendererLabel = new JLabel();
	private javax.swing.JSeparator separatorPreview;
	private javax.swing.JCheckBox strikeCheckBox;
	private javax.swing.JLabel effectsLabel;
	private javax.swing.JLabel styleLabel;
	private javax.swing.JCheckBox subscriptCheckBox;
	private javax.swing.JList sizeList;
	private javax.swing.JLabel classLabel;
	private javax.swing.JButton CancelButton;
	private javax.swing.JCheckBox superscriptCheckBox;
	private javax.swing.JScrollPane sizeScroll;
	private javax.swing.JLabel sizeLabel;
	private javax.swing.JList styleList;
	private javax.swing.JTextPane previewPane;
	private javax.swing.JButton selectColorButton;
	private javax.swing.JScrollPane styleScroll;
	private javax.swing.JSeparator separatorEffects;
	private javax.swing.JLabel colorLabel;
	private javax.swing.JLabel fontFamilyLabel;
	private javax.swing.JCheckBox underlineCheckBox;
	private javax.swing.JLabel colorSwatch;
	private javax.swing.JList fontList;
	private javax.swing.JLabel previewLabel;
	private javax.swing.JButton OkButton;
	private javax.swing.JComboBox styleClassComboBox;
	private javax.swing.JScrollPane fontScroll;
	// End of variables declaration

	private void initComponents()
	{
		// Builds every control and registers a listener object that receives this dialog for each
		// interactive one.
		fontFamilyLabel = new javax.swing.JLabel();
		styleScroll = new javax.swing.JScrollPane();
		styleList = new javax.swing.JList();
		fontScroll = new javax.swing.JScrollPane();
		fontList = new javax.swing.JList();
		sizeScroll = new javax.swing.JScrollPane();
		sizeList = new javax.swing.JList();
		styleLabel = new javax.swing.JLabel();
		sizeLabel = new javax.swing.JLabel();
		colorLabel = new javax.swing.JLabel();
		colorSwatch = new javax.swing.JLabel();
		selectColorButton = new javax.swing.JButton();
		separatorEffects = new javax.swing.JSeparator();
		effectsLabel = new javax.swing.JLabel();
		underlineCheckBox = new javax.swing.JCheckBox();
		strikeCheckBox = new javax.swing.JCheckBox();
		previewLabel = new javax.swing.JLabel();
		separatorPreview = new javax.swing.JSeparator();
		previewPane = new javax.swing.JTextPane();
		OkButton = new javax.swing.JButton();
		CancelButton = new javax.swing.JButton();
		superscriptCheckBox = new javax.swing.JCheckBox();
		subscriptCheckBox = new javax.swing.JCheckBox();
		styleClassComboBox = new javax.swing.JComboBox();
		classLabel = new javax.swing.JLabel();
		// With the null layout every component is placed by setBounds, so a moved control must
		// still fit the fixed 430x490 window that setVisible sets; OK and Cancel end at y 446.
		getContentPane().setLayout( null );
		setTitle( decodeString( "" ) );
		addWindowListener( new TextStyleDialogCloseListener( this ) );
		fontFamilyLabel.setText( decodeString( "" ) );
		getContentPane().add( fontFamilyLabel );
		fontFamilyLabel.setBounds( 10, 10, 150, 16 );
		styleList.setModel( new ItemListModel( this ) );
		styleList
			.addListSelectionListener( new TextStyleSelectionListener( this ) );
		styleScroll.setViewportView( styleList );
		getContentPane().add( styleScroll );
		styleScroll.setBounds( 180, 30, 110, 130 );
		fontScroll.setEnabled( false );
		// The list holds every Font from getAllFonts, drawn by this dialog's renderer;
		// DefaultComboBoxModel serves here as a list model.
		fontList.setModel( new javax.swing.DefaultComboBoxModel(
			java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts() ) );
		fontList
			.addListSelectionListener( new TextStyleFontSelectionListener( this ) );
		fontScroll.setViewportView( fontList );
		getContentPane().add( fontScroll );
		fontScroll.setBounds( 10, 30, 160, 130 );
		sizeList.setModel( new ChoiceListModel( this ) );
		sizeList
			.addListSelectionListener( new TextStyleSizeSelectionListener( this ) );
		sizeScroll.setViewportView( sizeList );
		getContentPane().add( sizeScroll );
		sizeScroll.setBounds( 300, 30, 110, 130 );
		styleLabel.setText( decodeString( "" ) );
		getContentPane().add( styleLabel );
		styleLabel.setBounds( 180, 10, 110, 16 );
		sizeLabel.setText( decodeString( "" ) );
		getContentPane().add( sizeLabel );
		sizeLabel.setBounds( 300, 10, 100, 16 );
		colorLabel.setText( decodeString( "" ) );
		getContentPane().add( colorLabel );
		colorLabel.setBounds( 10, 180, 50, 16 );
		colorSwatch.setBackground( new java.awt.Color( 0, 0, 0 ) );
		colorSwatch.setOpaque( true );
		getContentPane().add( colorSwatch );
		colorSwatch.setBounds( 70, 180, 20, 20 );
		selectColorButton.setText( decodeString( "" ) );
		selectColorButton
			.addActionListener( new TextStyleColorListener( this ) );
		getContentPane().add( selectColorButton );
		selectColorButton.setBounds( 100, 180, 90, 26 );
		getContentPane().add( separatorEffects );
		separatorEffects.setBounds( 80, 210, 340, 2 );
		effectsLabel.setText( decodeString( "" ) );
		getContentPane().add( effectsLabel );
		effectsLabel.setBounds( 10, 210, 70, 16 );
		underlineCheckBox.setText( decodeString( "" ) );
		underlineCheckBox
			.addItemListener( new TextStyleUnderlineListener( this ) );
		getContentPane().add( underlineCheckBox );
		underlineCheckBox.setBounds( 90, 230, 100, 24 );
		strikeCheckBox.setText( decodeString( "" ) );
		strikeCheckBox.addItemListener(
			new TextStyleStrikeListener( this ) );
		getContentPane().add( strikeCheckBox );
		strikeCheckBox.setBounds( 90, 250, 100, 24 );
		previewLabel.setText( decodeString( "" ) );
		getContentPane().add( previewLabel );
		previewLabel.setBounds( 10, 280, 60, 16 );
		getContentPane().add( separatorPreview );
		separatorPreview.setBounds( 80, 280, 340, 2 );
		previewPane
			.setBorder( new javax.swing.border.BevelBorder( javax.swing.border.BevelBorder.LOWERED ) );
		previewPane.setEditable( false );
		previewPane.setText( decodeString( "" ) );
		// The preview is given an HTMLDocument here, and the constructors then set its content
		// type and text.
		previewPane.setStyledDocument( new javax.swing.text.html.HTMLDocument() );
		getContentPane().add( previewPane );
		previewPane.setBounds( 40, 300, 350, 70 );
		OkButton.setText( decodeString( "" ) );
		OkButton.addActionListener( new TextStyleOkListener( this ) );
		OkButton.addMouseListener( new TextStyleDialogMouseAdapter( this ) );
		getContentPane().add( OkButton );
		OkButton.setBounds( 230, 420, 80, 26 );
		CancelButton.setText( decodeString( "" ) );
		CancelButton
			.addActionListener( new TextStyleCancelListener( this ) );
		getContentPane().add( CancelButton );
		CancelButton.setBounds( 317, 420, 80, 26 );
		superscriptCheckBox.setText( decodeString( "" ) );
		superscriptCheckBox.addItemListener(
			new TextStyleSuperscriptListener( this ) );
		getContentPane().add( superscriptCheckBox );
		superscriptCheckBox.setBounds( 230, 230, 92, 24 );
		subscriptCheckBox.setText( decodeString( "" ) );
		subscriptCheckBox.addItemListener(
			new TextStyleSubscriptListener( this ) );
		getContentPane().add( subscriptCheckBox );
		subscriptCheckBox.setBounds( 230, 250, 80, 24 );
		// Editable so a class name missing from htmlEditor's list can be typed; buildAttributes
		// stores whatever item is selected.
		styleClassComboBox.setEditable( true );
		styleClassComboBox.setVerifyInputWhenFocusTarget( false );
		getContentPane().add( styleClassComboBox );
		styleClassComboBox.setBounds( 100, 380, 160, 20 );
		classLabel.setText( decodeString( "" ) );
		getContentPane().add( classLabel );
		classLabel.setBounds( 10, 380, 60, 20 );
		pack();
	}

	private static String decodeString( String s )
	{
		// Each character is XORed with one of five key characters chosen by its position modulo 5,
		// so the output keeps the input's length and applying the method twice restores the input;
		// the dialog's labels and comparison strings pass through it.
		char[] ac = s.toCharArray();
		int i = 0;
		while ( i < ac.length )
		{
			ac[i] ^= i % 5 == 0 ? 'c' :
					 i % 5 == 1 ? 'H' :
					 i % 5 == 2 ? '\033' :
					 i % 5 == 3 ? 'B' :
					 '5';
			i++;
		}
		return new String( ac );
	}
}
