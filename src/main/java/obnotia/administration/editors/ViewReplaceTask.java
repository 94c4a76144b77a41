/*
 * Replaces length child views starting at offset in the FloatingBlockView with the given views.
 * With EditorHtmlDocument.suppressed clear, it then resets clearPending, but only when the flag
 * was set and offset is the element's last child index.
 */
package obnotia.administration.editors;

import javax.swing.text.View;

class ViewReplaceTask implements Runnable {

	private final int offset;
	private final int length;
	private final View[] views;
	private final FloatingBlockView owner;

	ViewReplaceTask(FloatingBlockView owner,
			int offset, int length, View[] views) {
		this.owner = owner;
		this.offset = offset;
		this.length = length;
		this.views = views;
	}

	public void run() {
		boolean shouldMoo;
		shouldMoo = EditorHtmlDocument.suppressed;
		owner.replace(offset, length, views);
		if (!shouldMoo) {
			// For an element with 4 children, only offset 3 clears the flag, and every other
			// offset returns first.
			if (offset != owner.getElement().getElementCount() - 1) {
				return;
			}
			if (!owner.clearPending) {
				return;
			}
		} else if (offset == 0) {
			return;
		}
		owner.clearPending = false;
	}

}
