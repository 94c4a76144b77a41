/*
 * Highlight painter that draws nothing. paint has an empty body, and paintLayer paints no layer
 * and returns null instead of a painted region, so a highlight that uses it stays invisible.
 */
package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.View;

public class NoOpLayerPainter extends LayeredHighlighter.LayerPainter {
    private final HighlightManager owner;

    public NoOpLayerPainter(HighlightManager owner) {
        this.owner = owner;
    }

    public void paint(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c) {
    }

    public Shape paintLayer(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c, View view) {
        return null;
    }
}
