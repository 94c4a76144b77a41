package obnotia.administration.editors;

import javax.swing.text.html.CSS;

/**
 * Value of a CSS attribute, with shared instances for some attributes.
 */ 
 
 public class CssAttributeValue
 {
 	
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
 	public String toString()
 	{
 		return value;
 	}
 	
 	public final static CssAttributeValue attrFirst =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrSecond =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrThird =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrFourth =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrFifth =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrSixth =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrSeventh =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrEighth =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrNinth =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrTenth =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrEleventh =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrTwelfth =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrThirteenth =
 		new CssAttributeValue( decodeString( "" ) );
 	public final static CssAttributeValue attrFourteenth =
 		new CssAttributeValue( decodeString( "" ) );
 	
 	public static CssAttributeValue fromAttribute( CSS.Attribute attr )
 	{
 		if (	attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrFirst;
 			}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrSecond;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrThird;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrFourth;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrFifth;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrSixth;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrSeventh;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrEighth;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrEleventh;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrNinth;
 		}
 		else if ( attr.toString( ).equals( decodeString( "" ) ) )
 		{
 			return attrTenth;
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
 			return new CssAttributeValue( attr.toString() );
 		}
 	}

	// Decodes a string encoded by XOR with a five-character key.
	private static String decodeString(String encodeString) {
		char[] stringChars = encodeString.toCharArray();
		int length = stringChars.length;
		int index = 0;
		do {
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
			stringChars[index] = (char) (stringChars[index] ^ key);
			index++;
		} while (index < length);
		return new String(stringChars);
	}
 
 }
