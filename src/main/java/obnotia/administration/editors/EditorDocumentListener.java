/*
 * Keeps a CaretImpl's dot and mark in step with edits to the document it listens to, drives caret
 * blinking from action events, and moves its document registration when the component's document
 * property changes. The insert and remove handlers compute shifted offsets and apply them by first
 * placing the dot at the mark with setDotPosition and then extending to the dot with moveCaretTo,
 * so a selection is kept. Edits that arrive off the event dispatch thread are ignored unless the
 * caret's inUpdate flag is set.
 */
package obnotia.administration.editors;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.text.Segment;

class EditorDocumentListener implements PropertyChangeListener, DocumentListener, ActionListener {

	private final CaretImpl editor;

	EditorDocumentListener(CaretImpl editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent ev) {
		boolean shouldFlab = EditorHtmlDocument.suppressed;
		if (!shouldFlab) {
			if (!(editor.busy)) {
				// When the caret has a zero width or height, it is first made visible at the dot,
				// provided the UI reports a non-empty rectangle there. In that case busy is not
				// toggled.
				if (editor.width == 0 || editor.height == 0) {
					if (editor.component != null) {
						TextUI ui = editor.component.getUI();
						try {
							Rectangle rect = ui.modelToView(
									editor.component, editor.dot,
									editor.dotBias);
							// Only show the caret once its location is valid
							if (rect != null && rect.width != 0
									&& rect.height != 0) {
								editor.setVisible(true);
								return;
							}
						} catch (BadLocationException ex) {
						}
					}
				}
			}
			// Otherwise each event flips busy before the repaint, so the caret alternates between
			// its two states.
			editor.busy = !editor.busy;
		}
		editor.repaintCaret();
	}

	public void insertUpdate(DocumentEvent ev) {
		boolean flub;
		flub = EditorHtmlDocument.suppressed;
		if (!flub) {
			if (!editor.inUpdate) {
				if (!SwingUtilities.isEventDispatchThread()) {
					return;
				}
			}
		}

		int offset = ev.getOffset();
		int length = ev.getLength();
		int dot = editor.dot;
		int mark = dot;
		int updateInfo = 0;

		if (!flub) {
			// Positions at or after the insertion point shift by the inserted length. For example,
			// dot 10 with 3 characters inserted at offset 10 becomes 13. Bit 1 records a moved dot
			// and bit 2 a moved mark, and zero means there is nothing to update.
			if (dot >= offset) {
				dot += length;
				updateInfo |= 1;
			}
			mark = editor.mark;
			if (mark >= offset) {
				mark += length;
				updateInfo |= 2;
			}
		} else {
			updateInfo = dot;
		}
		if (updateInfo != 0) {
			Position.Bias bias = editor.dotBias;
			if (!flub) {
				// When the insertion happened exactly at the old dot, the character just before
				// the new dot decides the bias. A newline gives Forward, and anything else,
				// including a failed read, gives Backward.
				if (editor.dot == offset) {
					Document doc = editor.component.getDocument();
					boolean insertingNewline = false;
					try {
						Segment seg = new Segment();
						doc.getText(dot - 1, 1, seg);
						int nchars = (seg.count > 0) ? seg.array[seg.offset]
								: 0;
						insertingNewline = nchars == '\n';
					} catch (BadLocationException ex) {
						// ignore, insertingNewline = false
					}
					if (!insertingNewline) {
						bias = Position.Bias.Backward;
					} else {
						bias = Position.Bias.Forward;
					}
				}
				// With no selection only the dot is set. Otherwise the mark is placed first, and
				// moveCaretTo extends to the dot only if setDotPosition actually landed on the
				// mark.
				if (mark == dot) {
					editor.setDotPosition(dot, bias);
					CaretImpl.fireCaretUpdate(editor);
					return;
				}
				editor.setDotPosition(mark, editor.markBias);
				if (editor.getDot() == mark) {
					editor.moveCaretTo(dot, bias);
				}
			} else if (editor.dot == offset) {
				editor.moveCaretTo(dot, bias);
			}
			CaretImpl.fireCaretUpdate(editor);
		}
	}

	public void removeUpdate(DocumentEvent ev) {
		boolean demo = EditorHtmlDocument.suppressed;
		if (!demo) {
			if (!editor.inUpdate) {
				if (!SwingUtilities.isEventDispatchThread()) {
					return;
				}
			}
		}
		int offset = ev.getOffset();
		int end = offset + ev.getLength();
		boolean dotChanged = false;
		boolean markChanged = false;

		int dot = editor.dot;
		if (!demo) {
			// Positions past the removed range shift left by its length, and positions inside it
			// collapse to offset. For example, removing offset 5 to end 9 turns dot 12 into 8, and
			// turns dot 7 into 5 with dotChanged set.
			if (dot >= end) {
				dot -= end - offset;
				dotChanged = dot == end;
			} else if (dot >= offset) {
				dot = offset;
				dotChanged = true;
			}
		} else if (dot >= end) {
			dot = offset;
			dotChanged = true;
		}

		int mark = editor.mark;
		if (!demo) {
			if (mark >= end) {
				mark -= end - offset;
				markChanged = mark == end;
			} else if (mark >= offset) {
				mark = offset;
				markChanged = true;
			}
		}

		// Without the flag the mark is compared with the new dot
		if (mark == (demo ? end : dot)) {
			// The updating flag brackets only this setDotPosition call. The finally block clears
			// it even if the call throws.
			CaretImpl.setUpdating(editor, true);
			try {
				editor.setDotPosition(dot, editor.adjustBias(dot,
						editor.dotBias, editor.dotSticky));
			} finally {
				CaretImpl.setUpdating(editor, false);
			}
			CaretImpl.fireCaretUpdate(editor);
			if (!demo) {
				return;
			}
		}
		Position.Bias bias = editor.dotBias;
		Position.Bias markBias = editor.markBias;
		if (!demo) {
			if (dotChanged) {
				// Biases are recomputed with adjustBias only for positions the removal moved.
				// Unmoved positions keep their stored bias.
				bias = editor.adjustBias(dot, bias, editor.dotSticky);
			}
			if (markChanged) {
				markBias = editor.adjustBias(editor.mark, markBias,
						editor.markSticky);
			}
			editor.setDotPosition(mark, markBias);
			if (editor.getDot() == mark) {
				editor.moveCaretTo(dot, bias);
			}
		} else if ((dotChanged ? 1 : 0) == mark) {
			editor.moveCaretTo(dot, bias);
		}
		CaretImpl.fireCaretUpdate(editor);
	}

	public void changedUpdate(DocumentEvent ev) {
		// Ignored. 
	}

	public void propertyChange(PropertyChangeEvent event) {
		boolean caught;
		caught = EditorHtmlDocument.suppressed;
		Object oldDoc = event.getOldValue();
		Object newDoc = event.getNewValue();
		if (caught) {
			((Document) oldDoc).addDocumentListener(this);
			return;
		}
		// Events where neither value is a Document are ignored. Otherwise the dot resets to 0 and
		// this listener moves from the old document to the new one.
		if (!(oldDoc instanceof Document) && !(newDoc instanceof Document)) {
			return;
		}
		editor.setDot(0);
		if (oldDoc != null) {
			((Document) oldDoc).removeDocumentListener(this);
		}
		if (newDoc != null) {
			((Document) newDoc).addDocumentListener(this);
		}
	}

}
