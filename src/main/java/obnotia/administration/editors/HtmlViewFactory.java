/*
 * Chooses the Swing text View that renders each element of an editor HTML document, extending the
 * standard HTML view factory. create reads the element's tag and runs an ordered chain of tests,
 * and the first matching test decides the view. Two system properties, the
 * EditorHtmlDocument.suppressed switch, HTMLEditor.enhancedLayout and the EditorOptions tables
 * steer which branch applies. Elements that no test claims fall to the standard factory, and a
 * failure there yields an EmptyView. The fields currentView and pendingViews hold a table view and
 * its border views, shared by create, refreshCurrentView and a ChildRepaintTask queued with
 * invokeLater.
 */
package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;
import javax.swing.text.html.ObjectView;

public class HtmlViewFactory extends HTMLEditorKit.HTMLFactory {
  /**
   * Table view that refreshCurrentView wraps in a border; create assigns it in the table path.
   */
  View currentView;
  boolean styleFlag;
  /**
   * Raw Vector collecting the TableBorderView objects built in create, ahead of the
   * ChildRepaintTask queued for the event thread.
   */
  Vector pendingViews;
  /**
   * Read by useCssFor; starts true.
   */
  boolean cssEnabled;
  boolean refreshPending;

  public HtmlViewFactory() {
    styleFlag = false;
    pendingViews = new Vector();
    cssEnabled = true;
    refreshPending = false;
  }

  /**
   * The kit argument is not used; this only applies the defaults of the public constructor.
   */
  HtmlViewFactory(CharsetHtmlEditorKit kit) { this(); }

  /**
   * Decides whether an element gets a CustomBlockView. With the document flag off, a true
   * cssEnabled turns this off entirely and a false one defers to EditorUtils.isCustomBlock. With
   * the flag on, the answer is cssEnabled itself, whatever the element.
   */
  boolean useCssFor(Element element) {
    if (!EditorHtmlDocument.suppressed) {
      if (cssEnabled)
        return false;
      return EditorUtils.isCustomBlock(element);
    } else {
      return cssEnabled;
    }
  }

  /**
   * Appends a TableBorderView built on currentView's element to currentView itself. With the
   * document flag off, an unset currentView makes this a no-op. With the flag on there is no such
   * check, so currentView must already be set.
   */
  private void refreshCurrentView() {
    View view;
    if (!EditorHtmlDocument.suppressed)
      if (currentView == null)
        return;
      else
        view = currentView.getParent();
    else
      view = currentView;
    TableBorderView tableborderview = new TableBorderView(currentView.getElement(), currentView, true);
    currentView.append(tableborderview);
  }

