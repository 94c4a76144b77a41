/*
 * Compresses a CSS text along one of two paths chosen by the static flag
 * HTMLEditor.useStringReplacement. On the string path, compress hands the text to rewriteRules,
 * which parses each marked rule block into a fresh style sheet, serializes its styles through
 * appendStyle into the shared output buffer, stores them in ruleTable by selector and applies them
 * to the String. On the buffer path, compress edits pText in place through collapseRuleBlocks,
 * stripSpacing, stripFillers and an optional trimCss. pLowerText is a lower-case shadow in which
 * matches are found and whose indices are applied to pText. All working state lives in instance
 * fields, so two compressions on one instance at the same time would overwrite each other's
 * buffers.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.Style;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

/**
 * ruleTable is never cleared, so selectors collected during one compress call are still in the
 * table for the next call on the same instance.
 */
public class CssCompressor
{

	/** The StringBuffer holding the text to process */
	StringBuffer pText;

	/** The StringBuffer holding the text to process in lower case */
	StringBuffer pLowerText;

	/** A temporary StyleSheet */
	StyleSheet tempStyleSheet;

	/** A Hashtable containing the collected CSS rules by selector */
	Hashtable ruleTable = new Hashtable();

	/** Font family */
	String fontFamily = null;

	/** Compress the CSS text. */
	public String compress( String CSSText )
	{
		// Init
		if ( HTMLEditor.useStringReplacement ){
			// The buffers are set up here too, although the string path below works on the Strings
			// returned by each step.
			pText = new StringBuffer( CSSText );
			pLowerText = new StringBuffer( CSSText.toLowerCase() );
			// Collected rules are written into the text first; each following replacement takes
			// the previous result as its input.
			String tst = EditorUtils.replace(rewriteRules(CSSText), decode(""), "");
			tst = EditorUtils.replace(tst, decode(""), "");
			tst = EditorUtils.replace(tst, decode(""), "");
			tst = EditorUtils.replace(tst, decode(""), "");
			tst = EditorUtils.replace(tst, decode(""), decode(""));
			tst = EditorUtils.replace(tst, decode(""), decode(""));

			// The nested replacement runs only when the first pattern is present and the second
			// one is absent.
			if(tst.indexOf(decode(""))!=-1){

				if(tst.indexOf(decode(""))==-1)
					tst = EditorUtils.replace(tst, decode(""), decode(""));
			}

			return tst;
		} else {
			// Any Throwable is printed and swallowed, so the caller gets pText as far as it had
			// been rewritten when the failure happened.
			try
			{
				// Init
				pText = new StringBuffer( CSSText );
				// pLowerText is rebuilt from the same input so that every index found in it is
				// valid in pText.
				pLowerText = new StringBuffer( CSSText.toLowerCase() );

				// Compress the CSS text
				collapseRuleBlocks();
				// Rule blocks are collapsed first, so the spacing and filler patterns also apply
				// to the declarations written in by collapseRuleBlocks.
				stripSpacing();
				stripFillers();
				reserved();
				if(pText.indexOf(decode(""))!=-1){

					if(pText.indexOf(decode(""))==-1)
						replaceIgnoreCase(pText, decode(""), decode(""));
				}

				// trimCss runs only after setCompact(true); it edits and returns the same buffer
				// object that pText already holds.
				if(compact)
					pText = trimCss();

			}
			catch( Throwable th )
			{
				th.printStackTrace();
			}

			return pText.toString();
		}
	}

	/**
	 * Both calls go through replaceIgnoreCase, which changes pText and pLowerText together.
	 */
	void stripSpacing()
	{
		replaceIgnoreCase( pText, decode(""), "" );
		replaceIgnoreCase( pText, decode(""), "" );
	}

	void replaceNamedValues()
	{
		replaceIgnoreCase( pText, decode(""), decode(""));
		replaceIgnoreCase( pText, decode(""), decode(""));
	}

	void stripFillers(){
		replaceIgnoreCase( pText, decode(""), "" );
		replaceIgnoreCase( pText, decode(""), "" );
	}

	/** Reserved */
	void reserved(){
	}

