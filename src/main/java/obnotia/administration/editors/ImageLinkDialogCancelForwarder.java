/*
 * Relays each action event it receives to ImageLinkDialog.accessCancelAction, passing along the
 * dialog captured at construction so the static hook knows its target.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageLinkDialogCancelForwarder implements ActionListener {

	private final ImageLinkDialog dialog;

	ImageLinkDialogCancelForwarder(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImageLinkDialog.accessCancelAction(dialog, actionevent);

	}

}
