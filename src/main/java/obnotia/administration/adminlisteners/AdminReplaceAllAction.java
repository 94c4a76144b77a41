/*
 * Passes every action event it receives, with the FindReplaceDialog it was built for, to
 * FindReplaceDialog.replaceAllFromListener, keeping no other state.
 */
package obnotia.administration.adminlisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdminReplaceAllAction implements ActionListener
{
	private final FindReplaceDialog owner;

	AdminReplaceAllAction(FindReplaceDialog owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		FindReplaceDialog.replaceAllFromListener(owner, e);
	}
}
