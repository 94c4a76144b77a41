/*
 * A Position whose offset is always 0, so it stays at the start of the content regardless of any
 * insertions or removals.
 */
package obnotia.administration.editors;

import javax.swing.text.Position;

class ZeroOffsetPosition implements Position {
   private final UndoableGapContent content;

   ZeroOffsetPosition(UndoableGapContent content) {
      this.content = content;
   }

   public int getOffset() {
      return 0;
   }
}
