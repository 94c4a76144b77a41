/*
 * Forwards every item event to the static TextStyleDialog.dispatchStrikeThrough. It passes the
 * dialog given at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TextStyleStrikeListener implements ItemListener {
   private final TextStyleDialog owner;

   TextStyleStrikeListener(TextStyleDialog owner) {
      this.owner = owner;
   }

   public void itemStateChanged(ItemEvent event) {
      TextStyleDialog.dispatchStrikeThrough(this.owner, event);
   }
}
