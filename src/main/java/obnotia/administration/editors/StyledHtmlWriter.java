/*
 * Writes a range of an HTMLDocument back out as HTML text and changes the inherited writer's
 * output according to two HTMLEditor switches. With forced span generation, character attributes
 * passed to the embedded-tag methods are first run through a CssToHtmlConverter bound to this
 * writer's document. With forced CSS generation, CSS attributes are gathered into one style
 * attribute, and the other attributes are written directly, apart from tag, StyleConstants and
 * end-tag names. Line separators go out only while pendingNewline is set, and indentation is
 * suppressed.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class StyledHtmlWriter extends HtmlDocumentWriter {

  public StyledHtmlWriter(Writer destWriter, HTMLDocument doc, int position, int length) {
    super(destWriter, doc, position, length);
  }

  /**
   * One converter is reused across calls; toSpans points it at the current document before each
   * conversion.
   */
  private final CssToHtmlConverter converter = new CssToHtmlConverter();

  /** With forced span generation the character styles go out as span styles in place of font tags. */
  protected void writeEmbeddedTags(AttributeSet attr) throws IOException {
    super.writeEmbeddedTags(toSpans(attr));
  }

  protected void closeOutUnwantedEmbeddedTags(AttributeSet attr) throws IOException {
    // The closing path converts attributes the same way as writeEmbeddedTags, so both test the
    // same converted set.
    super.closeOutUnwantedEmbeddedTags(toSpans(attr));
  }

  /**
   * Returns the set unchanged when it is null or forced span generation is off; otherwise the
   * converter fills a fresh SimpleAttributeSet, and the caller's set is not passed as the target.
   */
  private AttributeSet toSpans(AttributeSet attr) {
    if (attr == null || !HTMLEditor.isForcedSpanGeneration()) {
      return attr;
    }
    // The cast needs the writer's document to be an HTMLDocument, which is the type the
    // constructor takes.
    converter.document = (HTMLDocument) getDocument();
    return converter.convert(attr, new SimpleAttributeSet());
  }

public void writeAttributes(AttributeSet attr) throws IOException {
    if (HTMLEditor.isForcedCSSGeneration()) {
      MutableAttributeSet a = new SimpleAttributeSet();
      inlineCssStyles(attr, a);
      Enumeration e = a.getAttributeNames();
      while (e.hasMoreElements()) {
        Object name = e.nextElement();
        // Tag, StyleConstants and ENDTAG names are internal markers rather than HTML attributes,
        // so they are not written.
        if (name instanceof HTML.Tag ||
            name instanceof StyleConstants ||
            name == HTML.Attribute.ENDTAG) {
          continue;
        }

        write(" " + name + decodeMarkup("") + a.getAttribute(name) + "");
      }
      // Returning here skips super.writeAttributes, so the inherited attribute output never runs
      // in this mode.
      return;
    }
          super.writeAttributes(attr);
}

  protected void writeLineSeparator() throws IOException {
          // pendingNewline is not declared in this class; while it is false, separators are
          // dropped and the following content stays on the same line.
          if (pendingNewline)
      super.writeLineSeparator();
  }

/**
 * The empty body drops every indent the inherited writer would otherwise emit.
 */
protected void indent() throws IOException {

}

  private static void inlineCssStyles(AttributeSet inAttributes, MutableAttributeSet a) {
          String style = "";
          Enumeration names = inAttributes.getAttributeNames();
        while (names.hasMoreElements()) {
      Object name = names.nextElement();

            if (name instanceof CSS.Attribute) {
              // Skipped when an HTML align attribute exists, so alignment is not written twice,
              // once as align and once inside the style.
              if (name == CSS.Attribute.TEXT_ALIGN &&
                  inAttributes.getAttribute(HTML.Attribute.ALIGN) != null)
          continue;
                  style += name + "" + inAttributes.getAttribute(name) + "";

            } else {
                  a.addAttribute(name, inAttributes.getAttribute(name));
        }
        }

        // No style attribute is added when no CSS attribute was found; a set holding only
        // HTML.Attribute.CLASS yields just the copied class.
        if (style.length() > 0)
    a.addAttribute(HTML.Attribute.STYLE, style);
  }

  /**
   * Builds a set where the legacy size, face, border and cellspacing attributes each gain a
   * CSS-style entry next to the original, and CSS attributes are joined into one style string;
   * names matching certain decoded keys are dropped.
   */
  private void convertLegacyFontAttributes(AttributeSet inAttributes, MutableAttributeSet a) {
    String style = "";
          Enumeration names = inAttributes.getAttributeNames();
        while (names.hasMoreElements()) {
      Object name  = names.nextElement();
      if (name instanceof CSS.Attribute) {
        style += " " + name + "" + inAttributes.getAttribute(name) + "";
          continue;
            }
      Object value = inAttributes.getAttribute(name);
      if (name == HTML.Attribute.SIZE) {
        a.removeAttribute(CSS.Attribute.FONT_SIZE);
        // The document's style sheet turns the size value into a point size, which is then
        // followed by a decoded suffix.
        a.addAttribute(CSS.Attribute.FONT_SIZE,
                      ((HTMLDocument)getDocument()).getStyleSheet().getPointSize(value +
                   "") + decodeMarkup(""));
        a.addAttribute(name, value);

      } else if (name == HTML.Attribute.FACE) {
        a.removeAttribute(CSS.Attribute.FONT_FAMILY);
        a.addAttribute(CSS.Attribute.FONT_FAMILY, value);
        a.addAttribute(name, value);

      } else if (name == HTML.Attribute.BORDER) {
        // Removing first clears any earlier value under that key before the new one is stored.
        a.removeAttribute(decodeMarkup(""));
        a.addAttribute(decodeMarkup(""), value);
        a.addAttribute(name, value);

      } else if (name == HTML.Attribute.CELLSPACING) {
        a.removeAttribute(decodeMarkup(""));
        a.addAttribute(decodeMarkup(""), value);
        a.addAttribute(name, value);
      } else if (name.equals(decodeMarkup(""))) {
     } else if (name.equals(decodeMarkup("")) ||
            name.equals(decodeMarkup(""))||
            name.equals(decodeMarkup("")) ) {
      } else {
        a.addAttribute(name, value);
      }
        }
    if (style.length() > 0)
      a.addAttribute(HTML.Attribute.STYLE, style);
  }



  // XOR-decodes a string constant with a five-character rolling key
  private static String decodeMarkup(String strEncoded) {
      char[] customEncoding = strEncoded.toCharArray();
      int strSize = customEncoding.length;
      int i = 0;
      while (i < strSize) {
          // As in the view factory, XOR with the repeating five-character key both encodes and
          // decodes; index 6 uses key index 1.
          customEncoding[i] = (char) (customEncoding[i] ^ (char) ("j&W\u001f^".charAt(i % 5)));
          i++;
      }
      return new String(customEncoding);
  }
}
