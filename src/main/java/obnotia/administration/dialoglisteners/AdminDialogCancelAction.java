/*
 * Passes every action event it receives, with the FindDialog it was built for, to
 * FindDialog.dispatchCancelAction, keeping no other state.
 */
package obnotia.administration.dialoglisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdminDialogCancelAction implements ActionListener
{
	private final FindDialog owner;

	AdminDialogCancelAction(FindDialog owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		FindDialog.dispatchCancelAction(owner, e);
	}
}
