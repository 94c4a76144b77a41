/*
 * Passes every change event it receives, with the FindDialog it was built for, to
 * FindDialog.dispatchWrapChange, keeping no other state.
 */
package obnotia.administration.dialoglisteners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdminDialogWrapChange implements ChangeListener
{
	private final FindDialog owner;

	AdminDialogWrapChange(FindDialog owner)
	{
		this.owner = owner;
	}
	
	public void stateChanged(ChangeEvent e)
	{
		FindDialog.dispatchWrapChange(owner, e);
	}
}
