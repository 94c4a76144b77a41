/*
 * Sends each action event to the static ImageLinkDialog.accessUnusedToggle hook along with the
 * dialog reference held in a final field set once at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageLinkDialogPercentHeightForwarder implements ActionListener {

	private final ImageLinkDialog dialog;

	ImageLinkDialogPercentHeightForwarder(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImageLinkDialog.accessUnusedToggle(dialog, actionevent);

	}

}
