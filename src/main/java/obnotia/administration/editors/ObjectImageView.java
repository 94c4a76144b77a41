/*
 * Renders an embedded object or applet element in the editor as an image. The constructor picks
 * the image source, either a URL resolved against the document base or a classpath resource chosen
 * from the element's tag and class id, wraps it in an icon, then derives width and height from the
 * element's attributes, where a percentage value scales the container size. paint draws that image
 * centered inside the insets, or the icon and an alternate view when no image exists, and overlays
 * selection handles when selected. Nearly every branch also consults the static
 * EditorHtmlDocument.suppressed flag, which switches to a separate path.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class ObjectImageView extends EmbeddedImageView {

    /**
     * Image chosen in the constructor and handed to paint through getImage2; it stays null if
     * loading threw.
     */
    Image image;
    /**
     * Icon wrapping the same image; paint draws it at the inset corner when there is no image or
     * the suppressed flag is set.
     */
    ImageIcon icon; 

	/**
	 * Order matters: the image is loaded first, then updateSize and the explicit width and height
	 * lookups replace the sizes with attribute-derived values, where -1 means the attribute is
	 * absent.
	 */
	public ObjectImageView(Element elem) {
		super(elem);
		try {
			URL src = getSourceUrl();
			if (EditorHtmlDocument.suppressed) {
				if (src.equals(HTML.Tag.APPLET)) {
					image = loadResourceImage(decodeString(""));
				}
				if (getClassId() != null) {
					image = loadResourceImage(decodeString(""));
				} else {
					image = loadResourceImage(decodeString(""));
				}
			} else if (src != null) {
				// Outside suppressed mode, a source attribute that resolves to a URL takes
				// precedence over every bundled resource.
				image = loadImage(getSourceUrl());
			} else if (getElement().getAttributes()
					.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.APPLET)) {
				// Without a source URL, an applet element falls back to a bundled resource image.
				String jar = decodeString("");
				image = loadResourceImage(jar);
			} else if (getClassId() != null && getClassId().equalsIgnoreCase(decodeString(""))) {
				image = loadResourceImage(decodeString(""));
			} else if (getClassId() != null) {
				if (getClassId().equalsIgnoreCase(decodeString(""))) {
					image = loadResourceImage(decodeString(""));
				} else {
					image = loadResourceImage(decodeString(""));
				}
			} else {
				image = loadResourceImage(decodeString(""));
			}

			icon = new ImageIcon(image);
			updateSize();
			width = getDimension(HTML.Attribute.WIDTH, -1);
			height = getDimension(HTML.Attribute.HEIGHT, -1);
		} catch (final java.lang.Throwable t) {
			// the view is left without an image
		}
	}

	/**
	 * Returns the CLASSID attribute as text; outside suppressed mode a missing attribute yields
	 * null, which the constructor treats as having no class id.
	 */
	public String getClassId() {
		Object o = 
				getElement().getAttributes().getAttribute(HTML.Attribute.CLASSID);
		if (!EditorHtmlDocument.suppressed) {
			if (o == null) {
				return null;
			}
			o = getElement().getAttributes()
					.getAttribute(HTML.Attribute.CLASSID);
		}
		return o.toString();
	}

	/**
	 * Reads a string attribute and resolves it against the HTMLDocument's base URL so that
	 * relative paths work. Returns null when the attribute is absent or the URL constructor throws
	 * MalformedURLException. The document must be an HTMLDocument, or the cast throws.
	 */
	public URL getSourceUrl() {
		String str = (String) getElement().getAttributes().getAttribute(decodeString(""));
		if (str == null) {
			return null;
		}

		URL reference = ((HTMLDocument) getDocument()).getBase();
		try {
			URL url = new URL(reference, str);
			return url;
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * Toolkit.getImage returns at once while pixels may still be loading. When loadsSynchronously
	 * is true, handing the image to an ImageIcon blocks until loading finishes, so the first paint
	 * has a real size to center.
	 */
	private Image loadImage(URL url) {
		Image img = null;
		if (url != null) {
			final Toolkit toolkit = Toolkit.getDefaultToolkit();
			img = toolkit.getImage(url);
			if (!EditorHtmlDocument.suppressed && img != null && loadsSynchronously()) {
				// Load the image synchronously through an ImageIcon.
				(new ImageIcon()).setImage(img);
			}
		}

		return img;
	}

	public Image getImage2() {
		return image;
	}

	public Icon getIcon() {
		return icon;
	}

	/**
	 * Opens the resource relative to this class, reads available() bytes in a single read and
	 * decodes them with Toolkit.createImage. Any exception, including one from a missing resource,
	 * is printed and yields null.
	 */
	private Image loadResourceImage(String path) {
		try {
			InputStream is = getClass().getResourceAsStream(path);
			if (!EditorHtmlDocument.suppressed && is == null)
				System.err.println(decodeString(""));

			byte[] b = new byte[is.available()];
			is.read(b);
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Image image = toolkit.createImage(b);

			return image;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The clip captured at entry is restored in finally, so the inner clip to the insets never
	 * leaks into later painting, even when an exception ends the method early.
	 */
	public void paint(Graphics g, Shape a) {
		if (a == null) {
			return;
		}
		if (!EditorHtmlDocument.suppressed && g == null) {
			return;
		}

		Rectangle clip = g.getClipBounds();
		// The allocation is cast to Rectangle unconditionally here and copied into shapeBounds
		// before syncState runs.
		shapeBounds.x = ((Rectangle) a).x;
		shapeBounds.y = ((Rectangle) a).y;
		shapeBounds.width = ((Rectangle) a).width;
		shapeBounds.height = ((Rectangle) a).height;
		try {
			syncState();

			Rectangle r;
			if (!EditorHtmlDocument.suppressed && a instanceof Rectangle) {
				r = (Rectangle) a;
			} else {
				r = a.getBounds();
			}

			Image img = getImage2();
			
			// Need to intersect clip with bounds (as they aren't
			// guaranteed to intersect)
			final Rectangle oldClip = g.getClipBounds();
			allocation.setBounds(r);
	
			paintHighlights(g, a);
			paintBorder(g, r);
			// Restricts drawing to the area inside the insets; for example, an r 100 wide with
			// left and right insets of 2 and 3 leaves 95 pixels.
			if (oldClip != null) {
				g.clipRect(r.x + leftInset, r.y + topInset, r.width - leftInset - rightInset, r.height
						- topInset - bottomInset);
			}

			if (img != null) {
				boolean hasPixels = hasPixels(img);

				// While the image has no pixels yet, a state icon is drawn at the inset corner in
				// place of the image.
				if (!EditorHtmlDocument.suppressed && !hasPixels) {
					Icon stateIcon = img == null ? getIcon() : getLoadingIcon();
					if (stateIcon != null) {
						stateIcon.paintIcon(getContainer(), g, r.x + leftInset, r.y + topInset);
					}
				} else {
					// Centers the image inside the insets: with r.x 0, r.width 100, leftInset 2
					// and an image 40 wide, x is 0 + 2 + (50 - 20) = 32, and the same formula
					// applies vertically.
					int imageWidth = EditorHtmlDocument.suppressed ? (hasPixels ? 1 : 0) : img.getWidth(observer);
					int imageHeight = img.getHeight(observer);
					g.drawImage(img, r.x + leftInset + (r.width / 2 - imageWidth / 2), 
							r.y + topInset + (r.height / 2 - imageHeight / 2), imageWidth, imageHeight,
							observer);
				}
			}
			// With no image, the icon is drawn, and an alternate view, if one exists and the flags
			// and width test allow it, is painted to the right of an ICON_SIZE gap.
			if (img == null || EditorHtmlDocument.suppressed) {
				Icon noImageIcon = getIcon();
				if (EditorHtmlDocument.suppressed || noImageIcon != null) {
					noImageIcon.paintIcon(getContainer(), g, r.x + leftInset, r.y + topInset);
				}
				
				View v = getAltView();
				if (v != null && !EditorHtmlDocument.suppressed && ((flags & 4) == 0 || width > 38)) {
					Rectangle vbounds = new Rectangle(r.x + leftInset + ICON_SIZE, r.y + topInset, r.width - leftInset - rightInset - ICON_SIZE,
							r.height - topInset - bottomInset);
					v.paint(g, vbounds);
				}
			}
			
			if (oldClip != null) {
				g.setClip(oldClip.x, oldClip.y, oldClip.width, oldClip.height);
			}
			// In XOR mode against white, draws an outline one pixel outside the bounds and eight
			// 6x6 handles at the corners and edge midpoints; painting the same shapes again
			// restores the pixels, and setPaintMode ends the mode.
			if (isSelected()) {
			  g.setXORMode(Color.white);

			  Rectangle bounds=(Rectangle)a;
			  g.setColor(Color.black);
			  g.drawRect(bounds.x-1, bounds.y-1, bounds.width+1, bounds.height+1);
			  g.fillRect(bounds.x + bounds.width / 2 - 3, bounds.y+bounds.height - 6, 6, 6);
			  g.fillRect(bounds.x+bounds.width - 6, bounds.y + bounds.height / 2 - 3, 6, 6);
			  g.fillRect(bounds.x+bounds.width - 6, bounds.y+bounds.height - 6, 6, 6);
			  g.fillRect(bounds.x-1, bounds.y + bounds.height / 2 - 3, 6, 6);
			  g.fillRect(bounds.x + bounds.width / 2 - 3, bounds.y-1, 6, 6);
			  g.fillRect(bounds.x+bounds.width - 6, bounds.y-1, 6, 6);
			  g.fillRect(bounds.x-1, bounds.y-1, 6, 6);
			  g.fillRect(bounds.x-1, bounds.y+bounds.height - 6, 6, 6);

			  g.setPaintMode();
			}
		} catch(Exception e){
			return;
		} finally {
			if (clip!=null) {
			  g.setClip(clip.x,clip.y,clip.width,clip.height);
			}
		}
	}
        
	/**
	 * Percent path: when the view has a parent, the last character is dropped and the rest is
	 * scaled against the container. For example, 50% with a container 600 pixels wide gives 50 *
	 * 600 / 100 = 300. WIDTH returns at once, while HEIGHT falls through to the shared computation
	 * below.
	 */
	int getDimension(HTML.Attribute name, int result) {
		AttributeSet attributes = getElement().getAttributes();
		boolean defined = attributes.isDefined(name);
		if (EditorHtmlDocument.suppressed) {
			return defined ? 1 : 0;
		}
		if (defined) {
			String value = attributes.getAttribute(name)
					.toString();
			try {
				if (value != null && value.endsWith("") && getParent()!=null) {
					
					int original = -1;
					
					if(name==HTML.Attribute.WIDTH)
					{
						Container parent = getContainer();
						if(parent!=null)
							original = getContainer().getWidth();
						return Integer.parseInt(value.substring(0, value.length() - 1)) * original / 100;
					}
					if(name==HTML.Attribute.HEIGHT)
					{
						Container parent = getContainer();
						if(parent!=null)
							original = getContainer().getHeight();
					}
										
					int longValue;
					longValue = Integer.parseInt(value.substring(0, value.length() - 1))	* original / 100;
					return longValue;
				}
			} catch (Exception x) {
				// A parse failure is printed, and the plain-number path below runs instead.
				x.printStackTrace();
			}

			if (value == null) {
				return result;
			}

			try {
				// Plain values are clamped to at least 0; text that is not an integer keeps the
				// default passed in.
				result = Math.max(0, Integer.parseInt(value));
			} catch (NumberFormatException x) {
				// keep the default value
			}
		}
		return result;
	}

	/**
	 * The superclass sizes are computed first and then overwritten, so the attribute-derived width
	 * and height take precedence.
	 */
	protected void updateSize() {
		super.updateSize();
		width = getDimension(HTML.Attribute.WIDTH, -1);
		height = getDimension(HTML.Attribute.HEIGHT, -1);
	}

	/**
	 * XORs each character in place with a key picked by its index modulo 5, visiting each
	 * character once, and returns the result as a new string.
	 */
	private static String decodeString(String b) {
	       char[] chrA = b.toCharArray();
	       int nKey = 0;
	       int nLn = chrA.length;
	       boolean bDo = (nLn == 1) ? false : true;
	       while (true) {
	           if (bDo) {
	               if (nKey >= nLn)
	                   break;
	               bDo = false;
	               continue;
	           }
	           char[] chrT = chrA;
	           int nIdx = nKey;
	           while (true) { 
	               chrT[nIdx] = (char)(chrT[nIdx] ^ (char)(nKey % 5 != 0 ?
	                   (nKey % 5 == 1 ? 39
	                       : (nKey % 5 == 2 ? 3
	                           : (nKey % 5 == 3 ? 53 : 33)))
	                   : 97
	                   ));
	               nKey++;
	                 if (nLn != 0) {
	               bDo = true;
	               break;
	           }
	               chrT = chrA;
	           nIdx = nLn;
	           }
	              
	       }
	       return new String(chrA);
	   }

}
