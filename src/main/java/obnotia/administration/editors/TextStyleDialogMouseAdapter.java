/*
 * On every mouse press, passes the event and its TextStyleDialog to
 * TextStyleDialog.dispatchFocusOkButton. Releases, clicks and motion fall to the inherited empty
 * methods.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TextStyleDialogMouseAdapter extends MouseAdapter {
   private final TextStyleDialog owner;

   TextStyleDialogMouseAdapter(TextStyleDialog owner) {
      this.owner = owner;
   }

   public void mousePressed(MouseEvent event) {
      TextStyleDialog.dispatchFocusOkButton(this.owner, event);
   }
}
