package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ListChangeForwarder implements ChangeListener {

	private final ImagePropertiesDialog2 dialog;

	ListChangeForwarder(ImagePropertiesDialog2 imagepropertiesdialog2) {

		dialog = imagepropertiesdialog2;

	}

	public void stateChanged(ChangeEvent changeevent) {

		ImagePropertiesDialog2.accessConstrainChanged(dialog, changeevent);

	}

}
