/*
 * Passes every change event it receives, with the FindReplaceDialog it was built for, to
 * FindReplaceDialog.onScopeChangedFromListener, keeping no other state.
 */
package obnotia.administration.adminlisteners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdminScopeChange implements ChangeListener
{
	private final FindReplaceDialog owner;

	AdminScopeChange(FindReplaceDialog owner)
	{
		this.owner = owner;
	}
	
	public void stateChanged(ChangeEvent e)
	{
		FindReplaceDialog.onScopeChangedFromListener(owner, e);
	}
}
