package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionForwarderC implements ActionListener {

	private final ImageLinkDialog dialog;

	ListActionForwarderC(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImageLinkDialog.accessLinkBrowse(dialog, actionevent);

	}

}
