package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

public class EmptyView  extends View
{

    /**
     * Creates a new view that represents an element.
     *
     * @param elem  the element to create a view for
     */
    public EmptyView(Element elem) {
	super(elem);
    }

    public float getPreferredSpan(int axis) {return 0; }

    public Shape modelToView(int p, Shape a, Position.Bias b) throws BadLocationException {
	return new Rectangle(0,0,0,0);
    }

    public void paint(Graphics g, Shape a) {
	
    }

    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
	return 0;
    }

 
}
