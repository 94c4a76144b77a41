/*
 * Delegates each action event to the static ImageLinkDialog.accessOkAction hook, passing the
 * dialog given to the constructor, since the static method has no receiver.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageLinkDialogOkForwarder implements ActionListener {

	private final ImageLinkDialog dialog;

	ImageLinkDialogOkForwarder(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImageLinkDialog.accessOkAction(dialog, actionevent);

	}

}
