/*
 * Forwards every action event to the static EmbeddedObjectDialog.dispatchCancelAction. It passes
 * the dialog given at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmbeddedObjectCancelListener implements ActionListener {
   private final EmbeddedObjectDialog owner;

   EmbeddedObjectCancelListener(EmbeddedObjectDialog owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      EmbeddedObjectDialog.dispatchCancelAction(this.owner, event);
   }
}
