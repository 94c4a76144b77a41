/*
 * Passes every action event it receives, with the FindReplaceDialog it was built for, to
 * FindReplaceDialog.onReplaceFieldFromListener, keeping no other state.
 */
package obnotia.administration.adminlisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdminReplaceFieldAction implements ActionListener
{
	private final FindReplaceDialog owner;

	AdminReplaceFieldAction(FindReplaceDialog owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		FindReplaceDialog.onReplaceFieldFromListener(owner, e);		
	}
}
