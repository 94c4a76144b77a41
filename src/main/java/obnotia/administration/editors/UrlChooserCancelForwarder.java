/*
 * Forwards each action event, paired with the UrlChooserDialog stored at construction, to the
 * static UrlChooserDialog.relayCancel.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlChooserCancelForwarder implements ActionListener {

	private final UrlChooserDialog dialog;

	UrlChooserCancelForwarder(UrlChooserDialog urlchooserdialog) {

		dialog = urlchooserdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		UrlChooserDialog.relayCancel(dialog, actionevent);

	}

}
