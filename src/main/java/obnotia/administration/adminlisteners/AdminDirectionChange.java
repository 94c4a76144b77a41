/*
 * Passes every change event it receives, with the FindReplaceDialog it was built for, to
 * FindReplaceDialog.onDirectionChangedFromListener, keeping no other state.
 */
package obnotia.administration.adminlisteners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdminDirectionChange implements ChangeListener
{
	private final FindReplaceDialog owner;

	AdminDirectionChange(FindReplaceDialog owner)
	{
		this.owner = owner;
	}
	
	public void stateChanged(ChangeEvent e)
	{
		FindReplaceDialog.onDirectionChangedFromListener(owner, e);
	}
}
