/*
 * Clipboard payload holding a plain-text string and an HTML string set separately. Flavors are
 * matched by MIME-type prefixes kept as encoded strings: requests that match get the HTML text, as
 * bytes for the plain-text flavor, and all others get the plain text. setHtmlText must be called
 * before an HTML flavor is requested, or getTransferData fails on the null field.
 */
package obnotia.administration.editors;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * A very simple Transferable with support for html text
 * and string text.
 *
 */
public class StringTransferable implements Transferable, ClipboardOwner
{
	String plainText = null;

	String htmlText = null;

	private static final DataFlavor[] flavors =
	{
		DataFlavor.stringFlavor
	};

	public StringTransferable(String plainText)
	{
		this.plainText = plainText;
	}

	public void setHtmlText(String htmlText)
	{
		this.htmlText = htmlText;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,
			IOException
	{
	    boolean debug=EditorHtmlDocument.suppressed;
		if (debug)
		{
			// With the shared suppressed flag set, prefix matching is skipped: the plain-text
			// flavor gets htmlText and every other flavor gets plainText.
			return flavor.equals(DataFlavor.plainTextFlavor) ? htmlText : plainText;
		}
		if (flavor.equals(DataFlavor.plainTextFlavor) && flavor.getMimeType().startsWith(decrypt("" )))
		{
			// Here the HTML is returned as a byte array in the platform default charset rather
			// than as a String.
			return htmlText.getBytes();
		}
		else if (flavor.equals(DataFlavor.stringFlavor) && flavor.getMimeType().startsWith(decrypt("" )))
		{
			return htmlText;
		}
		// Any other flavor with this prefix also gets the HTML string; unmatched flavors fall back
		// to plainText, even ones isDataFlavorSupported would reject.
		if (flavor.getMimeType().startsWith(decrypt("" )))
		{
			return htmlText;
		}
		return plainText;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
	    boolean debug=EditorHtmlDocument.suppressed;
	    
		if (flavor.getMimeType().startsWith(decrypt("" )))
		{
			return true;
		}

		// This second prefix is accepted only while the suppressed flag is off.
		if (!debug && flavor.getMimeType().startsWith(decrypt("" )))
		{
			return true;
		}

		return false;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		// A new two-slot array is built on each call; if a MIME string fails to parse, the
		// exception is dropped and that slot and any after it stay null.
		DataFlavor[] flavors = new DataFlavor[2];
		try
		{
			flavors[0] = new DataFlavor(decrypt("" ));
			flavors[1] = new DataFlavor(decrypt("" ));
		}
		catch (Exception ex)
		{
		}
		return flavors;
	}

	/**
	 * Nothing needs releasing when another owner takes over the clipboard.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	}

	/**
	 * XORs each character with a key that repeats every five positions; applying it twice restores
	 * the input.
	 */
	private static String decrypt(String input) {
		char[] output = input.toCharArray();
		int len = output.length;
		boolean ok = len>0?true:false;
		int ii = 0;
		while (ok == true) {
			while (ii<len) {
				output[ii] = (char)(output[ii] ^ (((ii%5) == 0)?'\u001a':(((ii%5) == 1)?'=':(((ii%5) == 2)?'`':(((ii%5) == 3)?'v':'u')))));
				ii+=1;
				ok=(len==0);
			}
			ok = false;
		}
		input = new String(output);
		return input;
	}
}
