/*
 * A styled Swing document that splits each inserted string into tokens, keeping the delimiters as
 * tokens, and inserts each token on its own with an attribute set it chooses rather than the
 * caller's. The three state flags are instance fields, so how a later insertion is coloured
 * depends on what earlier insertions left set. The style sets are static and rebuilt by every
 * constructor, so all instances share whichever sets were built last.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class HighlightDocument extends DefaultStyledDocument {

	/**
	 * Static and reassigned by each constructor; an insert made before any instance exists would
	 * pass a null attribute set.
	 */
	static MutableAttributeSet plainStyle;

	static MutableAttributeSet greenStyle;
	static MutableAttributeSet blueStyle;
	static MutableAttributeSet redItalicStyle;

	static MutableAttributeSet spareStyle;

	// variables for keeping track of state
	// set while a token is pending
	boolean tokenPending = false;
	// flipped on each matching token
	boolean quoteToggle = false;
	// to see whether we should apply the italic
	boolean italicActive = false;

	/**
	 * Builds the shared styles: blue, dark green and dark red italic text at size 13, and plain
	 * black text at size 11.
	 */
	public HighlightDocument () {
		// initialise the blue style
		HighlightDocument.blueStyle = new SimpleAttributeSet();
		StyleConstants.setForeground(HighlightDocument.blueStyle, Color.blue);
		StyleConstants.setFontSize( HighlightDocument.blueStyle, 13 );

		HighlightDocument.plainStyle = new SimpleAttributeSet();
		StyleConstants.setForeground(HighlightDocument.plainStyle, Color.black);
		StyleConstants.setFontSize( HighlightDocument.plainStyle, 11 );
		// initialise the green style
		HighlightDocument.greenStyle = new SimpleAttributeSet();
		StyleConstants.setForeground(HighlightDocument.greenStyle, Color.green
				.darker());
		StyleConstants.setFontSize( HighlightDocument.greenStyle, 13 );

		// initialise the red italic style
		HighlightDocument.redItalicStyle = new SimpleAttributeSet();
		StyleConstants.setForeground(HighlightDocument.redItalicStyle, Color.red
				.darker());
		StyleConstants.setItalic(HighlightDocument.redItalicStyle, true);
		StyleConstants.setFontSize( HighlightDocument.redItalicStyle, 13 );


	}

	/**
	 * @see javax.swing.text.DefaultStyledDocument#insertString(int,
	 *      java.lang.String, javax.swing.text.AttributeSet)
	 */
	public void insertString( int offset, String str, AttributeSet a )
			throws BadLocationException {
		// A null string inserts nothing and raises no exception.
		if( str == null ) {
			return;
		}

		// Now parse the new string and format it correctly...
		StringTokenizer sT = new StringTokenizer( str, xorDecode(""), true );
		// Running length of the tokens already inserted; each token goes in at offset +
		// currentLen, so tokens keep their order within the new text.
		int currentLen = 0;
		int numTokens = 0;

		String currentToken = "";

		/* Assume 'choiceNeedsColor' not set */
		boolean choiceNeedsColor = false;

		while( sT.hasMoreTokens() ) {

			// pending text is prefixed to the next token
			String token = currentToken + sT.nextToken();

			// The first marker, when more tokens follow, is held back and marks a pending state;
			// it is then prefixed to the next token and is not inserted alone.
			if( token.equals("") && sT.hasMoreTokens() ) {
				tokenPending = true;
				numTokens++;
				currentToken = token;

				continue;
			}
			currentToken = "";

			// Outside italic this marker flips the quote state; when the flip turns it off, the
			// token closes the quoted span in green and skips the other rules.
			if( token.equals("") && !this.italicActive ) {
				this.quoteToggle = !this.quoteToggle;
				if( !this.quoteToggle ) {
					super.insertString( offset + currentLen, token,
							HighlightDocument.greenStyle );
					currentLen += token.length();
					continue;
				}
			}

			// An opening marker turns italic on and falls through, so the marker itself is
			// inserted red italic by the branch below.
			if( token.startsWith( xorDecode("") )
					|| token.startsWith( xorDecode("") ) ) {
				this.italicActive = true;
			}
			else if( token.startsWith( xorDecode("") )
					|| token.startsWith( xorDecode("") ) ) {
				this.italicActive = false;

				super.insertString( offset + currentLen, token,
						HighlightDocument.redItalicStyle );
				currentLen += token.length();

				choiceNeedsColor = true;

				continue;
			}

			if( this.italicActive ) {
				super
						.insertString( offset + currentLen, token,
								HighlightDocument.redItalicStyle );
			}

			/* Should it be blue? */
			else if( this.tokenPending && !this.quoteToggle ) {
				// Matching this marker ends the pending state, so tokens after it go back to the
				// neighbouring attributes.
				if( token.equals("") ) {
					this.tokenPending = false;
					numTokens = 0;
					if( choiceNeedsColor ) {
						super.insertString( offset + currentLen, token,
								HighlightDocument.redItalicStyle );
						currentLen += token.length();
						choiceNeedsColor = false;
						continue;
					}
				}
				if( this.italicActive ) {
					super.insertString( offset + currentLen, token,
							HighlightDocument.redItalicStyle );
				}
				else {
					super.insertString( offset + currentLen, token,
							HighlightDocument.blueStyle );
				}
			}
			else if( this.tokenPending ) {
				if( this.quoteToggle ) {
					super.insertString( offset + currentLen, token,
							HighlightDocument.greenStyle );
				}
				else {
					// Copies the attributes at the insert point; for example, offset 10 with 3
					// characters already inserted reads the element at 13.
					super.insertString( offset + currentLen, token,
							this.getCharacterElement(offset + currentLen)
									.getAttributes() );
				}
			}
			/* Nope -- keep the attributes already present at this position */
			else {
				super.insertString( offset + currentLen, token,
						this.getCharacterElement(offset + currentLen)
								.getAttributes() );
			}

			currentLen += token.length();
		}

		return;
	}

	// Decodes an obfuscated string constant
	private static String xorDecode( String source )
	{
		// XORs each character with a key picked by its index mod 5, so index 7 uses the key for 2,
		// which is 36; empty input gives an empty string.
		char[] buf = source.toCharArray();
		int s = 0, e = buf.length-1;
		while(s<=e)
		{
			buf[s] ^= (char)((s % 5 == 0 ? (byte)91 : (s % 5 == 1 ? (byte)94 : (s % 5 ==2 ? (byte)36 : (s % 5 ==3 ? (byte)116 : (byte)87)))));
			++s;
		}
		return new String(buf);
	}
}
