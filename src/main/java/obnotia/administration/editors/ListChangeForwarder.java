package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ListChangeForwarder implements ChangeListener {

	private final ImageLinkDialog dialog;

	ListChangeForwarder(ImageLinkDialog imagelinkdialog) {

		dialog = imagelinkdialog;

	}

	public void stateChanged(ChangeEvent changeevent) {

		ImageLinkDialog.accessConstrainChanged(dialog, changeevent);

	}

}
