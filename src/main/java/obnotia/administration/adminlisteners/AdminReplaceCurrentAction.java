/*
 * Passes every action event it receives, with the FindReplaceDialog it was built for, to
 * FindReplaceDialog.replaceCurrentFromListener, keeping no other state.
 */
package obnotia.administration.adminlisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdminReplaceCurrentAction implements ActionListener
{
	private final FindReplaceDialog owner;

	AdminReplaceCurrentAction(FindReplaceDialog owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		FindReplaceDialog.replaceCurrentFromListener(owner, e);
	}
}
