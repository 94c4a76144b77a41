/*
 * Sends item events whose source is the dialog's boldBox to onStyleChanged and returns. Otherwise,
 * events from italicBox go to onStyleUpdated. Sources are matched by reference against the
 * dialog's fields as they are at event time.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class FontChooserCheckBoxListener implements ItemListener {
   private final FontChooserDialog owner;

   FontChooserCheckBoxListener(FontChooserDialog owner) {
      this.owner = owner;
   }

   public void itemStateChanged(ItemEvent event) {
      boolean suppressed = EditorHtmlDocument.suppressed;
      Object source = event.getSource();
      JCheckBox checkBox = this.owner.boldBox;
      if (!suppressed) {
         if (source == checkBox) {
            this.owner.onStyleChanged(event);
            // The early return keeps a bold event from also being tested against italicBox.
            return;
         }

         checkBox = this.owner.italicBox;
      }

      // Events from any other component are ignored.
      if (source == checkBox) {
         this.owner.onStyleUpdated(event);
      }

   }
}
