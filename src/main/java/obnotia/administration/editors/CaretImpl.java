/*
 * A DefaultCaret that copies its dot, mark and their biases into package-visible fields and adds
 * package-level setters and static accessors. The bias fields are written before the superclass
 * moves the caret. The dot and mark fields are refreshed just before change listeners run.
 */
package obnotia.administration.editors;

import java.awt.Rectangle;

import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

/**
 * The caret of the editor's WYSIWYG pane. It keeps the caret state in the
 * fields that its helpers (scroll tasks, document listener, filter bypass,
 * clipboard owner) read.
 */
public class CaretImpl extends DefaultCaret {

    JTextComponent component;
    int dot;
    int mark;
    Position.Bias dotBias = Position.Bias.Forward;
    Position.Bias markBias = Position.Bias.Forward;
    boolean dotSticky;
    boolean markSticky;
    boolean busy;
    boolean inUpdate;
    private boolean owned;

    public void install(JTextComponent c) {
        component = c;
        super.install(c);
    }

    public void deinstall(JTextComponent c) {
        super.deinstall(c);
        component = null;
    }

    /**
     * Placing the dot collapses any selection, so both biases take the new one, while moveDot
     * below extends a selection and changes only the dot bias.
     */
    public void setDot(int offset, Position.Bias bias) {
        dotBias = bias;
        markBias = bias;
        super.setDot(offset, bias);
    }

    public void moveDot(int offset, Position.Bias bias) {
        dotBias = bias;
        super.moveDot(offset, bias);
    }

    protected void fireStateChanged() {
        // The positions are copied before listeners are notified, so anything reading dot or mark
        // during notification sees the new values.
        dot = getDot();
        mark = getMark();
        super.fireStateChanged();
    }

    /**
     * A null rectangle is ignored; otherwise DefaultCaret.damage takes it as the caret area to
     * repaint.
     */
    void setCaretBounds(Rectangle r) {
        if (r != null) {
            damage(r);
        }
    }

    void repaintCaret() {
        repaint();
    }

    void setDotPosition(int offset, Position.Bias bias) {
        setDot(offset, bias);
    }

    void moveCaretTo(int offset, Position.Bias bias) {
        moveDot(offset, bias);
    }

    /**
     * At offset 0 the result is always Forward, since no character lies before the start;
     * elsewhere the given bias is returned.
     */
    Position.Bias adjustBias(int offset, Position.Bias bias, boolean sticky) {
        if (offset == 0) {
            return Position.Bias.Forward;
        }
        return bias;
    }

    void handleSetDot(int offset, Position.Bias bias) {
        setDot(offset, bias);
    }

    void handleMoveDot(int offset, Position.Bias bias) {
        moveDot(offset, bias);
    }

    static boolean isOwned(CaretImpl caret) {
        return caret.owned;
    }

    static void setOwned(CaretImpl caret, boolean owned) {
        caret.owned = owned;
    }

    static void fireCaretUpdate(CaretImpl caret) {
        caret.fireStateChanged();
    }

    static void setUpdating(CaretImpl caret, boolean updating) {
        caret.inUpdate = updating;
    }
}
