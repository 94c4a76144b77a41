/*
 * Forwards every list selection event to the static TextStyleDialog.dispatchSizeSelection. It
 * passes the dialog given at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TextStyleSizeSelectionListener implements ListSelectionListener {
   private final TextStyleDialog owner;

   TextStyleSizeSelectionListener(TextStyleDialog owner) {
      this.owner = owner;
   }

   public void valueChanged(ListSelectionEvent event) {
      TextStyleDialog.dispatchSizeSelection(this.owner, event);
   }
}
