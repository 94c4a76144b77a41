/*
 * Forwards action events to ImagePropertiesDialog's static dispatchOk hook, passing along the
 * dialog instance captured when this listener was constructed.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableActionForwarderF implements ActionListener {

	private final ImagePropertiesDialog dialog;

	TableActionForwarderF(ImagePropertiesDialog imagepropertiesdialog) {

		dialog = imagepropertiesdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImagePropertiesDialog.dispatchOk(dialog, actionevent);

	}

}
