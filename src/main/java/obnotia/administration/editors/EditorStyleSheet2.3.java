/*
 * Turns CSS declarations into entries of a Swing attribute set, either storing its own entries or
 * passing the value on to the inherited style-sheet handling. addCSSAttribute tests the attribute
 * and value against a long, ordered chain of special cases. The first case that matches stores its
 * entries and returns, and a value that no case claims reaches super.addCSSAttribute at the end.
 * Margin and padding values are stored under CssAttributeValue and CssSpecialValue keys, shorthand
 * values are spread over four sides, and relative background image addresses are resolved against
 * baseUrl or getBase(). When a value contains a marker string from decodeString, an extra
 * plain-string key usually keeps a copy of it.
 */
package obnotia.administration.editors;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;

/**
 * Extends FontSizeStyleSheet and replaces addCSSAttribute, so every CSS declaration this style
 * sheet parses goes through the checks below before, or instead of, the inherited handling.
 */
class EditorStyleSheet2 extends FontSizeStyleSheet {
	  Hashtable styleTable;
    SimpleAttributeSet defaultAttributes;
    /**
     * Base for resolving relative image addresses in background values; when it is null, getBase()
     * from the inherited style sheet is used instead.
     */
    URL baseUrl;
    /**
     * Used only to format colors through colorToString when a color value carries the marker.
     */
    private final HTMLEditor editor;

