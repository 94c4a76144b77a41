package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.StyleSheet;

public class FloatingBlockView extends BlockView implements Floatable
{ 
  boolean clearPending = false;
  boolean dirty = false, attributesStale = false;
  AttributeSet attributes;
  StyleSheet styleSheet;
  int cachedRightInset = 0;
  int cachedLeftInset = 0;
  int cachedTopInset = 0;
  int bottomPad = 0;
  Rectangle allocation = new Rectangle();
  int pendingIndex=-1;
  int[] widths = new int[0];
  int extraSpan = 0;
  Rectangle floatBox = new Rectangle();
  Rectangle childBounds2 = new Rectangle();
  boolean childDirty = false;
  int accumulated = 0;
  Rectangle childBounds = new Rectangle();
  CssBackground layoutHelper;
  
  public int getHorizontalPad() { return ViewUtils.horizontalPadOf(this); }
  public int getRotatedX()
  { try
    { View v = ViewUtils.containerOf(this);
      int base = 0;
      int extent = 0;
      if(this.isFloatedLeft())
      { if(!v.getElement().getName().equalsIgnoreCase(decodeString("")))
        { View parent = v.getParent();
          if(parent instanceof FloatingBlockView)
          { base -= ViewUtils.horizontalInsetOf(this);
            extent = ((FloatingBlockView)parent).getSpan(X_AXIS, ViewUtils.indexOf(v));
          }
        }
        else if(v.getContainer()!=null)
          extent = ((JEditorPane)v.getContainer()).getVisibleRect().width;
      }
      // the element's own attributes are tried first, then the view's attributes
      Object align = getElement().getAttributes().getAttribute(decodeString(""));
      if(align!=null && getElement().getAttributes().isDefined(decodeString("")))
        return base + (int)ViewUtils.parseLength((String)getElement().getAttributes().getAttribute(decodeString("")));
      align = getElement().getAttributes().getAttribute(decodeString(""));
      if(align!=null && getElement().getAttributes().isDefined(decodeString("")))
        return base + extent - ((FloatingBlockView)getParent()).getSpan(X_AXIS, ViewUtils.indexOf(this))
          - (int)ViewUtils.parseLength((String)getElement().getAttributes().getAttribute(decodeString("")));
      align = getAttributes().getAttribute(decodeString(""));
      if(align!=null && getAttributes().isDefined(decodeString("")))
        return base + (int)ViewUtils.parseLength((String)getAttributes().getAttribute(decodeString("")));
      align = getAttributes().getAttribute(decodeString(""));
      if(align!=null && getAttributes().isDefined(decodeString("")))
        return base + extent - ((FloatingBlockView)getParent()).getSpan(X_AXIS, ViewUtils.indexOf(this))
          - (int)ViewUtils.parseLength((String)getAttributes().getAttribute(decodeString("")));
      return 0;
    }
    catch(Throwable t)
    { return 0;
    }
  }
  public int getVerticalPad() { return ViewUtils.verticalPadOf(this); }
  public int getRotatedY()
  { View v = ViewUtils.containerOf(this);
    int base = 0;
    int extent = 0;
    if(this.isFloatedLeft())
    { if(!v.getElement().getName().equalsIgnoreCase(decodeString("")))
      { View parent = v.getParent();
        if(parent instanceof FloatingBlockView)
        { base -= ViewUtils.verticalInsetOf(this);
          extent = ((FloatingBlockView)parent).getSpan(Y_AXIS, ViewUtils.indexOf(v));
        }
      }
      else
      { if(v.getContainer()!=null)
          extent = ((JEditorPane)v.getContainer()).getVisibleRect().height;
        base -= ViewUtils.verticalInsetOf(getParent());
        if(getParent() instanceof FloatingBlockView)
          base -= ((FloatingBlockView)getParent()).computeTopInset();
      }
    }
    // the element's own attributes are tried first; on failure the view's attributes are used
    try
    { Object align = getElement().getAttributes().getAttribute(decodeString(""));
      if(align!=null && getElement().getAttributes().isDefined(decodeString("")))
        return base + (int)ViewUtils.parseLength((String)getElement().getAttributes().getAttribute(decodeString("")));
      align = getElement().getAttributes().getAttribute(decodeString(""));
      if(align!=null && getElement().getAttributes().isDefined(decodeString("")))
        return base + extent - ((FloatingBlockView)getParent()).getSpan(Y_AXIS, ViewUtils.indexOf(this))
          - (int)ViewUtils.parseLength((String)getElement().getAttributes().getAttribute(decodeString("")));
    }
    catch(Throwable t)
    {
    }
    try
    { Object align = getAttributes().getAttribute(decodeString(""));
      if(align!=null && getAttributes().isDefined(decodeString("")))
        return base + (int)ViewUtils.parseLength((String)getAttributes().getAttribute(decodeString("")));
      align = getAttributes().getAttribute(decodeString(""));
      if(align!=null && getAttributes().isDefined(decodeString("")))
        return base + extent - ((FloatingBlockView)getParent()).getSpan(Y_AXIS, ViewUtils.indexOf(this))
          - (int)ViewUtils.parseLength((String)getAttributes().getAttribute(decodeString("")));
      return base;
    }
    catch(Throwable t)
    { return base;
    }
  }
  public void paintRotatedChildren(Graphics g, Shape allocation2)
  { Rectangle alloc = allocation2 instanceof Rectangle? (Rectangle)allocation2 : allocation2.getBounds();
    getStyleSheet().getBoxPainter(getAttributes()).paint(g, alloc.x + this.getLeftInset(), alloc.y, alloc.width - this.getLeftInset(), alloc.height, this);
    boolean isFloatedLeft = this.isFloatedLeft();
    int n = this.getViewCount();
    int x = alloc.x + this.getLeftInset();
    int y = alloc.y + this.getTopInset();
    Rectangle clip = g.getClipBounds();
    for (int i = 0; i < n; i++)
      { childBounds.x = x + getOffset(X_AXIS, i);
      childBounds.y = y + getOffset(Y_AXIS, i);
      if(isFloatedLeft)
      childBounds.x = getHorizontalPad() + getOffset(X_AXIS, i);
      if(isFloatedLeft)
      childBounds.y = getHorizontalPad() + getOffset(Y_AXIS, i);
      childBounds.width = getSpan(X_AXIS, i);
      childBounds.height = getSpan(Y_AXIS, i);
      // children somewhat below the clip are still taken into account
      Rectangle extendedClip = new Rectangle(childBounds);
      extendedClip.height = extendedClip.height + 600;
      if(extendedClip.intersects(clip))
      { boolean osMatches = ViewUtils.osName().startsWith(decodeString(""));
        if(osMatches && this.getView(i).getClass().getName().equals(decodeString("")))
          { getStyleSheet().getBoxPainter(this.getView(i).getAttributes()).paint(g, childBounds.x, childBounds.y, childBounds.width, childBounds.height, this);
          this.paintTableRows(this.getView(i), childBounds, g);
        }
      }
    }
  }
  Shape applyRotation(Shape shape)
  { try
    { if(!((getParent() instanceof FloatingBlockView) || 
      (getParent() instanceof RotationHost)
      )) return shape;
      int px=0, py=0, pw=0, ph=0;
      if(getParent() instanceof FloatingBlockView)
      { FloatingBlockView parent = (FloatingBlockView)getParent();
        px = parent.getOffset(X_AXIS, ViewUtils.indexOf(this));
        py = parent.getOffset(Y_AXIS, ViewUtils.indexOf(this));
        pw = parent.getSpan(X_AXIS, ViewUtils.indexOf(this));
        ph = parent.getSpan(Y_AXIS, ViewUtils.indexOf(this));
      }
      else if(getParent() instanceof RotationHost)
      { SelectableBoxView selectable = (SelectableBoxView)this;
        if(selectable.allocation2!=null)
        { px = selectable.allocation2.x;
          py = selectable.allocation2.y;
          pw = selectable.allocation2.width;
          ph = selectable.allocation2.height;
        }
      }
      Rectangle allocation2 = new Rectangle(px, py, pw, ph);
      String rotationDirection = null;
      Object attr = getElement().getAttributes().getAttribute(decodeString(""));
      if(attr != null && getElement().getAttributes().isDefined(decodeString("")))
        rotationDirection = getElement().getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
      else
      { attr = getAttributes().getAttribute(decodeString(""));
        if(attr != null && getAttributes().isDefined(decodeString("")))
          rotationDirection = getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
      }
      if(rotationDirection == null) return shape;
      if(!(
       (rotationDirection.startsWith(decodeString("")) && rotationDirection.endsWith("") && rotationDirection.length()>8)
     ))
      return shape;
      // the angle in degrees is cut out of the attribute value
      rotationDirection = rotationDirection.substring(rotationDirection.indexOf("")+1,rotationDirection.indexOf(""));
      rotationDirection = rotationDirection.endsWith(decodeString(""))? rotationDirection.substring(0,rotationDirection.indexOf(decodeString(""))):rotationDirection;
      
      return AffineTransform.getRotateInstance(Double.valueOf(rotationDirection).doubleValue()*3.141592653589793/180.0,
        allocation2.x + allocation2.width/2,
        allocation2.y + allocation2.height/2
        ).createTransformedShape(shape);
    }
    catch(Throwable ignored) {}
    return shape;
  }
  Shape applyInverseRotation(Shape shape)
  { try
    { if(!((getParent() instanceof FloatingBlockView) || 
      (getParent() instanceof RotationHost)
      )) return shape;
      int px=0, py=0, pw=0, ph=0;
      if(getParent() instanceof FloatingBlockView)
      { FloatingBlockView parent = (FloatingBlockView)getParent();
        px = parent.getOffset(X_AXIS, ViewUtils.indexOf(this));
        py = parent.getOffset(Y_AXIS, ViewUtils.indexOf(this));
        pw = parent.getSpan(X_AXIS, ViewUtils.indexOf(this));
        ph = parent.getSpan(Y_AXIS, ViewUtils.indexOf(this));
      }
      else if(getParent() instanceof RotationHost)
      { SelectableBoxView selectable = (SelectableBoxView)this;
        if(selectable.allocation2!=null)
        { px = selectable.allocation2.x;
          py = selectable.allocation2.y;
          pw = selectable.allocation2.width;
          ph = selectable.allocation2.height;
        }
      }
      Rectangle allocation2 = new Rectangle(px, py, pw, ph);
      String rotationDirection = null;
      Object attr = getElement().getAttributes().getAttribute(decodeString(""));
      if(attr != null && getElement().getAttributes().isDefined(decodeString("")))
        rotationDirection = getElement().getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
      else
      { attr = getAttributes().getAttribute(decodeString(""));
        if(attr != null && getAttributes().isDefined(decodeString("")))
          rotationDirection = getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
      }
      if(rotationDirection == null) return shape;
      if(!(
       (rotationDirection.startsWith(decodeString("")) && rotationDirection.endsWith("") && rotationDirection.length()>8)
     ))
      return shape;
      // the angle in degrees is cut out of the attribute value
      rotationDirection = rotationDirection.substring(rotationDirection.indexOf("")+1,rotationDirection.indexOf(""));
      rotationDirection = rotationDirection.endsWith(decodeString(""))? rotationDirection.substring(0,rotationDirection.indexOf(decodeString(""))):rotationDirection;
      AffineTransform affine = AffineTransform.getRotateInstance(Double.valueOf(rotationDirection).doubleValue()*3.141592653589793/180.0,
        allocation2.x + allocation2.width/2,
        allocation2.y + allocation2.height/2
        );
      try { affine = affine.createInverse(); } catch(Throwable ignored) {}
      return affine.createTransformedShape(shape);
    }
    catch(Throwable ignored) {}
    return shape;
  }
}
