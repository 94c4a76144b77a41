/*
 * A Swing HTML paragraph view that breaks its text into BlockLayoutView rows and shifts those rows
 * sideways to make room for left- and right-floated content, both its own and that of sibling
 * paragraphs. Style values come through getAttributes(), which caches the stylesheet's view
 * attributes until changedUpdate() marks them stale; margins, padding, borders and CSS sizes are
 * read through EditorUtils. During flow, getFlowSpan() calls updateRow() for the rows up to the
 * one being filled, which rebuilds the leftFloats and rightFloats rectangle lists and each row's
 * xOffset and yOffset, then narrows the row by those amounts; layoutMinorAxis() later shifts each
 * row by the same xOffset. Sibling-level passes (adjustRowFloats, adjustFloatsToChild) spread
 * float widths to neighbouring paragraphs and FloatingBlockViews, and the Y-axis span methods
 * stretch the last child of a FloatingBlockView so that it covers floats reaching below it.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.SizeRequirements;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.ParagraphView;
import javax.swing.text.html.StyleSheet;

/**
* A paragraph view that lays out its rows around left and right floated content.
*/

public class ParagraphView2 extends ParagraphView implements Floatable{
  // The allocation of the row being painted. Updated in the paint() method.
  Rectangle allocation = new Rectangle();

  // Space taken by left and right floats beside this view.
   short xOffset = 0;
   /**
    * xOffset and yOffset are horizontal amounts: adjustRowFloats and adjustFloatsToChild put the
    * width of left floats in xOffset and the width of right floats in yOffset. Both are shorts, so
    * the int widths are narrowed when they are stored.
    */
   short yOffset = 0;

  // Minor axis child justification. Set through setJustification().
  int justification;

  float explicitSpan = -1.0F;

  int lastMeasuredIndex = -1;

  // The floated content that reaches lowest.
  View tallestChild;

  // Marks that the attributes of this view changed and must be fetched
  // again. Set in changedUpdate().
  boolean dirty = false;

  // Cached view attributes.
  AttributeSet cachedAttributes;

  // Css stylesheet.
  StyleSheet styleSheet;

  boolean borderSet = false;

  /**
   * Set to true by getCssHeight and getCssWidth whenever they return a size computed from a font
   * size.
   */
  boolean spanCached = false;

  // The last shape passed to paint().
  Rectangle shapeBounds;

  // The background helper class.
  CssBackground painter;

  // Debug output that shows the tag this view corresponds to.
  static Font debugFont = new Font(decodeString(""), Font.BOLD, 11);
  /**
   * When true, paint() adds a tag-name label at two corners and a coloured outline whose colour
   * shows whether the view is positioned, floated or neither.
   */
  boolean debugMode = false;

  // The widths of the left and right floats of a row.
  float rowWidth = 0.0F, rowHeight = 0.0F;

  // Areas occupied by left and right floated views.
  Vector leftFloats = new Vector();
  /**
   * Both lists hold Rectangles built by updateRow: x is the row's offset plus the child offset, y
   * is the top of the row inside this paragraph, and width and height are the float's preferred
   * spans. updateRow clears them when it rebuilds row 0, and adjustForFloats on a sibling reads
   * them to grow its own height.
   */
  Vector rightFloats = new Vector();
  // The accumulated height of the rows updated so far.
  int leftFloatHeight = 0;

  /**
   * Set by adjustRowFloats from a ViewRange's endOffset. Added to rightFloatHeight, it gives the
   * lower edge that getFloatAdjustedSpan compares with this view's bottom.
   */
  int leftFloatTop = -1;

  /**
   * The preferred height of a float owned by another paragraph, recorded by adjustRowFloats. It
   * starts at -1, so with leftFloatTop also -1 the edge used by getFloatAdjustedSpan is -2 until a
   * float is recorded.
   */
  int rightFloatHeight = -1;

  /**
   * Carried from row to row and from paragraph to paragraph by measureRows. It holds the topInset
   * of the latest row that had one, and while it is nonzero the plain rows that follow add nothing
   * to the measured height. computeFloatHeight resets it once, before walking all siblings.
   */
  int pendingSpan = 0;

  // True if this view has left/right floated references.
  boolean hasFloats = false;

  int floatOffset = 0;

  int topOffset = 0;

  int floatTotal = 0;

  int floatCount = 0;

  /**
   * When true, getFlowSpan refreshes the float state of the earlier rows even when hasFloats is
   * false.
   */
  boolean laidOut = false;

  int spanHint;

  int[] majorSpans;

  /**
   * layoutMajorAxis stores the offsets array it fills here and its spans array in minorOffsets.
   * Both fields refer to the caller's arrays, so they change whenever those arrays are reused.
   */
  int[] majorOffsets;

  int[] minorSpans;

  int[] minorOffsets;

  // Set when the rows must be laid out again; read by the enclosing FloatingBlockView.
  boolean childDirty = false;

  /**
   * Replaces FlowView's default strategy, so row breaking goes through WrappingFlowStrategy from
   * the first layout on.
   */
  public ParagraphView2(Element element){
    super(element);
    strategy = new WrappingFlowStrategy();
  }

  /**
   * Exposes FlowView's protected layoutPool, the view that holds the unbroken child views from
   * which the rows are rebuilt.
   */
  public View getLayoutPool(){
    return layoutPool;
  }

  /**
   * The first line starts below the top margin and the top padding, because getTopInset is
   * overridden to return their sum.
   */
  public int getFirstLineOffset(){
    return getTopInset();
  }


  /**
   * Does not call the superclass, so the only property it derives is the justification. Insets
   * come only from setInsets and line spacing is ignored. It also refreshes cachedAttributes as a
   * side effect.
   */
  protected void setPropertiesFromAttributes(){
    cachedAttributes = getStyleSheet().getViewAttributes(this);
    // Without attributes or without a text-align value, the justification keeps whatever it was
    // before.
    if(cachedAttributes == null) return;
    Object align = cachedAttributes.getAttribute(CSS.Attribute.TEXT_ALIGN);
    if(align == null) return;
    String value = align.toString();
    // The checks run in order and the first match wins. Two of them use startsWith, so a value
    // that only begins with the decoded text still selects that alignment. A value that matches
    // nothing leaves the justification unchanged.
    if(value.equals(decodeString(""))){
      setJustification(StyleConstants.ALIGN_LEFT);
      return;
    }
    if(value.equals(decodeString(""))){
      setJustification(StyleConstants.ALIGN_CENTER);
      return;
    }
    if(value.startsWith(decodeString(""))){
      setJustification(StyleConstants.ALIGN_CENTER);
      return;
    }
    if(value.equals(decodeString(""))){
      setJustification(StyleConstants.ALIGN_RIGHT);
      return;
    }
    if(value.startsWith(decodeString(""))){
      setJustification(StyleConstants.ALIGN_RIGHT);
      return;
    }
    if(value.equals(decodeString(""))){
      setJustification(StyleConstants.ALIGN_JUSTIFIED);
    }
  }

  // Insets are set directly with setInsets().
  protected void setParagraphInsets(AttributeSet set){
  }

  /**
   * After the superclass has handled the change, the flag makes the next getAttributes call fetch
   * the attributes from the stylesheet again.
   */
  public void changedUpdate(javax.swing.event.DocumentEvent event,java.awt.Shape shape,javax.swing.text.ViewFactory factory){
    super.changedUpdate(event,shape,factory);
    dirty = true;
  }

  /**
   * Also stores the current stylesheet in styleSheet on every call, so that field follows the
   * document.
   */
  public javax.swing.text.AttributeSet getAttributes(){
    // Cached attribute management.
    styleSheet = getStyleSheet();
    if(cachedAttributes == null) cachedAttributes = styleSheet.getViewAttributes(this);
    // Lets an attribute change cost one fresh lookup. After it, callers get the cached set again
    // until the next changedUpdate.
    if(dirty){
      cachedAttributes = styleSheet.getViewAttributes(this);
      dirty = false;
    }
    return cachedAttributes;
  }

  /**
   * The element's own attributes are checked first. Only when the attribute is defined directly on
   * the element (isDefined does not look at resolving parents) and its trimmed text matches does
   * it return true at once. Every other path goes to the view attributes: false when the attribute
   * is absent there, otherwise the trimmed view value decides.
   */
  public boolean hasFloatAttribute(){
    Object value = getElement().getAttributes().getAttribute(decodeString(""));
    if(value != null){
      if(getElement().getAttributes().isDefined(decodeString(""))){
        value = getElement().getAttributes().getAttribute(decodeString("")).toString().trim();
        if(((String)value).equals(decodeString(""))) return true;
        value = getAttributes().getAttribute(decodeString(""));
      } else value = getAttributes().getAttribute(decodeString(""));
    } else value = getAttributes().getAttribute(decodeString(""));
    // From here the result depends only on the view attributes. The element value read above
    // matters only through the early return.
    if(value == null) return false;
    value = getAttributes().getAttribute(decodeString(""));
    return value.toString().trim().equals(decodeString(""));
  }

  /**
   * Same lookup order and same early return as hasFloatAttribute, with its own attribute names and
   * compared value.
   */
  public boolean hasAlignAttribute(){
    Object value = getElement().getAttributes().getAttribute(decodeString(""));
    if(value != null){
      if(getElement().getAttributes().isDefined(decodeString(""))){
        value = getElement().getAttributes().getAttribute(decodeString("")).toString().trim();
        if(((String)value).equals(decodeString(""))) return true;
        value = getAttributes().getAttribute(decodeString(""));
      } else value = getAttributes().getAttribute(decodeString(""));
    } else value = getAttributes().getAttribute(decodeString(""));
    if(value == null) return false;
    value = getAttributes().getAttribute(decodeString(""));
    return value.toString().trim().equals(decodeString(""));
  }

  public int getBorderLeft(){
    return EditorUtils.borderLeft(this);
  }

