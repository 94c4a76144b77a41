package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionForwarderC implements ActionListener {

	private final ImagePropertiesDialog2 dialog;

	ListActionForwarderC(ImagePropertiesDialog2 imagepropertiesdialog2) {

		dialog = imagepropertiesdialog2;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImagePropertiesDialog2.accessLinkBrowse(dialog, actionevent);

	}

}
