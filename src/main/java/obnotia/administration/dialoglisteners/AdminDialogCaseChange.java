/*
 * Passes every change event it receives, with the FindDialog it was built for, to
 * FindDialog.dispatchCaseChange, keeping no other state.
 */
package obnotia.administration.dialoglisteners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdminDialogCaseChange implements ChangeListener
{
	private final FindDialog owner;

	AdminDialogCaseChange(FindDialog owner)
	{
		this.owner = owner;
	}
	
	public void stateChanged(ChangeEvent e)
	{
		FindDialog.dispatchCaseChange(owner, e);
	}
}
