/*
 * Scrolls the caret's text component so that the rectangle for the caret's dot becomes visible,
 * then stores that rectangle as the caret bounds. It reads the CaretImpl's component, dot and
 * dotBias fields directly. With EditorHtmlDocument.suppressed clear, it stops when there is no
 * component, and it seeds the magic caret position from the rectangle's corner only when none is
 * stored yet.
 */
package obnotia.administration.editors;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

class CaretScrollTask implements Runnable {

	private final CaretImpl caret;

	CaretScrollTask(CaretImpl caret) {
		this.caret = caret;
	}

	public void run() {
		boolean shouldDrop;
		shouldDrop = EditorHtmlDocument.suppressed;
		JTextComponent c = caret.component;
		if (!shouldDrop) {
			if (null == c)
				return;
			c = caret.component;
		}

		TextUI mapper = c.getUI();
		Document doc = caret.component.getDocument();
		boolean shouldRecordCoordinates = false;
		if (mapper != null && doc != null) {
			Rectangle r = null;
			try {
				// A BadLocationException leaves r null, so nothing is scrolled, but setCaretBounds
				// still runs and receives null.
				r = mapper.modelToView(caret.component, caret.dot,
						caret.dotBias);
			} catch (BadLocationException ex) {
			}
			if (r != null) {
				caret.component.scrollRectToVisible(r);
				Point magicPosition = caret.getMagicCaretPosition();
				if (!shouldDrop) {
					// Only an absent magic position is replaced, so a column remembered during
					// vertical moves survives this scroll.
					shouldRecordCoordinates = magicPosition == null;
					if (shouldRecordCoordinates) {
						caret.setMagicCaretPosition(new Point(r.x, r.y));
						if (shouldDrop) {
							caret.getMagicCaretPosition().x = r.x;
							caret.getMagicCaretPosition().y = r.y;
						}
					}
				} else {
					magicPosition.y = r.y;
				}
			}
			caret.setCaretBounds(r);
		}
	}
}
