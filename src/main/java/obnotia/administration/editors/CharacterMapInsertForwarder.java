/*
 * Passes action events, with the CharacterMapDialog given at construction, to the static
 * CharacterMapDialog.relayInsert, so the dialog handles the insert request itself.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CharacterMapInsertForwarder implements ActionListener {

	private final CharacterMapDialog dialog;

	CharacterMapInsertForwarder(CharacterMapDialog charactermapdialog) {

		dialog = charactermapdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		CharacterMapDialog.relayInsert(dialog, actionevent);

	}

}
