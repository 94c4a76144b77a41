/*
 * Passes every change event it receives, with the FindDialog it was built for, to
 * FindDialog.dispatchForwardChange, keeping no other state.
 */
package obnotia.administration.dialoglisteners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdminDialogForwardChange implements ChangeListener
{
	private final FindDialog owner;

	AdminDialogForwardChange(FindDialog owner)
	{
		this.owner = owner;
	}
	
	public void stateChanged(ChangeEvent e)
	{
		FindDialog.dispatchForwardChange(owner, e);
	}
}
