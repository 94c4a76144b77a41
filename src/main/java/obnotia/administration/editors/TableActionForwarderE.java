/*
 * Forwards action events to ImagePropertiesDialog's static dispatchCancel hook, passing along the
 * dialog instance captured when this listener was constructed.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableActionForwarderE implements ActionListener {

	private final ImagePropertiesDialog dialog;

	TableActionForwarderE(ImagePropertiesDialog imagepropertiesdialog) {

		dialog = imagepropertiesdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImagePropertiesDialog.dispatchCancel(dialog, actionevent);

	}

}
