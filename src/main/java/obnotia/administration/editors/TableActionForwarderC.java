/*
 * Forwards action events to ImagePropertiesDialog's static dispatchSpacerAction hook, passing
 * along the dialog instance captured when this listener was constructed.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableActionForwarderC implements ActionListener {

	private final ImagePropertiesDialog dialog;

	TableActionForwarderC(ImagePropertiesDialog imagepropertiesdialog) {

		dialog = imagepropertiesdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImagePropertiesDialog.dispatchSpacerAction(dialog, actionevent);

	}

}