	/**
	* Replace the specified expression by another one. The expression is
	* searched as given, in lower case and in upper case.
	*/
	void replaceIgnoreCase( StringBuffer buf, String expr, String repl )
	{
		// On the string path the whole text is replaced in one call and pLowerText is rebuilt from
		// the result, because the length may have changed.
		if(HTMLEditor.useStringReplacement){

			String tmp = EditorUtils.replace(buf.toString(), expr, repl);
			buf = new StringBuffer(tmp);
			pLowerText = new StringBuffer(tmp.toLowerCase());
			return;
		}

		// Each search tries expr as given, then lower-cased, then upper-cased, always in
		// pLowerText; the range that is found is then replaced in both buffers.
		StringBuffer lower = pLowerText;
		// pos never advances after a match, so every search restarts at index 0 and the loop ends
		// only when no form of expr remains.
		for( int pos = 0; pos != -1;  )
		{
			int i = lower.indexOf(expr, pos);

			if( i == -1 )
				i = lower.indexOf(expr.toLowerCase(), pos);

			if( i == -1 )
				i = lower.indexOf(expr.toUpperCase(), pos);

			// An empty expr ends the loop, because indexOf would otherwise match at the start
			// again and again.
			if( i != -1 && expr.length() > 0 ){
				// All three forms have the length of expr, and both buffers change by the same
				// amount, which keeps their indices aligned.
				lower.replace( i, i + expr.length(), repl );
				buf.replace( i, i + expr.length(), repl );
			} else {
				pos = -1;
			}
		}

	}


	/**
	* Replace the specified expression by another one if it's followed by one of the
	* specified strings. The expression is searched as given, in lower case and in upper case.
	*/
	void replaceIfFollowedBy( StringBuffer buf, String expr, String repl, String[] successors )
	{
		if(HTMLEditor.useStringReplacement){

			String tmp = EditorUtils.replaceFollowedBy(buf.toString(), expr, repl, successors);
			buf = new StringBuffer(tmp);
			pLowerText = new StringBuffer(tmp.toLowerCase());

			return;
		}

		// Unlike replaceIgnoreCase, this loop moves pos forward after each match it handles.
		StringBuffer lower = pLowerText;
		for( int pos = 0; pos != -1; )
		{
			int i = lower.indexOf(expr, pos);

			if( i == -1 )
				i = lower.indexOf(expr.toLowerCase(), pos);

			if( i == -1 )
				i = lower.indexOf(expr.toUpperCase(), pos);

			if( i == -1 ){
				pos = -1;
				continue;
			}

			// A null successors array accepts every match.
			if(successors != null){
				boolean found = false;
				for( int j = 0; j < successors.length; j++ )
				{
					int start = i + expr.length();
					int length = successors[j].length();
					// The bounds check keeps substring inside the text; a successor that would run
					// past the end does not count as a match.
					if( start + length <= lower.length() && lower.substring(start, start + length).equals( successors[j] ) )
					{
						found = true;
						break;
					}
				}

				if( !found )
				{
					// A match without an allowed successor is passed over by moving one character
					// on, so overlapping later matches are still found.
					pos = i + 1;
					continue;
				}
			}

			lower.replace( i, i + expr.length(), repl );
			buf.replace( i, i + expr.length(), repl );
			// pos is measured on the text before the replacement: with expr of length 3 and repl
			// of length 5 at i = 10, pos becomes 13, which lies inside the inserted repl.
			pos = i + expr.length();
		}
	}

	/**
	* Search inside the CSS text for rule blocks and collect their rules.
	*/
	void collapseRuleBlocks()
	{
		// The whole text is rewritten by rewriteRules, and pText is then swapped for a new buffer
		// holding the result.
		if( HTMLEditor.useStringReplacement ){
			String ret = rewriteRules(pText.toString());
			pText = new StringBuffer(ret);
			return;
		}

		try
		{
			int i = pText.indexOf( decode("") );
			int j = pText.indexOf( decode("") );
			// Nothing is collapsed when either marker is missing or when both searches return the
			// same index.
			if( i == -1 || j == -1 || j == i )
				return;

			while( i != -1 )
			{
				// The block runs from the start marker to eight characters past index j; for
				// example, i = 5 and j = 40 give substring 5 to 48.
				String rb = pText.substring( i, j + 8 );

				// Parse the rule block into its own style sheet
				tempStyleSheet = new AttributeStyleSheet(this);
				// Each block gets a fresh sheet, so collectSelectors enumerates only the selectors
				// of this block.
				tempStyleSheet.addRule( rb );

				collectSelectors();

				// The next start is searched after the current end, and the next end after that
				// start; when no start remains, i is -1 and the loop stops.
				i = pText.indexOf( decode(""), j );
				j = pText.indexOf( decode(""), i );
			}
		}
		catch( Throwable th )
		{
			th.printStackTrace();
		}
	}

