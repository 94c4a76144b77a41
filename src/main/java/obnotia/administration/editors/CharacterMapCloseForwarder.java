/*
 * Passes action events, with the CharacterMapDialog given at construction, to the static
 * CharacterMapDialog.relayClose, so the dialog handles the close request itself.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CharacterMapCloseForwarder implements ActionListener {

	private final CharacterMapDialog dialog;

	CharacterMapCloseForwarder(CharacterMapDialog charactermapdialog) {

		dialog = charactermapdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		CharacterMapDialog.relayClose(dialog, actionevent);

	}

}
