/*
 * Forwards every action event to the static TextStyleDialog.dispatchChooseColor. It passes the
 * dialog given at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextStyleColorListener implements ActionListener {
   private final TextStyleDialog owner;

   TextStyleColorListener(TextStyleDialog owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      TextStyleDialog.dispatchChooseColor(this.owner, event);
   }
}
