/*
 * Routes each action event to the static ImageLinkDialog.accessLinkBrowse hook, supplying the
 * dialog reference fixed at construction as the call's target.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageLinkDialogLinkBrowseForwarder implements ActionListener {

	private final ImageLinkDialog dialog;

	ImageLinkDialogLinkBrowseForwarder(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImageLinkDialog.accessLinkBrowse(dialog, actionevent);

	}

}
