/*
 * Forwards each action event, paired with the UrlChooserDialog stored at construction, to the
 * static UrlChooserDialog.relayBrowse.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlChooserBrowseForwarder implements ActionListener {

	private final UrlChooserDialog dialog;

	UrlChooserBrowseForwarder(UrlChooserDialog urlchooserdialog) {

		dialog = urlchooserdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		UrlChooserDialog.relayBrowse(dialog, actionevent);

	}

}
