/*
 * Forwards action events to ImagePropertiesDialog's static dispatchUnusedAction hook, passing
 * along the dialog instance captured when this listener was constructed.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableActionForwarderB implements ActionListener {

	private final ImagePropertiesDialog dialog;

	TableActionForwarderB(ImagePropertiesDialog imagepropertiesdialog) {

		dialog = imagepropertiesdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImagePropertiesDialog.dispatchUnusedAction(dialog, actionevent);

	}

}
