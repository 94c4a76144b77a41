/*
 * Watches image loading for a CssBackground. Once an update reports the complete image, it builds
 * an ImageIcon for the owner, asks for a repaint, and stops further notifications. While
 * EditorHtmlDocument.suppressed is set, it always stops.
 */
package obnotia.administration.editors;

import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

class ImageIconObserver implements ImageObserver {

	private final CssBackground owner;

	private ImageIconObserver(CssBackground owner) {
		this.owner = owner;
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y,
			int width, int height) {
		System.out.println(decode(""));
		// ALLBITS means the whole image is now available. Partial updates only ask for more
		// notifications.
		boolean complete = (infoflags & ImageObserver.ALLBITS) != 0;
		if (!EditorHtmlDocument.suppressed) {
			if (complete) {
				// The icon is built once the update brings ALLBITS
				owner.icon =  new ImageIcon(img);
				System.out.println(decode(""));
				CssBackground.repaintFor(owner);
				// Suppress further notifications
				return false;
			}
			// Returning true tells the image producer to keep sending updates.
			return true;
		}
		return false;
	}

	ImageIconObserver(CssBackground owner, BackgroundRefreshTask x) {
		this(owner);
	}

	/**
	 * XORs each character in place with a key chosen from a five-entry table by its index mod 5,
	 * then returns the new string. Applying it twice restores the input. The inner loop handles
	 * one character per pass, and the outer loop returns once index reaches length.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		int checkEnd;
		if (length == 1) {
			checkEnd = 0;
		} else {
			checkEnd = 1;
		}
		while (true) {
			if (checkEnd != 0) {
				if (index >= length) {
					return new String(chars);
				}
				checkEnd = 0;
				continue;
			}
			char[] target = chars;
			int position = index;
			while (true) {
				char c = target[position];
				int key;
				switch (index % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 63;
					break;
				}
				target[position] = (char) (c ^ key);
				index++;
				if (length != 0) {
					checkEnd = 1;
					break;
				}
				target = chars;
				position = length;
			}
		}
	}

}
