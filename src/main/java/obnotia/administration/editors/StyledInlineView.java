/*
 * An HTML inline view for a Swing editor that draws text using the style sheet, adding margins,
 * borders, padding, explicit CSS width and height, an optional rotation and line decorations.
 * getAttributes resolves the view attributes, caches them against a snapshot of the element's
 * attributes and sets the preformatted flag that getBreakWeight reads; getText uppercases text
 * only after that cache exists. paint records the last allocation, and rotateShape, rotatePoint
 * and isVisible use it later, so hit-testing and caret geometry follow the most recent paint. The
 * minimum horizontal span is the width of the longest word, cached until an insert, remove or
 * change event clears it.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.text.BreakIterator;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.InlineView;
import javax.swing.text.html.StyleSheet;

public class StyledInlineView extends InlineView implements Floatable{
 /**
  * Set by getText once it has replaced a segment's array with uppercased characters; the shown
  * code never resets it.
  */
 boolean uppercased = false;
 boolean textFetched = false;
 /**
  * cachedAttributes is a copy of the element's attributes taken when viewAttributes was last
  * resolved, and getAttributes compares against it to detect changes. extraAttributes, when
  * non-null, is combined with viewAttributes on every call.
  */
 AttributeSet cachedAttributes, viewAttributes, extraAttributes;
 /**
  * Derived in getAttributes from the white-space value, so it is stale until getAttributes has run
  * after an attribute change.
  */
 boolean preformatted = false;
 boolean sizeLocked = false;
 boolean hasExplicitSize = false;
 /**
  * Rebuilt in paint whenever its attributes no longer equal the current view attributes.
  */
 CssBackground decorationPainter;
 /**
  * Copy of the rectangle from the latest paint call, or null before the first paint; it gives the
  * rotation centre and the visibility test.
  */
 Rectangle allocation;
 /**
  * When non-null this overrides the inherited foreground in getForeground.
  */
 Color foregroundColor = null;
 /**
  * A negative value means the longest-word width must be measured again; the document update
  * handlers set it back to -1.
  */
 private float longestWordSpanCache = -1f;
 
 
 public StyledInlineView(Element element) {
  super(element);
 }
 
 /**
  * On the X axis the glyph painter reports how many characters fit in len, starting at the view
  * start. If none fit the break is bad, if the fitting text contains a space it is excellent, and
  * otherwise it is good. For example, with "ab cd" and room for four characters, "ab c" holds a
  * space and gets ExcellentBreakWeight.
  */
 public int getBreakWeight(int axis, float pos, float len) {
  // Text under the preformatted white-space value must never be split across lines.
  if(preformatted) return BadBreakWeight;
  if(axis != X_AXIS) return super.getBreakWeight(axis, pos, len);
  
  int decmark = getStartOffset();
  GlyphView.GlyphPainter gp = getGlyphPainter();
  if(gp == null) return GoodBreakWeight;
  int breakness = gp.getBoundedPosition(this, decmark, pos, len);
  // Any failure while fetching or scanning the text falls through to GoodBreakWeight.
  if(breakness == decmark) return BadBreakWeight; else try{
   Segment s = getText(decmark, breakness);
   char[] arr = s.array;
   for(int o =s.offset, to = o + s.count; o < to; o++) if(arr[o] == ' ') return ExcellentBreakWeight;
  }catch(Throwable th){
  } 
  return GoodBreakWeight;  
 }
 
 /**
  * The element's own attributes win, but only when the key is defined locally (isDefined) and not
  * merely resolved through a parent. Otherwise the resolved view attributes decide. Values are
  * trimmed before the comparison.
  */
 public boolean isNoWrapStyle(){
  AttributeSet elementAttrs = getElement().getAttributes();
  if(elementAttrs.getAttribute(decryptString("")) != null && elementAttrs.isDefined(decryptString("")) && elementAttrs.getAttribute(decryptString("")).toString().trim().equals(decryptString(""))) return true;
  AttributeSet attrs = getAttributes();
  if(attrs.getAttribute(decryptString("")) == null) return false;
  return attrs.getAttribute(decryptString("")).toString().trim().equals(decryptString(""));
 }
 
 /**
  * Uses the same two-step lookup as isNoWrapStyle, checking the element's locally defined value
  * first and then the view attributes, with a different key and value.
  */
 public boolean isEmptyStyle(){
  AttributeSet elementAttrs = getElement().getAttributes();
  if(elementAttrs.getAttribute(decryptString("")) != null && elementAttrs.isDefined(decryptString("")) && elementAttrs.getAttribute(decryptString("")).toString().trim().equals(decryptString(""))) return true;
  AttributeSet attrs = getAttributes();
  if(attrs.getAttribute(decryptString("")) == null) return false;
  return attrs.getAttribute(decryptString("")).toString().trim().equals(decryptString(""));
 }
 
 public int getLeadingInset() {
  return EditorUtils.marginLeft(this); 
 }
 
 public int getTrailingInset() {
  return EditorUtils.marginRight(this);
 }
  
 /**
  * Until getAttributes has filled viewAttributes, text is returned unchanged. When the
  * text-transform value matches, the whole backing array is copied and mapped one char at a time
  * with Character.toUpperCase. The length stays the same, so the segment's offset and count still
  * line up with model positions.
  */
 public Segment getText(int p0, int p1) {
  Segment s = super.getText(p0, p1);
  if(viewAttributes == null) return s;
  if(viewAttributes != null && viewAttributes.getAttribute(CSS.Attribute.TEXT_TRANSFORM) != null && viewAttributes.containsAttribute(CSS.Attribute.TEXT_TRANSFORM, viewAttributes.getAttribute(CSS.Attribute.TEXT_TRANSFORM)) && viewAttributes.getAttribute(CSS.Attribute.TEXT_TRANSFORM).toString().equalsIgnoreCase(decryptString(""))){
   char[] arr = new char[s.array.length];
   for(int i = 0; i < arr.length; i++) arr[i] = Character.toUpperCase(s.array[i]);
   s.array = arr;
   uppercased = true;
  }
  textFetched = true;
  return s;
 }

 
 /**
  * Rebuilds the view attributes only when the element's attributes stop being equal to the
  * snapshot in cachedAttributes. While rebuilding, it also refreshes the preformatted flag and
  * layers the style-sheet rules for b, i and u over text that is already bold, italic or
  * underlined.
  */
 public AttributeSet getAttributes(){
  StyleSheet ss = getStyleSheet();
  AttributeSet attrs;
  // The first call takes a snapshot, so viewAttributes is null and the rebuild branch below always
  // runs once.
  if(cachedAttributes == null){
   cachedAttributes = getElement().getAttributes().copyAttributes();
  }
  if(viewAttributes != null && cachedAttributes != null && cachedAttributes.equals(getElement().getAttributes())){
   attrs = viewAttributes;
  }else{
   viewAttributes = ss.getViewAttributes(this);
   Object ws = viewAttributes.getAttribute(CSS.Attribute.WHITE_SPACE);
   if(ws == null) preformatted = false; 
   else if(ws.equals(decryptString(""))) preformatted = true; else preformatted = false;
   // process bold,italic, and underline attributes            
   try {
    // Each matching tag rule wraps the composite built so far, in the order bold, italic,
    // underline. Any exception stops the layering but keeps what was built.
    if (StyleConstants.isBold(viewAttributes)) {
     Style boldRule = ss.getRule(HTML.Tag.B, getElement());
     if (boldRule != null) {
      viewAttributes = new CompositeAttributes(new AttributeSet[] {
       viewAttributes, boldRule
      });
     }
    }
    if (StyleConstants.isItalic(viewAttributes)) {
     Style iRule = ss.getRule(HTML.Tag.I, getElement());
     if (iRule != null) {
      viewAttributes = new CompositeAttributes(new AttributeSet[] {
       viewAttributes, iRule
      });
     }
    }
    if (StyleConstants.isUnderline(viewAttributes)) {
     Style u = ss.getRule(HTML.Tag.U, getElement());
     if (u != null) {
      viewAttributes = new CompositeAttributes(new AttributeSet[] {
       viewAttributes, u
      });
     }
    }
   } catch (Throwable t) {
   }
   // The snapshot is refreshed after the rebuild so the next call can reuse viewAttributes.
   cachedAttributes = getElement().getAttributes().copyAttributes();
   attrs = viewAttributes;
  }
  // With extra attributes present, a new composite is made on every call instead of being cached.
  if(extraAttributes != null) return new CompositeAttributes(new AttributeSet[] {extraAttributes, viewAttributes});
  return attrs;
 }
 
 /**
  * Lookup order: a CSS height through EditorUtils.cssValue, then a string value from the element,
  * then from the view attributes, under two different keys. The value is used only if it is
  * present and at least one key is locally defined. Marker substrings choose between a factor of
  * this view's font size, a factor of the root view's font size, and a percentage of the parent
  * BoxView's width. Returns -1 when nothing applies.
  */
 public float getCssHeight() {
  AttributeSet attrs = getAttributes();
  //try it as direct style
  Object h = EditorUtils.cssValue(getStyleSheet(), attrs, CSS.Attribute.HEIGHT);
  if(h != null){
   float fh = EditorUtils.parseLength(h.toString());
   if(fh != -1.0f) return fh;
  }
  //try to get attribute and compute size 
  AttributeSet at = getElement().getAttributes();
  String hObj = (String) at.getAttribute(decryptString(""));
  if (hObj == null) {
   hObj = (String) attrs.getAttribute(decryptString(""));
  }
  if (hObj == null) {
   hObj = (String) at.getAttribute(CssAttributeValue.HEIGHT);
  }
  if (hObj == null) {
   hObj = (String) attrs.getAttribute(CssAttributeValue.HEIGHT);
  }
  if ((hObj != null && at.isDefined(decryptString("")))
  || (attrs.isDefined(CssAttributeValue.HEIGHT))
  || (at.isDefined(CssAttributeValue.HEIGHT))) {
   if (hObj != null && hObj.indexOf(decryptString("")) != -1 
    && hObj.indexOf(decryptString("")) == -1) {
    float p = EditorUtils.parseFactor(hObj);
    if (p != -1.0f) {
     // The result is truncated to whole pixels, for example a 13-point font times 1.5 gives 19.5,
     // which becomes 19.
     int pixels = (int) (getStyleSheet().getFont(attrs).getSize() * p);
     hasExplicitSize = true;
     return pixels;
    }
   } else if (hObj != null && hObj.indexOf(decryptString("")) != -1) {
    float p = EditorUtils.parseFactor(hObj);
    if (p != -1.0f) {
     // Without a container there is no root view, so this branch falls through to -1. The
     // container is assumed to be a JEditorPane.
     Container container = getContainer();
     if (container != null) {
      View root = ((JEditorPane) container).getUI().getRootView((JEditorPane) getContainer());
      int pixels = (int) (getStyleSheet().getFont(root.getAttributes()).getSize() * p);
      hasExplicitSize = true;
      return pixels;
     }
    }
   } else if (hObj != null && hObj.indexOf("") != -1) {
    // The number before the marker is a percentage of the parent BoxView's width: 25 with a parent
    // 400 wide gives 100. Parse failures and other parents give -1. Unlike the factor branches,
    // this one leaves hasExplicitSize unchanged.
    try {
     float parsed = Float.parseFloat(hObj.substring(0, hObj.indexOf("")));
     if (parsed == -1) return -1.0f;
     else {
      if(getParent() instanceof BoxView){
       int pixels = (int)(((BoxView)getParent()).getWidth() * parsed / 100);
       return pixels;
      } else return -1.0f;
     }
    } catch (Throwable th) {
     return -1.0f;
    }
   }
  }
  return -1.0f;
 }
 
 /**
  * Mirrors getCssHeight, but first asks EditorUtils.cssWidth and uses the font-relative,
  * root-relative and percentage branches on the width keys.
  */
 public float getCssWidth() {
  float width = EditorUtils.cssWidth(getStyleSheet(), this);
  if (width != -1.0f) {
   return width;
  }
  AttributeSet elementAtrs = getElement().getAttributes();
  String sizeObject = (String) elementAtrs.getAttribute(decryptString(""));
  AttributeSet attributeSet = getAttributes();
  if (sizeObject == null) {
   sizeObject = (String) attributeSet.getAttribute(decryptString(""));
  }
  if (sizeObject == null) {
   sizeObject = (String) elementAtrs.getAttribute(CssAttributeValue.WIDTH);
  }
  if (sizeObject == null) {
   sizeObject = (String) attributeSet.getAttribute(CssAttributeValue.WIDTH);
  }
  boolean ok = sizeObject != null;
  boolean others =  (elementAtrs.isDefined(decryptString("")) || attributeSet.isDefined(decryptString("")) || attributeSet
   .isDefined(CssAttributeValue.WIDTH) || elementAtrs.isDefined(CssAttributeValue.WIDTH));
  // The non-short-circuit & evaluates both flags. A value is used only if it was found and at
  // least one width key is defined locally.
  if (ok & others) {
   if (sizeObject != null && sizeObject.indexOf(decryptString("")) != -1 && sizeObject.indexOf(decryptString("")) == -1) {
    float p = EditorUtils.parseFactor(sizeObject);
    if (p != -1.0f) {
     int pixels = (int) (getStyleSheet().getFont(getAttributes()).getSize() * p);
     hasExplicitSize = true;
     return pixels;
    }
   } else if (sizeObject != null && sizeObject.indexOf(decryptString("")) != -1) {
    float p = EditorUtils.parseFactor(sizeObject);
    if (p != -1.0f) {
     Container container = getContainer();
     if (container != null) {
      View root = ((JEditorPane) container).getUI().getRootView((JEditorPane) getContainer());
      int pixels = (int) (getStyleSheet().getFont(root.getAttributes()).getSize() * p);
      hasExplicitSize = true;
      return pixels;
     }
    }
   } else if (sizeObject != null && sizeObject.indexOf("") != -1) {
    try {
     float parsed = Float.parseFloat(sizeObject.substring(0, sizeObject.indexOf("")));
     if (parsed == -1) return -1.0f;
     else {
      if(getParent() instanceof BoxView){
       int pixels = (int)(((BoxView)getParent()).getWidth() * parsed / 100);
       return pixels;
      } else return -1.0f;
     }
    } catch (Throwable th) {
     return -1.0f;
    }
   }
  }
  return -1.0f;
 }
 
 /**
  * When the view is sized by styles and a CSS width resolves, the X span is that width plus left
  * margin, left border and both paddings. For example, 100 + 5 + 1 + 2 + 2 gives 110. A resolved
  * CSS height is returned as the Y span with no margins added.
  */
 public float getPreferredSpan(int axis){
  boolean style_ = EditorUtils.isSizedByStyle(this, getStyleSheet()); //check styles
  if (axis == View.X_AXIS) {
   if (style_) {
    //ok. this element is sized by styles. get its width.
    float width = getCssWidth();
    if (width != -1.0f) {
     return width + getMarginLeft() + getBorderLeft() + getPaddingLeft() + getPaddingRight();
    }
   }
  }
  if (axis == View.Y_AXIS) {
   if (style_) {
    float cssheight = getCssHeight();
    if(cssheight != -1.0f) return cssheight;
   }
  }
  // Otherwise the superclass span gets the same horizontal extras, or the top and bottom margins
  // on the Y axis.
  float sizey = super.getPreferredSpan(axis);
  if (axis == View.Y_AXIS) {
   sizey += getMarginTop() + getMarginBottom();
  }
  if(axis == View.X_AXIS){
   sizey += getMarginLeft() + getBorderLeft() + getPaddingLeft() + getPaddingRight();
  }
  if(getGlyphPainter() == null) return sizey;
  // A zero total, for example empty text with no insets, falls back to measuring the text directly
  // with the glyph painter.
  if(sizey != 0) return sizey;
  if(axis == View.X_AXIS) return getGlyphPainter().getSpan(this, getStartOffset(), getEndOffset(), getTabExpander(), 0);
  return getGlyphPainter().getHeight(this);
 }
 
 /**
  * On the X axis the minimum is the widest word, so a line can never be laid out narrower than its
  * longest unbreakable run.
  */
 public float getMinimumWordSpan(int axis){
  if(axis == View.X_AXIS) return getLongestWordSpan(); else return super.getMinimumSpan(axis);
 }
 
 public float getMinimumSpan(int axis){
  float min = getMinimumWordSpan(axis);
  // A zero word width, such as text that is only whitespace, falls back to the full glyph span on
  // X or the glyph height on Y.
  if(min != 0 || getGlyphPainter() == null) return min;
  if(axis == View.X_AXIS) return getGlyphPainter().getSpan(this, getStartOffset(), getEndOffset(), getTabExpander(), 0);
  return getGlyphPainter().getHeight(this);
 }
 
 /**
  * Uses the same CSS width and height rules as getPreferredSpan, plus one extra case for views
  * nested inside a FloatingBlockView.
  */
 public float getMaximumSpan(int axis){
  boolean style_ = EditorUtils.isSizedByStyle(this, getStyleSheet()); //check styles
  if (axis == View.X_AXIS) {
   if (style_) {
    //ok. this element is sized by styles. get its width.
    float width = getCssWidth();
    if (width != -1.0f) {
     return width + getMarginLeft() + getBorderLeft() + getPaddingLeft() + getPaddingRight();
    }
   }
  }
  if (axis == View.Y_AXIS) {
   if (style_) {
    float cssheight = getCssHeight();
    if(cssheight != -1.0f) return cssheight;
   }
  }
  // For a styled view that is neither floated nor aligned and whose great-grandparent is a
  // FloatingBlockView, the maximum width is the span that the floating block gave its child
  // containing this view.
  if (axis == View.X_AXIS && style_
   && !EditorUtils.isFloated(this, ((EditorHtmlDocument) getElement().getDocument()).getStyleSheet())
   && !EditorUtils.hasAlignStyle(this, ((EditorHtmlDocument) getElement().getDocument()).getStyleSheet())) {
   if(getParent().getParent().getParent() instanceof FloatingBlockView){ //this element belongs to float-block-view
    View v = EditorUtils.findFloatingChild(this);
    if(v != null && v.getParent() != null){
     FloatingBlockView fbv = (FloatingBlockView)v.getParent();
     return fbv.getSpan(axis, EditorUtils.indexOf(v));
    }
   }
  }
  float sizex;
  sizex = super.getMaximumSpan(axis);
  if (axis == View.Y_AXIS) {
   sizex += getMarginTop() + getMarginBottom();
  }
  if(axis == View.X_AXIS) sizex += getMarginLeft() + getBorderLeft() + getPaddingLeft() + getPaddingRight();
  if(sizex != 0 || getGlyphPainter() == null) return sizex;
  if(axis == View.X_AXIS) return getGlyphPainter().getSpan(this, getStartOffset(), getEndOffset(), getTabExpander(), 0);
  return getGlyphPainter().getHeight(this);
 }  
 
 public short getTextIndent() { 
  int indent = 0;
  // the text-indent value is looked up but not applied
  getAttributes().getAttribute(CSS.Attribute.TEXT_INDENT);
  // The indent stays 0, so the text-indent shift in paint adds nothing.
  return (short) indent;
 }
 
 public int getPaddingRight(){
  return EditorUtils.paddingRight(getAttributes(), getElement());
 }
 
 public int getPaddingLeft(){
  return EditorUtils.paddingLeft(getAttributes(), getElement());
 }
 
 public int getBorderRight(){
  return EditorUtils.borderRight(this);
 }
 
 public int getBorderTop(){
  return EditorUtils.borderTop(this); 
 }
 
 public int getBorderLeft(){
  return EditorUtils.borderLeft(this);
 }
 
 public int getMarginLeft(){
  return EditorUtils.marginLeft(this);
 }
 
 public int getMarginTop(){
  return EditorUtils.marginTop(this);
 }
 
 public int getMarginBottom(){
  return EditorUtils.marginBottom(this);
 }
 
 public boolean isFloating(){
  return EditorUtils.isFloated(getAttributes(), getStyleSheet());
 }
 
 public boolean isPositioned(){
  return EditorUtils.isPositioned(getAttributes(), getStyleSheet());
 }
 
 /**
  * Relative whenever either the relative offset or the indent computed by EditorUtils is non-zero.
  */
 public boolean isRelative(){
  return EditorUtils.relativeOffset(this) != 0 || EditorUtils.indentOf(this) != 0;
 }
 
 public int getAbsoluteX(){
  return getMarginLeft();
 }
 
 public int getPositionOffset(){
  return getMarginTop();
 }
 
 public int computeLeftMargin(){
  return getMarginLeft();
 }
 
 public int computeRightMargin(){
  return getTrailingInset();
 }
 
 /**
  * The right and trailing margins both resolve through getTrailingInset to
  * EditorUtils.marginRight.
  */
 public int computeTrailingMargin(){
  return getTrailingInset();
 }
 
 /**
  * Finds a transform string in three places, in order: the element's locally defined attribute, a
  * nested SPAN attribute set, then the view attributes. It is lowercased and trimmed, must start
  * with the expected prefix, end with the terminator and be longer than 8 characters. The number
  * between the delimiters, with an optional unit suffix removed, is read as degrees.
  */
 void applyRotation(Graphics g1, Rectangle r1){
  double theta;
  try {
   String trans = null;
   Object m = getElement().getAttributes().getAttribute(decryptString(""));
   if(m != null && getElement().getAttributes().isDefined(decryptString(""))){
    trans = getElement().getAttributes().getAttribute(decryptString("")).toString().toLowerCase().trim();
   } else {
    Object val = getElement().getAttributes().getAttribute(HTML.Tag.SPAN);
    if(val != null && ((AttributeSet)val).getAttribute(decryptString("")) != null && ((AttributeSet)val).isDefined(decryptString(""))){
     trans = ((AttributeSet)val).getAttribute(decryptString("")).toString().toLowerCase().trim();
    } else if(getAttributes().getAttribute(decryptString("")) != null && getAttributes().isDefined(decryptString(""))){
     trans = getAttributes().getAttribute(decryptString("")).toString().toLowerCase().trim();
    }
   }
   if(trans == null) return;
   if(!trans.startsWith(decryptString(""))) return;
   if(!trans.endsWith("")) return;
   if(trans.length() <= 8) return;
   trans = trans.substring(trans.indexOf("") + 1, trans.indexOf(""));
   if(trans.endsWith(decryptString(""))) trans = trans.substring(0, trans.indexOf(decryptString("")));
   // Degrees become radians, so 90 gives π/2. The rotation turns around the centre of r1.
   theta =  Double.valueOf(trans) .doubleValue() * Math.PI / 180d;
   AffineTransform rot = AffineTransform.getRotateInstance(theta, r1.x + r1.width / 2, r1.y + r1.height / 2);
   AffineTransform at = ((Graphics2D)g1).getTransform();
   if(at == null) return;
   // Concatenating onto the current transform keeps any scaling or translation already on the
   // graphics. paint restores the saved transform afterwards.
   at.concatenate(rot);
   ((Graphics2D)g1).setTransform(at);
  } catch (Throwable th){
  }
 }
 
 /**
  * The point is inverse-rotated first, so a click on rotated text maps to the character at that
  * spot in the unrotated layout. Coordinates are truncated to int.
  */
 public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
  Point p = new Point((int) x, (int) y);
  p = rotatePoint(p, a);
  return super.viewToModel(p.x, p.y, a, bias);
 }
 
 /**
  * Order matters. The allocation is recorded before the visibility test, so isVisible and the
  * rotation helpers see this paint's bounds. The transform is saved before rotating and restored
  * on both exits, so the rotation does not spread to sibling views.
  */
 public void paint(Graphics g, Shape a){
  Rectangle r;
  if(a instanceof Rectangle)
   r = (Rectangle) a;
  else
   r = a.getBounds();
  allocation = new Rectangle(r.x, r.y, r.width, r.height);
  if (!isVisible()) return;
  AttributeSet attrs = getAttributes();
  AffineTransform savedAT = (AffineTransform)((Graphics2D)g).getTransform().clone();
  applyRotation(g, r);
  // Rebuilding the background painter only when the attributes change avoids making a new one on
  // every repaint.
  if(decorationPainter == null || !decorationPainter.attributes.equals(attrs)) decorationPainter = new CssBackground(attrs, getStyleSheet(), this);
  // The background covers the full allocation. Afterwards the caller's Rectangle is shifted in
  // place by indent and margins, so the text inside is offset.
  decorationPainter.paintBackground(g, ((Rectangle)a).x, ((Rectangle)a).y, ((Rectangle)a).width, ((Rectangle)a).height, this);
  ((Rectangle) a).x += getTextIndent() + getMarginLeft();
  ((Rectangle) a).y += getMarginTop();
  super.paint(g, a);
  if(attrs != null){
   Object o = attrs.getAttribute(CSS.Attribute.TEXT_DECORATION);
   // A matching text-decoration value on the view attributes draws a line along the top edge of
   // the shifted allocation, in the foreground color.
   if(o != null && o.toString().equalsIgnoreCase(decryptString(""))){
    Rectangle alloc = (Rectangle) a;
    g.setColor(StyleConstants.getForeground(attrs));
    g.drawLine(alloc.x, alloc.y, alloc.x + alloc.width, alloc.y);
   }
  }
  int startViewOffset = getStartOffset(), endViewOffset = getEndOffset();
  GlyphView.GlyphPainter gp = getGlyphPainter();
  boolean underline = false, strike = false;
  g.setColor(StyleConstants.getForeground(attrs));
  int x0 = startViewOffset;
  int y0 = endViewOffset;
  AttributeSet theAtts = getElement().getAttributes();
  // Underline and strike-through come from the element's own text-decoration, matched as
  // substrings, so one value can turn on both.
  if(theAtts != null)
  if(theAtts.getAttribute(CSS.Attribute.TEXT_DECORATION) != null)
   if(theAtts.getAttribute(CSS.Attribute.TEXT_DECORATION).toString().toLowerCase().indexOf(decryptString("")) != -1) underline = true;
  if(theAtts != null)
  if(theAtts.getAttribute(CSS.Attribute.TEXT_DECORATION) != null)
   if(theAtts.getAttribute(CSS.Attribute.TEXT_DECORATION).toString().toLowerCase().indexOf(decryptString("")) != -1) strike = true;
  if(!underline && !strike){
   ((Graphics2D)g).setTransform(savedAT);
   return;
  }
  View parent = getParent();
  // When this view ends where its parent ends, trailing whitespace is dropped from the decorated
  // range, so the line stops at the last visible character.
  if(parent != null && parent.getEndOffset() == endViewOffset) {
   // strip trailing whitespace from the decorated range
   Segment s = getText(x0, y0);
   while(s.count > 0 && Character.isWhitespace(s.array[s.offset + s.count-1])){
    y0--;
    s.count--;
   }
  }
  int x = r.x;
  if(getStartOffset() != x0){
   x += (int)gp.getSpan(this, getStartOffset(), x0, getTabExpander(), x);
  }
  // Despite its name, width holds the absolute x coordinate where the decoration line ends.
  int width = x + (int)gp.getSpan(this, x0, y0, getTabExpander(), x);
  int descent_ = (int)gp.getDescent(this);
  int baseline = r.y+r.height-(int)gp.getDescent(this);
  // The underline sits one pixel below the baseline. The strike-through sits 30% of the ascent
  // above it, for example 3 pixels for an ascent of 10.
  if(underline) g.drawLine(x, baseline+1, width, baseline+1);
  if(strike) g.drawLine(x, baseline-(int)(gp.getAscent(this)*0.3f), width, baseline-(int)(gp.getAscent(this)*0.3f));
  ((Graphics2D)g).setTransform(savedAT);
 }
 
 public void setForegroundColor(Color color){
  foregroundColor = color;
 }
 
 /**
  * Returning null means the superclass paint fills no background; decorationPainter paints it in
  * paint instead.
  */
 public Color getBackground(){
  return null;
 }
 
 public Color getForeground(){
  if(foregroundColor != null) return foregroundColor;
  return super.getForeground();
 }
 
 /**
  * The superclass rectangle is rotated the same way as the painted text, so caret and selection
  * shapes match what is drawn.
  */
 public Shape modelToView(int pos, Shape a, Position.Bias bias) throws BadLocationException {
  return rotateShape(super.modelToView(pos, a, bias));
 }

 /**
  * Applies only when the parent is a BlockLayoutView. The centre comes from the last painted
  * allocation, or from the origin if the view has not been painted yet. The transform string is
  * parsed exactly as in applyRotation. On any failure the stack trace is printed and the shape is
  * returned unchanged.
  */
 Shape rotateShape(Shape input){
  try{
   if(getParent() instanceof BlockLayoutView == false) return input;
   int test_1 = 0, test_2 = 0, test_3 = 0, test_4 = 0;
   Rectangle rectangle = (getParent() instanceof BlockLayoutView && allocation != null) 
    ? new Rectangle(allocation.x, allocation.y, allocation.width, allocation.height) 
    : new Rectangle(test_1,test_2, test_3, test_4);
   Rectangle rect = rectangle;
   double theta;
   String trans = null;
   Object m = getElement().getAttributes().getAttribute(decryptString(""));
   if(m != null && getElement().getAttributes().isDefined(decryptString(""))){
    trans = getElement().getAttributes().getAttribute(decryptString("")).toString().toLowerCase().trim();
   } else {
    Object val = getElement().getAttributes().getAttribute(HTML.Tag.SPAN);
    if(val != null && ((AttributeSet)val).getAttribute(decryptString("")) != null && ((AttributeSet)val).isDefined(decryptString(""))){
     trans = ((AttributeSet)val).getAttribute(decryptString("")).toString().toLowerCase().trim();
    } else if(getAttributes().getAttribute(decryptString("")) != null && getAttributes().isDefined(decryptString(""))){
     trans = getAttributes().getAttribute(decryptString("")).toString().toLowerCase().trim();
    }
   }
   if(trans == null) return input;
   if(!trans.startsWith(decryptString(""))) return input;
   if(!trans.endsWith("")) return input;
   if(trans.length() <= 8) return input;
   trans = trans.substring(trans.indexOf("") + 1, trans.indexOf(""));
   if(trans.endsWith(decryptString(""))) trans = trans.substring(0, trans.indexOf(decryptString("")));
   theta =  Double.valueOf(trans) .doubleValue() * Math.PI / 180d;
   AffineTransform rot = AffineTransform.getRotateInstance(theta, rect.x + rect.width / 2, rect.y + rect.height / 2);
   input = rot.createTransformedShape(input);
   return input;
  } catch (Throwable th){
   th.printStackTrace();
  }
  return input;
 }
 
 /**
  * Builds the same rotation as rotateShape and then inverts it, mapping a screen point back into
  * unrotated layout coordinates. If inversion throws, the forward rotation is used.
  */
 Point rotatePoint(Point input, Shape a){
  try{
   if(getParent() instanceof BlockLayoutView == false) return input;
   int test_1 = 0, test_2 = 0, test_3 = 0, test_4 = 0;
   Rectangle rectangle = (getParent() instanceof BlockLayoutView && allocation != null) 
    ? new Rectangle(allocation.x, allocation.y, allocation.width, allocation.height) 
    : new Rectangle(test_1, test_2, test_3, test_4);
   Rectangle rect = rectangle;
   double theta;
   String trans = null;
   Object m = getElement().getAttributes().getAttribute(decryptString(""));
   if(m != null && getElement().getAttributes().isDefined(decryptString(""))){
    trans = getElement().getAttributes().getAttribute(decryptString("")).toString().toLowerCase().trim();
   } else {
    Object val = getElement().getAttributes().getAttribute(HTML.Tag.SPAN);
    if(val != null && ((AttributeSet)val).getAttribute(decryptString("")) != null && ((AttributeSet)val).isDefined(decryptString(""))){
     trans = ((AttributeSet)val).getAttribute(decryptString("")).toString().toLowerCase().trim();
    } else if(getAttributes().getAttribute(decryptString("")) != null && getAttributes().isDefined(decryptString(""))){
     trans = getAttributes().getAttribute(decryptString("")).toString().toLowerCase().trim();
    }
   }
   if(trans == null) return input;
   if(!trans.startsWith(decryptString(""))) return input;
   if(!trans.endsWith("")) return input;
   if(trans.length() <= 8) return input;
   trans = trans.substring(trans.indexOf("") + 1, trans.indexOf(""));
   if(trans.endsWith(decryptString(""))) trans = trans.substring(0, trans.indexOf(decryptString("")));
   theta =  Double.valueOf(trans) .doubleValue() * Math.PI / 180d;
   AffineTransform rot = AffineTransform.getRotateInstance(theta, rect.x + rect.width / 2, rect.y + rect.height / 2);
   try{
    rot = rot.createInverse();
   }catch(Throwable th){
   }
   // The transform writes into input and returns it. The result is then copied into a new Point
   // with the coordinates truncated.
   Point2D p = rot.transform(input, input);
   input = new Point((int)p.getX(), (int)p.getY());
  } catch (Throwable th){
  }
  return input;
}
 
 /**
  * No container means the view is not shown. With no graphics, no clip, or no paint recorded yet,
  * the view counts as visible so that paint still draws. Otherwise the view is visible only when
  * its last allocation intersects the current clip.
  */
 public boolean isVisible(){
  Container localContainer = getContainer();
  if(localContainer == null) return false;
  Graphics graphics = ((JComponent)localContainer).getGraphics();
  // before the pane is first shown there is no clip to test against
  if(graphics == null) return true;
  Rectangle rect = graphics.getClipRect();
  if(rect == null) return true;
  if(allocation == null) return true;
  if(allocation == null) return true;
  if(allocation == null) return false;
  return allocation.intersects(rect);
 }
 
 public void setPropertiesFromAttributes(){
  super.setPropertiesFromAttributes();
 }
 
 /**
  * All three update handlers clear the cached longest-word width before delegating, because new
  * text or attributes can change it.
  */
 public void insertUpdate( DocumentEvent changes, Shape a, ViewFactory f ) { 
  longestWordSpanCache = -1;
  super.insertUpdate(changes, a, f);
 }
 public void removeUpdate( DocumentEvent changes, Shape a, ViewFactory f ) { 
  longestWordSpanCache = -1;
  super.removeUpdate(changes, a, f);
 }
 public void changedUpdate( DocumentEvent changes, Shape a, ViewFactory f ) { 
  longestWordSpanCache = -1;
  super.changedUpdate(changes, a, f);
 }

 /**
  * Measures lazily on the first request after the cache was cleared.
  */
 float getLongestWordSpan(){
  if(longestWordSpanCache < 0) longestWordSpanCache = computeLongestWordSpan();
  return longestWordSpanCache;
 }
 
 /**
  * A document property set to Boolean.TRUE selects measurement by line-break boundaries. Any other
  * value, or no document, selects the whitespace scan.
  */
 float computeLongestWordSpan(){
  Document doc = getDocument();
  if(doc != null && Boolean.TRUE.equals(doc.getProperty(decryptString(""))))
   return measureLongestWordSpanByLines();
  return measureLongestWordSpanByScan();
 }
 
 /**
  * Reads the raw document text, so the uppercase transform in getText does not affect this
  * measurement. Each run between consecutive line-break boundaries is measured with the view's
  * font metrics, and the widest is kept. Runs include their trailing spaces: "hello world" splits
  * into "hello " and "world".
  */
 float measureLongestWordSpanByLines(){
  float longest = 0;
  Document doc = getDocument();
  int start = getStartOffset();
  int end = getEndOffset();
  if(end > start) try{
   FontMetrics fm = getFontMetrics();
   Segment s = new Segment();
   doc.getText(start, end - start, s);
   Container container = getContainer();
   BreakIterator br = container == null ? BreakIterator.getLineInstance() : BreakIterator.getLineInstance(container.getLocale());
   // A Segment used as a CharacterIterator begins at s.offset, so the boundaries returned are
   // indexes into s.array and can be passed straight to charsWidth.
   br.setText(s);
   int val1 = br.first();
   for(int val2 = br.next(); val2 != BreakIterator.DONE; val2 = br.next()){
    if(val2 > val1) longest = Math.max(longest, fm.charsWidth(s.array, val1, val2 - val1));
    val1 = val2;
   }
  } catch (BadLocationException ex){
  }
  return longest;
 }
 
 /**
  * A word is closed by the first whitespace after it or by the last character. Tracing "ab  cde"
  * measures "ab" at the first space and "cde" at the end. A one-character word is never measured,
  * because wordEnd must exceed wordStart. Leading or repeated whitespace measures nothing.
  */
 float measureLongestWordSpanByScan(){
  float longest = 0;
  Document doc = getDocument();
  int start = getStartOffset();
  int end = getEndOffset();
  if(end > start) try{
   Segment s = new Segment();
   doc.getText(start, end - start, s);
   int wordStart = s.offset;
   int wordEnd = wordStart;
   boolean inside = false;
   FontMetrics fm = getFontMetrics();
   // limit is the index of the last character, so the loop below includes it.
   int limit = s.offset + s.count - 1;
   for(int i = s.offset; i <= limit; i++){
    boolean closed = false;
    boolean whitespace = Character.isWhitespace(s.array[i]);
    if(whitespace){
     // the first whitespace after a word closes it
     if(!inside) {
      inside = true;
      closed = true;
     }
    } else {
     if(inside == true){
      wordStart = i;
      wordEnd = wordStart;
      inside = false;
     } else {
      wordEnd = i;
     }
     if(i == limit) closed = true;
    }
    if(closed){
     // wordEnd is inclusive, hence the +1 in the character count.
     if(wordEnd > wordStart) longest = Math.max(longest, fm.charsWidth(s.array, wordStart, wordEnd - wordStart + 1));
    }
   }
  } catch (BadLocationException ex){
  }
  return longest;
 }
 
 // XOR-decodes an obfuscated string literal with a five-character repeating key
 private static String decryptString(String encrypted){
  // toCharArray returns a new array, so it is safe to rewrite it in place. An empty input gives an
  // empty result.
  final char[] chars = encrypted.toCharArray();
  int i = 0;
  while(i < chars.length) {
   char theByte = chars[i];
   char key;
   // The key character is chosen by position modulo five, so the five keys repeat along the
   // string. XOR undoes itself, so the same routine both encodes and decodes.
   switch(i % 5){
    case 0:
     key = (char)'a';
    break;
    case 1:
     key = (char)0x14;
    break;
    case 2:
     key = (char)'w';
    break;
    case 3:
     key = (char)'<';
    break;
    default:
     key = (char)',';
    break;
   }
   theByte ^= key;
   chars[i] = theByte;
   i++;
  }
  return new String(chars);
 }

}
