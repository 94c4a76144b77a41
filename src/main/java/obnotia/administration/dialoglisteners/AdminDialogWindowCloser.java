/*
 * Overrides only windowClosing, handing the event and its FindDialog to
 * FindDialog.dispatchWindowClosing; other window events do nothing.
 */
package obnotia.administration.dialoglisteners;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AdminDialogWindowCloser extends WindowAdapter
{
	private final FindDialog owner;

	AdminDialogWindowCloser(FindDialog owner)
	{
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e)
	{
		FindDialog.dispatchWindowClosing(owner, e);
	}
}
