package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionForwarderF implements ActionListener {

	private final ImageLinkDialog dialog;

	ListActionForwarderF(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImageLinkDialog.accessUnusedToggle(dialog, actionevent);

	}

}
