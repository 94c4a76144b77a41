/*
 * Adapts item events from an AWT or Swing component into a call to CharacterMapDialog's static
 * relayPopulate hook, passing along the dialog bound at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ColorItemForwarder implements ItemListener {

	private final CharacterMapDialog dialog;

	ColorItemForwarder(CharacterMapDialog charactermapdialog) {

		dialog = charactermapdialog;

	}

	public void itemStateChanged(ItemEvent itemevent) {

		CharacterMapDialog.relayPopulate(dialog, itemevent);

	}

}