	/**
	 * Serializes tempStyleSheet like collectSelectors, but the default declarations are not put in
	 * front of each rule. The parameter shadows the field pText, so only the String passed in is
	 * rewritten and returned.
	 */
	public String buildRules( String pText ){
		Vector tonedRules = new Vector();
		StyleSheet ss = this.tempStyleSheet;
		String name = "";
		Enumeration e = ss.getStyleNames();
		output = new StringBuffer();
		// output is replaced before each appendStyle call, so every call writes into an empty
		// buffer.
		appendStyle( "", ss.getStyle( "" ), false );
		String defaults = output.toString();
		if( defaults == null )
			defaults = "";
		else
			defaults = defaults + "";

		while( e.hasMoreElements() )
		{
			String selector = (String) e.nextElement();
			output = new StringBuffer();
			appendStyle( selector, ss.getStyle( selector ), false );
			String sc = decode("") + output.toString() + "";
			// When the selector contains the separator, the key is the text after its first
			// occurrence; a later selector with the same key overwrites the earlier entry.
			if( selector.indexOf( "" ) != -1 )
				selector = selector.substring( selector.indexOf( "" ) + 1 );
			// Store the rule
			ruleTable.put( selector, sc );
			if( !selector.equals( decode("") ) )
				tonedRules.addElement( selector );
		}
		// The whole ruleTable is applied, including entries kept from earlier blocks and earlier
		// calls.
		return applyCollectedRules( pText );
	}

	/** Collect the rules of the temporary style sheet and apply them to the text */
	public Vector collectSelectors()
	{
		// Returns the stored keys in the order getStyleNames yields them, leaving out the one
		// equal to the excluded selector.
		Vector tonedRules = new Vector();
		final StyleSheet ss = this.tempStyleSheet;
		String name = "";
		Enumeration e = ss.getStyleNames();
		output = new StringBuffer();
		appendStyle( "", ss.getStyle( "" ), false );
		String defaults = output.toString();
		if( defaults == null )
			defaults = "";
		else if( !defaults.trim().equals( "" ) )
			defaults = defaults + "";

		while( e.hasMoreElements() )
		{
			String selector = (String) e.nextElement();
			output = new StringBuffer();
			appendStyle( selector, ss.getStyle( selector ), false );
			// Each stored value is the prefix, then the default declarations, then the selector's
			// own declarations, so every selector carries the defaults.
			String sc = decode("") + defaults + output.toString() + "";
			if( selector.indexOf( "" ) != -1 )
				selector = selector.substring( selector.indexOf( "" ) + 1 );
			// Store the rule
			ruleTable.put( selector, sc );
			if( !selector.equals( decode("") ) )
				tonedRules.addElement( selector );
		}
		// Rules are applied to pText once per block, each time over the whole table.
		applyRules();
		return tonedRules;
	}

	void applyRules()
	{
		// Hashtable key order is unspecified, so when one key is a prefix of another, the result
		// can depend on which key is replaced first.
		Enumeration e = ruleTable.keys();
		new StringBuffer( pText.toString().toLowerCase() );

		while( e.hasMoreElements() ){
			String key = (String) e.nextElement();
			String value = (String) ruleTable.get( key );

			// In non-compact mode the selector patterns are replaced by their declarations; in
			// compact mode the matches are deleted.
			if( !compact )
			{
				replaceIfFollowedBy( pText, decode("")+key, value, new String[]{" ", ""} );
				// Occurrences of the key followed by an allowed successor keep the key, with a
				// space and the declarations after it.
				replaceIfFollowedBy( pText, ""+key, ""+key+" "+value, new String[]{" ", ""} );
				replaceIgnoreCase( pText, decode("")+key+"", value );
				replaceIgnoreCase( pText, decode(""), "" );
			}
			else
			{
				replaceIgnoreCase( pText, decode("")+key, "" );
				replaceIgnoreCase( pText, decode(""), "" );
			}
		}
	}

