/*
 * Watches asynchronous image loading for a CssBackground: once an update reports the whole image,
 * it wraps that image in a new ImageIcon, stores it on the background and asks
 * CssBackground.repaintFor to redraw.
 */
package obnotia.administration.editors;

import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

class BackgroundImageObserver implements ImageObserver
{

    private final CssBackground background;

    BackgroundImageObserver(CssBackground background) 
    {
        this.background = background;
    }

    public boolean imageUpdate( Image img, int infoflags, int x, int y, int width, int height )
    {
    	// Writes a decoded message to standard output on every update, before the flags are
    	// checked.
    	System.out.println( decodeString( "" ) );
        // Returning false once ALLBITS is set asks the image producer for no further updates; any
        // update without that bit, error flags included, returns true and keeps updates coming.
        if ( ( infoflags & ImageObserver.ALLBITS ) != 0 )
        { 
            background.icon = new ImageIcon( img );            
            System.out.println( decodeString( "" ) );
            
            CssBackground.repaintFor(background);
            return false; 
        }
        else
        {
            return true;
        }
    }

	// Decodes a string encoded by XOR with a five-character key.
	private static String decodeString(String encodeString) {
		char[] stringChars = encodeString.toCharArray();
		int length = stringChars.length;
		int index = 0;
		while (index < length) {
			int key;
			// The key repeats with the position modulo 5, so characters 0 and 5 share a key; XOR
			// undoes itself, so the same routine also encodes.
			switch (index % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 20;
					break;
			}
			stringChars[index] = (char) (stringChars[index] ^ key);
			index++;
		}
		return new String(stringChars);
	}
}
