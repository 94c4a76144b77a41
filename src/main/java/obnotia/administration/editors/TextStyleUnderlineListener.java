/*
 * Forwards every item event to the static TextStyleDialog.dispatchUnderline. It passes the dialog
 * given at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TextStyleUnderlineListener implements ItemListener {
   private final TextStyleDialog owner;

   TextStyleUnderlineListener(TextStyleDialog owner) {
      this.owner = owner;
   }

   public void itemStateChanged(ItemEvent event) {
      TextStyleDialog.dispatchUnderline(this.owner, event);
   }
}
