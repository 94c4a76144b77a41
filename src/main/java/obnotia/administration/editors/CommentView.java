package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * A hidden element (comment, title, script, ...): no size, nothing painted, and
 * every point inside it maps to its start.
 */
class CommentView extends View {

  CommentView(Element elem) {
    super(elem);
  }

  public float getPreferredSpan(int axis) {
    return 0;
  }

  public void paint(Graphics g, Shape a) {
  }

  public Shape modelToView(int pos, Shape a, Position.Bias b) {
    Rectangle r = a.getBounds();
    r.width = 0;
    return r;
  }

  public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
    bias[0] = Position.Bias.Forward;
    return getStartOffset();
  }
}
