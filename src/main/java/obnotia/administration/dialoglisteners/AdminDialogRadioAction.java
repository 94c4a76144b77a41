/*
 * Passes every action event it receives, with the FindDialog it was built for, to
 * FindDialog.dispatchRadioAction, keeping no other state.
 */
package obnotia.administration.dialoglisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdminDialogRadioAction implements ActionListener
{
	private final FindDialog owner;

	AdminDialogRadioAction(FindDialog owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		FindDialog.dispatchRadioAction(owner, e);
	}
}
