/*
 * Passes an AnchorDialog's window-closing event, with that dialog, to the static
 * AnchorDialog.handleWindowClosing, so the dialog handles its own close.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AnchorDialogCloseListener extends WindowAdapter
{
	private final AnchorDialog owner;

	AnchorDialogCloseListener(AnchorDialog owner)
	{
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e)
	{
		AnchorDialog.handleWindowClosing(owner, e);
	}
}
