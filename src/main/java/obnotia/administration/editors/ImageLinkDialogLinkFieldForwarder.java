/*
 * Forwards every action event to the static ImageLinkDialog.accessUnusedSelect hook, pairing it
 * with the final dialog reference stored by the constructor.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageLinkDialogLinkFieldForwarder implements ActionListener {

	private final ImageLinkDialog dialog;

	ImageLinkDialogLinkFieldForwarder(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImageLinkDialog.accessUnusedSelect(dialog, actionevent);

	}

}
