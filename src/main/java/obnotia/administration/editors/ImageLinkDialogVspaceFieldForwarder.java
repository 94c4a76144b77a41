/*
 * Forwards each action event to the static ImageLinkDialog.accessUnusedEdit hook, passing the
 * final dialog reference the constructor stored as the explicit target.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageLinkDialogVspaceFieldForwarder implements ActionListener {

	private final ImageLinkDialog dialog;

	ImageLinkDialogVspaceFieldForwarder(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImageLinkDialog.accessUnusedEdit(dialog, actionevent);

	}

}
