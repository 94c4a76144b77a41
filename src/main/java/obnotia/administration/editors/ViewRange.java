package obnotia.administration.editors;

import javax.swing.text.View;

/**
 * Holds a view together with an offset and its parent view.
 */
class ViewRange {
    View view;
    int startOffset;
    int endOffset;
    View parentView;

    ViewRange(View view, int offset, int length, View parentView) {
            this.view = view;
            this.startOffset = offset;
            this.endOffset = length;
            this.parentView = parentView;
        }
}
