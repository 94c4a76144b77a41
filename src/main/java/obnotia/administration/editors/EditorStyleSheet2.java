/*
 * Converts the HTML attributes of table cells to CSS with this class's own rules and passes every
 * other element to the inherited conversion. translateHTMLToCSS checks the element's tag, and for
 * td and th calls translateCellAttributes. That method maps the cell's own presentational
 * attributes, then reads cellpadding and cellspacing from the cell's grandparent element, and last
 * copies any CSS attributes already on the cell. The constructor sets up rule, class, id,
 * style-stack, import and URL state that the methods shown here do not touch.
 */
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

// +----------------------------------------------------------------------
/**
 * Converts HTML attributes to CSS attributes.
 */
// +----------------------------------------------------------------------
class EditorStyleSheet2 extends FontSizeStyleSheet
   {
   Vector fRules;
   Vector fClasses;
   Vector fIDs;
   Hashtable fRule;
   String _fontName;
   boolean _ignoreStyle;
   Vector _stylesStack;
   SimpleAttributeSet _defaultAttributes;
   String _currentTitle;
   Hashtable _imports;
   URL _contextUrl;
   URL _baseUrl;
   public boolean enabled;
   Vector _styleList;
   /**
    * The editor this style sheet belongs to, fixed at construction.
    */
   private final HTMLEditor _Editor;

   EditorStyleSheet2(HTMLEditor editor)
   {
      _Editor = editor;
      fRules               = new Vector();          // list of CSS rules
      fClasses            = new Vector();
      fIDs               = new Vector();
      fRule               = new Hashtable(100);
      _fontName         = "";       // name of current font
      _ignoreStyle         = false;       // ignore style processing
      _stylesStack         = new Vector(); // styles stack
      _defaultAttributes = new SimpleAttributeSet(); // default attributes
      _currentTitle         = "";
      _imports            = new Hashtable();
      _baseUrl             = null;
      enabled = false;
      
   }
   
   // +----------------------------------------------------------------------
   public AttributeSet translateHTMLToCSS(AttributeSet attrs) {
      // Table cells get their own conversion; everything else uses the default.
      HTML.Tag name =
         (HTML.Tag) attrs.getAttribute(StyleConstants.NameAttribute);
      // Only td and th cells take the custom path, and the tag is compared by identity against the
      // shared HTML.Tag constants.
      if ((name == HTML.Tag.TD) || (name == HTML.Tag.TH))
      {
         return translateCellAttributes(attrs);
      }
      else
      {
         // Every other tag, and a set with no name attribute, gets the inherited
         // FontSizeStyleSheet conversion.
         return super.translateHTMLToCSS(attrs);
      }
   }
   
   // +----------------------------------------------------------------------
   /**
    * Translates a td or th attribute set from html 3.2 to css.
    */
   AttributeSet translateCellAttributes(AttributeSet attr)
   {
      MutableAttributeSet cssAttr = new SimpleAttributeSet();

      Object align = attr.getAttribute(HTML.Attribute.ALIGN);
      if (align != null)
      {
         if (attr.containsAttribute(HTML.Attribute.ALIGN,
            attr.getAttribute(HTML.Attribute.ALIGN)))
         {
            // The HTML value is passed through as text, so align="center" becomes text-align with
            // the value "center".
            addCSSAttribute(cssAttr, CSS.Attribute.TEXT_ALIGN,
               attr.getAttribute(HTML.Attribute.ALIGN).toString());
         }
      }

      Object bgcolor = attr.getAttribute(HTML.Attribute.BGCOLOR);
      if (bgcolor != null)
      {
         if (attr.containsAttribute(HTML.Attribute.BGCOLOR,
            attr.getAttribute(HTML.Attribute.BGCOLOR)))
         {
            addCSSAttribute(cssAttr, CSS.Attribute.BACKGROUND_COLOR,
               attr.getAttribute(HTML.Attribute.BGCOLOR).toString());
         }
      }

      Object height = attr.getAttribute(HTML.Attribute.HEIGHT);
      if (height != null)
      {
         if (attr.containsAttribute(HTML.Attribute.HEIGHT,
            attr.getAttribute(HTML.Attribute.HEIGHT)))
         {
            addCSSAttribute(cssAttr, CSS.Attribute.HEIGHT,
               attr.getAttribute(HTML.Attribute.HEIGHT).toString());
         }
      }

      Object width = attr.getAttribute(HTML.Attribute.WIDTH);
      if (width != null)
      {
         if (attr.containsAttribute(HTML.Attribute.WIDTH,
            attr.getAttribute(HTML.Attribute.WIDTH)))
         {
            addCSSAttribute(cssAttr, CSS.Attribute.WIDTH,
               attr.getAttribute(HTML.Attribute.WIDTH).toString());
         }
      }

      Object valign = attr.getAttribute(HTML.Attribute.VALIGN);
      if (valign != null)
      {
         if (attr.containsAttribute(HTML.Attribute.VALIGN,
            attr.getAttribute(HTML.Attribute.VALIGN)))
         {
            addCSSAttribute(cssAttr, CSS.Attribute.VERTICAL_ALIGN,
               attr.getAttribute(HTML.Attribute.VALIGN).toString());
         }
      }

      Object nowrap = attr.getAttribute(HTML.Attribute.NOWRAP);
      if (nowrap != null)
      {
         if (attr.containsAttribute(HTML.Attribute.NOWRAP,
            attr.getAttribute(HTML.Attribute.NOWRAP)))
         {
            // Only the presence of nowrap matters here, and its own value is never read.
            addCSSAttribute(cssAttr, CSS.Attribute.WHITE_SPACE,
               decodeString(""));
         }
      }

      Object background = attr.getAttribute(HTML.Attribute.BACKGROUND);
      AttributeSet css = null;

      if (background != null)
      {
         if (attr.containsAttribute(HTML.Attribute.BACKGROUND,
            attr.getAttribute(HTML.Attribute.BACKGROUND)))
         {
            addCSSAttribute(cssAttr, CSS.Attribute.BACKGROUND_IMAGE,
               attr.getAttribute(HTML.Attribute.BACKGROUND).toString());
         }
         // The set must be an Element with a parent and a grandparent, or the cast throws
         // ClassCastException or the chained calls throw NullPointerException; both branches read
         // the same grandparent.
         Element el = (Element) attr;
         css = el.getParentElement().getParentElement().getAttributes();
      }
      else
      {
         Element el = (Element) attr;
         css = el.getParentElement().getParentElement().getAttributes();
      }

      //  Now process cellspacing & cellpadding of the enclosing table.
      String pad = (String)css.getAttribute(HTML.Attribute.CELLPADDING);
      boolean valid = true;  //  Value in HTML page is valid?

      if (pad != null)
      {
         // Only an all-digit string passes, so "4" gives four paddings of "4", while "4px" or
         // "50%" adds no padding at all; an empty string passes because the loop never runs.
         for (int i = 0; i < pad.length(); i++)
         {
            if (Character.isDigit(pad.charAt(i)) == false)
            {
               valid = false;
               break;
            }
         }
      }

      // The same value is copied to all four sides, so cellpadding works as a uniform padding on
      // each cell.
      if ((pad != null) && (valid == true))
      {
         addCSSAttribute(cssAttr, CSS.Attribute.PADDING_TOP, pad);
         addCSSAttribute(cssAttr, CSS.Attribute.PADDING_BOTTOM, pad);
         addCSSAttribute(cssAttr, CSS.Attribute.PADDING_LEFT, pad);
         addCSSAttribute(cssAttr, CSS.Attribute.PADDING_RIGHT, pad);
      }

      pad = (String)css.getAttribute(HTML.Attribute.CELLSPACING);

      if (pad == null)
      {
         // A missing cellspacing becomes an empty string, which passes the digit check, so the
         // four margins are set for every cell, with "" when the table has none.
         pad = "";
      }

      valid = true;

      if (pad != null)
      {
         for (int i = 0; i < pad.length(); i++)
         {
            if (Character.isDigit(pad.charAt(i)) == false)
            {
               valid = false;
               break;
            }
         }
      }

      if ((pad != null) && (valid == true))
      {
         // Cellspacing becomes the cell's margin on each side, so spacing between cells is applied
         // per cell rather than on the table.
         addCSSAttribute(cssAttr, CSS.Attribute.MARGIN_TOP, pad);
         addCSSAttribute(cssAttr, CSS.Attribute.MARGIN_BOTTOM, pad);
         addCSSAttribute(cssAttr, CSS.Attribute.MARGIN_LEFT, pad);
         addCSSAttribute(cssAttr, CSS.Attribute.MARGIN_RIGHT, pad);
      }

      //  Add all style attributes to the converted cssAttr.
      Enumeration names = attr.getAttributeNames();
      while (names.hasMoreElements())
      {
         Object name = names.nextElement();
         if (name instanceof CSS.Attribute)
         {
            // These copies run after the conversions, so a CSS attribute already on the cell
            // replaces the converted one with the same key; for example a style text-align of left
            // overrides align="center".
            cssAttr.addAttribute(name, attr.getAttribute(name));
         }
      }

      // The result holds only CSS attributes, so HTML attributes of the cell that are not handled
      // above are dropped.
      return cssAttr;
   }

}
