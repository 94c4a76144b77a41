/*
 * Passes every change event it receives, with the FindReplaceDialog it was built for, to
 * FindReplaceDialog.onCaseFromListener, keeping no other state.
 */
package obnotia.administration.adminlisteners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdminCaseChange implements ChangeListener
{
	private final FindReplaceDialog owner;

	AdminCaseChange(FindReplaceDialog owner)
	{
		this.owner = owner;
	}
	
	public void stateChanged(ChangeEvent e)
	{
		FindReplaceDialog.onCaseFromListener(owner, e);
	}
}