  /**
   * Tests run top to bottom and the first one that returns wins, so moving a test changes which
   * view a tag receives.
   */
  public View create(Element element) {
    Object obj = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
    String s = null;
    String s1 = null;
    // Both property reads are guarded. If a lookup throws, the values stay null and both layout
    // branches below are skipped.
    try {
      s = System.getProperty(decodeString(""));
      s1 = System.getProperty(decodeString(""));
    } catch (Throwable _ex) { }
    if (obj instanceof HTML.Tag) {
      HTML.Tag tag = (HTML.Tag) obj;
      // CSS-driven custom blocks take precedence over every tag-specific view.
      if (useCssFor(element))
        return new CustomBlockView(element);
      if (tag == HTML.Tag.FORM)
        return new DashedBorderView(element, View.Y_AXIS);
      if (tag == HTML.Tag.OBJECT || tag == HTML.Tag.APPLET) {
        // OBJECT and APPLET use the standard ObjectView only when a named attribute matches a
        // given value, ignoring case. Otherwise, including when the attribute is absent, they get
        // an ObjectImageView.
        Object objectType = element.getAttributes().getAttribute(decodeString(""));
        if (objectType != null && objectType.toString().equalsIgnoreCase(decodeString("")))
          return new ObjectView(element);
        return new ObjectImageView(element);
      }
      if (tag == HTML.Tag.IMG)
        return new EmbeddedImageView(element);
      // The enhanced branch needs both properties present, the first not starting with a given
      // prefix, and HTMLEditor.enhancedLayout on. The else-if branch needs that prefix and ignores
      // the layout switch. If neither applies, only the shared tests after them run.
      if (s != null && s1 != null && !s.startsWith(decodeString("")) && HTMLEditor.enhancedLayout) {
        if (tag == HTML.Tag.IMPLIED) {
          // An implied paragraph whose white-space property equals a given value keeps the
          // standard view; the cast expects the attribute to be stored as a String.
          String whiteSpace = (String) element.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
          if (whiteSpace != null && whiteSpace.equals(decodeString("")))
            return super.create(element);
          return new ParagraphView2(element);
        }
        if (tag == HTML.Tag.P || tag == HTML.Tag.H1 || tag == HTML.Tag.H2 || tag == HTML.Tag.H3
            || tag == HTML.Tag.H4 || tag == HTML.Tag.H5 || tag == HTML.Tag.H6 || tag == HTML.Tag.DT)
          return new ParagraphView2(element);
        if (tag == HTML.Tag.HR)
          return new SeparatorView(element);
        if (tag.toString().equalsIgnoreCase(decodeString("")))
          return new NamedTagView(element);
        if (tag == HTML.Tag.BODY)
          return new UnboundedAxisView(this, element, View.Y_AXIS);
        if (tag == HTML.Tag.CONTENT)
          return new StyledInlineView(element);
        if (tag == HTML.Tag.BR)
          return new LineBreakView(element);
        if (tag == HTML.Tag.HTML)
          return new FloatingBlockView(element, View.Y_AXIS);
        if (tag == HTML.Tag.OL || tag == HTML.Tag.UL)
          return new ListView(element);
        if (tag == HTML.Tag.A) {
          // A link becomes a paragraph view only when its CSS display value matches a given value.
          // Any other link falls through to the later tests and finally the standard factory.
          Object display = EditorUtils.getCssValue(element, CSS.Attribute.DISPLAY);
          if (display != null
              && EditorUtils.getCssValue(element, CSS.Attribute.DISPLAY).toString().equalsIgnoreCase(decodeString("")))
            return new ParagraphView2(element);
        }
        if (element.getName().equalsIgnoreCase(decodeString(""))
            || element.getName().equalsIgnoreCase(decodeString(""))
            || element.getName().equalsIgnoreCase(decodeString(""))
            || element.getName().equalsIgnoreCase(decodeString(""))
            || element.getName().equalsIgnoreCase(decodeString(""))
            || element.getName().equalsIgnoreCase(decodeString("")))
          return new FloatingBlockView(element, View.Y_AXIS);
        if (tag == HTML.Tag.LI || tag == HTML.Tag.CENTER || tag == HTML.Tag.DL || tag == HTML.Tag.DD
            || tag == HTML.Tag.DIV || tag == HTML.Tag.BLOCKQUOTE || tag == HTML.Tag.PRE || tag == HTML.Tag.FORM
            || tag.toString().equalsIgnoreCase(decodeString(""))) {
          AttributeSet attributes = element.getAttributes();
          // These block tags become a FoldableView only when one attribute is present and another
          // is defined with a given value; otherwise they get a FloatingBlockView.
          if (attributes.getAttribute(decodeString("")) != null) {
            attributes = element.getAttributes();
            if (attributes.isDefined(decodeString(""))
                && element.getAttributes().getAttribute(decodeString("")).equals(decodeString("")))
              return new FoldableView(element, View.Y_AXIS);
          }
          return new FloatingBlockView(element, View.Y_AXIS);
        }
      } else if (s != null && s1 != null && s.startsWith(decodeString(""))) {
        if (tag == HTML.Tag.IMPLIED) {
          String whiteSpace = (String) element.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
          if (whiteSpace != null && whiteSpace.equals(decodeString("")))
            return super.create(element);
          return new MarginParagraphView(element);
        }
        if (tag == HTML.Tag.P || tag == HTML.Tag.H1 || tag == HTML.Tag.H2 || tag == HTML.Tag.H3
            || tag == HTML.Tag.H4 || tag == HTML.Tag.H5 || tag == HTML.Tag.H6 || tag == HTML.Tag.DT)
          return new MarginParagraphView(element);
        if (tag == HTML.Tag.FORM)
          return new DashedBorderView(element, View.Y_AXIS);
        if (tag == HTML.Tag.OL || tag == HTML.Tag.UL)
          return new BulletListView(element);
      }
      // Tables get an EditorTableView from this factory in both layout modes.
      if (tag == HTML.Tag.TABLE) {
        EditorTableView tableView = new EditorTableView(element);
        if (tableView != null)
          return tableView;
        currentView = tableView;
        TableBorderView tableborderview = new TableBorderView(currentView.getElement(), currentView, true);
        pendingViews.addElement(tableborderview);
        SwingUtilities.invokeLater(new ChildRepaintTask(this));
        return tableView;
      }
      if (tag == HTML.Tag.TITLE || tag == HTML.Tag.META || tag == HTML.Tag.LINK || tag == HTML.Tag.STYLE
          || tag == HTML.Tag.SCRIPT || tag == HTML.Tag.AREA || tag == HTML.Tag.MAP || tag == HTML.Tag.PARAM
          || tag == HTML.Tag.APPLET)
        return new CommentView(element);
      if (tag == HTML.Tag.SPAN)
        return new InlineView(element);
      if (tag == HTML.Tag.CONTENT)
        return new StyledInlineView(element);
      if (tag == HTML.Tag.COMMENT)
        return new CommentView(element);
      if (tag instanceof HTML.UnknownTag) {
        // Unknown tags are looked up by name in the EditorOptions flag table. No entry hides the
        // tag as a CommentView, true gives a SpecialTagView, and false goes on to the value table.
        Object flagValue = EditorOptions.getFlags().get(tag.toString());
        if (flagValue == null)
          return new CommentView(element);
        if ((Boolean) flagValue)
          return new SpecialTagView(element);
        String s2 = tag.toString();
        String s3 = (String) EditorOptions.getValues().get(s2);
        // With the default-value option set, a ButtonView is used before the value table is
        // consulted. When the tag has no value, it gets a FallbackView.
        if (EditorOptions.isDefaultValue())
          return new ButtonView(element, View.Y_AXIS);
        if (s3 == null)
          return new FallbackView(element, View.Y_AXIS);
        if (s3.equals(decodeString("")))
          return new ButtonView(element, View.Y_AXIS);
        if (s3.equals(decodeString("")))
          return new ButtonView(element, View.Y_AXIS);
        return new ButtonView(element, View.Y_AXIS);
      }
      if (tag == HTML.Tag.INPUT || tag == HTML.Tag.SELECT || tag == HTML.Tag.TEXTAREA)
        return new FormControlView(element);
    }
    // Only this last call is guarded: any Throwable from the standard factory yields an EmptyView,
    // so the element still gets a view.
    try {
      return super.create(element);
    } catch (Throwable _ex) {
      return new EmptyView(element);
    }
  }

  // XOR-decodes an obfuscated string literal
  private static String decodeString(String s) {
    // Each character is XORed with one of five keys chosen by its index modulo 5, so index 6 uses
    // the key for 1, which is 0x57. XOR is its own inverse, so applying the method twice restores
    // the input. The output always has the input's length.
    final char[] ca = s.toCharArray();
    int len = ca.length;
    int i = 0;
    while (i < len) {
      int key;
      switch (i % 5) {
        case 0:
          key = 0x1D;
          break;
        case 1:
          key = 0x57;
          break;
        case 2:
          key = 0x2E;
          break;
        case 3:
          key = 0x1E;
          break;
        default:
          key = 0x3C;
          break;
      }
      ca[i] = (char)(ca[i] ^ key);
      i++;
    }
    return new String(ca);
  }
}
