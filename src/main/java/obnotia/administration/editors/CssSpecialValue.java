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
		char[] stringChars = encodeString.toCharArray();
		int length = stringChars.length;
		int index = 0;
		do {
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
		} while (index < length);
		return new String(stringChars);
	}

 	public final static CssSpecialValue attrSpecialFirst =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue attrSpecialSecond =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue attrSpecialThird =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue attrSpecialFourth =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue attrSpecialFifth =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue attrSpecialSixth =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue attrSpecialSeventh =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue attrSpecialEighth =
 		new CssSpecialValue( decodeString( "" ) );
 	public final static CssSpecialValue attrSpecialNinth =
 		new CssSpecialValue( decodeString( "" ) );

}
