/*
 * Hands every action event to the static ImageLinkDialog.accessPictureBrowse hook along with the
 * dialog supplied at construction, which the static call needs as its target.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageLinkDialogPictureBrowseForwarder implements ActionListener {

	private final ImageLinkDialog dialog;

	ImageLinkDialogPictureBrowseForwarder(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImageLinkDialog.accessPictureBrowse(dialog, actionevent);

	}

}
