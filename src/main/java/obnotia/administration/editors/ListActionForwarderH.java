package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionForwarderH implements ActionListener {

	private final ImageLinkDialog dialog;

	ListActionForwarderH(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImageLinkDialog.accessCancelAction(dialog, actionevent);

	}

}
