/*
 * A gap-buffer text content whose insert hands back an undo edit for the inserted text. The two
 * static helpers give callers in this package access to GapContent's protected methods for
 * collecting and restoring positions in a range.
 */
package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.GapContent;
import javax.swing.undo.UndoableEdit;

public class UndoableGapContent extends GapContent {

    public UndoableGapContent( int size ) {
		super(size);
	}

	public UndoableEdit insertString( int position, String str )
		throws BadLocationException 	{

	    // Valid positions run from 0 to length() inclusive; with length 5, position 5 appends
	    // while 6 is rejected.
	    if( (position <= length()) && (position >= 0) ) {
	        char[] chars = str.toCharArray();
	        replace( position, 0, chars, chars.length );
	        // The edit gets this content, the position and the number of inserted characters.
	        return new StringEdit( this, position, str.length() );
	    }
	    // The exception carries length() as its offset, not the rejected position.
	    throw new BadLocationException(xorDecode(""), length());
	}

	// Convenience method
	static Vector positionsInRange( UndoableGapContent c, Vector pos,
					int offset, int length ) {
 	   return c.getPositionsInRange( pos, offset, length );
	}

	// Convenience method
	static void updateUndoPositions( UndoableGapContent c,
                                 Vector pos, int offset, int length ) {
  	  c.updateUndoPositions( pos, offset, length );
	}

	// Decodes an obfuscated string constant
	private static String xorDecode(String t)
	{
		char[] b=t.toCharArray();
		int i=0,l=b.length;
		for(;i<l;++i)
			b[i]^=(char)((i%5==0?(byte)37:(i%5==1?(byte)78:(i%5==2?(byte)49:(i%5==3?(byte)76:(byte)108)))));
		return new String(b);
	}
}
