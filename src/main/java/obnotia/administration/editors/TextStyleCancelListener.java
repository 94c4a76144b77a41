/*
 * Forwards every action event to the static TextStyleDialog.dispatchCancel. It passes the dialog
 * given at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextStyleCancelListener implements ActionListener {
   private final TextStyleDialog owner;

   TextStyleCancelListener(TextStyleDialog owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      TextStyleDialog.dispatchCancel(this.owner, event);
   }
}