  /**
   * Returns the parsed length in pixels, cast to int, or 0.
   */
  public int getLengthAttribute(){
    // The element's own attribute wins over the view attributes.
    try {
      // isDefined limits this to an attribute set on the element itself. A parse failure or a
      // value that is not a String throws, is discarded, and falls through to the view attributes.
      if(getElement().getAttributes().getAttribute(decodeString("")) != null
          && getElement().getAttributes().isDefined(decodeString("")))
        return (int)EditorUtils.parseLength((String)getElement().getAttributes().getAttribute(decodeString("")));
    } catch(Throwable ignored){}
    // Any failure here, including a ClassCastException from a value that is not a String, returns
    // 0.
    try {
      if(getAttributes().getAttribute(decodeString("")) == null) return 0;
      if(!getAttributes().isDefined(decodeString(""))) return 0;
      return (int)EditorUtils.parseLength((String)getAttributes().getAttribute(decodeString("")));
    } catch(Throwable ignored){
      return 0;
    }
  }

  public  int getBorderRight(){
    return EditorUtils.borderRight(this);
  }

  /**
   * Returns an explicit length when one is defined. Otherwise, inside nested FloatingBlockViews,
   * it returns the space left in the outer slot. For example, an outer slot of 300, an inner slot
   * of 120 for this view and a parsed length of 30 give 300 - 120 - 30 = 150.
   */
  public int getRemainingLength(){
    // First from the element's attributes, then from the view attributes.
    try {
      Object value = getElement().getAttributes().getAttribute(decodeString(""));
      if(value != null){
        if(getElement().getAttributes().isDefined(decodeString("")))
          return (int)EditorUtils.parseLength((String)getElement().getAttributes().getAttribute(decodeString("")));
        value = getAttributes().getAttribute(decodeString(""));
      } else value = getAttributes().getAttribute(decodeString(""));
      // The value read on the line above is not used further: the null test here reads the view
      // attribute again.
      if(value != null && getAttributes().isDefined(decodeString(""))){
        View parent = getParent();
        // The difference can be formed only when both the parent and the grandparent are
        // FloatingBlockView, because each getSpan call needs this view's index inside that level.
        if(parent != null && parent.getParent() != null && parent.getParent() instanceof FloatingBlockView
            && parent instanceof FloatingBlockView)
          return ((FloatingBlockView)parent.getParent()).getSpan(Y_AXIS,EditorUtils.indexOf(parent))
              - ((FloatingBlockView)parent).getSpan(Y_AXIS,EditorUtils.indexOf(this))
              - (int)EditorUtils.parseLength((String)getAttributes().getAttribute(decodeString("")));
      }
    } catch(Throwable ignored){}
    // Second pass over the view attributes alone, reached when the first pass found nothing or
    // threw. It follows the same rules, and every exit that cannot form a value returns 0.
    try {
      Object value = getAttributes().getAttribute(decodeString(""));
      if(value != null){
        if(getAttributes().isDefined(decodeString("")))
          return (int)EditorUtils.parseLength((String)getAttributes().getAttribute(decodeString("")));
        value = getAttributes().getAttribute(decodeString(""));
      } else value = getAttributes().getAttribute(decodeString(""));
      if(value == null) return 0;
      if(!getAttributes().isDefined(decodeString(""))) return 0;
      View parent = getParent();
      if(parent == null) return 0;
      if(parent.getParent() == null) return 0;
      if(!(parent.getParent() instanceof FloatingBlockView)) return 0;
      if(!(parent instanceof FloatingBlockView)) return 0;
      return ((FloatingBlockView)parent.getParent()).getSpan(Y_AXIS,EditorUtils.indexOf(parent))
          - ((FloatingBlockView)parent).getSpan(Y_AXIS,EditorUtils.indexOf(this))
          - (int)EditorUtils.parseLength((String)getAttributes().getAttribute(decodeString("")));
    } catch(Throwable ignored){
      return 0;
    }
  }

  /**
   * Returns true, so in this class the visibility tests at the top of paint and of the span
   * methods never stop them early.
   */
  public boolean isVisible(){

    return true;
  }

  public void setParent(javax.swing.text.View parent){
    super.setParent(parent);
  }



  /**
   * The padding getters read both the cached view attributes and the element's own attributes
   * through EditorUtils. The margin getters below pass the whole view.
   */
  public int getPaddingLeft(){

    return EditorUtils.paddingLeft(getAttributes(), getElement());
  }

  public int getPaddingRight(){

    return EditorUtils.paddingRight(getAttributes(), getElement());
  }

  public int getPaddingTop(){

    return EditorUtils.paddingTop(getAttributes(), getElement());
  }

  public int getPaddingBottom(){

    return EditorUtils.paddingBottom(getAttributes(), getElement());
  }

  /**
   * Margins feed getTopInset, getLeftInset and the other inset overrides, and also the width
   * corrections in getPreferredSpan, getMaximumSpan, getFlowSpan and layoutMinorAxis.
   */
  public int getMarginRight(){

    return EditorUtils.marginRight(this);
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

  /**
   * Floating here means only the attribute test in hasFloatAttribute. getMaximumSpan also checks
   * the CSS float state through EditorUtils.
   */
  public boolean isFloating(){
    return hasFloatAttribute();
  }

  public boolean isPositioned(){
    return EditorUtils.isPositioned(getAttributes(), getStyleSheet());
  }

  /**
   * True when either a relative offset or an indent is nonzero.
   */
  public boolean isRelative(){
    return EditorUtils.relativeOffset(this) != 0 || EditorUtils.indentOf(this) != 0;
  }

  /**
   * The absolute x position and the position offset are simply the left and top margins.
   */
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
    return getMarginRight();
  }

  /**
   * Returns the right margin, the same value as computeRightMargin.
   */
  public int computeTrailingMargin(){
    return getMarginRight();
  }

  /**
   * These overrides only delegate. adjustFloatRows and adjustRowFloats call getOffset on other
   * ParagraphView2 instances to place their rows.
   */
  protected int getOffset(int axis,int childIndex){

    return super.getOffset(axis,childIndex);
  }

  protected int getSpan(int axis,int childIndex){
    return super.getSpan(axis,childIndex);
  }

  /**
   * Paints in this order: the CSS background over the whole shape, each row inside the clip, the
   * border, then the optional debug overlay. The cast to Rectangle on the next line expects the
   * shape to be a Rectangle.
   */
  public void paint(Graphics g,Shape shape){
    shapeBounds = (Rectangle)shape;
    if(!isVisible()) return;
    // Everything below runs in a try whose handler discards any Throwable, so an error part way
    // through leaves the rest of the view unpainted without any report.
    try {
      Rectangle bounds = shape instanceof Rectangle ? (Rectangle)shape : shape.getBounds();

      // Draw the background/border.
      if(painter == null || !painter.attributes.equals(getAttributes())){
        // Reached on the first paint, or when the painter's stored attributes no longer equal the
        // current ones, so a style change rebuilds the background helper.
        painter = new CssBackground(getAttributes(),getStyleSheet(),this);
      }
      painter.paintBackground(g,bounds.x,bounds.y,bounds.width,bounds.height,this);
      EditorUtils.platformTag().startsWith(decodeString(""));

      // Draw each row.
      int count = getViewCount();
      // Rows are placed from the content origin, which is the shape's corner moved by the left and
      // top insets, that is margin plus padding.
      int x = bounds.x + getLeftInset();
      int y = bounds.y + getTopInset();
      Rectangle clip = g.getClipBounds();
      // The row's rectangle is the content origin plus the offset and span that layout gave the
      // row.
      for (int index = 0; index < count; index++) {
        allocation.x = x + getOffset(X_AXIS, index);
        allocation.y = y + getOffset(Y_AXIS, index);
        allocation.width  = getSpan(X_AXIS, index);
        allocation.height = getSpan(Y_AXIS, index);
        if(allocation != null){
          // A row outside the clip is still painted when its BlockLayoutView topInset is positive.
          // Each row is cast to BlockLayoutView, which createRow guarantees.
          if(allocation.intersects(clip)) this.paintChild(g,allocation, index);
          else if(((BlockLayoutView)getView(index)).topInset > 0) this.paintChild(g,allocation, index);
        }
      }
      EditorUtils.platformTag().startsWith(decodeString(""));

      // The border box is moved by half the left and top padding and shrunk by the full right and
      // bottom padding. Bounds (10,20,200,100) with 8 pixels of padding on each side give
      // (14,24,192,92).
      Rectangle border = new Rectangle();
      border.x = bounds.x + EditorUtils.paddingLeft(getAttributes(),getElement())/2;
      border.y = bounds.y + EditorUtils.paddingTop(getAttributes(),getElement())/2;
      border.width = bounds.width - EditorUtils.paddingRight(getAttributes(),getElement());
      border.height = bounds.height - EditorUtils.paddingBottom(getAttributes(),getElement());
      EditorUtils.paintBorder(this,border,g);

      // The antialiasing hint is put back to its default unless the platform tag starts with the
      // decoded literal.
      if(!EditorUtils.platformTag().startsWith(decodeString(""))){
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);
      }
      // The overlay is drawn only in debug mode, and never for an element whose name equals the
      // decoded literal.
      if(!debugMode) return;
      if(getElement().getName().equals(decodeString(""))) return;

      // Tag name at the top left corner.
      g.setFont(debugFont);
      g.setColor(Color.yellow);
      // The label background is exactly as wide as the tag name and as tall as one line of the
      // debug font.
      g.fill3DRect(bounds.x, bounds.y, g.getFontMetrics().stringWidth(""+ getElement().getName() + "") , g.getFontMetrics().getHeight(), true);
      g.setColor(Color.blue);
      g.drawString(""+ getElement().getName() + "",bounds.x,  bounds.y + g.getFontMetrics().getHeight() - g.getFontMetrics().getAscent()/2);

      // The outline is green for a positioned view, red for a floated one and yellow otherwise,
      // drawn 2 pixels inside the bounds.
      if(EditorUtils.isPositioned(getAttributes(),getStyleSheet())){
        g.setColor(Color.green);
        g.drawRect(bounds.x +2,bounds.y +2,bounds.width -4,bounds.height-4);
      } else if(EditorUtils.isFloated(getAttributes(),getStyleSheet())){
        g.setColor(Color.red);
        g.drawRect(bounds.x +2,bounds.y +2,bounds.width -4,bounds.height-4);
      } else {
        g.setColor(Color.yellow);
        g.drawRect(bounds.x +2,bounds.y +2,bounds.width -4,bounds.height-4);
      }

      // Tag name at the bottom right corner.
      g.setFont(debugFont);
      g.setColor(Color.yellow);
      // This label is right-aligned to the bounds, with its width taken from the same prefixed
      // name that is drawn.
      g.fill3DRect(bounds.x + bounds.width - g.getFontMetrics().stringWidth(decodeString("")+ getElement().getName() + ""),
                    bounds.y + bounds.height - g.getFontMetrics().getHeight(),
                    g.getFontMetrics().stringWidth(decodeString("")+ getElement().getName() + ""),
                    g.getFontMetrics().getHeight(),
                    true);
      g.setColor(Color.blue);
      g.drawString(decodeString("")+ getElement().getName() + "",
                    bounds.x + bounds.width - g.getFontMetrics().stringWidth(decodeString("")+ getElement().getName() + ""),
                    bounds.y + bounds.height - g.getFontMetrics().getAscent()/2);
    } catch(Throwable ignored){
    }
  }
