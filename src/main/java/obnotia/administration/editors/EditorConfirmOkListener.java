/*
 * Forwards every action event to the static EditorConfirmPanel.handleOk. It passes the panel given
 * at construction, so the handler acts on that instance.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorConfirmOkListener implements ActionListener {
   private final EditorConfirmPanel owner;

   EditorConfirmOkListener(EditorConfirmPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      EditorConfirmPanel.handleOk(this.owner, event);
   }
}
