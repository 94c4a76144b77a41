package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionForwarderE implements ActionListener {

	private final ImagePropertiesDialog2 dialog;

	ListActionForwarderE(ImagePropertiesDialog2 imagepropertiesdialog2) {

		dialog = imagepropertiesdialog2;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImagePropertiesDialog2.accessUnusedClick(dialog, actionevent);

	}

}
