/*
 * Tells the image view that both its preferred width and height changed, passing no child view.
 */
package obnotia.administration.editors;

class PreferenceChangeNotifier implements Runnable {

	private final EmbeddedImageView owner;
	
	PreferenceChangeNotifier(EmbeddedImageView owner) {
		this.owner = owner;
	}

public void run() {
	owner.preferenceChanged(null, true, true);
}
}
