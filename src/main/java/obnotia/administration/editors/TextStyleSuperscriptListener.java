/*
 * Forwards every item event to the static TextStyleDialog.dispatchSuperscript. It passes the
 * dialog given at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TextStyleSuperscriptListener implements ItemListener {
   private final TextStyleDialog owner;

   TextStyleSuperscriptListener(TextStyleDialog owner) {
      this.owner = owner;
   }

   public void itemStateChanged(ItemEvent event) {
      TextStyleDialog.dispatchSuperscript(this.owner, event);
   }
}
