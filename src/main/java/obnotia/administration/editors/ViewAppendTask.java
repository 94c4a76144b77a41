/*
 * Appends the stored child view to the stored parent view when run.
 */
package obnotia.administration.editors;

import javax.swing.text.View;

class ViewAppendTask implements Runnable  {

	private final View parent;
	private final View child;
	private final WrappingFlowStrategy owner;

	ViewAppendTask(WrappingFlowStrategy owner, View parent, View child) {
		this.owner = owner;
		this.parent = parent;
		this.child = child;
	}

	public void run() {
		parent.append(child);
	}
}
