/*
 * Forwards Swing change events to ImagePropertiesDialog's static dispatchSizeCheckChanged hook,
 * passing along the dialog instance captured when this listener was constructed.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TableChangeForwarder implements ChangeListener {

	private final ImagePropertiesDialog dialog;

	TableChangeForwarder(ImagePropertiesDialog imagepropertiesdialog) {

		dialog = imagepropertiesdialog;

	}

	public void stateChanged(ChangeEvent changeevent) {

		ImagePropertiesDialog.dispatchSizeCheckChanged(dialog, changeevent);

	}

}
