/*
 * Holds one image-map element's attributes together with the attribute sets of its area shapes,
 * and draws their outlines over an image. addShape appends area attributes. paintShapes walks them
 * in order, parses each COORDS value with parseCoords and draws a polygon or a rectangle. Drawing
 * uses XOR mode with the owner document's stroke, is clipped to the image bounds and offset by
 * them, and adds small square handles at vertices or corners. Because XOR mode against white is
 * used, painting the same shapes twice with the same bounds erases the outlines.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

class ImageMapArea {
   /**
    * This is a copy taken at construction, so later edits to the caller's set do not change the
    * name shown by toString.
    */
   AttributeSet attributes;
   /**
    * Holds the attribute sets added by addShape, stored by reference and painted in insertion
    * order.
    */
   Vector shapes;
   private final EditorHtmlDocument owner;

   ImageMapArea(EditorHtmlDocument owner, MutableAttributeSet set) {
      this.owner = owner;
      this.shapes = new Vector();
      this.attributes = set.copyAttributes();
   }

   public void addShape(MutableAttributeSet set) {
      this.shapes.addElement(set);
   }

   /**
    * Builds a label around the NAME attribute. A missing name appears as the text null.
    */
   public String toString() {
      return new StringBuffer().append(xorString("")).append(this.attributes.getAttribute(HTML.Attribute.NAME)).append(xorString("")).append(xorString("")).toString();
   }

   /**
    * graphics must be a Graphics2D, because the stroke is set through a cast. An area is drawn
    * only if it has a SHAPE, a COORDS string that parses, and a shape name matching one of two
    * decoded literals ignoring case. Anything else is skipped silently.
    */
   public void paintShapes(Graphics graphics, Rectangle bounds) {
      boolean suppressed = EditorHtmlDocument.suppressed;
      int index = 0;

      while(true) {
         if (index < this.shapes.size()) {
            AttributeSet area = (AttributeSet)this.shapes.elementAt(index);
            Object shape = area.getAttribute(HTML.Attribute.SHAPE);
            Object coordsValue = area.getAttribute(HTML.Attribute.COORDS);
            if (suppressed) {
               break;
            }

            if (coordsValue != null) {
               int[] coords = this.parseCoords(coordsValue);
               if (coords != null && shape != null && shape.toString().equalsIgnoreCase(xorString(""))) {
                  // Values are paired in order, and an odd trailing value is dropped. For example,
                  // five values 10 20 30 40 50 give 5 / 2 = 2 points: (10,20) and (30,40).
                  int pointCount = coords.length / 2;
                  int[] xPoints = new int[pointCount];
                  int[] yPoints = new int[pointCount];
                  int xCount = 0;
                  int yCount = 0;
                  int coordIndex = 0;

                  while(true) {
                     // The loop ends once all 2 * pointCount values are split: even indexes go to
                     // xPoints and odd ones to yPoints.
                     if (coordIndex >= pointCount * 2) {
                        // The previous stroke is saved here and restored after drawing, and paint
                        // mode is reset, so later painting with this Graphics is not XORed.
                        Stroke oldStroke = ((Graphics2D)graphics).getStroke();
                        ((Graphics2D)graphics).setStroke(this.owner.stroke);
                        graphics.setXORMode(Color.white);
                        graphics.setClip(bounds);
                        Polygon polygon = new Polygon(xPoints, yPoints, pointCount);
                        // Coordinates are relative to the image, so the polygon is shifted by the
                        // image's origin inside bounds.
                        polygon.translate(bounds.x, bounds.y);
                        graphics.drawPolygon(polygon);

                        // small handle on every vertex
                        for(int point = 0; point < pointCount; ++point) {
                           // Each handle is a square centred on its vertex. For example, a vertex
                           // at (10,20) in bounds at (100,50) gets a square whose corner is at
                           // (108,68).
                           graphics.drawRect(xPoints[point] + bounds.x - 2, yPoints[point] + bounds.y - 2, 4, 4);
                           if (suppressed) {
                              break;
                           }
                        }

                        graphics.setPaintMode();
                        ((Graphics2D)graphics).setStroke(oldStroke);
                        break;
                     }

                     switch(coordIndex % 2) {
                     case 0:
                        xPoints[xCount++] = coords[coordIndex];
                        if (suppressed) {
                           yPoints[yCount++] = coords[coordIndex];
                        }
                        break;
                     default:
                        yPoints[yCount++] = coords[coordIndex];
                     }

                     ++coordIndex;
                     if (suppressed) {
                        break;
                     }
                  }
               } else if (coords != null && coords.length >= 4 && shape != null && shape.toString().equalsIgnoreCase(xorString(""))) {
                  Stroke oldStroke = ((Graphics2D)graphics).getStroke();
                  ((Graphics2D)graphics).setStroke(this.owner.stroke);
                  graphics.setXORMode(Color.white);
                  graphics.setClip(bounds);
                  // Width and height are right minus left and bottom minus top. For example,
                  // coords 10 20 60 80 give a 50 by 60 rectangle at (10,20) before the shift by
                  // bounds.
                  Rectangle rectangle = new Rectangle(coords[0], coords[1], coords[2] - coords[0], coords[3] - coords[1]);
                  rectangle.translate(bounds.x, bounds.y);
                  graphics.drawRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
                  int width = coords[2] - coords[0];
                  int height = coords[3] - coords[1];
                  // Handles are drawn at the four corners in the order top-left, top-right,
                  // bottom-right, bottom-left, each offset by 2 so it is centred.
                  graphics.drawRect(coords[0] + bounds.x - 2, coords[1] + bounds.y - 2, 4, 4);
                  graphics.drawRect(coords[0] + bounds.x - 2 + width, coords[1] + bounds.y - 2, 4, 4);
                  graphics.drawRect(coords[0] + bounds.x - 2 + width, coords[1] + bounds.y - 2 + height, 4, 4);
                  graphics.drawRect(coords[0] + bounds.x - 2, coords[1] + bounds.y - 2 + height, 4, 4);
                  graphics.setPaintMode();
                  ((Graphics2D)graphics).setStroke(oldStroke);
               }
            }

            ++index;
            if (!suppressed) {
               continue;
            }
         }

         return;
      }
   }

   /**
    * Returns null for a null or non-String value, or when any token fails Integer.parseInt after
    * the suffix handling. A string with no tokens also yields null, because the array is created
    * only when the first number is stored. Otherwise the result holds exactly one int per token.
    */
   int[] parseCoords(Object value) {
      boolean suppressed = EditorHtmlDocument.suppressed;
      if (value == null || !(value instanceof String)) {
         return null;
      }

      StringTokenizer tokenizer = new StringTokenizer((String)value, xorString(""));
      int[] coords = null;
      int count = 0;
      int resultLength;

      while(true) {
         if (!tokenizer.hasMoreElements()) {
            resultLength = count;
            break;
         }

         String token = tokenizer.nextToken();
         boolean hasSuffix = token.endsWith("");
         if (suppressed) {
            resultLength = hasSuffix ? 1 : 0;
            break;
         }

         // a suffixed value is stored negated
         int scale = 1;
         if (hasSuffix) {
            scale = -1;
            // Only the last character is dropped, so a token that ends with the suffix and has
            // nothing before it becomes empty and fails parsing.
            token = token.substring(0, token.length() - 1);
         }

         try {
            int number = Integer.parseInt(token);
            // The array starts with four slots and doubles when full, so a fifth number grows it
            // to eight and a ninth to sixteen.
            if (coords == null) {
               coords = new int[4];
            } else if (count == coords.length) {
               int[] grown = new int[coords.length * 2];
               System.arraycopy(coords, 0, grown, 0, coords.length);
               coords = grown;
            }

            coords[count++] = number * scale;
         } catch (NumberFormatException e) {
            return null;
         }
      }

      if (!suppressed) {
         if (resultLength <= 0) {
            return coords;
         }

         // When the count exactly fills the array (4, 8, 16 and so on), the array is returned as
         // is. Any other count is copied into a trimmed array, so six numbers held in an 8-slot
         // array come back as length 6, and callers can rely on length.
         if (resultLength == coords.length) {
            return coords;
         }
      }

      int[] trimmed = new int[resultLength];
      System.arraycopy(coords, 0, trimmed, 0, count);
      return trimmed;
   }

   // Decodes a string literal by XOR with a repeating five-value key.
   private static String xorString(String encoded) {
      // Each char is XORed with the mask chosen by its index mod 5. Because XOR undoes itself,
      // running the method twice returns the input.
      char[] chars = encoded.toCharArray();
      int index = 0;

      while (index < chars.length) {
         int mask;
         switch (index % 5) {
         case 0:
            mask = 54;
            break;
         case 1:
            mask = 62;
            break;
         case 2:
            mask = 20;
            break;
         case 3:
            mask = 95;
            break;
         default:
            mask = 11;
            break;
         }
         chars[index] = (char) (chars[index] ^ mask);
         ++index;
      }

      return new String(chars);
   }
}
