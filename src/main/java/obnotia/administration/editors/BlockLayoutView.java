package obnotia.administration.editors;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

import javax.swing.SizeRequirements;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * One row of a ParagraphView2. Besides the pieces of the paragraph it keeps the
 * floated views that start in the row and the room the floats take beside it.
 */
public class BlockLayoutView extends BoxView {
  int topInset = 0;
  int bottomInset = 0;
  // Room taken by the left and right floats of the rows above.
  short xOffset = 0;
  short yOffset = 0;
  // Widths of the left and right floats that start in this row.
  int majorSpan = 0;
  int minorSpan = 0;
  View floatView;
  Vector leftFloats = new Vector();
  Vector rightFloats = new Vector();
  int layoutSpan = 0;

  public BlockLayoutView(Element element){
    super(element, X_AXIS);
  }

  // The row gets its children from the flow strategy, not from the element.
  protected void loadChildren(ViewFactory f){
  }

  public AttributeSet getAttributes(){
    View parent = getParent();
    return (parent != null) ? parent.getAttributes() : null;
  }

  public float getAlignment(int axis){
    if(axis == X_AXIS && getParent() instanceof ParagraphView2){
      switch((int)((ParagraphView2)getParent()).getJustification()){
      case StyleConstants.ALIGN_CENTER:
        return 0.5f;
      case StyleConstants.ALIGN_RIGHT:
        return 1.0f;
      default:
        return 0.0f;
      }
    }
    return super.getAlignment(axis);
  }

  public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
    Rectangle r = a.getBounds();
    View v = getViewAtPosition(pos, r);
    if((v != null) && (!v.getElement().isLeaf())) return super.modelToView(pos, a, b);
    r = a.getBounds();
    int height = r.height;
    int y = r.y;
    Shape loc = super.modelToView(pos, a, b);
    r = loc.getBounds();
    r.height = height;
    r.y = y;
    return r;
  }

  public int getStartOffset(){
    int offs = Integer.MAX_VALUE;
    int n = getViewCount();
    for(int i = 0; i < n; i++) offs = Math.min(offs, getView(i).getStartOffset());
    return offs;
  }

  public int getEndOffset(){
    int offs = 0;
    int n = getViewCount();
    for(int i = 0; i < n; i++) offs = Math.max(offs, getView(i).getEndOffset());
    return offs;
  }

  protected int getViewIndexAtPosition(int pos){
    if(pos < getStartOffset() || pos >= getEndOffset()) return -1;
    for(int i = getViewCount() - 1; i >= 0; i--){
      if(pos >= getView(i).getStartOffset()) return i;
    }
    return -1;
  }

  protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans){
    baselineLayout(targetSpan, axis, offsets, spans);
  }

  protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r){
    return baselineRequirements(axis, r);
  }

  public void replace(int offset, int length, View[] views){
    super.replace(offset, length, views);
    findFloats();
  }

  // Collects the floated views of the row and the widths they take.
  void findFloats(){
    leftFloats.removeAllElements();
    rightFloats.removeAllElements();
    floatView = null;
    majorSpan = 0;
    minorSpan = 0;
    if(!(getParent() instanceof ParagraphView2)) return;
    ParagraphView2 paragraph = (ParagraphView2)getParent();
    int n = getViewCount();
    for(int i = 0; i < n; i++){
      View v = getView(i);
      if(paragraph.isFloatLeft(v)){
        leftFloats.addElement(v);
        majorSpan += (int)v.getPreferredSpan(X_AXIS);
        floatView = v;
      } else if(paragraph.isFloatRight(v)){
        rightFloats.addElement(v);
        minorSpan += (int)v.getPreferredSpan(X_AXIS);
        floatView = v;
      }
    }
  }

  public View getContentView(){
    return floatView;
  }

  public int getLeftFloatWidth(){
    return majorSpan;
  }

  public int getRightFloatWidth(){
    return minorSpan;
  }

  public void setXOffset(short offset){
    xOffset = offset;
  }

  public void setYOffset(short offset){
    yOffset = offset;
  }

  public int getOffset(int axis, int childIndex){
    return super.getOffset(axis, childIndex);
  }

  public short getLeftInset(){
    return super.getLeftInset();
  }

  // Asks the parent to measure the children from start to end again.
  static void applyRange(BlockLayoutView row, int start, int end){
    for(int i = start; i < end && i < row.getViewCount(); i++){
      row.preferenceChanged(row.getView(i), true, true);
    }
  }
}
