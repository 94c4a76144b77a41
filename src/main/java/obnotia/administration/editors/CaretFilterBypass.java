/*
 * Gives a NavigationFilter access to the CaretImpl it filters: getCaret returns that caret, and
 * setDot and moveDot pass the offset and bias unchanged to its handleSetDot and handleMoveDot.
 */
package obnotia.administration.editors;

import javax.swing.text.Caret;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;

class CaretFilterBypass extends NavigationFilter.FilterBypass {
    private final CaretImpl caret;

    CaretFilterBypass(CaretImpl caret) {
        this.caret = caret;
    }

    public Caret getCaret() {
        return caret;
    }

    public void setDot(int offset, Position.Bias bias) {
        caret.handleSetDot(offset, bias);
    }

    public void moveDot(int offset, Position.Bias bias) {
        caret.handleMoveDot(offset, bias);
    }
}
