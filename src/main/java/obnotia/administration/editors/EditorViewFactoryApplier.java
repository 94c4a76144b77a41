/*
 * Defers child view creation: when run, it asks the FloatingBlockView to build its children with
 * the stored ViewFactory.
 */
package obnotia.administration.editors;

import javax.swing.text.ViewFactory;

class EditorViewFactoryApplier implements Runnable {

	private final ViewFactory factory;
	private final FloatingBlockView owner;

	EditorViewFactoryApplier(FloatingBlockView owner, ViewFactory factory) {
		this.owner = owner;
		this.factory = factory;
	}

	public void run() {
		owner.createChildViews(factory);
	}

}
