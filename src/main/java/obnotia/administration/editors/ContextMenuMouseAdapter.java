package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ContextMenuMouseAdapter extends MouseAdapter {

	private final InputElementDialog2 dialog;

	ContextMenuMouseAdapter(InputElementDialog2 inputelementdialog2) {

		dialog = inputelementdialog2;

	}

	public void mousePressed(MouseEvent mouseevent) {

		InputElementDialog2.dispatchMouseEvent(dialog, mouseevent);

	}

}
