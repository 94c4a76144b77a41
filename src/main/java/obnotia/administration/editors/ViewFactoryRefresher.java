/*
 * When run, rebuilds the FloatingBlockView's child views using the ViewFactory it was given.
 */
package obnotia.administration.editors;

import javax.swing.text.ViewFactory;

class ViewFactoryRefresher implements Runnable {

	private final ViewFactory factory;
	private final FloatingBlockView owner;

	ViewFactoryRefresher(FloatingBlockView view, ViewFactory factory) {
		this.owner = view;
		this.factory = factory;
	}

	public void run() {
		owner.createChildViews(factory);
	}

}
