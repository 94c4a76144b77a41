package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkActionForwarderA implements ActionListener {

	private final UrlChooserDialog dialog;

	LinkActionForwarderA(UrlChooserDialog urlchooserdialog) {

		dialog = urlchooserdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		UrlChooserDialog.relayOk(dialog, actionevent);

	}

}
