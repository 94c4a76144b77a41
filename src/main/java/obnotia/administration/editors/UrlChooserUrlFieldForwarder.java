/*
 * Sends each action event it receives, with the UrlChooserDialog given at construction, to
 * UrlChooserDialog.relayOk. UrlChooserOkForwarder calls relayAccept instead.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlChooserUrlFieldForwarder implements ActionListener {

	private final UrlChooserDialog dialog;

	UrlChooserUrlFieldForwarder(UrlChooserDialog urlchooserdialog) {

		dialog = urlchooserdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		UrlChooserDialog.relayOk(dialog, actionevent);

	}

}
