/*
 * Loads the image for an EmbeddedImageView from its URL. Sources whose lower-case URL ends with a
 * given suffix are first read synchronously through ImageIO, and on success the view is notified
 * and repainted at once. Otherwise the toolkit image is fetched and prepared with the view's
 * observer, cached under the view's source, and then the view is notified and repainted. If
 * fetching the toolkit image throws, the view is notified without caching.
 */
package obnotia.administration.editors;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

class ImageLoadTask implements Runnable {
	
	private final EmbeddedImageView owner;
	private final URL url;
	
	ImageLoadTask(EmbeddedImageView owner, URL url) {
		this.owner = owner;
		this.url = url;
	}

	public void run() {
		Throwable et;
		boolean drop = EditorHtmlDocument.suppressed;
		String urls = url.toString().toLowerCase();
		boolean gorilla = urls.endsWith(decode(""));
		if (!drop) {
			if (gorilla) {
				// Matching sources are read through ImageIO first
				try {
					// scanForPlugins registers image reader plug-ins found on the class path
					// before the read.
					ImageIO.scanForPlugins();
					BufferedImage bufferedImage = ImageIO.read(url);
					// ImageIO.read returns null when no reader accepts the data. That case, and
					// any exception, falls through to the toolkit path.
					if (bufferedImage != null) {
						owner.image = bufferedImage;
						EmbeddedImageView.onImageLoaded(this.owner);
						EmbeddedImageView.repaintImage(owner);
						return;
					}
				} catch (Throwable ett) {
				}
			}
			try {
				owner.image = Toolkit.getDefaultToolkit().getImage(
						owner.getSource());
				// Width and height of -1 request the image at its own size. Loading continues
				// asynchronously, with progress reported to the view's observer.
				Toolkit.getDefaultToolkit().prepareImage(owner.image, -1, -1,
						owner.observer);
			} catch (Throwable ett) {
				et = ett;
				EmbeddedImageView.onImageLoaded(this.owner);
				EmbeddedImageView.repaintImage(owner);
				
				return;
			}
		}
		try {
			// A failure while caching is swallowed, and the view is still notified and repainted.
			owner.imageCache.put(owner.getSource(), owner.image);
		} catch (Throwable ett) {
			et = ett;
		}
		EmbeddedImageView.onImageLoaded(this.owner);
		EmbeddedImageView.repaintImage(owner);
	}

	/**
	 * XORs each character in place with a key picked from its own five-entry table by index mod 5.
	 * The result is returned as a new string.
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
					key = 71;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 43;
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
