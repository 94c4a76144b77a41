/*
 * Overrides only windowClosing, handing the event and its FindReplaceDialog to
 * FindReplaceDialog.closeWindowFromListener; other window events do nothing.
 */
package obnotia.administration.adminlisteners;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AdminWindowCloser extends WindowAdapter
{
	private final FindReplaceDialog owner;

	AdminWindowCloser(FindReplaceDialog owner)
	{
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e)
	{
		FindReplaceDialog.closeWindowFromListener(owner, e);
	}
}
