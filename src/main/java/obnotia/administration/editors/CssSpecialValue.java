/*
 * Subclass of CssAttributeValue adding its own shared constants, built from strings run through a
 * private decodeString that uses different keys from the parent's.
 */
package obnotia.administration.editors;

/**
 * An extension to CssAttributeValue with further shared instances.
 */

class CssSpecialValue extends CssAttributeValue
{
	public CssSpecialValue( String value ) 
	{
 		super( value );
 	}

	// Decodes a string encoded by XOR with a five-character key.
	private static String decodeString(String encodeString) {
		// Being private, this decodeString hides the parent's one, so the constants below are
		// decoded with this class's keys.
		char[] stringChars = encodeString.toCharArray();
		int length = stringChars.length;
		int index = 0;
		while (index < length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 14;
					break;
			}
			stringChars[index] = (char) (stringChars[index] ^ key);
			index++;
		}
		return new String(stringChars);
	}

 	/**
 	 * These fields hide, not replace, the same-named fields of CssAttributeValue:
 	 * CssSpecialValue.MARGIN_TOP is a different object from CssAttributeValue.MARGIN_TOP, and the
 	 * inherited static fromAttribute returns the parent's constants, never these.
 	 */
 	public final static CssSpecialValue BACKGROUND =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue MARGIN_TOP =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue MARGIN_RIGHT =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue MARGIN_BOTTOM =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue MARGIN_LEFT =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue PADDING_TOP =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue PADDING_RIGHT =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue PADDING_BOTTOM =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue PADDING_LEFT =
 		new CssSpecialValue( decodeString( "" ) );

}
