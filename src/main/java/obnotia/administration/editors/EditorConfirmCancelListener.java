/*
 * Forwards every action event to the static EditorConfirmPanel.handleCancel. It passes the panel
 * given at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorConfirmCancelListener implements ActionListener {
   private final EditorConfirmPanel owner;

   EditorConfirmCancelListener(EditorConfirmPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      EditorConfirmPanel.handleCancel(this.owner, event);
   }
}
