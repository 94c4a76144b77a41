/*
 * Passes every action event it receives, with the FindReplaceDialog it was built for, to
 * FindReplaceDialog.restartFindNextFromListener, keeping no other state.
 */
package obnotia.administration.adminlisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdminRestartFindNextAction implements ActionListener
{
	private final FindReplaceDialog owner;

	AdminRestartFindNextAction(FindReplaceDialog owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		FindReplaceDialog.restartFindNextFromListener(owner, e);
	}
}
