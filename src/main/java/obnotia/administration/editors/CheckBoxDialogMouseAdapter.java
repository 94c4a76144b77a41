/*
 * Sends mouse presses to dispatchMouseEvent, which moves keyboard focus to the dialog's OK button
 * before its action fires.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CheckBoxDialogMouseAdapter extends MouseAdapter {

	private final CheckBoxDialog dialog;

	CheckBoxDialogMouseAdapter(CheckBoxDialog checkBoxDialog) {

		dialog = checkBoxDialog;

	}

	public void mousePressed(MouseEvent mouseevent) {

		CheckBoxDialog.dispatchMouseEvent(dialog, mouseevent);

	}

}
