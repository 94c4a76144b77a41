/*
 * Forwards every item event to the static TextStyleDialog.dispatchSubscript. It passes the dialog
 * given at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TextStyleSubscriptListener implements ItemListener {
   private final TextStyleDialog owner;

   TextStyleSubscriptListener(TextStyleDialog owner) {
      this.owner = owner;
   }

   public void itemStateChanged(ItemEvent event) {
      TextStyleDialog.dispatchSubscript(this.owner, event);
   }
}
