/*
 * Forwards action events to ImagePropertiesDialog's static dispatchBrowse hook, passing the dialog
 * instance captured when this listener was constructed.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableActionForwarderA implements ActionListener {

	private final ImagePropertiesDialog dialog;

	TableActionForwarderA(ImagePropertiesDialog imagepropertiesdialog) {

		dialog = imagepropertiesdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImagePropertiesDialog.dispatchBrowse(dialog, actionevent);

	}

}
