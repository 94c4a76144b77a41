/*
 * Passes every action event it receives, with the FindReplaceDialog it was built for, to
 * FindReplaceDialog.closeDialogFromListener, keeping no other state.
 */
package obnotia.administration.adminlisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdminCloseDialogAction implements ActionListener
{
	private final FindReplaceDialog owner;

	AdminCloseDialogAction(FindReplaceDialog owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		FindReplaceDialog.closeDialogFromListener(owner, e);
	}
}
