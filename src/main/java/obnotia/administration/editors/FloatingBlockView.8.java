package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

public class FloatingBlockView extends BlockView implements Floatable {

  boolean clearPending = false;

  boolean dirty = false;

  boolean sizeChanged = false;

  AttributeSet attributes;

  StyleSheet styleSheet;

  boolean childrenChanged = false;
  boolean widthChanged = false;
  boolean heightChanged = false;
  int lastWidth = 0;
  int lastHeight = 0;

  int pendingIndex = -1;
  int[] widths = new int[0];

  Rectangle childBounds2 = new Rectangle();

  boolean floatsLaidOut = false;

  int accumulated = 0;
  Rectangle childBounds = new Rectangle();

  boolean debugMode = false;

  CssBackground layoutHelper;

  Rectangle bounds;

  static Font boldFont = new Font(decodeString(""), Font.BOLD, 11);

  // Maps a point from rotated coordinates back to the unrotated layout of this view
  Point unrotatePoint (Point p, Shape a) {

    try {

      if (!(getParent() instanceof FloatingBlockView || getParent() instanceof RotationHost)) {
        return p;
      }

      int x1 = 0;
      int y1 = 0;
      int width1 = 0;
      int height1 = 0;

      if (getParent() instanceof FloatingBlockView) {
        x1 = ((FloatingBlockView)getParent()).getOffset(View.X_AXIS, EditorUtils.viewIndex(this));
        y1 = ((FloatingBlockView)getParent()).getOffset(View.Y_AXIS, EditorUtils.viewIndex(this));
        width1 = ((FloatingBlockView)getParent()).getSpan(View.X_AXIS, EditorUtils.viewIndex(this));
        height1 = ((FloatingBlockView)getParent()).getSpan(View.Y_AXIS, EditorUtils.viewIndex(this));
      } else if (getParent() instanceof RotationHost && ((SelectableBoxView)this).allocation2 != null) {
        x1 = ((SelectableBoxView)this).allocation2.x;
        y1 = ((SelectableBoxView)this).allocation2.y;
        width1 = ((SelectableBoxView)this).allocation2.width;
        height1 = ((SelectableBoxView)this).allocation2.height;
      }

      Rectangle bounds = new Rectangle(x1, y1, width1, height1);

      String rotation = null;

      if (this.getElement().getAttributes().getAttribute(decodeString("")) != null) {
        if (((AttributeSet)this.getElement().getAttributes()).isDefined(decodeString(""))) {
          rotation = this.getElement().getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
        } else if (this.getAttributes().getAttribute(decodeString("")) != null) {
          if (this.getAttributes().isDefined(decodeString(""))) {
            rotation = this.getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
          }
        }
      } else if (this.getAttributes().getAttribute(decodeString("")) != null) {
        if (this.getAttributes().isDefined(decodeString(""))) {
          rotation = this.getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
        }
      }

      if (rotation != null) {

        if (rotation.startsWith(decodeString("")) && rotation.endsWith("") && rotation.length() > 8) {

          rotation = rotation.substring(rotation.indexOf("") + 1,rotation.indexOf(""));

          if (rotation.endsWith(decodeString(""))) {
            rotation = rotation.substring(0,rotation.indexOf(decodeString("")));
          }

          double degrees = Double.valueOf(rotation).doubleValue();

          AffineTransform at = AffineTransform.getRotateInstance(Math.PI * degrees / 180,bounds.x + bounds.width / 2,bounds.y + bounds.height / 2);

          try {
            at = at.createInverse();
          } catch (Throwable err) {
          }

          Point2D transPoint = at.transform(p,p);

          p = new Point((int)transPoint.getX(), (int)transPoint.getY());

        }
      }
    } catch (Throwable err) {
    }

    return p;

  }
  
