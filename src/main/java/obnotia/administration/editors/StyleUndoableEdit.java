/*
 * Exposes Swing's undo edit for an attribute change, passing the element, new attributes and
 * replace flag straight to it.
 */
package obnotia.administration.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;

public class StyleUndoableEdit extends
		DefaultStyledDocument.AttributeUndoableEdit {
	public StyleUndoableEdit( Element element, AttributeSet newAttributes,
			boolean replacing ) {
		super( element, newAttributes, replacing );
	}
}
