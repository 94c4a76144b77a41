package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionForwarderG implements ActionListener {

	private final ImagePropertiesDialog2 dialog;

	ListActionForwarderG(ImagePropertiesDialog2 imagepropertiesdialog2) {

		dialog = imagepropertiesdialog2;

	}

	public void actionPerformed(ActionEvent actionevent) {

		ImagePropertiesDialog2.accessOkAction(dialog, actionevent);

	}

}