  // Maps a point from the unrotated layout of this view into rotated coordinates
  Point rotatePoint (Point p, Shape a) {

    try {

      if (!(getParent() instanceof FloatingBlockView || getParent() instanceof RotationHost)) {
        return p;
      }

      int x1 = 0;
      int y1 = 0;
      int width1 = 0;
      int height1 = 0;

      if (getParent() instanceof FloatingBlockView) {
        x1 = ((FloatingBlockView)getParent()).getOffset(View.X_AXIS, EditorUtils.viewIndex(this));
        y1 = ((FloatingBlockView)getParent()).getOffset(View.Y_AXIS, EditorUtils.viewIndex(this));
        width1 = ((FloatingBlockView)getParent()).getSpan(View.X_AXIS, EditorUtils.viewIndex(this));
        height1 = ((FloatingBlockView)getParent()).getSpan(View.Y_AXIS, EditorUtils.viewIndex(this));
      } else if (getParent() instanceof RotationHost && ((SelectableBoxView)this).allocation2 != null) {
        x1 = ((SelectableBoxView)this).allocation2.x;
        y1 = ((SelectableBoxView)this).allocation2.y;
        width1 = ((SelectableBoxView)this).allocation2.width;
        height1 = ((SelectableBoxView)this).allocation2.height;
      }

      Rectangle bounds = new Rectangle(x1, y1, width1, height1);

      String rotation = null;

      if (this.getElement().getAttributes().getAttribute(decodeString("")) != null) {
        if (((AttributeSet)this.getElement().getAttributes()).isDefined(decodeString(""))) {
          rotation = this.getElement().getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
        } else if (this.getAttributes().getAttribute(decodeString("")) != null) {
          if (this.getAttributes().isDefined(decodeString(""))) {
            rotation = this.getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
          }
        }
      } else if (this.getAttributes().getAttribute(decodeString("")) != null) {
        if (this.getAttributes().isDefined(decodeString(""))) {
          rotation = this.getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
        }
      }

      if (rotation != null) {

        if (rotation.startsWith(decodeString("")) && rotation.endsWith("") && rotation.length() > 8) {

          rotation = rotation.substring(rotation.indexOf("") + 1,rotation.indexOf(""));

          if (rotation.endsWith(decodeString(""))) {
            rotation = rotation.substring(0,rotation.indexOf(decodeString("")));
          }

          double degrees = Double.valueOf(rotation).doubleValue();

          AffineTransform at = AffineTransform.getRotateInstance(Math.PI * degrees / 180,bounds.x + bounds.width / 2,bounds.y + bounds.height / 2);

          Point2D transPoint = at.transform(p,p);

          p = new Point((int)transPoint.getX(), (int)transPoint.getY());

        }
      }
    } catch (Throwable err) {
    }

    return p;

  }