// -------------------------------------------------------------------------
// ROW PAINT SUBSEQUENCE
// -------------------------------------------------------------------------

  public javax.swing.text.View createRow(){
        // Every row FlowView creates is a BlockLayoutView bound to this paragraph's element. The
        // float code and paint cast every child to BlockLayoutView and depend on this.
        Element element = getElement();
        return new BlockLayoutView(element);
  }





  /**
   * A null shape gives null before the superclass is asked.
   */
  public Shape getChildAllocation(int indexOfView,Shape shape){
    if(shape == null) return null;
    Shape childShape = super.getChildAllocation(indexOfView,shape);
    // While the allocation is not valid, a child rectangle of zero width and zero height is
    // reported as null, so callers treat the child as not yet placed.
    if(childShape != null && !isAllocationValid()){
      Rectangle bounds = childShape instanceof Rectangle ? (Rectangle)childShape : childShape.getBounds();
      // An empty allocation is not valid yet.
      if(bounds.width == 0 && bounds.height == 0) return null;
    }
    return childShape;
  }

  /**
   * Chosen by layoutFloatRows, layoutFloats and layoutRows as the floated content whose bottom
   * reaches lowest, and read by adjustFloatsToChild on a sibling. It is only ever replaced, never
   * reset to null, so it keeps the last choice across layout passes.
   */
  public View getTallestChild(){
    return tallestChild;
  }

  public void setXOffset(short offset){
    xOffset = offset;
  }

  public void setYOffset(short offset){
    yOffset = offset;
  }

  /**
   * The BoxView top inset is replaced by margin plus padding. The sum is cast to short, so a total
   * above 32767 wraps to a negative value. The other inset overrides behave the same way.
   */
  protected short getTopInset(){
    return  (short)(getMarginTop() + EditorUtils.paddingTop(getAttributes(),getElement()));
  }

  protected short getBottomInset(){
    return (short)(getMarginBottom() + EditorUtils.paddingBottom(getAttributes(),getElement()));
  }

  /**
   * Returns 0 when the document is an EditorHtmlDocument that finds a table at this view's start
   * offset. Otherwise it returns the base BoxView inset as set through setInsets, not margin plus
   * padding.
   */
  protected short getRootTopInset(){
    // No top inset when a table is found at the start offset.
    if(getDocument() instanceof EditorHtmlDocument){
      if(((EditorHtmlDocument)getDocument()).findTableAt(getStartOffset()) != null) return 0;
    }
    return super.getTopInset();
  }

  protected void updateLayout(DocumentEvent.ElementChange change,DocumentEvent event,Shape shape){
    super.updateLayout(change,event,shape);
  }

  /**
   * The left margin counted here is added again by layoutMinorAxis and subtracted again by
   * getFlowSpan.
   */
  public short getLeftInset(){
    return (short)(getMarginLeft() + EditorUtils.paddingLeft(getAttributes(),getElement()));
  }

  public short getRightInset(){
    return (short)(getMarginRight() + EditorUtils.paddingRight(getAttributes(),getElement()));
  }


// -------------------------------------------------------------------------
// OVERWRITE SUBSEQUENCE
// -------------------------------------------------------------------------
    public int indexOfView(View view){
        // Identity search over the direct rows, giving -1 when the view is not one of them. The
        // float passes use it to find the row that holds a floated content view.
        int count = this.getViewCount();
        for (int index = 0; index < count; index++) {
          if(getView(index) == view) return index;
        }
        return -1;
    }


// -------------------------------------------------------------------------
// UTILITIES
// -------------------------------------------------------------------------

  public short getBaseLeftInset(){
    // The base getters bypass the margin-plus-padding overrides and return the values stored
    // through setInsets.
    return super.getLeftInset();
  }

  public short getBaseRightInset(){
    return super.getRightInset();
  }

  public short getBaseTopInset(){
    return super.getTopInset();
  }

  public short getBaseBottomInset(){
    return super.getBottomInset();
  }

// -------------------------------------------------------------------------
// CSS UTILITIES
// -------------------------------------------------------------------------

  public void setInsets(short top,short left,short bottom,short right){
    // Public entry to BoxView's protected setInsets. Because setParagraphInsets is empty, the base
    // insets change only through this call.
    super.setInsets(top,left,bottom,right);
  }


