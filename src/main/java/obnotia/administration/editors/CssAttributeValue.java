/*
 * Wraps a mutable string and maps CSS.Attribute objects to values by comparing each attribute's
 * text with names run through decodeString. fromAttribute tests those names one after another and
 * returns a shared static instance on the first match, or a fresh instance holding the attribute's
 * own text when none matches. The shared instances are created once, during class initialization.
 */
package obnotia.administration.editors;

import javax.swing.text.html.CSS;

/**
 * Value of a CSS attribute, with shared instances for some attributes.
 */ 
 
 public class CssAttributeValue
 {
 	
 	/**
 	 * Package-visible and changeable through setValue, so changing one of the shared constants
 	 * changes it for every caller holding that constant.
 	 */
 	String value;
 	
 	public CssAttributeValue( String value )
 	{
 		this.value = value;
 	}
 	
 	public String getValue()
 	{
 		return value;
 	}
 	public void setValue( String value )
 	{
 		this.value = value;
 	}
 	/**
 	 * Returns the stored value unchanged, so an instance built with null gives null here rather
 	 * than a string.
 	 */
 	public String toString()
 	{
 		return value;
 	}
 	
 	/**
 	 * Each constant is built once when the class initializes and is the very object fromAttribute
 	 * returns for its matching name.
 	 */
 	public final static CssAttributeValue WIDTH =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue HEIGHT =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue MARGIN =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue MARGIN_TOP =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue MARGIN_RIGHT =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue MARGIN_BOTTOM =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue MARGIN_LEFT =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue PADDING_TOP =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue PADDING_RIGHT =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue PADDING_BOTTOM =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue PADDING_LEFT =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrTwelfth =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrThirteenth =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrFourteenth =
 		new CssAttributeValue( decodeString( "" ) );
 	
 	/**
 	 * Calls attr.toString() for every test, so a null attr throws NullPointerException, and each
 	 * test decodes its name again on every call. The first match wins; PADDING_LEFT is tested
 	 * before PADDING_RIGHT, unlike the declaration order.
 	 */
 	public static CssAttributeValue fromAttribute( CSS.Attribute attr )
 	{
 		if (	attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return WIDTH;
 			}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return HEIGHT;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return MARGIN;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return MARGIN_TOP;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return MARGIN_RIGHT;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return MARGIN_BOTTOM;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return MARGIN_LEFT;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return PADDING_TOP;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return PADDING_LEFT;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return PADDING_RIGHT;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return PADDING_BOTTOM;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrTwelfth;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrThirteenth;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrFourteenth;
 		}
 		else
 		{
 			// Unmatched attributes get a new object on each call, so comparing two results with ==
 			// only works for the shared constants.
 			return new CssAttributeValue( attr.toString() );
 		}
 	}

	// Decodes a string encoded by XOR with a five-character key.
	private static String decodeString(String encodeString) {
		char[] stringChars = encodeString.toCharArray();
		int length = stringChars.length;
		int index = 0;
		while (index < length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 60;
					break;
			}
			// Each char is XORed with the key picked by index % 5 and cast back to char, keeping
			// the low 16 bits.
			stringChars[index] = (char) (stringChars[index] ^ key);
			index++;
		}
		return new String(stringChars);
	}
 
 }
