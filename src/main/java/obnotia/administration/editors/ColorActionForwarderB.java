package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorActionForwarderB implements ActionListener {

	private final CharacterMapDialog dialog;

	ColorActionForwarderB(CharacterMapDialog charactermapdialog) {

		dialog = charactermapdialog;

	}

	public void actionPerformed(ActionEvent actionevent) {

		CharacterMapDialog.relayInsert(dialog, actionevent);

	}

}