// -------------------------------------------------------------------------
// FLOAT MANAGING
// -------------------------------------------------------------------------
 /**
   * Shifts the offsets of the given child of the parent past the left
   * floats of the preceding paragraphs.
   */
  protected void adjustFloatRows(View parent,int index,int targetSpan,int[] offsets,int[] spans){
    // On any exception the stack trace is printed and the offsets and spans arrays stay partly
    // updated.
    try {
      Vector ranges = new Vector();
      parent.getViewCount();
      for (int i = 0; i < index; i++) {
        View child = parent.getView(i);
        int childOffset = getChildOffset();
        if(child instanceof ParagraphView2){
          ParagraphView2 paragraph = (ParagraphView2)child;
          if(paragraph.hasFloats){
            // Collect the floated content of the paragraph.
            for (int row = 0; row < paragraph.getViewCount(); row++) {
              View content = ((BlockLayoutView)paragraph.getView(row)).getContentView();
              // Only content whose row is a direct child of the paragraph is collected, and the
              // row's index gives its vertical offset inside the paragraph.
              if(content != null && content.getParent() != null && content.getParent().getParent() == paragraph){
                int rowIndex = paragraph.indexOfView(content.getParent());
                if(rowIndex != -1){
                  int rowOffset = paragraph.getOffset(Y_AXIS,rowIndex);
                  // The range gets the content, its bottom in parent coordinates (row top plus the
                  // paragraph's child offset plus the content height), its top in parent
                  // coordinates, and the owning paragraph.
                  ranges.addElement(new ViewRange(content,
                                              rowOffset+paragraph.getChildOffset()+(int)content.getPreferredSpan(Y_AXIS),
                                              rowOffset+paragraph.getChildOffset(),
                                              paragraph));
                }
              }
            }
          }
        }
        // ranges is never cleared inside the outer loop, so on each pass the floats collected from
        // every earlier paragraph are tested again.
        for (int j = 0; j < ranges.size(); j++) {
          ViewRange range = (ViewRange)ranges.elementAt(j);
          if(isFloatLeft(range.view) && range.startOffset >= childOffset && range.parentView != this
              && parent.getView(index-1) instanceof ParagraphView2){
            // A left float from another paragraph pushes this child past the previous paragraph's
            // rowWidth and gives it what is left of targetSpan. With offsets[index-1] 0, rowWidth
            // 120 and targetSpan 500, the child gets offset 120 and span 380.
            int width = (int)((ParagraphView2)parent.getView(index-1)).rowWidth;
            offsets[index] = offsets[index-1] + width;
            spans[index] = targetSpan - offsets[index];
          }
          isFloatRight(range.view);
        }
      }
    } catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Recomputes the float offsets of the children of the given parent from
   * the floats of the paragraphs before them.
   */
  protected void adjustRowFloats(View parent,int index){
    // Any exception prints its stack trace and leaves the children touched so far with their new
    // offsets.
    try {
      getChildIndex();
      Vector ranges = new Vector();
      int count = parent.getViewCount();
      // Children are visited top to bottom and ranges keeps growing, so each child sees the floats
      // of itself and of every earlier paragraph. The parentView test then skips the child's own
      // floats.
      for (int i = 0; i < count; i++) {
        View child = parent.getView(i);
        // A paragraph's position comes from getChildOffset. A FloatingBlockView uses its leading
        // space instead. Any other child keeps 0.
        int childOffset = 0;
        if(child instanceof ParagraphView2) childOffset = ((ParagraphView2)child).getChildOffset();
        else if(child instanceof FloatingBlockView) childOffset = ((FloatingBlockView)child).getLeadingSpace();

        if(child instanceof ParagraphView2){
          ParagraphView2 paragraph = (ParagraphView2)child;
          if(paragraph.hasFloats){
            // Collect the floated content of the paragraph.
            for (int row = 0; row < paragraph.getViewCount(); row++) {
              View content = ((BlockLayoutView)((ParagraphView2)child).getView(row)).getContentView();
              if(content != null && content.getParent() != null && content.getParent().getParent() == child){
                int rowIndex = paragraph.indexOfView(content.getParent());
                if(rowIndex != -1){
                  int rowOffset = paragraph.getOffset(Y_AXIS,rowIndex);
                  ranges.addElement(new ViewRange(content,
                                              rowOffset+childOffset+(int)content.getPreferredSpan(Y_AXIS),
                                              rowOffset+childOffset,
                                              paragraph));
                }
              }
            }
          }
          // Both offsets are cleared before the ranges are applied again, so a float that no
          // longer reaches this paragraph leaves no stale width behind.
          paragraph.xOffset = 0;
          paragraph.yOffset = 0;

          for (int j = 0; j < ranges.size(); j++) {
            ViewRange range = (ViewRange)ranges.elementAt(j);
            // A left float from another paragraph sets this paragraph's xOffset to the owner's
            // rowWidth, unless that width is 0, and records the float's height and top for
            // getFloatAdjustedSpan.
            if(isFloatLeft(range.view) && range.startOffset >= childOffset && range.parentView != paragraph){
              // Float placeholders related to another paragraph.
              ParagraphView2 owner = (ParagraphView2)range.parentView;
              if(owner.rowWidth != 0.0F) paragraph.setXOffset((short)(int)((ParagraphView2)range.parentView).rowWidth);
              paragraph.rightFloatHeight = (int)range.view.getPreferredSpan(Y_AXIS);
              paragraph.leftFloatTop = range.endOffset;
            }
            boolean floatRight = isFloatRight(range.view);
            if(floatRight && range.startOffset >= childOffset && range.parentView != paragraph){
              // Right floats stack: the float's own width is added to the owner's yOffset. An
              // owner yOffset of 40 and a float 100 wide give 140.
              paragraph.setYOffset((short)((short)(int)range.view.getPreferredSpan(X_AXIS) + ((ParagraphView2)range.parentView).yOffset));
              paragraph.rightFloatHeight = (int)range.view.getPreferredSpan(Y_AXIS);
              paragraph.leftFloatTop = range.endOffset;
            }
          }
        } else if(child instanceof FloatingBlockView){
          // The box's bottomInset carries the left float width and its contentWidth carries the
          // right float width. Both are cleared first.
          FloatingBlockView box = (FloatingBlockView)child;
          box.bottomInset = 0;
          box.contentWidth = 0;

          // When the box's leading space is 0 the loop does not run, so the box keeps the cleared
          // values.
          for (int j = 0; j < ranges.size() && childOffset != 0; j++) {
            ViewRange range = (ViewRange)ranges.elementAt(j);
            if(isFloatLeft(range.view) && range.startOffset >= childOffset && range.parentView != child){
              try {
                if(((ParagraphView2)range.parentView).rowWidth != 0.0F) box.bottomInset = (short)(int)((ParagraphView2)range.parentView).rowWidth;
              } catch(Throwable ignored){}
              continue;
            }
            // Right floats affect the block box content width.
            boolean floatRight = isFloatRight(range.view);
            if(floatRight && range.startOffset >= childOffset && range.parentView != child){
              try {
                box.contentWidth = (int)range.view.getPreferredSpan(X_AXIS);
              } catch(Throwable ignored){}
            }
          }
        }
      }
    } catch(Exception e){
       e.printStackTrace();
    }

  }

  /**
   * Walks the rows with a stack of rows that hold floated content, and narrows each later row that
   * sits beside the open float by writing into offsets and spans. The index parameter is not read.
   */
  public void layoutFloatRows(int index,int[] offsets,int[] spans){
    int count = getViewCount();
    int lastIndex = -1;
    float height = 0.0F;
    // The last row that holds floated content.
    BlockLayoutView current = null;
    Vector floatRows = new Vector();
    Hashtable rowIndexes = new Hashtable();
    Hashtable rowHeights = new Hashtable();
    Hashtable contentIndexes = new Hashtable();
    float leftWidth = 0.0F, rightWidth = 0.0F;
    // A row that holds floated content is pushed: its left and right float widths are added to the
    // running widths, the height gathered since the previous float row is saved, and the height
    // count starts again from 0.
    for (int i = 0; i < count; i++) {
      BlockLayoutView row = (BlockLayoutView)super.getView(i);
      if(row == null) return;
      View content = row.getContentView();
      float rowSpan = row.getPreferredSpan(Y_AXIS);
      if(content != null){
        current = row;
        lastIndex = i;
        leftWidth += (float)current.getLeftFloatWidth();
        rightWidth += (float)current.getRightFloatWidth();
        floatRows.addElement(current);
        rowIndexes.put(current,new Integer(i));
        rowHeights.put(current,new Float(height));
        contentIndexes.put(content,new Integer(i));
        height = 0.0F;
        // Keep the floated content that reaches lowest.
        if(tallestChild == null) tallestChild = content;
        else {
          // The tallest child is replaced when it was not seen in this pass, or when the new row's
          // offset plus its float height reaches lower.
          Object tallestIndex = contentIndexes.get(tallestChild);
          if(tallestIndex == null) tallestChild = content;
          else if(getOffset(Y_AXIS,i) + current.floatView.getPreferredSpan(Y_AXIS)
              > getOffset(Y_AXIS,((Integer)tallestIndex).intValue()) + tallestChild.getPreferredSpan(Y_AXIS)) tallestChild = content;
        }
      }
      // A float row counts its own height in the else branch below. Each later row adds its height
      // and stays beside the float while the total does not exceed the float height. With a
      // 50-high float on a 20-high row and more 20-high rows, the next row (40) is narrowed and
      // the one after (60) pops the float.
      if(row != current){
        if(lastIndex != -1 && i > lastIndex && current.floatView != null){
          float floatHeight = current.floatView.getPreferredSpan(Y_AXIS);
          height += rowSpan;
          // A row beside the float starts after the left widths, and its span loses both the left
          // and the right widths.
          if(height <= floatHeight){
            // The row lies beside the float.
            offsets[i] = (int)leftWidth;
            spans[i] = spans[i] - (int)leftWidth - (int)rightWidth;
          } else {
            // The float ended; fall back to the previous one.
            leftWidth -= (float)current.getLeftFloatWidth();
            rightWidth -= (float)current.getRightFloatWidth();
            // The finished float is dropped, the previous float row becomes current again, and the
            // height saved for it is added back. When none is left, everything but rightWidth is
            // reset.
            floatRows.removeElement(current);
            rowIndexes.remove(current);
            if(floatRows.size() > 0){
              current = (BlockLayoutView)floatRows.elementAt(floatRows.size()-1);
              lastIndex = ((Integer)rowIndexes.get(current)).intValue();
              height += ((Float)rowHeights.get(current)).floatValue();
            } else {
              current = null; lastIndex = -1; height = 0.0F; leftWidth = 0.0F;
            }
          }
        }
      } else {
        height += rowSpan;
      }
      // Updated on every row, so after the loop rowWidth and rowHeight hold the left and right
      // widths still open at the last row.
      this.rowWidth = leftWidth;
      this.rowHeight = rightWidth;
    }
  }



  /**
   * The same walk as layoutFloatRows, but a row beside the float gets the widths through its own
   * setXOffset and setYOffset instead of through layout arrays, and rowWidth is not changed.
   */
  public void layoutFloats(){
    int count = getViewCount();
    int lastIndex = -1;
    float height = 0.0F;
    // The last row that holds floated content.
    BlockLayoutView current = null;
    Vector floatRows = new Vector();
    Hashtable rowIndexes = new Hashtable();
    Hashtable rowHeights = new Hashtable();
    Hashtable contentIndexes = new Hashtable();
    float leftWidth = 0.0F, rightWidth = 0.0F;
    // Rows come from getView here, while layoutFloatRows and layoutRows read them through
    // super.getView.
    for (int i = 0; i < count; i++) {
      BlockLayoutView row = (BlockLayoutView)getView(i);
      if(row == null) return;
      View content = row.getContentView();
      float rowSpan = row.getPreferredSpan(Y_AXIS);
      if(content != null){
        current = row;
        lastIndex = i;
        leftWidth += (float)current.getLeftFloatWidth();
        rightWidth += (float)current.getRightFloatWidth();
        floatRows.addElement(current);
        rowIndexes.put(current,new Integer(i));
        rowHeights.put(current,new Float(height));
        contentIndexes.put(content,new Integer(i));
        height = 0.0F;
        // Keep the floated content that reaches lowest.
        if(tallestChild == null) tallestChild = content;
        else {
          Object tallestIndex = contentIndexes.get(tallestChild);
          if(tallestIndex == null) tallestChild = content;
          else if(getOffset(Y_AXIS,i) + current.floatView.getPreferredSpan(Y_AXIS)
              > getOffset(Y_AXIS,((Integer)tallestIndex).intValue()) + tallestChild.getPreferredSpan(Y_AXIS)) tallestChild = content;
        }
      }
      if(row != current){
        if(lastIndex != -1 && i > lastIndex && current.floatView != null){
          float floatHeight = current.floatView.getPreferredSpan(Y_AXIS);
          height += rowSpan;
          if(height <= floatHeight){
            // The row lies beside the float.
            row.setXOffset((short)(int)leftWidth);
            row.setYOffset((short)(int)rightWidth);
          } else {
            // The float ended; fall back to the previous one.
            leftWidth -= (float)current.getLeftFloatWidth();
            rightWidth -= (float)current.getRightFloatWidth();
            floatRows.removeElement(current);
            rowIndexes.remove(current);
            if(floatRows.size() > 0){
              current = (BlockLayoutView)floatRows.elementAt(floatRows.size()-1);
              lastIndex = ((Integer)rowIndexes.get(current)).intValue();
              height += ((Float)rowHeights.get(current)).floatValue();
            } else {
              current = null; lastIndex = -1; height = 0.0F; leftWidth = 0.0F;
            }
          }
        }
      } else {
        height += rowSpan;
      }
    }

  }

  /**
   * Rebuilds the float state of every row in order, starting from row 0, which clears the lists.
   */
  public void updateAllRows(){
    for (int index = 0; index < getViewCount(); index++) {
     updateRow(index);
    }
  }

  /**
   * Always restarts at row 0 and runs up to and including index, because updateRow builds on the
   * running height and lists of the rows before it.
   */
  public void updateRowsFrom(int index){
    // On a platform whose tag starts with the decoded literal, nothing is refreshed unless this
    // paragraph has floats.
    if(EditorUtils.platformTag().startsWith(decodeString(""))){
      if(!hasFloats) return;
      for (int row = 0; row <= index; row++){
        updateRow(row);
      }
      return;
    }
    for (int row = 0; row <= index; row++){
     updateRow(row);
    }
  }

  /**
   * Unlike updateRowsFrom it does not restart at row 0, so it depends on the state already built
   * for the rows before index.
   */
  public void updateRowsAfter(int index){
    for (int row = index; row < getViewCount(); row++){
      updateRow(row);
    }
  }

  /**
   * Must be called for rows in order, starting at 0. Row 0 clears the float lists, and every later
   * row reads the running height and lists left by the one before it.
   */
  public void updateRow(int index){
    if(index < 0) return;
    // Index 0 starts a new pass: the float lists are emptied and the running height goes back to
    // 0.
    if(index == 0){
      // Restart from the first row.
      leftFloats.removeAllElements();
      rightFloats.removeAllElements();
      leftFloatHeight = 0;
    }

    BlockLayoutView row = (BlockLayoutView)getView(index);
    // rowTop is this row's top inside the paragraph. leftFloatHeight, despite its name, then
    // becomes the running bottom of the rows seen so far.
    int rowTop = leftFloatHeight;
    leftFloatHeight = (int)(leftFloatHeight + row.getPreferredSpan(Y_AXIS));
    row.getContentView();
    // Negative indexes return above. A row after the first inherits the previous row's offsets
    // plus that row's minorSpan and majorSpan.
    if(index > 0){
      BlockLayoutView previous = (BlockLayoutView)getView(index-1);
      if(previous == null) return;
      // The previous row's yOffset plus minorSpan becomes this row's right offset, and its xOffset
      // plus majorSpan becomes the left offset.
      int right = previous.yOffset + previous.minorSpan;
      int left = previous.xOffset + previous.majorSpan;
      // Continue from the offsets of the previous row.
      row.yOffset = (short)right;
      row.xOffset = (short)left;
      rowWidth = row.xOffset;
      rowHeight = row.yOffset;

      // Drop the last float once it ends above the current height.
      Rectangle[] lefts = new Rectangle[leftFloats.size()];
      leftFloats.copyInto(lefts);
      // Floats are dropped in stack order: only the last rectangle can go, and after it goes the
      // next one becomes last and is tested. With lefts [A ending at 30, B ending at 80] and a
      // running height of 60, B is still open, so A stays too.
      for (int i = lefts.length-1; i >= 0; i--) {
        Rectangle area = lefts[i];
        if(area != null && area.y+area.height < leftFloatHeight && i == leftFloats.size()-1){
          row.xOffset -= area.width;
          leftFloats.removeElement(area);
        }
      }
      Rectangle[] rights = new Rectangle[rightFloats.size()];
      rightFloats.copyInto(rights);
      for (int i = rights.length-1; i >= 0; i--) {
        Rectangle area = rights[i];
        if(area != null && area.y+area.height < leftFloatHeight && i == rightFloats.size()-1){
          row.yOffset -= area.width;
          rightFloats.removeElement(area);
        }
      }
      // On the last row the row's own spans are added, so rowWidth and rowHeight also cover that
      // row.
      if(index == getViewCount()-1){
        rowWidth += (float)row.majorSpan;
        rowHeight += (float)row.minorSpan;
      }
    } else {
      rowWidth = row.majorSpan;
      rowHeight = row.minorSpan;
    }

    // Record the areas of the floats that start in this row.
    if(!row.leftFloats.isEmpty()){
      for (int i = 0; i < row.leftFloats.size(); i++) {
        View floated = (View)row.leftFloats.elementAt(i);
        // Each float that starts in this row is recorded at the row's top, and its x is the row
        // offset plus the row's child offset for the float's position in the list.
        Rectangle area = new Rectangle(row.xOffset+row.getOffset(X_AXIS,i),
                                    rowTop,
                                    (int)floated.getPreferredSpan(X_AXIS),
                                    (int)floated.getPreferredSpan(Y_AXIS));
        leftFloats.addElement(area);
      }
    }
    // Right floats use yOffset as their x base, matching its use as the right-side width.
    if(row.rightFloats.isEmpty()) return;
    for (int i = 0; i < row.rightFloats.size(); i++) {
      View floated = (View)row.rightFloats.elementAt(i);
      Rectangle area = new Rectangle(row.yOffset+row.getOffset(X_AXIS,i),
                                  rowTop,
                                  (int)floated.getPreferredSpan(X_AXIS),
                                  (int)floated.getPreferredSpan(Y_AXIS));
      rightFloats.addElement(area);
    }
  }


   void layoutRows(int index){
    int count = getViewCount();
    int lastIndex = -1;
    float height = 0.0F;
    // The last row that holds floated content.
    BlockLayoutView current = null;
    Vector floatRows = new Vector();
    Hashtable rowIndexes = new Hashtable();
    Hashtable rowHeights = new Hashtable();
    Hashtable contentIndexes = new Hashtable();
    float leftWidth = 0.0F, rightWidth = 0.0F;
    for (int i = 0; i < count; i++) {
      BlockLayoutView row = (BlockLayoutView)super.getView(i);
      if(row == null) return;
      View content = row.getContentView();
      float rowSpan = row.getPreferredSpan(Y_AXIS);
      if(content != null){
        current = row;
        lastIndex = i;
        leftWidth += (float)current.getLeftFloatWidth();
        rightWidth += (float)current.getRightFloatWidth();
        floatRows.addElement(current);
        rowIndexes.put(current,new Integer(i));
        rowHeights.put(current,new Float(height));
        contentIndexes.put(content,new Integer(i));
        height = 0.0F;
        // Keep the floated content that reaches lowest.
        if(tallestChild == null) tallestChild = content;
        else {
          Object tallestIndex = contentIndexes.get(tallestChild);
          if(tallestIndex == null) tallestChild = content;
          else if(getOffset(Y_AXIS,i) + current.floatView.getPreferredSpan(Y_AXIS)
              > getOffset(Y_AXIS,((Integer)tallestIndex).intValue()) + tallestChild.getPreferredSpan(Y_AXIS)) tallestChild = content;
        }
      }
      if(row != current){
        if(lastIndex != -1 && i > lastIndex && current.floatView != null){
          float floatHeight = current.floatView.getPreferredSpan(Y_AXIS);
          height += rowSpan;
          if(height <= floatHeight){
            // The row lies beside the float.
            row.setXOffset((short)(int)leftWidth);
            row.setYOffset((short)(int)rightWidth);
          } else {
            // The float ended; fall back to the previous one.
            leftWidth -= (float)current.getLeftFloatWidth();
            rightWidth -= (float)current.getRightFloatWidth();
            floatRows.removeElement(current);
            rowIndexes.remove(current);
            if(floatRows.size() > 0){
              current = (BlockLayoutView)floatRows.elementAt(floatRows.size()-1);
              lastIndex = ((Integer)rowIndexes.get(current)).intValue();
              height += ((Float)rowHeights.get(current)).floatValue();
            } else {
              current = null; lastIndex = -1; height = 0.0F; leftWidth = 0.0F;
            }
          }
        }
      } else {
        height += rowSpan;
      }
    }
    this.rowWidth = leftWidth;
    this.rowHeight = rightWidth;

  }

  /**
   * False without a parent. Otherwise compares identity with the parent's last child. The Y-axis
   * span methods apply float growth only to that last child.
   */
  boolean isLastChild(){
    View parent = getParent();
    if(parent == null) return false;
    if(parent.getView(parent.getViewCount()-1) == this) return true;
    return false;
  }

  // Returns the plain preferred height, without float adjustments.
  public int getBasePreferredSpan(){
    // Bypasses the visibility and hidden checks and the CSS width logic of this class's
    // getPreferredSpan.
    return(int)super.getPreferredSpan(Y_AXIS);
  }

  /**
   * Return index of child current view relative to hierarchy level of
   * its siblings.
   */
  public int getChildIndex(){
    // Needs a parent: a view without one fails here with a NullPointerException.
    View parent = getParent();
    int count = parent.getViewCount();
    for (int index = 0; index < count; index++) {
      View sibling = parent.getView(index);
      if(sibling == this) return index;
    }
    return -1;
  }

  /**
   * Gives this view's top inside its parent.
   */
  public int getChildOffset(){
    View parent = getParent();
    // A FloatingBlockView parent reports its laid-out offset. Any other parent gets the sum of the
    // preferred heights of earlier siblings: siblings of 40 and 25 give 65. If this view is not
    // found, the total of all siblings is returned.
    if(parent instanceof FloatingBlockView) return ((FloatingBlockView)parent).getOffset(Y_AXIS,getChildIndex());
    int count = parent.getViewCount();
    int offset = 0;
    for (int index = 0; index < count; index++) {
      View sibling = parent.getView(index);
      if(sibling == this) return offset;
      offset = (int)(offset + sibling.getPreferredSpan(Y_AXIS));
    }
    return offset;
  }

  /**
   * The summing branch starts at -1, so for siblings of 40 and 25 it returns 64. Paragraph and
   * FloatingBlockView parents report their laid-out offset, and any failure, such as having no
   * parent, returns 0.
   */
  public int getRowOffset(){
    // Find this child's row start position within its parent.
    int offset = -1;
    try {
      View parent = getParent();
      if(parent instanceof ParagraphView2) return ((ParagraphView2)parent).getOffset(Y_AXIS,getChildIndex());
      if(parent instanceof FloatingBlockView) return ((FloatingBlockView)parent).getOffset(Y_AXIS,getChildIndex());
      int count = parent.getViewCount();
      for (int index = 0; index < count; index++) {
        View sibling = parent.getView(index);
        if(sibling == this) return offset;
        offset = (int)(offset + sibling.getPreferredSpan(Y_AXIS));
      }
      return offset;
    } catch(Throwable ignored){
      return 0;
    }
  }

  /**
   * Returns the height of the rows composing this view.
   */
  int computeRowsHeight(){
    // Row heights themselves are not added. A row with a nonzero topInset adds its top and bottom
    // insets. Until the first such row, each row adds its bottom inset plus the space above and
    // below from its attributes; after it, only inset rows count. Rows with bottom inset 2 and
    // spacing 3 and 3 add 8 each.
    int count = getViewCount();
    int height = 0;
    int lastFloatRow = -1;
    for (int index = 0; index < count; index++) {
      BlockLayoutView row = (BlockLayoutView)getView(index);
      if(row.topInset != 0){
        lastFloatRow = index;
        height = height + row.topInset + row.bottomInset;
      }
      if(lastFloatRow == -1){
        height = (int)((int)(height + row.bottomInset + StyleConstants.getSpaceAbove(row.getAttributes()))
            + StyleConstants.getSpaceBelow(row.getAttributes()));
      }
    }
    return height;
  }

  /**
   * Measures another paragraph like computeRowsHeight, but also marks hasFloats on this view when
   * any row has a topInset and carries pendingSpan into the next paragraph.
   */
  int measureRows(ParagraphView2 paragraph){
    int count = paragraph.getViewCount();
    int height = 0;
    int lastFloatRow = -1;
    int bottoms = 0;
    for (int index = 0; index < count; index++) {
      BlockLayoutView row = (BlockLayoutView)paragraph.getView(index);
      if(row.topInset != 0){
        lastFloatRow = index;
        height = height + row.topInset + row.bottomInset;
        pendingSpan = row.topInset;
        this.hasFloats = true;
      }
      // The test runs before the row's bottom inset is added. With a pendingSpan of 30 and rows
      // whose bottom inset is 10, four rows add nothing: the fourth brings the total to 40, clears
      // the pending value, and the fifth row counts.
      if(lastFloatRow == -1 && pendingSpan == 0){
        height = (int)((int)(height + row.bottomInset + StyleConstants.getSpaceAbove(row.getAttributes()))
            + StyleConstants.getSpaceBelow(row.getAttributes()));
      }
      bottoms += row.bottomInset;
      // bottoms keeps growing for the whole paragraph, so once it has passed the pending value, a
      // later inset row is cleared again by the next row.
      if(bottoms > pendingSpan) pendingSpan = 0;
    }
    return height;
  }

  /**
   * Sums the heights of all siblings, this view included: paragraphs through measureRows, other
   * views by preferred height. pendingSpan and hasFloats are reset once at the start and then
   * carry across siblings. A parent is required.
   */
  int computeFloatHeight(){
    View parent = getParent();
    int count = parent.getViewCount();
    int height = 0;
    pendingSpan = 0;
    hasFloats = false;
    for (int index = 0; index < count; index++) {
      View sibling = parent.getView(index);
      if(sibling instanceof ParagraphView2){
        height += measureRows((ParagraphView2)sibling);
      } else {
        height = (int)(height + sibling.getPreferredSpan(Y_AXIS));
      }
    }
    return height;
  }

  /**
   * Returns a height in pixels, or -1 when nothing applies. Every exit that cannot form a value
   * returns -1, because height is still -1 at those points.
   */
  public float getCssHeight(){
    float height = -1.0F;
    // A CSS height resolved through the stylesheet wins when parseLength gives anything other than
    // -1.
    if(EditorUtils.cssValue(getStyleSheet(),getAttributes(),CSS.Attribute.HEIGHT) != null){
      height = EditorUtils.parseLength(EditorUtils.cssValue(getStyleSheet(),getAttributes(),CSS.Attribute.HEIGHT).toString());
      if(height != -1.0F) return height;
    }

    // Otherwise the value is looked up on the element first, then in the view attributes, first
    // under the decoded name and then under CssAttributeValue.HEIGHT.
    AttributeSet elementAttributes = getElement().getAttributes();
    String value = (String)elementAttributes.getAttribute(decodeString(""));
    AttributeSet viewAttributes = getAttributes();
    if(value == null) value = (String)viewAttributes.getAttribute(decodeString(""));
    if(value == null) value = (String)elementAttributes.getAttribute(CssAttributeValue.HEIGHT);
    if(value == null) value = (String)viewAttributes.getAttribute(CssAttributeValue.HEIGHT);
    // A value is used only when it is defined directly in one of the checked sets. isDefined
    // ignores resolving parents, so an inherited value yields -1.
    if(value != null){
      if(!elementAttributes.isDefined(decodeString("")) && !viewAttributes.isDefined(CssAttributeValue.HEIGHT)
          && !elementAttributes.isDefined(CssAttributeValue.HEIGHT)) return height;
    } else if(!viewAttributes.isDefined(CssAttributeValue.HEIGHT)
        && !elementAttributes.isDefined(CssAttributeValue.HEIGHT)) return height;

    // Relative to the font size of this view.
    if(value != null && value.indexOf(decodeString("")) != -1 && value.indexOf(decodeString("")) == -1){
      // The factor multiplies this view's font size: a factor of 1.5 with a 12-point font gives
      // 18, truncated to int.
      float ratio = EditorUtils.parseFactor(value);
      if(ratio != -1.0F){
        int result = (int)(getStyleSheet().getFont(getAttributes()).getSize()*ratio);
        spanCached = true;
        return result;
      }
      return height;
    }
    // Relative to the font size of the root view.
    if(value != null && value.indexOf(decodeString("")) != -1){
      float ratio = EditorUtils.parseFactor(value);
      if(ratio != -1.0F){
        // The root view's font is reached through the JEditorPane that hosts this view. Without a
        // container the result is -1.
        Container container = getContainer();
        if(container != null){
          View rootView = ((JEditorPane)getContainer()).getUI().getRootView((JEditorPane)getContainer());
          int result = (int)(getStyleSheet().getFont(rootView.getAttributes()).getSize()*ratio);
          spanCached = true;
          return result;
        }
      }
      return height;
    }
    if(value == null) return height;
    if(value.indexOf("") == -1) return height;
    // A percentage of the parent's width.
    try {
      String number = value.substring(0,value.indexOf(""));
      float parsed = Float.parseFloat(number);
      if(parsed == -1.0F) return height;
      if(!(getParent() instanceof BoxView)) return height;
      return (int)(((BoxView)getParent()).getWidth() * parsed / 100.0F);
    } catch(Throwable ignored){
      return height;
    }
  }

  /**
   * Returns the width given by CSS or by the width attributes, or -1 if
   * none applies.
   */
  public float getCssWidth(){
    // A width from EditorUtils.cssWidth wins. The attribute lookups below run only when it reports
    // -1.
    float width = EditorUtils.cssWidth(getStyleSheet(),this);
    if(width != -1.0F) return width;

    AttributeSet elementAttributes = getElement().getAttributes();
    String value = (String)elementAttributes.getAttribute(decodeString(""));
    AttributeSet viewAttributes = getAttributes();
    if(value == null) value = (String)viewAttributes.getAttribute(decodeString(""));
    if(value == null) value = (String)elementAttributes.getAttribute(CssAttributeValue.WIDTH);
    if(value == null) value = (String)viewAttributes.getAttribute(CssAttributeValue.WIDTH);

    boolean hasValue = value != null;
    // Unlike getCssHeight, any of the four sets defining either name is enough, even when the
    // value was found in a different set.
    boolean defined = elementAttributes.isDefined(decodeString(""))
        || viewAttributes.isDefined(decodeString(""))
        || viewAttributes.isDefined(CssAttributeValue.WIDTH)
        || elementAttributes.isDefined(CssAttributeValue.WIDTH);
    // Both flags are computed before this test. Every form that cannot be parsed or applied ends
    // at -1, including an exception in the last form, which is swallowed.
    if(hasValue & defined){
      // Relative to the font size of this view.
      if(value != null && value.indexOf(decodeString("")) != -1 && value.indexOf(decodeString("")) == -1){
        float ratio = EditorUtils.parseFactor(value);
        if(ratio != -1.0F){
          int result = (int)(getStyleSheet().getFont(getAttributes()).getSize()*ratio);
          spanCached = true;
          return result;
        }
        return width;
      }
      // Relative to the font size of the root view.
      if(value != null && value.indexOf(decodeString("")) != -1){
        float ratio = EditorUtils.parseFactor(value);
        if(ratio != -1.0F){
          Container container = getContainer();
          if(container != null){
            View rootView = ((JEditorPane)getContainer()).getUI().getRootView((JEditorPane)getContainer());
            int result = (int)(getStyleSheet().getFont(rootView.getAttributes()).getSize()*ratio);
            spanCached = true;
            return result;
          }
        }
        return width;
      }
      if(value == null) return width;
      if(value.indexOf("") == -1) return width;
      // A percentage of the parent's width.
      try {
        String number = value.substring(0,value.indexOf(""));
        float parsed = Float.parseFloat(number);
        if(parsed == -1.0F) return width;
        if(!(getParent() instanceof BoxView)) return width;
        return (int)(((BoxView)getParent()).getWidth() * parsed / 100.0F);
      } catch(Throwable ignored){
      }
    }
    return width;
  }



  /**
   * A hidden view reports 0. Along X, a positioned or floated view, judged by element or view
   * attributes or by hasFloatAttribute, reports its preferred width so that it does not stretch.
   */
  public float getMaximumSpan(int axis){
    try {  if(!isVisible()) return 0.0F;} catch(Throwable ignored){}
    if(EditorUtils.isHidden(this,getStyleSheet())) return 0.0F;
    // Along Y the superclass maximum is used, grown by adjustForFloats when this view is the last
    // child of a FloatingBlockView.
    if(axis == X_AXIS){
      if(EditorUtils.isPositioned(getElement().getAttributes(),getStyleSheet())) return this.getPreferredSpan(axis);
      if(EditorUtils.isPositioned(getAttributes(),getStyleSheet())) return this.getPreferredSpan(axis);
      if(EditorUtils.isFloated(getElement().getAttributes(),getStyleSheet())) return this.getPreferredSpan(axis);
      if(EditorUtils.isFloated(getAttributes(),getStyleSheet())) return this.getPreferredSpan(axis);
      if(hasFloatAttribute()) return this.getPreferredSpan(axis);
    }
    float span = -1.0F;
    if(axis != X_AXIS){
      float maximum = super.getMaximumSpan(axis);
      if(axis != Y_AXIS) return maximum;
      if(!isLastChild()) return maximum;
      if(!(getParent() instanceof FloatingBlockView)) return maximum;
      float adjusted = adjustForFloats(maximum);
      if(adjusted > maximum) return adjusted;
      return maximum;
    }
    // Along X the width is the CSS width, or the superclass maximum when there is none, plus both
    // margins, but never less than the superclass minimum. A CSS width of 300, margins of 10 and a
    // minimum of 50 give 320.
    try {
      span = getCssWidth();
      if(span == -1.0F) span = super.getMaximumSpan(axis);
    } catch(Throwable ignored){
      span = 0.0F;
    }
    float minimum = 0.0F;
    try {
      minimum = super.getMinimumSpan(axis);
    } catch(Throwable ignored){
      // If the minimum cannot be computed, the width is dropped and the result is just the two
      // margins.
      span = 0.0F;
    }
    float total = span+getMarginLeft()+getMarginRight();
    if(total > minimum) return span+getMarginLeft()+getMarginRight();
    return minimum;
  }

  /**
   * Along X the superclass minimum is returned unchanged. Along Y only the last child of a
   * FloatingBlockView is grown by adjustForFloats.
   */
  public float getMinimumSpan(int axis){
    try {  if(!isVisible()) return 0.0F;} catch(Throwable ignored){}
    if(EditorUtils.isHidden(this,getStyleSheet())) return 0.0F;
    float minimum = super.getMinimumSpan(axis);
    if(axis != Y_AXIS) return minimum;
    if(!isLastChild()) return minimum;
    if(!(getParent() instanceof FloatingBlockView)) return minimum;
    float adjusted = adjustForFloats(minimum);
    if(adjusted > minimum) return adjusted;
    return minimum;
  }

  /**
   * Any Throwable while computing the span gives 0.
   */
  public float getPreferredSpan(int axis){
    try {if(!isVisible()) return 0.0F;}
    catch(Throwable ignored){}
    if(EditorUtils.isHidden(this,getStyleSheet())) return 0.0F;
    try {
      float preferred = super.getPreferredSpan(axis);
      // Width is the CSS width or the superclass preferred width, plus both margins, but never
      // less than the superclass minimum. Along Y the last child of a FloatingBlockView is grown
      // by adjustForFloats.
      if(axis == X_AXIS){
        float width = getCssWidth();
        if(width == -1.0F) width = super.getPreferredSpan(axis);
        float minimum = super.getMinimumSpan(axis);
        float total = width+getMarginLeft()+getMarginRight();
        if(total > minimum) return width+getMarginLeft()+getMarginRight();
        return minimum;
      }
      if(axis != Y_AXIS) return preferred;
      if(!isLastChild()) return preferred;
      if(!(getParent() instanceof FloatingBlockView)) return preferred;
      return adjustForFloats(preferred);
    } catch(Throwable ignored){
      return 0.0F;
    }
  }

/**
  * Enlarges the given span so that it covers the floats of the sibling
  * paragraphs that reach below it.
  */
  float adjustForFloats(float span){
    // Every sibling paragraph is checked, this one included. A float's bottom in parent
    // coordinates is the sibling's child offset plus the rectangle's y and height. A sibling at 0
    // with a float at y 10, 200 high reaches 210, so this view at 150 with span 30 (bottom 180)
    // grows to 60. A parent is required.
    for (int index = 0; index < getParent().getViewCount(); index++){
      View sibling = getParent().getView(index);
      if(!(sibling instanceof ParagraphView2)) continue;
      Vector floats = ((ParagraphView2)getParent().getView(index)).leftFloats;
      for (int i = 0; i < floats.size(); i++) {
        Rectangle area = (Rectangle)floats.elementAt(i);
        // Check if the float overlaps the current element.
        float floatBottom = ((ParagraphView2)getParent().getView(index)).getChildOffset()+area.y+area.height;
        // getChildOffset adds only earlier siblings, so this view's own height is not part of the
        // bottom it is compared against.
        float bottom = getChildOffset() + span;
        if(floatBottom > bottom){
          span = ((ParagraphView2)getParent().getView(index)).getChildOffset()+area.y+area.height - getChildOffset();
        }
      }
      // Now check the right aligned floats.
      floats = ((ParagraphView2)getParent().getView(index)).rightFloats;
      for (int i = 0; i < floats.size(); i++) {
        Rectangle area = (Rectangle)floats.elementAt(i);
        float floatBottom = ((ParagraphView2)getParent().getView(index)).getChildOffset()+area.y+area.height;
        float bottom = getChildOffset() + span;
        if(floatBottom > bottom){
          span = ((ParagraphView2)getParent().getView(index)).getChildOffset()+area.y+area.height - getChildOffset();
        }
      }
    }
    return span;
  }


  /**
   * Along X the CSS width through the stylesheet, but never less than the superclass minimum. An
   * unparsed width of -1 therefore falls back to the minimum. Any failure gives 0.
   */
  public float getCssWidthSpan(int axis){
    float minimum;
    try {
      minimum = super.getMinimumSpan(axis);
    } catch(Throwable ignored){
      minimum = 0.0F;
    }
    float span = minimum;
    try {
      if(axis == X_AXIS){
        Object width = EditorUtils.cssValue(getStyleSheet(),getAttributes(),CSS.Attribute.WIDTH);
        if(width != null){
          width = EditorUtils.cssValue(getStyleSheet(),getAttributes(),CSS.Attribute.WIDTH);
          span = EditorUtils.parseLength(width.toString());
        }
        if(span > minimum) return span;
        return minimum;
      }

      // Along Y, returns the first row whose offset plus topInset goes past the minimum, or else
      // the minimum.
      int count = getViewCount();
      for (int index = 0; index < count; index++) {
        BlockLayoutView row = (BlockLayoutView)getView(index);
        float bottom = getOffset(Y_AXIS,index)+row.topInset;
        if(bottom > span) return getOffset(Y_AXIS,index)+row.topInset;
      }
      return span;
    } catch(Throwable ignored){
      return 0.0F;
    }
  }

  /**
   * Along X and for a view that is not the last child, the superclass preferred span. The parent's
   * type is not checked.
   */
  public float getFloatAdjustedSpan(int axis){
    float preferred = super.getPreferredSpan(axis);
    if(axis == X_AXIS) return preferred;
    if(!isLastChild()) return preferred;
    // With leftFloatTop 100 and rightFloatHeight 80 the edge is 180. At an offset of 120 with 40
    // preferred the bottom is 160, so 60 is returned.
    float floatSpan = leftFloatTop+rightFloatHeight;
    if(floatSpan > preferred+getChildOffset()){
      int childOffset = getChildOffset();
      return floatSpan-childOffset;
    }
    return preferred;
  }


  public void removeUpdate(javax.swing.event.DocumentEvent event,java.awt.Shape shape,javax.swing.text.ViewFactory factory){
    super.removeUpdate(event,shape,factory);

  }

  /**
   * FlowView asks for this width before filling row index. The row first gets this paragraph's
   * layoutSpan, and the float state of rows 0 to index is refreshed when there are floats or after
   * a layout.
   */
  public int getFlowSpan(int index){
    BlockLayoutView row = (BlockLayoutView)getView(index);
    row.layoutSpan = layoutSpan;
    if(hasFloats) updateRowsFrom(index);
    else if(laidOut) updateRowsFrom(index);
    // From the superclass width it subtracts the left float width (xOffset), the row's left inset,
    // the right float width (yOffset) and both margins: 500 - 120 - 0 - 40 - 10 - 10 = 320.
    int span = super.getFlowSpan(index);
    // Leave room for the floats beside the row and for the margins.
    int available = span-row.xOffset-row.getLeftInset()-row.yOffset-getMarginLeft()-getMarginRight();
    // A negative remainder is reported as 0, so a row fully covered by floats gets no width.
    return available > 0 ? available : 0;
  }

  /**
   * Replaces the superclass layout. Every row receives the target span, is placed by its own
   * alignment, and is then moved right by its left float width and the left margin.
   */
  protected void layoutMinorAxis(int targetSpan,int axis,int[] offsets,int[] spans){
    int count = getViewCount();
    for (int index = 0; index < count; index++) {
      BlockLayoutView row = (BlockLayoutView)getView(index);
      row.layoutSpan = targetSpan;
      int minimum = (int)row.getMinimumSpan(axis);
      int maximum = (int)row.getMaximumSpan(axis);
      // A row narrower than the target is aligned inside it: a target of 400, a maximum of 300 and
      // an alignment of 0.5 give offset 50 and span 300. Otherwise the row fills the target, or
      // takes its minimum when that is larger.
      if(maximum < targetSpan){
        offsets[index] = (int)((targetSpan-maximum)*row.getAlignment(axis));
        spans[index] = maximum;
      } else {
        offsets[index] = 0;
        spans[index] = Math.max(minimum, targetSpan);
      }
      // Translate past the left floats and the left margin.
      offsets[index] += row.xOffset;
      offsets[index] += getMarginLeft();
    }
  }

  protected int getNextEastWestVisualPositionFrom(int pos,javax.swing.text.Position.Bias bias,java.awt.Shape shape,int direction,javax.swing.text.Position.Bias[] biasRet) throws javax.swing.text.BadLocationException {
    return super.getNextEastWestVisualPositionFrom(pos,bias,shape,direction,biasRet);
  }

  protected void baselineLayout(int targetSpan,int axis,int[] offsets,int[] spans){
    super.baselineLayout(targetSpan,axis,offsets,spans);

  }

  protected javax.swing.SizeRequirements calculateMinorAxisRequirements(int axis,javax.swing.SizeRequirements requirements){
    return super.calculateMinorAxisRequirements(axis,requirements);
  }

  /**
   * A Throwable raised during layout is discarded instead of reaching the caller.
   */
  protected void layout(int width,int height){
    try {
      super.layout(width,height);
    } catch(Throwable ignored){}
  }

  /**
   * Stacks the rows top to bottom, starting from their preferred heights and sharing out any
   * difference from the target.
   */
  protected void layoutMajorAxis(int targetSpan,int axis,int[] offsets,int[] spans){
    majorOffsets = offsets;
    minorOffsets = spans;
    long minimum = 0L;
    long maximum = 0L;
    long preferred = 0L;
    int count = getViewCount();
    for (int index = 0; index < count; index++) {
      View child = getView(index);
      spans[index] = (int)child.getPreferredSpan(axis);
      preferred += (long)spans[index];
      minimum = (long)(minimum + child.getMinimumSpan(axis));
      maximum = (long)(maximum + child.getMaximumSpan(axis));
    }
    // Totals are kept in long so that adding many large spans cannot overflow int.
    long difference = targetSpan - preferred;
    float adjustFactor = 0.0F;
    if(difference != 0L){
      // The factor is the difference divided by the total room to grow (maximum minus preferred)
      // or to shrink (preferred minus minimum), clamped to [-1, 1]. With no room at all the spans
      // stay preferred.
      float desiredAdjustment = difference > 0L ? maximum - preferred : preferred - minimum;
      if(desiredAdjustment == 0.0F) adjustFactor = 0.0F;
      else adjustFactor = Math.max(Math.min(difference / desiredAdjustment, 1.0F), -1.0F);
    }
    int totalOffset = 0;
    for (int index = 0; index < count; index++) {
      View child = getView(index);
      offsets[index] = totalOffset;
      int available;
      if(adjustFactor > 0.0F) available = (int)child.getMaximumSpan(axis) - spans[index];
      else available = spans[index] - (int)child.getMinimumSpan(axis);
      // Each child moves in proportion to its own room, rounded to the nearest pixel. A target of
      // 300, two rows preferred at 100 with maxima of 150, gives a factor of 1, spans 150 and 150,
      // and offsets 0 and 150.
      float adjustment = adjustFactor * available;
      if(adjustment < 0.0F) adjustment -= 0.5F;
      else adjustment += 0.5F;
      spans[index] += (int)adjustment;
      // The running offset is capped at Integer.MAX_VALUE instead of wrapping.
      totalOffset = (int)Math.min((long)totalOffset + spans[index], Integer.MAX_VALUE);
    }
  }


  /**
   * Empty, so line spacing from attributes has no effect on this view.
   */
  protected void setLineSpacing(float spacing){
  }

  /**
   * The value is kept in a field of its own so getJustification can report it. The superclass
   * still receives it for row alignment.
   */
  protected void setJustification(int align){
    justification = align;
    super.setJustification(align);

  }

  public float getJustification(){
    return justification;
  }


    /**
     * Checks in order: the EditorUtils CSS test against the document's stylesheet, the HTML align
     * attribute, then the CSS float value when align is missing. The document must be an
     * HTMLDocument; any failure gives false.
     */
    public boolean isFloatLeft(View view){
    try {
      Object align = view.getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN);
      view.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
      if(EditorUtils.isFloatLeft(view,((HTMLDocument)getElement().getDocument()).getStyleSheet())) return true;
      boolean fromCss = false;
      // fromCss records that the value came from the CSS float property, which must then match
      // exactly.
      if(align == null){
        // Fall back to the CSS float property.
        if(EditorUtils.getCssValue(view.getElement(),CSS.Attribute.FLOAT) != null){
          align = EditorUtils.getCssValue(view.getElement(),CSS.Attribute.FLOAT).toString();
          fromCss = true;
        }
      }
      // An HTML align value matches ignoring case, but the element must also contain the exact
      // attribute value.
      if(align != null && ((String)align).equalsIgnoreCase(decodeString(""))){
        if(view.getElement().getAttributes().containsAttribute(HTML.Attribute.ALIGN,decodeString(""))) return true;
      }
      // A CSS float value has to equal the decoded literal exactly, case included.
      if(align != null && fromCss){
        if(align.equals(decodeString(""))) return true;
      }
      return false;
    } catch(Throwable ignored){
      return false;
    }
  }

  /**
   * Mirror of isFloatLeft with the right-side EditorUtils test and its own compared values.
   */
  public boolean isFloatRight(View view){
    try {
      Object align = view.getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN);
      view.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
      if(EditorUtils.isFloatRight(view,((HTMLDocument)getElement().getDocument()).getStyleSheet())) return true;
      boolean fromCss = false;
      if(align == null){
        // Fall back to the CSS float property.
        if(EditorUtils.getCssValue(view.getElement(),CSS.Attribute.FLOAT) != null){
          align = EditorUtils.getCssValue(view.getElement(),CSS.Attribute.FLOAT).toString();
          fromCss = true;
        }
      }
      if(align != null && ((String)align).equalsIgnoreCase(decodeString(""))){
        if(view.getElement().getAttributes().containsAttribute(HTML.Attribute.ALIGN,decodeString(""))) return true;
      }
      if(align != null && fromCss){
        if(align.equals(decodeString(""))) return true;
      }
      return false;
    } catch(Throwable ignored){
      return false;
    }
  }


  /**
   * Sets the float offsets of the children of the given view from the
   * floated content of the paragraphs before them.
   */
    protected void adjustFloatsToChild(View parent){
    // Walks the children of parent with a stack of paragraphs that own a tallest float and gives
    // later children the open left and right widths. This view's own offsets are cleared first.
    int count = parent.getViewCount();
    int lastIndex = -1;
    float height = 0.0F;
    // The last paragraph that holds floated content.
    ParagraphView2 current = null;
    Vector floated = new Vector();
    Hashtable indexes = new Hashtable();
    Hashtable heights = new Hashtable();
    xOffset = 0;
    yOffset = 0;
    float leftWidth = 0.0F, rightWidth = 0.0F;
    for (int index = 0; index < count; index++) {
      View child = parent.getView(index);
      View tallest = null;
      if(child instanceof ParagraphView2) tallest = ((ParagraphView2)child).getTallestChild();
      float childSpan = child.getPreferredSpan(Y_AXIS);
      if(tallest != null){
        current = (ParagraphView2)child;
        lastIndex = index;
        // The float width goes to the right total unless isFloatLeft holds, so a float that is
        // neither side counts as right.
        if(!isFloatLeft(current.tallestChild)) rightWidth += (float)(short)(int)current.tallestChild.getPreferredSpan(X_AXIS);
        else leftWidth += (float)(short)(int)current.tallestChild.getPreferredSpan(X_AXIS);
        floated.addElement(current);
        indexes.put(current,new Integer(index));
        heights.put(current,new Float(height));
      }
      // A child after the float adds its height. It stays beside the float while the total does
      // not exceed the float height plus its own height. Starting from 30 with a 100-high float
      // and children of 40, totals of 70 and 110 stay beside, and 150 pops the float.
      if(child != current){
        if(lastIndex == -1) continue;
        if(index <= lastIndex) continue;
        if(current.tallestChild == null) continue;
        float floatHeight = current.tallestChild.getPreferredSpan(Y_AXIS);
        StyleConstants.getSpaceAbove(current.getAttributes());
        StyleConstants.getSpaceBelow(current.getAttributes());
        height += childSpan;
        // A paragraph gets only the side that matches the float, and keeps whatever the other side
        // already held.
        if(height <= floatHeight + childSpan){
          // The child lies beside the float.
          if(child instanceof ParagraphView2){
            if(isFloatLeft(current.tallestChild)) ((ParagraphView2)child).setXOffset((short)(int)leftWidth);
            else ((ParagraphView2)child).setYOffset((short)(int)rightWidth);
          } else if(child instanceof BoxView){
            // Calls a non-public method of the view's superclass with four short values.
            try {
              // The lookup climbs exactly two superclass levels from the child's runtime class, so
              // it finds the method only when it is declared at that level. The arguments are 0,
              // the left width, 0 and the right width, and any failure is skipped.
              Method method = child.getClass().getSuperclass().getSuperclass()
                  .getDeclaredMethod(decodeString(""), short.class, short.class, short.class, short.class);
              method.setAccessible(true);
              method.invoke(child,new Short((short)0),new Short((short)(int)leftWidth),new Short((short)0),new Short((short)(int)rightWidth));
            } catch(Throwable ignored){
            }
          }
        } else {
          // The float ended; fall back to the previous one.
          if(isFloatLeft(current.tallestChild)) leftWidth -= (float)(short)(int)current.tallestChild.getPreferredSpan(X_AXIS);
          else rightWidth -= (float)(short)(int)current.tallestChild.getPreferredSpan(X_AXIS);
          // The float that ended is dropped, the previous paragraph with a float becomes current
          // again, and its saved height is added back.
          floated.removeElement(current);
          indexes.remove(current);
          if(floated.size() > 0){
            current = (ParagraphView2)floated.lastElement();
            lastIndex = ((Integer)indexes.get(current)).intValue();
            height += ((Float)heights.get(current)).floatValue();
          } else {
            // With no float left, all widths are reset and the child's side offsets are set to 0.
            current = null; lastIndex = -1; height = 0.0F; leftWidth = 0.0F; rightWidth = 0.0F;
            if(child instanceof ParagraphView2){
              ((ParagraphView2)child).setXOffset((short)(int)leftWidth);
              ((ParagraphView2)child).setYOffset((short)(int)rightWidth);
            } else if(child instanceof BoxView){
              try {
                Method method = child.getClass().getSuperclass().getSuperclass()
                    .getDeclaredMethod(decodeString(""), short.class, short.class, short.class, short.class);
                method.setAccessible(true);
                method.invoke(child,new Short((short)0),new Short((short)(int)leftWidth),new Short((short)0),new Short((short)(int)rightWidth));
              } catch(Throwable ignored){
              }
            }
          }
        }
        continue;
      }

      // The child holds the current float itself.
      StyleConstants.getSpaceAbove(current.getAttributes());
      StyleConstants.getSpaceBelow(current.getAttributes());
      height += childSpan;
      float floatHeight = current.tallestChild.getPreferredSpan(Y_AXIS);
      if(child instanceof ParagraphView2){
        if(isFloatLeft(current.tallestChild))
          ((ParagraphView2)child).setXOffset((short)((short)(int)leftWidth - (short)(int)current.tallestChild.getPreferredSpan(X_AXIS)));
        else
          ((ParagraphView2)child).setYOffset((short)((short)(int)rightWidth - (short)(int)current.tallestChild.getPreferredSpan(X_AXIS)));
      } else if(child instanceof BoxView){
        try {
          Method method = child.getClass().getSuperclass().getSuperclass()
              .getDeclaredMethod(decodeString(""), short.class, short.class, short.class, short.class);
          method.setAccessible(true);
          method.invoke(child,new Short((short)0),new Short((short)(int)leftWidth),new Short((short)0),new Short((short)(int)rightWidth));
        } catch(Throwable ignored){
        }
      }
      // The float is dropped at once when the height so far already exceeds its height plus the
      // child's own.
      if(height > floatHeight + childSpan){
        if(isFloatLeft(current.tallestChild)) leftWidth -= (float)(short)(int)current.tallestChild.getPreferredSpan(X_AXIS);
        else rightWidth -= (float)(short)(int)current.tallestChild.getPreferredSpan(X_AXIS);
        floated.removeElement(current);
        indexes.remove(current);
        if(floated.size() > 0){
          current = (ParagraphView2)floated.lastElement();
          lastIndex = ((Integer)indexes.get(current)).intValue();
          height += ((Float)heights.get(current)).floatValue();
        } else {
          current = null; lastIndex = -1; height = 0.0F; leftWidth = 0.0F; rightWidth = 0.0F;
          ((ParagraphView2)child).setXOffset((short)(int)leftWidth);
          ((ParagraphView2)child).setYOffset((short)(int)rightWidth);
        }
      }
    }
  }

  // Reverses the XOR masking of a string literal.
  private static String decodeString(String masked){
    // Each character is XORed with a key picked by its position modulo 5. XOR is its own inverse,
    // so applying the routine twice gives back the input. The work is done on the array copy
    // returned by toCharArray.
    char[] chars = masked.toCharArray();
    int index = 0;
    while(index < chars.length) {
      int key;
      switch(index % 5){
        case 0:
          key = 62;
          break;
        case 1:
          key = 38;
          break;
        case 2:
          key = 16;
          break;
        case 3:
          key = 122;
          break;
        default:
          key = 73;
          break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    }
    return new String(chars);
  }

 }