	/**
	 * Does the same work as applyRules on a String: each step returns a new String that feeds the
	 * next, and the final text is returned.
	 */
	String applyCollectedRules( String text )
	{
		Enumeration e = ruleTable.keys();
		new StringBuffer( text.toString().toLowerCase() );

		while( e.hasMoreElements() ){
			String key = (String) e.nextElement();
			String value = (String) ruleTable.get( key );

			if( !compact )
			{
				text = EditorUtils.replaceFollowedBy( text, decode("")+key, value, new String[]{" ", ""} );
				text = EditorUtils.replaceFollowedBy( text, ""+key, ""+key+" "+value, new String[]{" ", ""} );
				text = EditorUtils.replace( text, decode(""), decode("") );
				text = EditorUtils.replaceFollowedBy( text, decode("")+key, value, new String[]{" ", "", ""} );
				text = EditorUtils.replace( text, decode(""), "" );
			}
			else
			{
				text = EditorUtils.replace( text, decode("")+key, "" );
				text = EditorUtils.replace( text, decode(""), "" );
			}
		}
		return text;
	}

	/**
	 * Walks the rule blocks like collapseRuleBlocks, but on a String and with LoggingStyleSheet,
	 * and applies each block's rules to the whole text through buildRules.
	 */
	String rewriteRules( String CSSText )
	{
		try
		{
			int i = CSSText.indexOf( decode("") );
			int j = CSSText.indexOf( decode("") );
			if( i == -1 || j == -1 || j == i )
				return CSSText;

			while( i != -1 )
			{
				String rb = CSSText.substring( i, j + 8 );

				// Parse the rule block into its own style sheet
				tempStyleSheet = new LoggingStyleSheet(this);
				tempStyleSheet.addRule( rb );

				// The next markers are searched in the rewritten text, but j still holds an index
				// from the text as it was before this rewrite.
				CSSText = buildRules( CSSText );

				i = CSSText.indexOf( decode(""), j );
				j = CSSText.indexOf( decode(""), i );
			}
			return CSSText;
		}

		catch( Throwable th ){ th.printStackTrace(); }

		// After a failure the text is returned as rewritten up to that point.
		return CSSText;
	}

