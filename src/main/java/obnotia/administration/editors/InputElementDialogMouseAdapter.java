package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The class routes the mouse press and release events to
 * the dialog for processing.</p>
 */
class InputElementDialogMouseAdapter extends MouseAdapter
{
  
  private final InputElementDialog dialog;
  
  /**
   * It creates the adapter for the user interface events.</p>
   * @param i the dialog to process the user actions for.
   */
  InputElementDialogMouseAdapter(InputElementDialog i)
  {
    dialog = i;
  }
  
  /**
   * A mouse button has been pressed.</p>
   * @param event the mouse event.
   */
  public void mousePressed(MouseEvent event)
  {
    InputElementDialog.handleFocusOkButton(dialog, event);
  }
  
  /**
   * A mouse button has been released.</p>
   * @param event the mouse event.
   */
  public void mouseReleased(MouseEvent event)
  {
    InputElementDialog.handleOkMouseExited(dialog, event);
  }
  
} // the end of class InputElementDialogMouseAdapter
