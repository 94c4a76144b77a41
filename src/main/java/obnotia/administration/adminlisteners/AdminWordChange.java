/*
 * Passes every change event it receives, with the FindReplaceDialog it was built for, to
 * FindReplaceDialog.onWordFromListener, keeping no other state.
 */
package obnotia.administration.adminlisteners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdminWordChange implements ChangeListener
{
	private final FindReplaceDialog owner;

	AdminWordChange(FindReplaceDialog owner)
	{
		this.owner = owner;
	}
	
	public void stateChanged(ChangeEvent e)
	{
		FindReplaceDialog.onWordFromListener(owner, e);
	}
}
