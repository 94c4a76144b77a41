package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EditorWindowCloser extends WindowAdapter
{
	private final AnchorDialog owner;

	EditorWindowCloser(AnchorDialog owner)
	{
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e)
	{
		AnchorDialog.handleWindowClosing(owner, e);
	}
}
