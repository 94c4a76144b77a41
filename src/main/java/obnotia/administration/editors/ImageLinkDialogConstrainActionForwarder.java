/*
 * Passes every action event to the static ImageLinkDialog.accessUnusedClick hook with the dialog
 * captured at construction, which the static call needs as its explicit target.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageLinkDialogConstrainActionForwarder implements ActionListener {

	private final ImageLinkDialog dialog;

	ImageLinkDialogConstrainActionForwarder(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImageLinkDialog.accessUnusedClick(dialog, actionevent);

	}

}
