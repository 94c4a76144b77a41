/*
 * Passes every action event it receives, with the FindDialog it was built for, to
 * FindDialog.dispatchSearchFieldAction, keeping no other state.
 */
package obnotia.administration.dialoglisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdminDialogSearchFieldAction implements ActionListener
{
	private final FindDialog owner;

	AdminDialogSearchFieldAction(FindDialog owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		FindDialog.dispatchSearchFieldAction(owner, e);
	}
}