  public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
    return rotateShape(super.modelToView(pos, a, b));
  }

  // Rotates the graphics around the centre of the area by the element's rotation attribute
  void applyRotation (Graphics g, Rectangle area) {
    try {

      String rotation = null;

      if (this.getElement().getAttributes().getAttribute(decodeString("")) != null) {
        if (((AttributeSet)this.getElement().getAttributes()).isDefined(decodeString(""))) {
          rotation = this.getElement().getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
        } else if (this.getAttributes().getAttribute(decodeString("")) != null) {
          if (this.getAttributes().isDefined(decodeString(""))) {
            rotation = this.getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
          }
        }
      } else if (this.getAttributes().getAttribute(decodeString("")) != null) {
        if (this.getAttributes().isDefined(decodeString(""))) {
          rotation = this.getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
        }
      }

      if (rotation != null) {

        if (rotation.startsWith(decodeString("")) && rotation.endsWith("") && rotation.length() > 8) {

          rotation = rotation.substring(rotation.indexOf("") + 1,rotation.indexOf(""));

          if (rotation.endsWith(decodeString(""))) {
            rotation = rotation.substring(0,rotation.indexOf(decodeString("")));
          }

          double degrees = Double.valueOf(rotation).doubleValue();

          AffineTransform at = AffineTransform.getRotateInstance(Math.PI * degrees / 180,area.x + area.width / 2,area.y + area.height / 2);

          AffineTransform t5 = ((Graphics2D) g).getTransform();
          if (t5 == null) {
            return;
          }
          t5.concatenate(at);
          ((Graphics2D) g).setTransform(t5);

        }
      }
    } catch (Throwable err) {
    }
  }

  public void paint(final Graphics paramGraphics, final Shape paramShape) {
      final Rectangle rectangle = (paramShape instanceof Rectangle) ? ((Rectangle)paramShape) : paramShape.getBounds();
      final Rectangle rectangle2 = paramGraphics.getClipBounds();
      this.bounds = rectangle;
      if (!this.isVisible()) {
          return;
      }
      final AffineTransform affineTransform = (AffineTransform) ((Graphics2D) paramGraphics).getTransform().clone();
      this.applyRotation(paramGraphics, rectangle);
      EditorUtils.isTag(this.getElement(), HTML.Tag.HTML);
      // The document body stretches to the visible height of its container
      if (EditorUtils.isTag(this.getElement(), HTML.Tag.BODY) || EditorUtils.isTag(this.getElement(), HTML.Tag.HTML)) {
          if (this.getContainer() != null) {
              final JComponent component = (JComponent)this.getContainer();
              if (rectangle.height < component.getVisibleRect().height) {
                  rectangle.height = component.getVisibleRect().height - component.getInsets().top - component.getInsets().bottom;
              }
          }
      }
      this.isFloatedLeft();
      if (rectangle.intersects(rectangle2)) {
          if (this.layoutHelper == null || !this.layoutHelper.attributes.equals(this.getAttributes())) {
              this.layoutHelper = new CssBackground(this.getAttributes(), this.getStyleSheet(), this);
          }
          this.layoutHelper.paintBackground(paramGraphics, rectangle.x, rectangle.y, rectangle.width, rectangle.height, this);
      }
      final int viewCount = this.getViewCount();
      int i = 0;
      while (i < viewCount) {
          this.childBounds = (Rectangle)this.getChildAllocation(i, rectangle);
          EditorUtils.getPlatformName().startsWith(decodeString(""));
          if (this.childBounds != null) {
              if (this.childBounds.intersects(rectangle2) || (this.getView(i) instanceof FloatAwareParagraphView && ((FloatAwareParagraphView)this.getView(i)).hasFloats)) {
                  try {
                      this.paintChild(paramGraphics, this.childBounds, i);
                  }
                  catch (Throwable t) {}
              }
          }
          EditorUtils.getPlatformName().startsWith(decodeString(""));
          ++i;
      }
      if (rectangle.intersects(rectangle2)) {
          final Rectangle rectangle3 = new Rectangle();
          rectangle3.x = rectangle.x + EditorUtils.getHorizontalBorderOffset(this.getAttributes(), this.getElement()) / 2;
          rectangle3.y = rectangle.y + EditorUtils.getVerticalBorderOffset(this.getAttributes(), this.getElement()) / 2;
          rectangle3.width = rectangle.width - EditorUtils.getHorizontalBorderSpan(this.getAttributes(), this.getElement());
          rectangle3.height = rectangle.height - EditorUtils.getVerticalBorderSpan(this.getAttributes(), this.getElement());
          EditorUtils.paintBorder(this, rectangle3, paramGraphics);
      }
      if (this.debugMode) {
          paramGraphics.setFont(FloatingBlockView.boldFont);
          paramGraphics.setColor(Color.yellow);
          paramGraphics.fill3DRect(rectangle.x, rectangle.y, paramGraphics.getFontMetrics().stringWidth("" + this.getElement().getName() + ""), paramGraphics.getFontMetrics().getHeight(), true);
          paramGraphics.setColor(Color.blue);
          paramGraphics.drawString("" + this.getElement().getName() + "", rectangle.x, rectangle.y + paramGraphics.getFontMetrics().getHeight() - paramGraphics.getFontMetrics().getAscent() / 2);
          if (EditorUtils.isPositioned(this.getAttributes(), this.getStyleSheet())) {
              paramGraphics.setColor(Color.green);
              paramGraphics.drawRect(rectangle.x + 2, rectangle.y + 2, rectangle.width - 4, rectangle.height - 4);
          }
          else if (EditorUtils.isFloated(this.getAttributes(), this.getStyleSheet())) {
              paramGraphics.setColor(Color.red);
              paramGraphics.drawRect(rectangle.x + 2, rectangle.y + 2, rectangle.width - 4, rectangle.height - 4);
          }
          else {
              paramGraphics.setColor(Color.yellow);
              paramGraphics.drawRect(rectangle.x + 2, rectangle.y + 2, rectangle.width - 4, rectangle.height - 4);
          }
          if (EditorUtils.isHidden(this.getAttributes(), this.getStyleSheet())) {
              paramGraphics.setColor(new Color(255, 0, 0, 128));
          }
          paramGraphics.setFont(FloatingBlockView.boldFont);
          paramGraphics.setColor(Color.yellow);
          paramGraphics.fill3DRect(rectangle.x + rectangle.width - paramGraphics.getFontMetrics().stringWidth(decodeString("") + this.getElement().getName() + ""), rectangle.y + rectangle.height - paramGraphics.getFontMetrics().getHeight(), paramGraphics.getFontMetrics().stringWidth(decodeString("") + this.getElement().getName() + ""), paramGraphics.getFontMetrics().getHeight(), true);
          paramGraphics.setColor(Color.blue);
          paramGraphics.drawString(decodeString("") + this.getElement().getName() + "", rectangle.x + rectangle.width - paramGraphics.getFontMetrics().stringWidth(decodeString("") + this.getElement().getName() + ""), rectangle.y + rectangle.height - paramGraphics.getFontMetrics().getAscent() / 2);
      }
      ((Graphics2D)paramGraphics).setTransform(affineTransform);
  }
}
