/*
 * Passes every action event it receives, with the FindDialog it was built for, to
 * FindDialog.dispatchFindButtonAction, keeping no other state.
 */
package obnotia.administration.dialoglisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdminDialogFindButtonAction implements ActionListener
{
	private final FindDialog owner;

	AdminDialogFindButtonAction(FindDialog owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		FindDialog.dispatchFindButtonAction(owner, e);
	}
}
