/*
 * Forwards every action event to the static TextStyleDialog.dispatchOk. It passes the dialog given
 * at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextStyleOkListener implements ActionListener {
   private final TextStyleDialog owner;

   TextStyleOkListener(TextStyleDialog owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      TextStyleDialog.dispatchOk(this.owner, event);
   }
}
