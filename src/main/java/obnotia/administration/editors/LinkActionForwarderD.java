package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkActionForwarderD implements ActionListener {

	private final UrlChooserDialog dialog;

	LinkActionForwarderD(UrlChooserDialog urlchooserdialog) {

		dialog = urlchooserdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		UrlChooserDialog.relayBrowse(dialog, actionevent);

	}

}
