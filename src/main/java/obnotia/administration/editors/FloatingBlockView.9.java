package obnotia.administration.editors;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

public class FloatingBlockView extends BlockView implements Floatable {
    boolean clearPending = false;
    boolean attributesStale = false;
    AttributeSet attributes;
    StyleSheet styleSheet;
    boolean blockFlag = false;
    int cachedRightInset = 0;
    boolean floatsEnabled;
    int pendingIndex = -1;
    int xOffsets[] = new int[0];
    int yOffsets[] = new int[0];
    int widths[] = new int[0];
    int heights[] = new int[0];
    Rectangle childBounds2 = new Rectangle();
    boolean childDirty = false;
    int accumulated = 0;
    Rectangle bounds;
    boolean measured = false;
    float lastWidth = 0.0F;
    float lastHeight = 0.0F;

    // Paints the cells of every TR row of the given table view.
    void paintTableRows(View theTableView, Shape allocation, final Graphics g) {
        boolean z = AppFlags.branchFlag;
        try {
            int i = 0;
            while (i < theTableView.getViewCount()) {
                AbstractDocument.AbstractElement abstractElement = (AbstractDocument.AbstractElement) theTableView.getView(i).getElement();
                Shape childAllocation = theTableView.getChildAllocation(i, allocation);
                if (z) {
                    return;
                }
                if (abstractElement.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)) {
                    int j = 0;
                    while (j < theTableView.getView(i).getViewCount()) {
                        View aView = theTableView.getView(i).getView(j);
                        paintCells(aView, g, theTableView.getView(i).getChildAllocation(j, childAllocation));
                        j++;
                    }
                }
                i++;
            }
        } catch (Throwable t) {
            return;
        }
    }

    void paintCells(View theCellView, Graphics g, Shape cellAllocation) {
        boolean z = AppFlags.branchFlag;
        int i = 0;
        while (i < theCellView.getViewCount()) {
            View aView = theCellView.getView(i);
            Rectangle r = (Rectangle) theCellView.getChildAllocation(i, cellAllocation);
            if (!z) {
                if (!EditorUtils.getMarkerString().startsWith(decodeString("")) || !aView.getClass().getName().equals(decodeString(""))) {
                    i++;
                } else {
                    StyleSheet styleSheet2 = ((HTMLDocument) getDocument()).getStyleSheet();
                    (styleSheet2.getBoxPainter(aView.getAttributes())).paint(g, r.x, r.y, r.width, r.height, this);
                    paintTableRows(aView, r, g);
                    i++;
                }
            }
            if (z) {
                break;
            }
        }
    }

    public int getNextVisualPositionFrom(int pos, Position.Bias b, Shape alloc, int direction, Position.Bias[] biasRet) throws BadLocationException {
        Rectangle r = (Rectangle) alloc;
        try {
            return super.getNextVisualPositionFrom(pos, b, r, direction, biasRet);
        } catch (Throwable t) {
            return pos;
        }
    }

    public boolean isVisible() {
        boolean z = AppFlags.branchFlag;
        Container container = getContainer();
        Container container2 = container;
        if (!z) {
            if (container2 == null) {
                return false;
            }
            container2 = container;
        }
        Graphics g = ((JComponent) container2).getGraphics();
        if (!z) {
            if (g == null) {
                return false;
            }
            g = ((JComponent) container).getGraphics();
        }
        Rectangle r = g.getClipRect();
        Rectangle rectangle = r;
        if (!z) {
            if (rectangle == null) {
                return true;
            }
            rectangle = this.bounds;
        }
        if (!z) {
            if (rectangle == null) {
                return true;
            }
            rectangle = this.bounds;
        }
        if (!z) {
            if (rectangle == null) {
                return false;
            }
            rectangle = this.bounds;
        }
        boolean intersects = rectangle.intersects(r);
        if (!z) {
            if (intersects) {
                return true;
            }
            intersects = r.contains(this.bounds);
        }
        return intersects;
    }

    public int viewToModel(float x1, float y1, Shape alloc, Position.Bias[] biasReturn) {
        Rectangle insideAllocation = getInsideAllocation(alloc);
        boolean z = AppFlags.branchFlag;
        if (!z) {
            if (isFloatedLeft()) {
                insideAllocation.x = getHorizontalPad();
                insideAllocation.y = getVerticalPad();
            }
        } else {
            insideAllocation.y = getVerticalPad();
        }
        Point p = unrotatePoint(new Point((int) x1, (int) y1), alloc);
        float nx = (float) p.x;
        float ny = (float) p.y;
        Rectangle r = insideAllocation;
        boolean isBefore = isBefore((int) nx, (int) ny, r);
        if (!z) {
            if (isBefore) {
                int position = -1;
                try {
                    position = getNextVisualPositionFrom(-1, Position.Bias.Forward, alloc, 3, biasReturn);
                } catch (BadLocationException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                }
                int i = position;
                if (!z) {
                    if (i == -1) {
                        position = getStartOffset();
                        biasReturn[0] = Position.Bias.Forward;
                    }
                    return position;
                }
                return i;
            }
        }
        boolean isAfter2 = z ? isBefore : isAfter((int) nx, (int) ny, r);
        if (isAfter2) {
            int position2 = -1;
            try {
                position2 = getNextVisualPositionFrom(-1, Position.Bias.Forward, alloc, 7, biasReturn);
            } catch (BadLocationException e3) {
                e3.printStackTrace();
            } catch (IllegalArgumentException e4) {
                e4.printStackTrace();
            }
            int i2 = position2;
            if (!z) {
                if (i2 == -1) {
                    position2 = getEndOffset() - 1;
                    biasReturn[0] = Position.Bias.Forward;
                }
                return position2;
            }
            return i2;
        }
        try {
            View childView = getViewAtPoint((int) nx, (int) ny, r);
            if (childView == null || insideAllocation == null) {
                return -1;
            }
            return childView.viewToModel(nx, ny, insideAllocation, biasReturn);
        } catch (Throwable t) {
            t.printStackTrace();
            return -1;
        }
    }

    public void removeUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
        super.removeUpdate(changes, a, f);
        this.measured = true;
    }

    protected void updateLayout(DocumentEvent.ElementChange ec, DocumentEvent event, Shape shape) {
        super.updateLayout(ec, event, shape);
    }

    public float getMaximumSpan(int axis) {
        boolean z = AppFlags.branchFlag;
        FloatingBlockView floatingBlockView = this;
        if (!z) {
            if (EditorUtils.hasTag(floatingBlockView.getElement().getAttributes(), HTML.Tag.BODY) && axis == 0 && getContainer() != null && (getContainer() instanceof LayoutContainer) && ((LayoutContainer) getContainer()).isWidthConstrained()) {
                float e = super.getMaximumSpan(axis);
                if (!z) {
                    if (e >= ((float) getContainer().getWidth())) {
                        return (float) (((JViewport) getContainer().getParent()).getExtentSize().width - 10);
                    }
                } else {
                    return e;
                }
            }
        }
        return super.getMaximumSpan(axis);
    }

    public float getPreferredSpan(int axis) {
        boolean z = AppFlags.branchFlag;
        FloatingBlockView floatingBlockView = this;
        if (!z) {
            if (EditorUtils.hasTag(floatingBlockView.getElement().getAttributes(), HTML.Tag.BODY) && axis == 0 && getContainer() != null && (getContainer() instanceof LayoutContainer) && ((LayoutContainer) getContainer()).isWidthConstrained()) {
                float e = super.getPreferredSpan(axis);
                if (!z) {
                    if (e >= ((float) getContainer().getWidth())) {
                        return (float) (((JViewport) getContainer().getParent()).getExtentSize().width - 10);
                    }
                } else {
                    return e;
                }
            }
        }
        return super.getPreferredSpan(axis);
    }

    public float getMinimumSpan(int axis) {
        boolean z = AppFlags.branchFlag;
        FloatingBlockView floatingBlockView = this;
        if (!z) {
            if (EditorUtils.hasTag(floatingBlockView.getElement().getAttributes(), HTML.Tag.BODY) && axis == 0 && getContainer() != null && (getContainer() instanceof LayoutContainer) && ((LayoutContainer) getContainer()).isWidthConstrained()) {
                float e = super.getMinimumSpan(axis);
                if (!z) {
                    if (e >= ((float) getContainer().getWidth())) {
                        return (float) (((JViewport) getContainer().getParent()).getExtentSize().width - 10);
                    }
                } else {
                    return e;
                }
            }
        }
        return super.getMinimumSpan(axis);
    }

    protected void layout(int i, int i2) {
        int i3 = i;
        boolean z = AppFlags.branchFlag;
        try {
            super.layout(i3, i2);
            int length = this.xOffsets.length;
            if (!z) {
                if (length == 0) {
                    this.xOffsets = new int[getViewCount()];
                }
                length = this.widths.length;
            }
            if (!z) {
                if (length == 0) {
                    this.widths = new int[getViewCount()];
                }
                length = this.yOffsets.length;
            }
            if (!z) {
                if (length == 0) {
                    this.yOffsets = new int[getViewCount()];
                }
                length = this.heights.length;
            }
            if (length == 0) {
                this.heights = new int[getViewCount()];
            }
            if (z) {
                this.measured = false;
                return;
            }
            if (this.xOffsets != null && this.widths != null && this.yOffsets != null && this.heights != null) {
                boolean contains = EditorUtils.getMarkerString().startsWith(decodeString(""));
                if (contains) {
                    layoutMajorAxis(i2, 1, this.yOffsets, this.heights);
                }
            }
            if (this.floatsEnabled) {
                layoutFloats(i, this.xOffsets, this.widths);
                this.measured = false;
            } else if (this.measured) {
                layoutFloats(i3, this.xOffsets, this.widths);
                this.measured = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setParent(View parent) {
        View view = parent;
        boolean z = AppFlags.branchFlag;
        boolean matches = parent instanceof FloatingBlockView;
        if (!z) {
            if (matches) {
                this.clearPending = ((FloatingBlockView) view).clearPending;
                if (!z) {
                    super.setParent(view);
                    return;
                }
            }
            matches = view instanceof RotationHost;
        }
        if (matches) {
            this.clearPending = ((RotationHost) view).pendingClear;
        }
        super.setParent(view);
    }

    public void setSize(float width, float height) {
        float f = width;
        super.setSize(f, height);
        if (!AppFlags.branchFlag) {
            this.lastWidth = f;
        }
        this.lastHeight = height;
    }

    // XOR-decodes an embedded string with a five-step repeating key.
    private static String decodeString(String str) {
        char[] c = str.toCharArray();
        int l = c.length;
        int i = 0;
        int i2 = l > 1 ? 1 : 0;
        while (true) {
            if (i2 != 0) {
                if (i >= l) {
                    return new String(c);
                }
                i2 = 0;
                continue;
            }
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 90;
                    break;
            }
            c[i] = (char) (c[i] ^ key);
            i++;
            i2 = 1;
        }
    }

    // Accessors that reach the superclass implementations directly.
    private int superGetOffset(int axis, int childIndex) {
        return super.getOffset(axis, childIndex);
    }

    private int superGetSpan(int axis, int childIndex) {
        return super.getSpan(axis, childIndex);
    }

    private void superLoadChildren(ViewFactory f) {
        super.loadChildren(f);
    }

    private float superGetMaximumSpan(int axis) {
        return super.getMaximumSpan(axis);
    }

    private float superGetPreferredSpan(int axis) {
        return super.getPreferredSpan(axis);
    }

    private float superGetMinimumSpan(int axis) {
        return super.getMinimumSpan(axis);
    }
}
