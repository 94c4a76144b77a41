/*
 * Routes action events from a FontChooserDialog to its handlers by comparing the event source, by
 * reference, with OkButton, then CancelButton, then ColorButton.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class FontChooserButtonListener implements ActionListener {
   private final FontChooserDialog owner;

   FontChooserButtonListener(FontChooserDialog owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      boolean suppressed = EditorHtmlDocument.suppressed;
      Object source = event.getSource();
      JButton button = this.owner.OkButton;
      if (!suppressed) {
         if (source == button) {
            this.owner.onButtonAction(event);
         }

         // There is no early return, so the source is tested against each button in turn. The
         // dialog's fields are read at event time, so replacing a button instance changes which
         // events match.
         button = this.owner.CancelButton;
      }

      if (!suppressed) {
         if (source == button) {
            this.owner.onCancelPressed(event);
         }

         button = this.owner.ColorButton;
      }

      // A source that equals none of the compared buttons runs no handler.
      if (source == button) {
         this.owner.onColorPressed(event);
      }

   }
}
