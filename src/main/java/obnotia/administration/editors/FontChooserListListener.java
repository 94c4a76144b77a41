/*
 * Sends selection events from the dialog's fontList to fontListChanged and returns. Otherwise,
 * events from sizeList go to sizeListChanged. Sources are matched by reference against the
 * dialog's fields as they are at event time.
 */
package obnotia.administration.editors;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FontChooserListListener implements ListSelectionListener {
   private final FontChooserDialog owner;

   FontChooserListListener(FontChooserDialog owner) {
      this.owner = owner;
   }

   public void valueChanged(ListSelectionEvent event) {
      boolean suppressed = EditorHtmlDocument.suppressed;
      Object source = event.getSource();
      JList list = this.owner.fontList;
      if (!suppressed) {
         if (source == list) {
            this.owner.fontListChanged(event);
            // Returning here stops a font-list event from also being compared with sizeList.
            return;
         }

         list = this.owner.sizeList;
      }

      // Selection events from any other list are ignored.
      if (source == list) {
         this.owner.sizeListChanged(event);
      }

   }
}