		 /**
		  * Works only by adding entries to attributeset and returns nothing. The checks run in a
		  * fixed order and most branches return, so moving a block changes which handler a value
		  * reaches. Most branches call methods on s with no null test, so callers must pass a
		  * non-null value. The whole section from the try onward swallows any Throwable.
		  */
		 public void addCSSAttribute(MutableAttributeSet attributeset, 
                                      CSS.Attribute attribute, String s)
	{
		// When the editor-wide styleMode starts with one prefix and the lowercased attribute name
		// starts with another, the raw value is stored under the CSS attribute unchanged and no
		// other handling runs.
		if(HTMLEditor.styleMode.startsWith(decodeString(""))
        	&& (attribute!=null && attribute.toString().toLowerCase().startsWith(decodeString(""))) )
    	{
    		attributeset.addAttribute(attribute, s);
    		return;
    	}
		// A font, font-size or font-family value that contains this marker is dropped: the method
		// returns without adding anything.
		if( (attribute==CSS.Attribute.FONT || attribute==CSS.Attribute.FONT_SIZE
			|| attribute==CSS.Attribute.FONT_FAMILY) && s.indexOf(decodeString(""))!=-1 )
		{
			return;
		}
		// One particular text-align value, compared without regard to case, is dropped; the null
		// test keeps this comparison from failing on a null value.
		if( attribute==CSS.Attribute.TEXT_ALIGN && s!=null 
			&& (s.equalsIgnoreCase(decodeString("")) ) )
			return;
		// Each single side is stored twice with the same raw string, once under its
		// CssAttributeValue key and once under its CssSpecialValue key. When the marker is
		// present, a third string key holds s with every occurrence of the marker removed by
		// EditorUtils.replace.
		if( attribute==CSS.Attribute.PADDING_RIGHT )
		{
			attributeset.addAttribute( CssAttributeValue.PADDING_RIGHT, s );
			attributeset.addAttribute( CssSpecialValue.PADDING_RIGHT, s );
			if( s.indexOf(decodeString("")) !=-1 )
				attributeset.addAttribute( decodeString(""), EditorUtils.replace( s,  decodeString(""), "" ));
			return;
		}
		// Same three-entry pattern as the right padding, for the left side.
		if( attribute==CSS.Attribute.PADDING_LEFT )
		{
			attributeset.addAttribute( CssAttributeValue.PADDING_LEFT, s );
			attributeset.addAttribute( CssSpecialValue.PADDING_LEFT, s );
			if( s.indexOf(decodeString("")) !=-1 )
				attributeset.addAttribute( decodeString(""), EditorUtils.replace( s,  decodeString(""), ""));
			return;
		}
		// Same three-entry pattern, for the top padding.
		if( attribute==CSS.Attribute.PADDING_TOP )
		{
			attributeset.addAttribute( CssAttributeValue.PADDING_TOP, s );
			attributeset.addAttribute( CssSpecialValue.PADDING_TOP, s );
			if( s.indexOf(decodeString("")) !=-1 )
				attributeset.addAttribute( decodeString(""), EditorUtils.replace( s,  decodeString(""), ""));
			return;
		}
		// Same three-entry pattern, for the bottom padding.
		if( attribute==CSS.Attribute.PADDING_BOTTOM )
		{
			attributeset.addAttribute( CssAttributeValue.PADDING_BOTTOM, s );
			attributeset.addAttribute( CssSpecialValue.PADDING_BOTTOM, s );
			if( s.indexOf(decodeString("")) !=-1 )
				attributeset.addAttribute( decodeString(""), EditorUtils.replace( s,  decodeString(""), ""));
			return;
		}
		// The four single-side margins follow the same pattern as the paddings, each with its own
		// pair of keys.
		if( attribute==CSS.Attribute.MARGIN_RIGHT )
		{
			attributeset.addAttribute( CssAttributeValue.MARGIN_RIGHT, s );
			attributeset.addAttribute( CssSpecialValue.MARGIN_RIGHT, s );
			if( s.indexOf(decodeString("")) !=-1 )
				attributeset.addAttribute( decodeString(""), EditorUtils.replace( s,  decodeString(""), ""));
			return;
		}
		if( attribute==CSS.Attribute.MARGIN_LEFT )
		{
			attributeset.addAttribute( CssAttributeValue.MARGIN_LEFT, s );
			attributeset.addAttribute( CssSpecialValue.MARGIN_LEFT, s );
			if( s.indexOf(decodeString("")) !=-1 )
				attributeset.addAttribute( decodeString(""), EditorUtils.replace( s,  decodeString(""), ""));
			return;
		}
		if( attribute==CSS.Attribute.MARGIN_TOP )
		{
			attributeset.addAttribute( CssAttributeValue.MARGIN_TOP, s );
			attributeset.addAttribute( CssSpecialValue.MARGIN_TOP, s );
			if( s.indexOf(decodeString("")) !=-1 )
				attributeset.addAttribute( decodeString(""), EditorUtils.replace( s,  decodeString(""), ""));
			return;
		}
		if( attribute==CSS.Attribute.MARGIN_BOTTOM )
		{
			attributeset.addAttribute( CssAttributeValue.MARGIN_BOTTOM, s );
			attributeset.addAttribute( CssSpecialValue.MARGIN_BOTTOM, s );
			if( s.indexOf(decodeString("")) !=-1 )
				attributeset.addAttribute( decodeString(""), EditorUtils.replace( s,  decodeString(""), ""));
			return;
		}
		// Margin shorthand: the trimmed value is kept whole under CssAttributeValue.MARGIN, and
		// its tokens are then spread over the sides using the usual CSS rule for one to four
		// values.
		if( attribute==CSS.Attribute.MARGIN )
		{
			s = s.trim();
			attributeset.addAttribute( CssAttributeValue.MARGIN, s );
			// When the marker is found, it is removed before the value is split. Each side then
			// also gets a string key made of the side's lowercased name plus a suffix.
			boolean addOtherAttrs = false;
			if( s.indexOf(decodeString("")) !=-1 ) 
			{
				s = EditorUtils.replace( s,  decodeString(""), "");
				addOtherAttrs = true;
			}
			StringTokenizer st = new StringTokenizer(s, " ");
			// The array order top, right, bottom, left is the clockwise order that the four-value
			// branch walks through by index.
			CssSpecialValue[] arr = new CssSpecialValue[]{ CssSpecialValue.MARGIN_TOP,  CssSpecialValue.MARGIN_RIGHT,
														 CssSpecialValue.MARGIN_BOTTOM,  CssSpecialValue.MARGIN_LEFT };
			// the shorthand is spread over the four sides; values past the fourth are ignored
			int count = st.countTokens();
			// With five or more tokens, count becomes 4, so the four-value path is taken. The loop
			// stops once i reaches 4, and any extra tokens are never read.
			if( count > 4 )
				count = 4;
			// i grows only in the four-value branch. The one-, two- and three-value branches use
			// every token they need in a single pass and return.
			for(int i=0; st.hasMoreTokens() && i<arr.length; )
			{
				String t = st.nextToken();
				if( count==4 )
				{
					attributeset.addAttribute( arr[i], t );
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[i].toString().toLowerCase() +  decodeString(""), t );
					i++;
					continue;
				}

				else if( count==2 )
				{
					// Two values: the first goes to top and bottom, and the second to right and
					// left. For example, "1px 2px" gives top=bottom=1px and right=left=2px.
					attributeset.addAttribute( arr[0], t );
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[0].toString().toLowerCase() +  decodeString(""), t );
					attributeset.addAttribute( arr[2], t );					
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[2].toString().toLowerCase() +  decodeString(""), t );

					// This branch runs only when there are exactly two tokens, so this second
					// nextToken always has a token to return.
					t = st.nextToken();
					attributeset.addAttribute( arr[1], t );					
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[1].toString().toLowerCase() +  decodeString(""), t );					
					attributeset.addAttribute( arr[3], t );					
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[3].toString().toLowerCase() +  decodeString(""), t );					
					return;
				}
				else if( count==1)
				{
					// A single value is copied to all four sides.
					attributeset.addAttribute( arr[0], t );
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[0].toString().toLowerCase() +  decodeString(""), t );	
					attributeset.addAttribute( arr[1], t );					
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[1].toString().toLowerCase() +  decodeString(""), t );					
					attributeset.addAttribute( arr[2], t );					
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[2].toString().toLowerCase() +  decodeString(""), t );					
					attributeset.addAttribute( arr[3], t );					
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[3].toString().toLowerCase() +  decodeString(""), t );					
					return;
				}
				else if( count==3 )
				{
					// Three values: the first is top, the second is shared by right and left, and
					// the third is bottom. For example, "1px 2px 3px" gives top=1px,
					// right=left=2px and bottom=3px.
					attributeset.addAttribute( arr[0], t );
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[0].toString().toLowerCase() +  decodeString(""), t );

					t = st.nextToken();
					attributeset.addAttribute( arr[1], t );					
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[1].toString().toLowerCase() +  decodeString(""), t );					
					attributeset.addAttribute( arr[3], t );					
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[3].toString().toLowerCase() +  decodeString(""), t );

					t = st.nextToken();
					attributeset.addAttribute( arr[2], t );							
					if( addOtherAttrs )
						attributeset.addAttribute( 
							arr[2].toString().toLowerCase() +  decodeString(""), t );					
					return;
				}
			}
			// Reached only when the trimmed value has no tokens; then only the whole-value MARGIN
			// entry has been stored.
			return;
		}		
		// Background shorthand: when the value holds the marker, the address is taken out with
		// EditorUtils.extractUrl. If it lacks a given prefix, it is resolved against baseUrl, or
		// getBase() when baseUrl is null, and spliced back into s.
		if( attribute==CSS.Attribute.BACKGROUND )
		{
			String original = s;
			if( s.indexOf( decodeString("")) !=-1 )
			{
				String t = EditorUtils.extractUrl(s);
				if( !t.startsWith( decodeString("")))
				{
					try
					{
						URL baseUF = null;
						if (baseUrl != null)
							baseUF = new URL(baseUrl, t);
						else
							baseUF = new URL(getBase(), t);
						// Rebuilds s around the resolved address. It keeps the text up to four
						// characters past the point where the marker starts and appends the text
						// after a second indexOf search that begins at the marker. If any step
						// throws, the catch leaves s unchanged.
						s = s.substring( 0, s.indexOf(decodeString(""))+4) + baseUF.toString() 
								+  "" + 
								s.substring( 1+s.indexOf( "", s.indexOf(decodeString(""))));
					}catch(Throwable tex) 
					{ }
				}
			}
			// Two entries are stored: the possibly rewritten value under
			// CssSpecialValue.BACKGROUND, and the value as received under the CSS attribute
			// itself.
			attributeset.addAttribute(CssSpecialValue.BACKGROUND, s);
			attributeset.addAttribute(attribute, original);
			return;
		}
    	// The same prefix test as at the top of the method, this time guarded against a null
    	// styleMode.
    	if(HTMLEditor.styleMode!=null && HTMLEditor.styleMode.startsWith(decodeString("")))
    	{
			if( attribute!=null && attribute.toString().toLowerCase().startsWith(decodeString("")))
			{
				attributeset.addAttribute(attribute, s);
				return;
			}
    	}
    	// Height: the marker test is done on the raw text before parsing. A result of -1F from
    	// EditorUtils.parseLength means the value could not be used, and the code then falls
    	// through to the later checks.
    	if(attribute == CSS.Attribute.HEIGHT)
    	{
			boolean saveit = s.indexOf(decodeString(""))
								!=-1;
			float f = EditorUtils.parseLength(s);
    		if(f != -1F)
    		{
    			// The original text goes to the inherited handling. The extra key stores the
    			// parsed number as text; for example, a parsed 12 is stored as "12.0".
    			super.addCSSAttribute(attributeset, attribute, s);
    			if( saveit )
				  attributeset.addAttribute(decodeString(""), f + "");
    			return;
    		}
    	} 
    	if(attribute == CSS.Attribute.PADDING_TOP)
    	{
			boolean saveit = s.indexOf(decodeString(""))
								!=-1;
			float f = EditorUtils.parseLength(s);
    		if(f != -1F)
    		{
    			super.addCSSAttribute(attributeset, attribute, f + "");
    			if( saveit )
				  attributeset.addAttribute(decodeString(""), f + "");
    			return;
    		}
    	} 
    	// Background position is passed to the inherited handling here and does not return. It
    	// goes on through the later checks and ends at the background-position branch further
    	// down.
    	if(attribute == CSS.Attribute.BACKGROUND_POSITION )
    	{
    	    super.addCSSAttribute(attributeset, attribute, s);
			if( s.indexOf(  decodeString("") ) !=-1 )
				attributeset.addAttribute( decodeString(""), s);
    	}

		// One particular width value, trimmed and compared without regard to case, is dropped.
		if(s.trim().equalsIgnoreCase(   decodeString("") ))  
		{
			if( attribute == CSS.Attribute.WIDTH )
		    	return;
		}
    	// Width is handled like height. The original text goes to the inherited handling, and the
    	// marker key stores the parsed number.
    	if(attribute == CSS.Attribute.WIDTH)
    	{
			float f = EditorUtils.parseLength(s);
    		if(f != -1F) 
    		{
    			super.addCSSAttribute(attributeset, attribute, s);
    			if( s.indexOf(decodeString("")) !=-1 )	
    		    	attributeset.addAttribute( decodeString(""), f + "" );  
    			return;
    		}
		}
		if( s.trim().indexOf(decodeString("")) !=-1 )
		{
			if( attribute == CSS.Attribute.PADDING_BOTTOM || attribute == CSS.Attribute.PADDING_TOP
				|| attribute == CSS.Attribute.PADDING_RIGHT || attribute == CSS.Attribute.PADDING_LEFT )
			{
				attributeset.addAttribute( CssAttributeValue.fromAttribute(attribute), s );
				return;
			}
		}
		if( s.trim().equalsIgnoreCase( decodeString("") ) )
		{
			if( attribute == CSS.Attribute.MARGIN_LEFT || attribute == CSS.Attribute.MARGIN_RIGHT )
			{
				attributeset.addAttribute( CssAttributeValue.fromAttribute(attribute), s );
				return;
			}
		}
		if( s.trim().indexOf( "" ) !=-1
			|| s.trim().indexOf( decodeString("") ) !=-1 )
		{
			if( attribute == CSS.Attribute.MARGIN_LEFT || attribute == CSS.Attribute.MARGIN_RIGHT
				|| attribute == CSS.Attribute.PADDING_RIGHT || attribute == CSS.Attribute.PADDING_LEFT )
			{
				attributeset.addAttribute( CssAttributeValue.fromAttribute(attribute), s );
				return;
			}
		}
		if( s.trim().indexOf( decodeString("") ) !=-1 )
		{
			if( attribute == CSS.Attribute.MARGIN_BOTTOM || attribute == CSS.Attribute.MARGIN_TOP
				|| attribute == CSS.Attribute.MARGIN_RIGHT || attribute == CSS.Attribute.MARGIN_LEFT )
			{
				attributeset.addAttribute( CssAttributeValue.fromAttribute(attribute), s );
				return;
			}
		}
		// Any Throwable from here on, such as a malformed address or a missing token, ends the
		// method with no error. Entries added before the failure stay in attributeset.
		try
		{
			// One particular value, compared without regard to case, is replaced by a fixed value
			// for background-color and by another fixed value for color, before the later checks
			// see it.
			if(s.equalsIgnoreCase(  decodeString("") ))
				{
				    if(attribute == CSS.Attribute.BACKGROUND_COLOR)
				    	s = decodeString(""); 
			        else if(attribute == CSS.Attribute.COLOR)
				        s = decodeString("");  
				}					
			// List-style shorthand is split on spaces. A token with a given prefix goes to
			// LIST_STYLE_IMAGE, and a token equal to one of eleven fixed keywords goes to
			// LIST_STYLE_TYPE. Any other token is ignored.
			if(attribute == CSS.Attribute.LIST_STYLE)
			{
				StringTokenizer st = new StringTokenizer(s, " ");    				
				while( st.hasMoreTokens())
				{
					String t = st.nextToken();       
					// Each token is lowercased only for the comparison; the token is passed on
					// with its original casing.
					if( t.toLowerCase().startsWith(decodeString("")) )
					{
						super.addCSSAttribute(attributeset, CSS.Attribute.LIST_STYLE_IMAGE, t);
						continue;
					}
					if(t.toLowerCase().equals( decodeString("") ))
					{
						super.addCSSAttribute(attributeset, CSS.Attribute.LIST_STYLE_TYPE, t);
						continue;
					}
					if(t.toLowerCase().equals( decodeString("") ))
					{
						super.addCSSAttribute(attributeset, CSS.Attribute.LIST_STYLE_TYPE, t);
						continue;
					}
					if(t.toLowerCase().equals( decodeString("") ))
					{
						super.addCSSAttribute(attributeset, CSS.Attribute.LIST_STYLE_TYPE, t);
						continue;
					}
					if(t.toLowerCase().equals( decodeString("") ))
					{
						super.addCSSAttribute(attributeset, CSS.Attribute.LIST_STYLE_TYPE, t);
						continue;
					}
					if(t.toLowerCase().equals( decodeString("") ))
					{
						super.addCSSAttribute(attributeset, CSS.Attribute.LIST_STYLE_TYPE, t);
						continue;
					}
					if(t.toLowerCase().equals( decodeString("") ))
					{
						super.addCSSAttribute(attributeset, CSS.Attribute.LIST_STYLE_TYPE, t);
						continue;
					}
					if(t.toLowerCase().equals( decodeString("") ))
					{
						super.addCSSAttribute(attributeset, CSS.Attribute.LIST_STYLE_TYPE, t);
						continue;
					}
					if(t.toLowerCase().equals( decodeString("") ))
					{
						super.addCSSAttribute(attributeset, CSS.Attribute.LIST_STYLE_TYPE, t);
						continue;
					}
					if(t.toLowerCase().equals( decodeString("") ))
					{
						super.addCSSAttribute(attributeset, CSS.Attribute.LIST_STYLE_TYPE, t);
						continue;
					}
					if(t.toLowerCase().equals( decodeString("") ))
					{
						super.addCSSAttribute(attributeset, CSS.Attribute.LIST_STYLE_TYPE, t);
						continue;
					}
					if(t.toLowerCase().equals( decodeString("") ))
					{
						super.addCSSAttribute(attributeset, CSS.Attribute.LIST_STYLE_TYPE, t);
						continue;
					}							
				}
				// The list-style shorthand itself is never passed to the inherited handling, only
				// the pieces split out of it.
				return;
			}
			// Padding shorthand: the trimmed whole value is stored under the CSS PADDING
			// attribute. The sides are then filled with the same one-to-four value rule as
			// margins, under CssSpecialValue keys.
			if(attribute == CSS.Attribute.PADDING)
			{
				s = s.trim();
				attributeset.addAttribute(attribute, s);
				boolean addOtherAttrs = s.indexOf(decodeString(""))   
						!=-1;
				if( addOtherAttrs)
					s = EditorUtils.replace( s,  decodeString(""), "");
				StringTokenizer st = new StringTokenizer(s, " ");
				CssSpecialValue[] arr = new CssSpecialValue[]{ CssSpecialValue.PADDING_TOP,  CssSpecialValue.PADDING_RIGHT,
														 CssSpecialValue.PADDING_BOTTOM,  CssSpecialValue.PADDING_LEFT };
				int count = st.countTokens();
				if( count > 4 )
					count = 4;
				// As in the margin loop, i grows only when there are four values. The other counts
				// use their tokens and return in the first pass.
				for(int i=0; st.hasMoreTokens() && i<arr.length; )
				{
					String t = st.nextToken().trim();
					if( count==4 )
					{
						attributeset.addAttribute( arr[i], t );
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[i].toString().toLowerCase() +  decodeString(""), t);
						i++;
						continue;
					}

					else if( count==2 )
					{
						// Two values: the first goes to top and bottom, and the second to right
						// and left.
						attributeset.addAttribute( arr[0], t );
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[0].toString().toLowerCase() +  decodeString(""), t  );
						attributeset.addAttribute( arr[2], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[2].toString().toLowerCase() +  decodeString(""), t );

						t = st.nextToken();
						attributeset.addAttribute( arr[1], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[1].toString().toLowerCase() +  decodeString(""), t );					
						attributeset.addAttribute( arr[3], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[3].toString().toLowerCase() +  decodeString(""), t );					
						return;
					}
					else if( count==1)
					{
						attributeset.addAttribute( arr[0], t );
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[0].toString().toLowerCase() +  decodeString(""), t );	
						attributeset.addAttribute( arr[1], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[1].toString().toLowerCase() +  decodeString(""), t );					
						attributeset.addAttribute( arr[2], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[2].toString().toLowerCase() +  decodeString(""), t );					
						attributeset.addAttribute( arr[3], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[3].toString().toLowerCase() +  decodeString(""), t );					
						return;
					}
					else if( count==3 )
					{
						// Three values: top, then right and left together, then bottom.
						attributeset.addAttribute( arr[0], t );
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[0].toString().toLowerCase() +  decodeString(""), t );

						t = st.nextToken();
						attributeset.addAttribute( arr[1], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[1].toString().toLowerCase() +  decodeString(""), t );					
						attributeset.addAttribute( arr[3], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[3].toString().toLowerCase() +  decodeString(""), t );

						t = st.nextToken();
						attributeset.addAttribute( arr[2], t );							
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[2].toString().toLowerCase() +  decodeString(""), t );					
						return;
					}
				} 
				return;
			}
			
			if(attribute == CSS.Attribute.PADDING)
			{
				s = s.trim();
				boolean addOtherAttrs = s.indexOf(decodeString(""))   !=-1;
				if( addOtherAttrs )
				{
					s = EditorUtils.replace( s,  decodeString(""), "");
				}
				StringTokenizer st = new StringTokenizer(s, " ");
				CSS.Attribute[] arr = new CSS.Attribute[]{ CSS.Attribute.PADDING_TOP,  CSS.Attribute.PADDING_RIGHT,
												 CSS.Attribute.PADDING_BOTTOM,  CSS.Attribute.PADDING_LEFT };
				int count = st.countTokens();
				if( count > 4 )
					count = 4;
				for(int i=0; st.hasMoreTokens() && i<arr.length; )
				{
					String t = st.nextToken().trim();
					if( count==4 )
					{
						addCSSAttribute(attributeset, arr[i], t );
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[i].toString().toLowerCase() +  decodeString(""), t);
						i++;
						continue;
					}

					else if( count==2 )
					{
						addCSSAttribute(attributeset, arr[0], t );
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[0].toString().toLowerCase() +  decodeString(""), t  );
						addCSSAttribute(attributeset, arr[2], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[2].toString().toLowerCase() +  decodeString(""), t );

						t = st.nextToken();
						addCSSAttribute(attributeset, arr[1], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[1].toString().toLowerCase() +  decodeString(""), t );					
						addCSSAttribute(attributeset, arr[3], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[3].toString().toLowerCase() +  decodeString(""), t );					
						return;
					}
					else if( count==1)
					{
						addCSSAttribute(attributeset, arr[0], t );
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[0].toString().toLowerCase() +  decodeString(""), t );	
						addCSSAttribute(attributeset, arr[1], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[1].toString().toLowerCase() +  decodeString(""), t );					
						addCSSAttribute(attributeset, arr[2], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[2].toString().toLowerCase() +  decodeString(""), t );					
						addCSSAttribute(attributeset, arr[3], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[3].toString().toLowerCase() +  decodeString(""), t );					
						return;
					}
					else if( count==3 )
					{
						addCSSAttribute(attributeset, arr[0], t );
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[0].toString().toLowerCase() +  decodeString(""), t );

						t = st.nextToken();
						addCSSAttribute(attributeset, arr[1], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[1].toString().toLowerCase() +  decodeString(""), t );					
						addCSSAttribute(attributeset, arr[3], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[3].toString().toLowerCase() +  decodeString(""), t );

						t = st.nextToken();
						addCSSAttribute(attributeset, arr[2], t );							
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[2].toString().toLowerCase() +  decodeString(""), t );					
						return;
					}
				} 
				return;
			}				
			if(attribute == CSS.Attribute.MARGIN)
			{
				s = s.trim();
				boolean addOtherAttrs = s.indexOf(decodeString(""))   
						!=-1;
				if( addOtherAttrs)
					s = EditorUtils.replace( s,  decodeString(""), "");
				StringTokenizer st = new StringTokenizer(s, " ");
				CSS.Attribute[] arr = new CSS.Attribute[]{ CSS.Attribute.MARGIN_TOP,  CSS.Attribute.MARGIN_RIGHT,
												 CSS.Attribute.MARGIN_BOTTOM,  CSS.Attribute.MARGIN_LEFT };
				int count = st.countTokens();
				if( count > 4 )
					count = 4;
				for(int i=0; st.hasMoreTokens() && i<arr.length; )
				{
					String t = st.nextToken();
					if( count==4 )
					{
						addCSSAttribute(attributeset, arr[i], t );
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[i].toString().toLowerCase() +  decodeString(""), t);
						i++;
						continue;
					}

					else if( count==2 )
					{
						addCSSAttribute(attributeset, arr[0], t );
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[0].toString().toLowerCase() +  decodeString(""), t  );
						addCSSAttribute(attributeset, arr[2], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[2].toString().toLowerCase() +  decodeString(""), t );

						t = st.nextToken();
						addCSSAttribute(attributeset, arr[1], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[1].toString().toLowerCase() +  decodeString(""), t );					
						addCSSAttribute(attributeset, arr[3], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[3].toString().toLowerCase() +  decodeString(""), t );					
						return;
					}
					else if( count==1)
					{
						addCSSAttribute(attributeset, arr[0], t );
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[0].toString().toLowerCase() +  decodeString(""), t );	
						addCSSAttribute(attributeset, arr[1], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[1].toString().toLowerCase() +  decodeString(""), t );					
						addCSSAttribute(attributeset, arr[2], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[2].toString().toLowerCase() +  decodeString(""), t );					
						addCSSAttribute(attributeset, arr[3], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[3].toString().toLowerCase() +  decodeString(""), t );					
						return;
					}
					else if( count==3 )
					{
						addCSSAttribute(attributeset, arr[0], t );
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[0].toString().toLowerCase() +  decodeString(""), t );

						t = st.nextToken();
						addCSSAttribute(attributeset, arr[1], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[1].toString().toLowerCase() +  decodeString(""), t );					
						addCSSAttribute(attributeset, arr[3], t );					
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[3].toString().toLowerCase() +  decodeString(""), t );

						t = st.nextToken();
						addCSSAttribute(attributeset, arr[2], t );							
						if( addOtherAttrs )
						    attributeset.addAttribute( 
							  arr[2].toString().toLowerCase() +  decodeString(""), t );					
						return;
					}
				} 
				return;
			}
			// When the value holds this marker, the marker is removed first. Then the handler for
			// the attribute sends the cleaned value to the inherited handling and also stores it
			// under a string key.
			if(s!=null && s.indexOf(decodeString("")) !=-1) {
				s = EditorUtils.replace( s , decodeString(""), "");
				if( attribute == CSS.Attribute.COLOR )
				{
					// A color is parsed with stringToColor and formatted again by
					// editor.colorToString. The same formatted text goes both to the inherited
					// handling and to the extra key.
					super.addCSSAttribute(attributeset, attribute, 
	    				editor.colorToString( stringToColor(s) ) );
				    attributeset.addAttribute( decodeString(""),
						editor.colorToString( stringToColor(s) ) );
					return;
				}
				if( attribute == CSS.Attribute.FONT )
				{
					super.addCSSAttribute(attributeset, attribute, s );
	    			attributeset.addAttribute( decodeString(""), s );
					return;
				}	
				if( attribute == CSS.Attribute.FONT_SIZE )
				{
					super.addCSSAttribute(attributeset, attribute, s );
	    			attributeset.addAttribute( decodeString(""), s );
					return;
				}	
				if( attribute == CSS.Attribute.FONT_FAMILY )
				{
					super.addCSSAttribute(attributeset, attribute, s );
	    			attributeset.addAttribute( decodeString(""), s );
					return;
				}	
				// Unlike color and the font attributes, background-position, background-repeat and
				// display do not return here. They go on through the checks below.
				if( attribute == CSS.Attribute.BACKGROUND_POSITION )
				{
					super.addCSSAttribute(attributeset, attribute, s );
	    			attributeset.addAttribute( decodeString(""), s );
				}	
				if( attribute == CSS.Attribute.BACKGROUND_REPEAT )
				{
					super.addCSSAttribute(attributeset, attribute, s );
	    			attributeset.addAttribute( decodeString(""), s );
				}	
				if( attribute == CSS.Attribute.DISPLAY )
				{
					super.addCSSAttribute(attributeset, attribute, s );
	    			attributeset.addAttribute( decodeString(""), s );
				}	
			}
			if( attribute == CSS.Attribute.BACKGROUND_IMAGE || attribute == CSS.Attribute.BACKGROUND )
			{
				// relative image addresses are made absolute against the document base
				if( s.toLowerCase().indexOf(decodeString("")) !=-1 )
				{
					URL u = null;
					// EditorUtils.extractUrl pulls out the address, and EditorUtils.replace swaps
					// each occurrence of it in s for the absolute form. A MalformedURLException
					// from new URL ends the method through the catch.
					String t = EditorUtils.extractUrl(s);
					if (baseUrl != null) {
						u = new URL(baseUrl, t);
					} else {
						u = new URL(getBase(), t);
					}
					t = EditorUtils.replace( s , t, u.toString() );
					s = t;
				}
			}
			// Background position returns here without reaching the final call to the inherited
			// handling, which already received it earlier in the method.
			if( attribute == CSS.Attribute.BACKGROUND_POSITION )
			{
				if(s == null) {
					return;
				}
				if(s.indexOf("")!=-1)
		    		attributeset.addAttribute(decodeString(""),  s );
				return;
			}
			if( attribute == CSS.Attribute.BACKGROUND )
			{
				// The background value is scanned token by token to find one positional pair to
				// keep under its own key.
				StringTokenizer st = new StringTokenizer(s, " ");
				while(st.hasMoreTokens())
				{
				    String t = st.nextToken();
					if(t.toLowerCase().startsWith(decodeString(""))
						|| t.toLowerCase().startsWith(decodeString("")))
					{
  						// The first four characters and the last character are removed to get the
  						// bare address. Building a URL from it only checks that it is valid, and
  						// the result is discarded.
  						t = t.substring(4, t.length() - 1);
						// an invalid address ends the method through the catch below
 						new URL(getBase(), t);
						continue;
					}
					if(t.toLowerCase().startsWith(""))
					    continue;
					if(t.toLowerCase().equals(decodeString("")))
					    continue;  
					if(t.toLowerCase().equals(decodeString("")))
					    continue;  
					if(t.toLowerCase().equals(decodeString("")))
					    continue;  
					if(t.toLowerCase().equals(decodeString("")))
					    continue;  
					// A token that equals one of these keywords, or ends with one of the two
					// suffixes, is joined to the next token by a space and stored under a string
					// key. Scanning then stops; if it is the last token, nothing is stored.
					if(t.toLowerCase().equals(decodeString(""))
						|| t.toLowerCase().equals(decodeString(""))
						|| t.toLowerCase().equals(decodeString(""))
						|| t.toLowerCase().equals(decodeString(""))
						|| t.toLowerCase().equals(decodeString(""))
						|| t.toLowerCase().equals(decodeString(""))
						|| t.toLowerCase().endsWith("")
						|| t.toLowerCase().endsWith(decodeString("")) )
					{
					    if(st.hasMoreTokens())
					    {
					    	attributeset.addAttribute(decodeString(""),  
					    		t + " " + st.nextToken() );
					    	break;
					    }
				    }
				}
			}
			// Every value that no branch above claimed goes to the inherited handling, with
			// whatever changes the branches made to s, such as stripped markers or absolute
			// addresses.
			super.addCSSAttribute(attributeset, attribute, s);
		}	
		catch(Throwable t)
		{
		}
		return;
    }
	}
