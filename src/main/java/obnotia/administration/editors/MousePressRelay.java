package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MousePressRelay extends MouseAdapter {
   private final TextStyleDialog owner;

   MousePressRelay(TextStyleDialog owner) {
      this.owner = owner;
   }

   public void mousePressed(MouseEvent event) {
      TextStyleDialog.dispatchFocusOkButton(this.owner, event);
   }
}
