/*
 * Tells the floating block view that both its preferred width and height changed, passing no
 * child.
 */
package obnotia.administration.editors;

class PreferenceRefreshTask implements Runnable {

	private final FloatingBlockView owner;


	PreferenceRefreshTask(FloatingBlockView owner) {
		this.owner = owner;
	}

	public void run() {
		owner.preferenceChanged(null, true, true);
	}
}
