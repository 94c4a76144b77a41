/*
 * Forwards each action event and its stored UrlChooserDialog to UrlChooserDialog.relayAccept, not
 * to relayOk, which UrlChooserUrlFieldForwarder calls.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlChooserOkForwarder implements ActionListener {

	private final UrlChooserDialog dialog;

	UrlChooserOkForwarder(UrlChooserDialog urlchooserdialog) {

		dialog = urlchooserdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		UrlChooserDialog.relayAccept(dialog, actionevent);

	}

}
