package obnotia.administration.editors;

import java.io.IOException;
import java.io.Writer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;
import javax.swing.text.html.Option;

/**
 * The editor's HTML writer. It leaves out the nesting key the reader puts on
 * character tags, and tells subclasses when a line separator belongs to the text.
 */
public class HtmlDocumentWriter extends HTMLWriter {

  /** True while text content is written: its line separators must be kept. */
  protected boolean pendingNewline = false;

  public HtmlDocumentWriter(Writer w, HTMLDocument doc, int pos, int len) {
    super(w, doc, pos, len);
  }

  protected void text(Element elem) throws BadLocationException, IOException {
    pendingNewline = true;
    super.text(elem);
    pendingNewline = false;
  }

  protected void writeAttributes(AttributeSet attr) throws IOException {
    if(attr.isDefined(EditorHtmlDocument.wrapperKey)) {
      MutableAttributeSet a = new SimpleAttributeSet(attr);
      a.removeAttribute(EditorHtmlDocument.wrapperKey);
      attr = a;
    }
    super.writeAttributes(attr);
  }

  /**
   * Writes an option selected as the page's user left it, which OptionSelectionListener
   * keeps as its SELECTED attribute (true or false).
   */
  protected void writeOption(Option option) throws IOException {
    Object selected = option.getAttributes().getAttribute(HTML.Attribute.SELECTED);
    if(selected instanceof Boolean) {
      MutableAttributeSet a = new SimpleAttributeSet(option.getAttributes());
      if(!((Boolean) selected).booleanValue())
        a.removeAttribute(HTML.Attribute.SELECTED);
      Option kept = new Option(a);
      kept.setLabel(option.getLabel());
      option = kept;
    }
    super.writeOption(option);
  }

  /**
   * Whether a key that is not a CSS attribute is one of the editor's own style properties.
   */
  static boolean isWritable(Object key) {
    for(int i = 0; i < HTMLEditor.customProperties.length; i++) {
      if(HTMLEditor.customProperties[i].equals(key))
        return true;
    }
    return false;
  }
}
