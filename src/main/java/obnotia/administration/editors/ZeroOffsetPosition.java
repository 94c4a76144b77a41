package obnotia.administration.editors;

import javax.swing.text.Position;

class ZeroOffsetPosition implements Position {
   private final UndoableGapContent editor;

   ZeroOffsetPosition(UndoableGapContent editor) {
      this.editor = editor;
   }

   public int getOffset() {
      return 0;
   }
}
