package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.ComponentView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * Static helpers shared by the editor's style sheets, views, readers and dialogs:
 * string and CSS length handling, CSS lookups, view tree navigation, float and
 * position tests, box metrics and border painting.
 */
public class EditorUtils {

  // ---------------------------------------------------------------- strings

  // Replaces every occurrence of find, taken literally
  public static String replace(String s, String find, String repl) {
    if (s == null || find == null || find.length() == 0) return s;
    StringBuffer buf = new StringBuffer();
    int start = 0;
    int pos;
    while ((pos = s.indexOf(find, start)) != -1) {
      buf.append(s, start, pos).append(repl);
      start = pos + find.length();
    }
    buf.append(s.substring(start));
    return buf.toString();
  }

  public static String remove(String s, String what) {
    return replace(s, what, "");
  }

  // Replaces expr (as given, in lower case and in upper case) where one of the successors follows it
  public static String replaceFollowedBy(String text, String expr, String repl, String[] successors) {
    String[] forms = {expr, expr.toLowerCase(), expr.toUpperCase()};
    for (int f = 0; f < forms.length; f++) {
      String find = forms[f];
      if (find.length() == 0 || (f > 0 && find.equals(forms[0])) || (f > 1 && find.equals(forms[1]))) continue;
      StringBuffer buf = new StringBuffer();
      int start = 0;
      int pos;
      while ((pos = text.indexOf(find, start)) != -1) {
        int end = pos + find.length();
        boolean followed = false;
        for (int i = 0; i < successors.length; i++) {
          if (text.startsWith(successors[i], end)) {
            followed = true;
            break;
          }
        }
        buf.append(text, start, pos).append(followed ? repl : find);
        start = end;
      }
      buf.append(text.substring(start));
      text = buf.toString();
    }
    return text;
  }

  // The bare URL inside url(...), trimmed and without quotes
  public static String extractUrl(String value) {
    if (value == null) return null;
    String s = value.trim();
    int start = s.toLowerCase().indexOf("url(");
    if (start != -1) {
      int end = s.indexOf(')', start);
      s = (end == -1 ? s.substring(start + 4) : s.substring(start + 4, end)).trim();
    }
    if (s.length() > 1 && (s.charAt(0) == '"' || s.charAt(0) == '\'') && s.charAt(s.length() - 1) == s.charAt(0)) {
      s = s.substring(1, s.length() - 1).trim();
    }
    return s;
  }

  // name:value pairs of the set, in name order, as a cache key
  public static String styleKey(AttributeSet a) {
    TreeMap pairs = new TreeMap();
    for (Enumeration names = a.getAttributeNames(); names.hasMoreElements();) {
      Object name = names.nextElement();
      pairs.put(String.valueOf(name), String.valueOf(a.getAttribute(name)));
    }
    StringBuffer buf = new StringBuffer();
    for (java.util.Iterator it = pairs.keySet().iterator(); it.hasNext();) {
      Object name = it.next();
      buf.append(name).append(':').append(pairs.get(name)).append(';');
    }
    return buf.toString();
  }

  // ---------------------------------------------------------------- numbers

