/*
 * Passes every change event it receives, with the FindDialog it was built for, to
 * FindDialog.dispatchBackwardChange, keeping no other state.
 */
package obnotia.administration.dialoglisteners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdminDialogBackwardChange implements ChangeListener
{
	private final FindDialog owner;

	AdminDialogBackwardChange(FindDialog owner)
	{
		this.owner = owner;
	}
	
	public void stateChanged(ChangeEvent e)
	{
		FindDialog.dispatchBackwardChange(owner, e);
	}
}
