/*
 * Forwards action events to ImagePropertiesDialog's static dispatchPlaceholderAction hook, passing
 * along the dialog instance captured when this listener was constructed.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableActionForwarderD implements ActionListener {

	private final ImagePropertiesDialog dialog;

	TableActionForwarderD(ImagePropertiesDialog imagepropertiesdialog) {

		dialog = imagepropertiesdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImagePropertiesDialog.dispatchPlaceholderAction(dialog, actionevent);

	}

}
