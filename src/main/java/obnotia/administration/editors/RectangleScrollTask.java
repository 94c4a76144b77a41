/*
 * Scrolls the caret's component so that the stored rectangle is visible. With
 * EditorHtmlDocument.suppressed clear, it does nothing when there is no component.
 */
package obnotia.administration.editors;

import java.awt.Rectangle;

import javax.swing.text.JTextComponent;

class RectangleScrollTask implements Runnable {

	private final CaretImpl editor;
	/**
	 * Package-visible and not final, so the rectangle can be replaced before the task runs.
	 */
	Rectangle rectangle;

	RectangleScrollTask(CaretImpl editor, Rectangle r) {
		this.editor = editor;
		rectangle = r;
	}

	public void run() {
		boolean hasComponent;
		JTextComponent component = this.editor.component;
		hasComponent = EditorHtmlDocument.suppressed;		
		if (!hasComponent) {
			if (!(component == null)) 
				component = this.editor.component;
			else
				return;
		}
		component.scrollRectToVisible(rectangle);
	}

}
