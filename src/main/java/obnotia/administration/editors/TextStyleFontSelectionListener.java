/*
 * Forwards every list selection event to the static TextStyleDialog.dispatchFontSelection. It
 * passes the dialog given at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TextStyleFontSelectionListener implements ListSelectionListener {
   private final TextStyleDialog owner;

   TextStyleFontSelectionListener(TextStyleDialog owner) {
      this.owner = owner;
   }

   public void valueChanged(ListSelectionEvent event) {
      TextStyleDialog.dispatchFontSelection(this.owner, event);
   }
}
