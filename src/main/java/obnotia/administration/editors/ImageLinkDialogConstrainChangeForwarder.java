/*
 * Turns change notifications into calls of the static ImageLinkDialog.accessConstrainChanged hook,
 * passing the held dialog and the ChangeEvent unchanged on each state change.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ImageLinkDialogConstrainChangeForwarder implements ChangeListener {

	private final ImageLinkDialog dialog;

	ImageLinkDialogConstrainChangeForwarder(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void stateChanged(ChangeEvent changeevent) {

		ImageLinkDialog.accessConstrainChanged(dialog, changeevent);

	}

}
