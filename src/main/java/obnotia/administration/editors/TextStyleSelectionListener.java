/*
 * Forwards every list selection event to the static TextStyleDialog.dispatchStyleSelection. It
 * passes the dialog given at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TextStyleSelectionListener implements ListSelectionListener {
   private final TextStyleDialog owner;

   TextStyleSelectionListener(TextStyleDialog owner) {
      this.owner = owner;
   }

   public void valueChanged(ListSelectionEvent event) {
      TextStyleDialog.dispatchStyleSelection(this.owner, event);
   }
}
