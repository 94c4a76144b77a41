package obnotia.administration.editors;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

class EditorStyleSheet extends FontSizeStyleSheet
{
  Vector pendingRules;
  Vector classRules;
  Vector idRules;
  Hashtable attributeTable;
  String currentFontName;
  boolean addingStyle;
  Vector rules;
  SimpleAttributeSet attributeBuffer;
  String lastClass;
  Hashtable namedStyles;

  URL baseURL;

  URL urlBuffer = null;

  public boolean cssEnabled;

  Vector pendingRules2;

  private final HTMLEditor editor;

  EditorStyleSheet(HTMLEditor editor)
  {
    this.editor = editor;
    pendingRules = new Vector();
    classRules = new Vector();
    idRules = new Vector();
    attributeTable = new Hashtable(100);
    currentFontName = "";
    addingStyle = false;
    rules = new Vector();
    attributeBuffer = new SimpleAttributeSet();
    lastClass = "";
    namedStyles = new Hashtable();
    urlBuffer = null;
    cssEnabled = false;
  }

  /*
   * Converts an HTML table cell attribute set to a CSS attribute set. For each HTML
   * attribute in set, the corresponding CSS attribute is added to a new
   * SimpleAttributeSet, together with the cellpadding and cellspacing of the
   * enclosing table and the CSS attributes already present in set.
   *
   * @param set The HTML cell attribute set.
   * @return The new CSS SimpleAttributeSet.
   */
  AttributeSet convertCellAttributes(AttributeSet set)
  {
    MutableAttributeSet cssAttributes = new SimpleAttributeSet();
    Object value = set.getAttribute(HTML.Attribute.ALIGN);
    if(value != null)
    {
      if(set.containsAttribute(HTML.Attribute.ALIGN, set.getAttribute(HTML.Attribute.ALIGN)))
        addCSSAttribute(cssAttributes, CSS.Attribute.TEXT_ALIGN, set.getAttribute(HTML.Attribute.ALIGN).toString());
    }
    value = set.getAttribute(HTML.Attribute.BGCOLOR);
    if(value != null)
    {
      if(set.containsAttribute(HTML.Attribute.BGCOLOR, set.getAttribute(HTML.Attribute.BGCOLOR)))
        addCSSAttribute(cssAttributes, CSS.Attribute.BACKGROUND_COLOR, set.getAttribute(HTML.Attribute.BGCOLOR).toString());
    }
    value = set.getAttribute(HTML.Attribute.HEIGHT);
    if(value != null)
    {
      if(set.containsAttribute(HTML.Attribute.HEIGHT, set.getAttribute(HTML.Attribute.HEIGHT)))
        addCSSAttribute(cssAttributes, CSS.Attribute.HEIGHT, set.getAttribute(HTML.Attribute.HEIGHT).toString());
    }
    value = set.getAttribute(HTML.Attribute.WIDTH);
    if(value != null)
    {
      if(set.containsAttribute(HTML.Attribute.WIDTH, set.getAttribute(HTML.Attribute.WIDTH)))
        addCSSAttribute(cssAttributes, CSS.Attribute.WIDTH, set.getAttribute(HTML.Attribute.WIDTH).toString());
    }
    value = set.getAttribute(HTML.Attribute.VALIGN);
    if(value != null)
    {
      if(set.containsAttribute(HTML.Attribute.VALIGN, set.getAttribute(HTML.Attribute.VALIGN)))
        addCSSAttribute(cssAttributes, CSS.Attribute.VERTICAL_ALIGN, set.getAttribute(HTML.Attribute.VALIGN).toString());
    }
    value = set.getAttribute(HTML.Attribute.NOWRAP);
    if(value != null)
    {
      if(set.containsAttribute(HTML.Attribute.NOWRAP, set.getAttribute(HTML.Attribute.NOWRAP)))
        addCSSAttribute(cssAttributes, CSS.Attribute.WHITE_SPACE, decryptString(""));
    }
    value = set.getAttribute(HTML.Attribute.NOWRAP);
    if(value != null)
    {
      if(set.containsAttribute(HTML.Attribute.NOWRAP, set.getAttribute(HTML.Attribute.NOWRAP)))
        addCSSAttribute(cssAttributes, CSS.Attribute.WHITE_SPACE, decryptString(""));
    }
    value = set.getAttribute(HTML.Attribute.BACKGROUND);
    // The cell's row element is nested in the table element, whose attributes hold cellpadding/cellspacing
    AttributeSet tableAttributes;
    if(value == null)
      tableAttributes = ((Element) (set)).getParentElement().getParentElement().getAttributes();
    else
    {
      if(set.containsAttribute(HTML.Attribute.BACKGROUND, set.getAttribute(HTML.Attribute.BACKGROUND)))
        addCSSAttribute(cssAttributes, CSS.Attribute.BACKGROUND_IMAGE, set.getAttribute(HTML.Attribute.BACKGROUND).toString());
      tableAttributes = ((Element) (set)).getParentElement().getParentElement().getAttributes();
    }
    String cellPadding = (String)tableAttributes.getAttribute(HTML.Attribute.CELLPADDING);
    if(cellPadding != null)
    {
      boolean paddingNumeric = true;
      int i = 0;
      do
      {
        if(i >= cellPadding.length())
          break;
        paddingNumeric = Character.isDigit(cellPadding.charAt(i));
        if(!paddingNumeric)
          break;
        i++;
      } while(true);
      if(paddingNumeric)
      {
        addCSSAttribute(cssAttributes, CSS.Attribute.PADDING_TOP, cellPadding);
        addCSSAttribute(cssAttributes, CSS.Attribute.PADDING_BOTTOM, cellPadding);
        addCSSAttribute(cssAttributes, CSS.Attribute.PADDING_LEFT, cellPadding);
        addCSSAttribute(cssAttributes, CSS.Attribute.PADDING_RIGHT, cellPadding);
      }
    }
    String cellSpacing = (String)tableAttributes.getAttribute(HTML.Attribute.CELLSPACING);
    if(cellSpacing == null)
    {
      cellSpacing = "";
    }
    boolean spacingNumeric = true;
    if(cellSpacing != null)
    {
      int j = 0;
      do
      {
        if(j >= cellSpacing.length())
          break;
        spacingNumeric = Character.isDigit(cellSpacing.charAt(j));
        if(!spacingNumeric)
          break;
        j++;
      } while(true);
      if(spacingNumeric)
      {
        addCSSAttribute(cssAttributes, CSS.Attribute.MARGIN_TOP, cellSpacing);
        addCSSAttribute(cssAttributes, CSS.Attribute.MARGIN_BOTTOM, cellSpacing);
        addCSSAttribute(cssAttributes, CSS.Attribute.MARGIN_LEFT, cellSpacing);
        addCSSAttribute(cssAttributes, CSS.Attribute.MARGIN_RIGHT, cellSpacing);
      }
    }
    for(Enumeration enumeration = set.getAttributeNames(); enumeration.hasMoreElements();)
    {
      Object key = enumeration.nextElement();
      if(key instanceof CSS.Attribute)
        cssAttributes.addAttribute(key, set.getAttribute(key));
    }

    return cssAttributes;
  }

  public AttributeSet translateHTMLToCSS(AttributeSet set)
  {
    HTML.Tag tag = (HTML.Tag) set.getAttribute(StyleConstants.NameAttribute);
    if(tag == HTML.Tag.TD || tag == HTML.Tag.TH)
      return convertCellAttributes(set);
    else
      return super.translateHTMLToCSS(set);
  }
}
