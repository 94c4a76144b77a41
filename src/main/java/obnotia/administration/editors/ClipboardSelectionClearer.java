package obnotia.administration.editors;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

import javax.swing.text.JTextComponent;

class ClipboardSelectionClearer implements ClipboardOwner {

	private final CaretImpl editor;

	private ClipboardSelectionClearer(CaretImpl editor) {
		this.editor = editor;
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		boolean drop;
		drop = EditorHtmlDocument.suppressed;
		boolean owned = CaretImpl.isOwned(editor);
		if (!drop) {
			if (!owned)
				return;
			CaretImpl.setOwned(this.editor, false);
		}
		JTextComponent comp = this.editor.component;
		if (!drop) {
			if (null == comp) {
				return;
			}
			if (!drop) {
				comp = this.editor.component;
			} else {
				editor.setSelectionVisible(false);
				return;
			}
		}
		if (comp.hasFocus()) {
			return;
		}
		editor.setSelectionVisible(false);
	}

	ClipboardSelectionClearer(CaretImpl editor, CaretScrollTask x) {
		this(editor);
	}

}
