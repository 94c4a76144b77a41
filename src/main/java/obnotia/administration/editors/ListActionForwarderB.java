package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionForwarderB implements ActionListener {

	private final ImagePropertiesDialog2 dialog;

	ListActionForwarderB(ImagePropertiesDialog2 imagepropertiesdialog2) {

		dialog = imagepropertiesdialog2;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImagePropertiesDialog2.accessPictureBrowse(dialog, actionevent);

	}

}
