/*
 * Forwards every action event to the static EmbeddedObjectDialog.dispatchOkAction. It passes the
 * dialog given at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmbeddedObjectOkListener implements ActionListener {
   private final EmbeddedObjectDialog owner;

   EmbeddedObjectOkListener(EmbeddedObjectDialog owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      EmbeddedObjectDialog.dispatchOkAction(this.owner, event);
   }
}