	/**
	* Write the CSS attributes of the given style to the output buffer.
	* Returns true if at least one attribute other than a margin was written.
	*/
	boolean appendStyle( String tagStr, Style s, boolean started )
	{
		// firstLoop, the return value, becomes true once a non-margin declaration has been
		// written.
		boolean firstLoop = false;
		if(s == null) return false;

		// A non-null fontFamily is added to the Style object itself before its attributes are
		// read, so the style changes and the font family appears in the output.
		if( fontFamily != null )
			s.addAttribute(CSS.Attribute.FONT_FAMILY, fontFamily);

		Enumeration a = s.getAttributeNames();
		if( a == null ) return firstLoop;

		while( a.hasMoreElements() ){

			Object key = a.nextElement();
			// Only CSS.Attribute keys are written; any other attribute key is skipped.
			if( !( key instanceof CSS.Attribute ) ) continue;

			Object value = s.getAttribute( key );
			String strVal = value.toString();

			// Uses the shorthand order top, right, bottom, left. One token goes to all four sides,
			// two give top and bottom then right and left, and four give one side each. Three
			// tokens such as 1px 2px 3px give top 1px, right and left 2px, bottom 3px.
			if( key == CSS.Attribute.MARGIN )
			{
				// Expand the margin shorthand into its four sides
				strVal = strVal.trim();

				StringTokenizer mst = new StringTokenizer(strVal, " ");
				int i = 0;
				CSS.Attribute marginArr[] = new CSS.Attribute[]{CSS.Attribute.MARGIN_TOP, CSS.Attribute.MARGIN_RIGHT, CSS.Attribute.MARGIN_BOTTOM, CSS.Attribute.MARGIN_LEFT};
				int count = mst.countTokens();
				// More than four tokens are treated as four, and i stops the loop after the fourth
				// side.
				if( count > 4 ){
					count = 4;
				}

				appendOutput("");

				while( mst.hasMoreTokens() && i < marginArr.length ){
					String token = mst.nextToken();

					if( count == 4 )
					{
						appendOutput(marginArr[i]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");

						++i;
						continue;
					}
					if( count == 2 )
					{
						appendOutput(marginArr[0]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");
						appendOutput(marginArr[2]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");

						token = mst.nextToken();

						appendOutput(marginArr[1]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");
						appendOutput(marginArr[3]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");
						break;
					}
					if( count == 1 )
					{
						appendOutput(marginArr[0]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");
						appendOutput(marginArr[1]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");
						appendOutput(marginArr[2]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");
						appendOutput(marginArr[3]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");
						break;
					}
					if( count == 3 )
					{
						appendOutput(marginArr[0]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");

						token = mst.nextToken();

						appendOutput(marginArr[1]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");
						appendOutput(marginArr[3]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");

						token = mst.nextToken();

						appendOutput(marginArr[2]+"");
						appendOutput(decode(""));
						appendOutput(token);
						appendOutput("");
						break;
					}
				}
				// Margin output skips the separator logic below and does not set firstLoop.
				continue;
			}

			if( strVal == null )
				continue;

			if( !started ) started = true;

			// A separator goes before every declaration after the first, unless output already
			// ends with a semicolon.
			if( !firstLoop )
			{
				firstLoop = true;
			}
			else if( output != null && output.length() > 0 && output.charAt(output.length()-1) != ';' )
			{
				appendOutput("");
			}

			// CSS.Attribute.toString gives the property name.
			appendOutput(key.toString());
			appendOutput(decode(""));
			appendOutput(strVal);
		}
		return firstLoop;
	}

	/**
	 * output must already exist; buildRules and collectSelectors create it before each appendStyle
	 * call.
	 */
	void appendOutput( String tst ){
		output.append(tst);
	}

	/**
	* Sets the compact option.
	*/
	public void setCompact( boolean v )
	{
		// The setting takes effect on the next compress call, in applyRules, applyCollectedRules
		// and the trimCss step.
		compact = v;
	}

	/** The StringBuffer collecting the written rule declarations */
	StringBuffer output;

	/** Compact option */
	boolean compact = false;

	/** A testing method */
	public static void main( String[] args )
	{
		// Runs one compression and discards the result.
		CssCompressor c = new CssCompressor();
		c.compress( decode("") );
	}

	public StringBuffer trimCss()
	{
		int pos = 0;
		StringBuffer buf = this.pText;
		String open = decode("");
		String close = "";
		String repl = "";
		int i1 = buf.indexOf( decode("") );
		// When the alternate marker occurs anywhere in pText, the other pair of open and close
		// markers is used.
		if( i1 != -1 ){
			open = decode("");
			close = "";
		}

		while( pos != -1 ){
			int i = buf.indexOf( open, pos );

			if( i == -1 )
				i = buf.indexOf( open.toLowerCase(), pos );

			if( i == -1 )
				i = buf.indexOf( open.toUpperCase(), pos );

			if( i == -1 )
			{
				pos = -1;
			}
			else
			{
				// The text from an open marker through the next close marker found from eight
				// characters on is replaced; pos stays 0, so the search restarts each time.
				int i2 = buf.indexOf( close, i + 8 );
				buf.replace( i, i2 + 1, repl );
			}
		}

		return buf;
	}

	/**
	 * XORs each character with a key that repeats every five positions, so applying it twice gives
	 * back the original text.
	 */
	private static String decode(String s){
		char[] chars = s.toCharArray();
		int k;
		int i = 0;
		while(i < chars.length) {
			// The key for position i is chosen by i % 5; for example, position 7 gives remainder 2
			// and uses the third key.
			switch(i%5){
				case 0 : k = 11;break;
				case 1 : k = 'z';break;
				case 2 : k = 'G';break;
				case 3 : k = 'F';break;
				default : k = 'h';break;
			}
			chars[i] = (char)(chars[i] ^ k);
			i++;
		}
		return new String(chars);
	}

}
