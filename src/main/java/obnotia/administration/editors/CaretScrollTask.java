package obnotia.administration.editors;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

class CaretScrollTask implements Runnable {

	private final CaretImpl editor;

	CaretScrollTask(CaretImpl editor) {
		this.editor = editor;
	}

	public void run() {
		boolean shouldDrop;
		shouldDrop = EditorHtmlDocument.suppressed;
		JTextComponent c = editor.component;
		if (!shouldDrop) {
			if (null == c)
				return;
			c = editor.component;
		}

		TextUI mapper = c.getUI();
		Document doc = editor.component.getDocument();
		boolean shouldRecordCoordinates = false;
		if (mapper != null && doc != null) {
			Rectangle r = null;
			try {
				r = mapper.modelToView(editor.component, editor.dot,
						editor.dotBias);
			} catch (BadLocationException ex) {
			}
			if (r != null) {
				editor.component.scrollRectToVisible(r);
				Point magicPosition = editor.getMagicCaretPosition();
				if (!shouldDrop) {
					shouldRecordCoordinates = magicPosition == null;
					if (!shouldRecordCoordinates) {
						editor.getMagicCaretPosition().x = r.x;
						editor.getMagicCaretPosition().y = r.y;
					} else {
						editor.setMagicCaretPosition(new Point(r.x, r.y));
						if (shouldDrop) {
							editor.getMagicCaretPosition().x = r.x;
							editor.getMagicCaretPosition().y = r.y;
						}
					}
				} else {
					magicPosition.y = r.y;
				}
			}
			editor.setCaretBounds(r);
		}
	}
}
