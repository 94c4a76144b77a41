/*
 * Picks the Swing view that renders each element of an HTML document in the editor. create reads
 * the element's tag and always gives images an EmbeddedImageView. It then reads two system
 * properties: when both are set, the prefix of the first selects one of two layouts. One layout
 * uses ParagraphView2, UnboundedBlockView and FloatingBlockView; the other uses
 * MarginParagraphView. Any tag not matched in the chosen layout, and every non-image tag when
 * either property is missing, falls through to the standard HTMLFactory view. decodeMarker turns
 * the stored string constants back into property names and comparison values before each use.
 */
package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

class HtmlViewFactory2 extends HTMLEditorKit.HTMLFactory {
	public View create(Element elem) {
             // The NameAttribute holds the element's HTML.Tag; for any other value the instanceof
             // test below fails and the default view is returned.
             Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
             String virtualNamespace = null;
             String freeNamespace = null;
             // Property reads can throw, for example a SecurityException under a security manager;
             // the empty catch then leaves both names null, which turns off both custom layouts so
             // only the image rule applies.
             try {
                 virtualNamespace = System.getProperty(HtmlViewFactory2.decodeMarker(""));
                 freeNamespace = System.getProperty(HtmlViewFactory2.decodeMarker(""));
             } catch (Throwable any) {
             }
             if (o instanceof HTML.Tag) {
                 HTML.Tag kind = (HTML.Tag) o;
                 if (kind == HTML.Tag.IMG) return new EmbeddedImageView(elem);
                         // First layout: both properties are present and the first one does not
                         // start with the decoded prefix.
                         if (virtualNamespace != null && freeNamespace != null && !virtualNamespace.startsWith(HtmlViewFactory2.decodeMarker(""))) {
                    if (kind == HTML.Tag.IMPLIED) {
                        String ws = (String) elem.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
                        // An implied paragraph whose white-space equals the decoded value keeps
                        // the default view; any other, including one with no white-space
                        // attribute, gets ParagraphView2.
                        if (ws != null && ws.equals(HtmlViewFactory2.decodeMarker(""))) return super.create(elem);
                            else return new ParagraphView2(elem);
                    } else
                        if (kind == HTML.Tag.P || kind == HTML.Tag.H1 || kind == HTML.Tag.H2 ||
                     kind == HTML.Tag.H3 || kind == HTML.Tag.H4 ||
                     kind == HTML.Tag.H5 || kind == HTML.Tag.H6 ||
                                         kind == HTML.Tag.DT) {
                      return new ParagraphView2(elem);
                  } else if ( kind == HTML.Tag.BODY ) {
                     // BODY gets an UnboundedBlockView that receives this factory along with the
                     // element.
                     return new UnboundedBlockView( this, elem , View.Y_AXIS ) ;
                    } else if ( kind == HTML.Tag.HTML ) {
                      return new FloatingBlockView(elem, View.Y_AXIS);

                    } else if (kind == HTML.Tag.LI    ||
                        kind == HTML.Tag.CENTER||
                        kind == HTML.Tag.DL    ||
                        kind == HTML.Tag.DD    ||
                        kind == HTML.Tag.DIV   ||
                        kind == HTML.Tag.BLOCKQUOTE ||
                        kind == HTML.Tag.PRE        ||
                        kind == HTML.Tag.FORM) {
                      // The listed block containers share FloatingBlockView with HTML; tables,
                      // lists and other tags not named here drop to the default view at the end.
                      return new FloatingBlockView(elem, View.Y_AXIS);
                  }
                            } else if (virtualNamespace != null && freeNamespace != null && virtualNamespace.startsWith(HtmlViewFactory2.decodeMarker(""))) {
                if (kind == HTML.Tag.IMPLIED) {
                    String ws = (String) elem.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
                    if (ws != null && ws.equals(HtmlViewFactory2.decodeMarker(""))) return super.create(elem);
                        else return new MarginParagraphView(elem);
                } else
                                if (kind == HTML.Tag.P || kind == HTML.Tag.H1 || kind == HTML.Tag.H2 ||
                      kind == HTML.Tag.H3 || kind == HTML.Tag.H4 ||
                      kind == HTML.Tag.H5 || kind == HTML.Tag.H6 ||
                                          kind == HTML.Tag.DT) {
                       return new MarginParagraphView(elem);
                }
                        }
             }
        // Reached for names that are not tags, for tags unmatched in the active layout, and for
        // all non-image tags when a property is missing.
        return super.create(elem);
         }
     // XOR-decodes a string constant with a five-character rolling key
     private static String decodeMarker(String strEncoded) {
       char[] customEncoding = strEncoded.toCharArray();
       int strSize = customEncoding.length;
       int i = 0;
       while (i < strSize) {
           // XOR with the same key character is its own inverse, so this routine decodes and
           // encodes alike; the key repeats every five characters, so index 7 uses key index 2.
           customEncoding[i] = (char) (customEncoding[i] ^ (char) ("U6d\u0015\u0018".charAt(i % 5)));
           i++;
       }
       return new String(customEncoding);
     }
 }