  // Pixels of an absolute CSS length (10, 10.5, 10px); -1 for any other value (%, em, rem ...)
  public static float parseLength(String value) {
    if (value == null) return -1;
    String s = value.trim();
    if (s.toLowerCase().endsWith("px")) s = s.substring(0, s.length() - 2).trim();
    try {
      return Float.parseFloat(s);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  // The number before an em or rem unit; -1 otherwise
  public static float parseFactor(String value) {
    if (value == null) return -1;
    String s = value.trim().toLowerCase();
    if (s.endsWith("rem")) s = s.substring(0, s.length() - 3);
    else if (s.endsWith("em")) s = s.substring(0, s.length() - 2);
    else return -1;
    try {
      return Float.parseFloat(s.trim());
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  public static int getScreenResolution() {
    return Toolkit.getDefaultToolkit().getScreenResolution();
  }

  // ---------------------------------------------------------------- CSS lookup

  // The value of key (a CSS.Attribute or a property name) in a, or, for an element, in the CSS the sheet makes of its HTML attributes
  public static Object cssValue(StyleSheet ss, AttributeSet a, Object key) {
    if (a == null || key == null) return null;
    Object value = a.getAttribute(key);
    if (value == null && key instanceof String && CSS.getAttribute((String) key) != null) {
      value = a.getAttribute(CSS.getAttribute((String) key));
    }
    if (value == null && ss != null && a instanceof Element && !(key instanceof String)) {
      value = ss.translateHTMLToCSS(a).getAttribute(key);
    }
    return value;
  }

  // The CSS value that applies to the element: its own attributes, then the document's rule for it
  public static Object getCssValue(Element e, CSS.Attribute key) {
    if (e == null) return null;
    Object value = e.getAttributes().getAttribute(key);
    if (value == null && e.getDocument() instanceof HTMLDocument) {
      Object tag = e.getAttributes().getAttribute(StyleConstants.NameAttribute);
      if (tag instanceof HTML.Tag) {
        AttributeSet rule = ((HTMLDocument) e.getDocument()).getStyleSheet().getRule((HTML.Tag) tag, e);
        if (rule != null) value = rule.getAttribute(key);
      }
    }
    return value;
  }

  // Lower-case trimmed text of a CSS value, or null
  private static String cssText(StyleSheet ss, AttributeSet a, Object key) {
    Object value = cssValue(ss, a, key);
    return value == null ? null : value.toString().trim().toLowerCase();
  }

  private static StyleSheet styleSheetOf(View v) {
    Document doc = v.getDocument();
    return doc instanceof HTMLDocument ? ((HTMLDocument) doc).getStyleSheet() : null;
  }

  // ---------------------------------------------------------------- elements and tags

  public static boolean hasTag(AttributeSet a, HTML.Tag tag) {
    return a != null && a.getAttribute(StyleConstants.NameAttribute) == tag;
  }

  public static boolean hasTag(Element e, HTML.Tag tag) {
    return e != null && hasTag(e.getAttributes(), tag);
  }

  public static boolean isListItem(Element e) {
    return hasTag(e, HTML.Tag.LI);
  }

  public static Element getPreviousElement(Element e) {
    if (e == null || e.getParentElement() == null) return null;
    Element parent = e.getParentElement();
    for (int i = 1; i < parent.getElementCount(); i++) {
      if (parent.getElement(i) == e) return parent.getElement(i - 1);
    }
    return null;
  }

  // An element named by a tag the editor defines itself
  public static boolean isCustomBlock(Element e) {
    Object tag = e.getAttributes().getAttribute(StyleConstants.NameAttribute);
    return tag instanceof CustomHtmlTag || tag instanceof HTML.UnknownTag;
  }

  // True when the sheet displays the tag named in a as a block
  public static boolean rendersAsBlock(AttributeSet a, StyleSheet ss) {
    String display = cssText(ss, a, CSS.Attribute.DISPLAY);
    Object tag = a.getAttribute(StyleConstants.NameAttribute);
    if (display == null && ss != null && tag != null && tag.toString().length() > 0) {
      Object value = ss.getRule(tag.toString()).getAttribute(CSS.Attribute.DISPLAY);
      if (value != null) display = value.toString().trim().toLowerCase();
    }
    return "block".equals(display);
  }

  public static boolean checkDocument(HTMLDocument doc) {
    return doc instanceof EditorHtmlDocument;
  }

  // ---------------------------------------------------------------- view tree

  public static int indexOf(View v) {
    View parent = v == null ? null : v.getParent();
    if (parent == null) return -1;
    for (int i = 0; i < parent.getViewCount(); i++) {
      if (parent.getView(i) == v) return i;
    }
    return -1;
  }

  public static View previousView(View v) {
    int index = indexOf(v);
    return index > 0 ? v.getParent().getView(index - 1) : null;
  }

  // The nearest earlier sibling that floats
  public static View previousFloat(View v) {
    StyleSheet ss = styleSheetOf(v);
    for (View prev = previousView(v); prev != null; prev = previousView(prev)) {
      if (isFloated(prev, ss)) return prev;
    }
    return null;
  }

  // Height of the children strictly between index j and index i
  public static float spanBetween(int i, int j, FloatingBlockView parent) {
    float span = 0;
    for (int k = j + 1; k < i; k++) {
      span += parent.getSpan(View.Y_AXIS, k);
    }
    return span;
  }

  // The nearest ancestor that is positioned or holds the body
  public static View getContainerView(View v) {
    StyleSheet ss = styleSheetOf(v);
    for (View p = v.getParent(); p != null; p = p.getParent()) {
      if (isPositioned(p, ss) || hasTag(p.getElement(), HTML.Tag.BODY)) return p;
    }
    return null;
  }

  // The ancestor of v whose parent is a FloatingBlockView
  public static View findFloatingChild(View v) {
    for (View p = v.getParent(); p != null; p = p.getParent()) {
      if (p.getParent() instanceof FloatingBlockView) return p;
    }
    return null;
  }

  // The view of the element in the pane's view tree
  public static View findView(Element e, JEditorPane pane) {
    return findView(e, pane.getUI().getRootView(pane));
  }

  private static View findView(Element e, View v) {
    if (v.getElement() == e) return v;
    for (int i = 0; i < v.getViewCount(); i++) {
      View found = findView(e, v.getView(i));
      if (found != null) return found;
    }
    return null;
  }

  // The HTMLEditor that holds the component
  public static HTMLEditor findEditor(Component c) {
    return (HTMLEditor) SwingUtilities.getAncestorOfClass(HTMLEditor.class, c);
  }

  // The element whose embedded component is (or holds) the given one
  public static Element findElementForComponent(JComponent c, HTMLEditor editor) {
    JEditorPane pane = editor.getInternalJEditorPane();
    return findElementForComponent(c, pane.getUI().getRootView(pane));
  }

  private static Element findElementForComponent(JComponent c, View v) {
    if (v instanceof ComponentView) {
      Component shown = ((ComponentView) v).getComponent();
      if (shown != null && (shown == c || SwingUtilities.isDescendingFrom(c, shown))) return v.getElement();
    }
    for (int i = 0; i < v.getViewCount(); i++) {
      Element found = findElementForComponent(c, v.getView(i));
      if (found != null) return found;
    }
    return null;
  }

  // ---------------------------------------------------------------- floats and positioning

  public static boolean isFloatLeft(AttributeSet a, StyleSheet ss) {
    return "left".equals(cssText(ss, a, CSS.Attribute.FLOAT));
  }

  public static boolean isFloatLeft(View v, StyleSheet ss) {
    return isFloatLeft(v.getAttributes(), ss) || isFloatLeft(v.getElement().getAttributes(), ss);
  }

  public static boolean isFloatRight(AttributeSet a, StyleSheet ss) {
    return "right".equals(cssText(ss, a, CSS.Attribute.FLOAT));
  }

  public static boolean isFloatRight(View v, StyleSheet ss) {
    return isFloatRight(v.getAttributes(), ss) || isFloatRight(v.getElement().getAttributes(), ss);
  }

  public static boolean isFloated(AttributeSet a, StyleSheet ss) {
    return isFloatLeft(a, ss) || isFloatRight(a, ss);
  }

  public static boolean isFloated(View v, StyleSheet ss) {
    return isFloatLeft(v, ss) || isFloatRight(v, ss);
  }

  // position absolute or fixed
  public static boolean isPositioned(AttributeSet a, StyleSheet ss) {
    String position = cssText(ss, a, "position");
    return "absolute".equals(position) || "fixed".equals(position);
  }

  public static boolean isPositioned(View v, StyleSheet ss) {
    return isPositioned(v.getAttributes(), ss);
  }

  public static boolean isAbsolutePosition(View v, StyleSheet ss) {
    return "absolute".equals(cssText(ss, v.getAttributes(), "position"));
  }

  public static boolean isFixedPosition(View v, StyleSheet ss) {
    return "fixed".equals(cssText(ss, v.getAttributes(), "position"));
  }

  // A Floatable that is placed by its own position
  public static boolean hasPosition(View v) {
    return v instanceof Floatable && ((Floatable) v).isPositioned();
  }

  // The vertical shift of a relatively positioned view
  public static int relativeOffset(View v) {
    return relativeShift(v, "top");
  }

  // The horizontal shift of a relatively positioned view
  public static int indentOf(View v) {
    return relativeShift(v, "left");
  }

  private static int relativeShift(View v, String side) {
    AttributeSet a = v.getAttributes();
    if (!"relative".equals(cssText(null, a, "position"))) return 0;
    float shift = parseLength(cssText(null, a, side));
    return shift == -1 ? 0 : (int) shift;
  }

  // The first (second) view inside the view's first child places itself, so its own size counts
  public static boolean usesFirstInnerSize(View v) {
    return v.getViewCount() > 0 && v.getView(0).getViewCount() > 0 && hasPosition(v.getView(0).getView(0));
  }

  public static boolean usesSecondInnerSize(View v) {
    return v.getViewCount() > 0 && v.getView(0).getViewCount() > 1 && hasPosition(v.getView(0).getView(1));
  }

  public static boolean clearsLeft(AttributeSet a, StyleSheet ss) {
    return "left".equals(cssText(ss, a, CSS.Attribute.CLEAR));
  }

  public static boolean clearsLeft(View v, StyleSheet ss) {
    return clearsLeft(v.getAttributes(), ss);
  }

  public static boolean clearsRight(AttributeSet a, StyleSheet ss) {
    return "right".equals(cssText(ss, a, CSS.Attribute.CLEAR));
  }

  public static boolean clearsRight(View v, StyleSheet ss) {
    return clearsRight(v.getAttributes(), ss);
  }

  public static boolean clearsBoth(AttributeSet a, StyleSheet ss) {
    return "both".equals(cssText(ss, a, CSS.Attribute.CLEAR));
  }

  public static boolean clearsBoth(View v, StyleSheet ss) {
    return clearsBoth(v.getAttributes(), ss);
  }

  public static boolean isClearSet(AttributeSet a, StyleSheet ss) {
    String clear = cssText(ss, a, CSS.Attribute.CLEAR);
    return clear != null && !clear.equals("none");
  }

  // display:none or visibility:hidden; such a view takes no space
  public static boolean isHidden(AttributeSet a, StyleSheet ss) {
    return "none".equals(cssText(ss, a, CSS.Attribute.DISPLAY)) || "hidden".equals(cssText(ss, a, "visibility"));
  }

  public static boolean isHidden(View v, StyleSheet ss) {
    return isHidden(v.getAttributes(), ss);
  }

  // A block that is not floated fills its row, so the next child starts a new one
  public static boolean endsRow(View v, StyleSheet ss) {
    return !isFloated(v, ss) && !"inline".equals(cssText(ss, v.getAttributes(), CSS.Attribute.DISPLAY));
  }

  public static boolean isCentered(AttributeSet a, StyleSheet ss) {
    return "center".equals(cssText(ss, a, CSS.Attribute.TEXT_ALIGN));
  }

  public static boolean isAlignedLeft(AttributeSet a, StyleSheet ss) {
    return "left".equals(cssText(ss, a, CSS.Attribute.TEXT_ALIGN));
  }

  public static boolean isAlignedRight(AttributeSet a, StyleSheet ss) {
    return "right".equals(cssText(ss, a, CSS.Attribute.TEXT_ALIGN));
  }

  public static boolean hasAlignStyle(View v, StyleSheet ss) {
    return cssValue(ss, v.getAttributes(), CSS.Attribute.TEXT_ALIGN) != null;
  }

  // CSS gives the view its width or its height
  public static boolean isSizedByStyle(View v, StyleSheet ss) {
    return cssValue(ss, v.getAttributes(), CSS.Attribute.WIDTH) != null
        || cssValue(ss, v.getAttributes(), CSS.Attribute.HEIGHT) != null;
  }

  // list-style-type none
  public static boolean suppressesBullet(View v, StyleSheet ss) {
    return "none".equals(cssText(ss, v.getAttributes(), CSS.Attribute.LIST_STYLE_TYPE));
  }

  // a list-style-image takes the bullet's place
  public static boolean replacesBullet(View v, StyleSheet ss) {
    String image = cssText(ss, v.getAttributes(), CSS.Attribute.LIST_STYLE_IMAGE);
    return image != null && !image.equals("none");
  }

  // ---------------------------------------------------------------- box metrics

  private static int length(AttributeSet a, Object key) {
    float value = a.isDefined(key) ? parseLength(a.getAttribute(key).toString()) : -1;
    return value == -1 ? 0 : (int) value;
  }

  public static int marginTop(View v) {
    return length(v.getAttributes(), CSS.Attribute.MARGIN_TOP);
  }

  public static int marginBottom(View v) {
    return length(v.getAttributes(), CSS.Attribute.MARGIN_BOTTOM);
  }

  public static int marginLeft(View v) {
    return length(v.getAttributes(), CSS.Attribute.MARGIN_LEFT);
  }

  public static int marginRight(View v) {
    return length(v.getAttributes(), CSS.Attribute.MARGIN_RIGHT);
  }

  // Padding of a side, from the view attributes or else from the element's own
  private static int padding(AttributeSet a, Element e, Object key) {
    if (!a.isDefined(key) && e != null && e.getAttributes().isDefined(key)) return length(e.getAttributes(), key);
    return length(a, key);
  }

  public static int paddingTop(AttributeSet a, Element e) {
    return padding(a, e, CSS.Attribute.PADDING_TOP);
  }

  public static int paddingBottom(AttributeSet a, Element e) {
    return padding(a, e, CSS.Attribute.PADDING_BOTTOM);
  }

  public static int paddingLeft(AttributeSet a, Element e) {
    return padding(a, e, CSS.Attribute.PADDING_LEFT);
  }

  public static int paddingRight(AttributeSet a, Element e) {
    return padding(a, e, CSS.Attribute.PADDING_RIGHT);
  }

  // Border width of a side: border-x-width, then border-x, then border-width
  private static int borderWidth(View v, CSS.Attribute sideWidth, CSS.Attribute side) {
    AttributeSet a = v.getAttributes();
    Object value = a.getAttribute(sideWidth);
    if (value == null) value = a.getAttribute(side);
    if (value == null) value = a.getAttribute(CSS.Attribute.BORDER_WIDTH);
    if (value == null) return 0;
    for (StringTokenizer st = new StringTokenizer(value.toString()); st.hasMoreTokens();) {
      float width = parseLength(st.nextToken());
      if (width != -1) return (int) width;
    }
    return 0;
  }

  public static int borderTop(View v) {
    return borderWidth(v, CSS.Attribute.BORDER_TOP_WIDTH, CSS.Attribute.BORDER_TOP);
  }

  public static int borderBottom(View v) {
    return borderWidth(v, CSS.Attribute.BORDER_BOTTOM_WIDTH, CSS.Attribute.BORDER_BOTTOM);
  }

  public static int borderLeft(View v) {
    return borderWidth(v, CSS.Attribute.BORDER_LEFT_WIDTH, CSS.Attribute.BORDER_LEFT);
  }

  public static int borderRight(View v) {
    return borderWidth(v, CSS.Attribute.BORDER_RIGHT_WIDTH, CSS.Attribute.BORDER_RIGHT);
  }

  // CSS width in pixels, or -1
  public static float cssWidth(StyleSheet ss, View v) {
    Object width = cssValue(ss, v.getAttributes(), CSS.Attribute.WIDTH);
    return width == null ? -1 : parseLength(width.toString());
  }

  // ---------------------------------------------------------------- painting

  // Color of a side's border (side null: the whole border): border-x, then border-color, then border; gray when none
  public static Color getBorderColor(Element e, AttributeSet a, CSS.Attribute side) {
    StyleSheet ss = ((HTMLDocument) e.getDocument()).getStyleSheet();
    Object[] keys = {side, CSS.Attribute.BORDER_COLOR, CSS.Attribute.BORDER};
    for (int k = 0; k < keys.length; k++) {
      Object value = keys[k] == null ? null : a.getAttribute(keys[k]);
      if (value == null) continue;
      for (StringTokenizer st = new StringTokenizer(value.toString()); st.hasMoreTokens();) {
        String token = st.nextToken();
        if (parseLength(token) != -1) continue;
        Color color = ss.stringToColor(token);
        if (color != null) return color;
      }
    }
    return Color.gray;
  }

  // Paints the view's CSS border inside r
  public static void paintBorder(View v, Rectangle r, Graphics g) {
    Element e = v.getElement();
    AttributeSet a = v.getAttributes();
    int top = borderTop(v);
    int bottom = borderBottom(v);
    int left = borderLeft(v);
    int right = borderRight(v);
    if (top > 0) {
      g.setColor(getBorderColor(e, a, CSS.Attribute.BORDER_TOP));
      g.fillRect(r.x, r.y, r.width, top);
    }
    if (bottom > 0) {
      g.setColor(getBorderColor(e, a, CSS.Attribute.BORDER_BOTTOM));
      g.fillRect(r.x, r.y + r.height - bottom, r.width, bottom);
    }
    if (left > 0) {
      g.setColor(getBorderColor(e, a, CSS.Attribute.BORDER_LEFT));
      g.fillRect(r.x, r.y, left, r.height);
    }
    if (right > 0) {
      g.setColor(getBorderColor(e, a, CSS.Attribute.BORDER_RIGHT));
      g.fillRect(r.x + r.width - right, r.y, right, r.height);
    }
  }

  // ---------------------------------------------------------------- style sheet and misc

  // The rules are already in the sheet once parsed; nothing more is registered here
  public static void applyRules(String css, StyleSheet ss) {
  }

  public static String platformTag() {
    return HTMLEditor.runtimeVersion;
  }
}
