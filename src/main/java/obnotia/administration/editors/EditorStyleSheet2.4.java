/*
 * Extends a font-size-aware stylesheet for an HTML editor, changing three lookups. Tag styles are
 * rebuilt on each request by layering the inherited rule under per-tag overrides kept in styleMap.
 * Declarations are parsed by the superclass and then receive extra string-keyed attributes listed
 * in HTMLEditor.customStyleAttributes. Fonts are computed from the CSS font-size value, adjusted
 * by the editor's fontSizeOffset, the screen resolution and the enabled flag. The static flags
 * EditorHtmlDocument.suppressed and HTMLEditor.fontSizeMode choose which of these paths run.
 */
package obnotia.administration.editors;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

class EditorStyleSheet2 extends FontSizeStyleSheet
{
  Vector entryList;
  Hashtable entryTable;
  String textValue;
  SimpleAttributeSet attributeSet;
  /**
   * Per-tag override attributes, keyed by the lowercased tag name; resolveTagStyle adds them on
   * top of the inherited rule.
   */
  Hashtable styleMap;
  /**
   * When true, getFont uses a scale of 1.0 instead of the default 1.33 wherever it applies the
   * scale.
   */
  public boolean enabled;
  Vector secondaryList;
  /**
   * Supplies replaceString for declaration text and the fontSizeOffset that getFont adds to most
   * computed sizes.
   */
  private final HTMLEditor editor;

  public Style getRule(String s)
  {
    return super.getRule(s);
  }

  public Style getRule(HTML.Tag paramTag, Element paramElement)
  {
    return resolveTagStyle(paramTag, paramElement);
  }

  /**
   * Builds a new NamedStyleAlt, named after the tag, on every call. The superclass rule is copied
   * in first and the styleMap entry second, so an override wins on any key both define. If the
   * superclass lookup throws, an empty NamedStyle takes its place, and the tag still receives its
   * overrides.
   */
  public Style resolveTagStyle(HTML.Tag paramTag, Element paramElement)
  {
    Style localStyle2;
    try
    {
      Style localStyle1 = super.getRule(paramTag, paramElement);
      localStyle2 = localStyle1;
    }
    catch (Throwable localThrowable2)
    {
      localStyle2 = new StyleContext.NamedStyle();
    }
    NamedStyleAlt localNamedStyleAlt = new NamedStyleAlt(this, paramTag.toString());
    localNamedStyleAlt.addAttributes(localStyle2);
    AttributeSet localAttributeSet = (AttributeSet)this.styleMap.get(paramTag.toString().toLowerCase());
    if (localAttributeSet != null)
      localNamedStyleAlt.addAttributes(localAttributeSet);
    try
    {
      if (paramTag == HTML.Tag.HTML);
      if (paramTag == HTML.Tag.BODY);
    }
    catch (Throwable localThrowable1)
    {
    }
    return localNamedStyleAlt;
  }

  public AttributeSet getDeclaration(String s)
  {
      // When the document-wide suppressed flag is set, the text is neither rewritten nor given
      // custom attributes, and the superclass result is returned as is.
      boolean suppressed = EditorHtmlDocument.suppressed;
      String str = s;
      if (!suppressed)
          if (str.indexOf(decodeString("")) != -1)
          {
              str = this.editor.replaceString(s, decodeString(""), decodeString(""));
              s = str;
          }
      try
      {
          AttributeSet decl = super.getDeclaration(s);
          if (suppressed)
              return decl;
          // Adds the editor's own attribute names found in the declaration text
          try
          {
              String st = s.toLowerCase();
              // Splits the lowercased text into pieces and each piece into tokens; pieces with
              // fewer than two tokens are skipped. The first token is taken as the name and the
              // second as the value. A match is stored under the plain String name, not a
              // CSS.Attribute key.
              StringTokenizer tempSt = new StringTokenizer(st, "");
              while (tempSt.hasMoreTokens())
              {
                  String str1 = tempSt.nextToken();
                  StringTokenizer tempSt2 = new StringTokenizer(str1, "");
                  if (tempSt2.countTokens() < 2)
                      continue;
                  String attrName = tempSt2.nextToken();
                  String attrValue = tempSt2.nextToken();
                  for (int i = 0; i < HTMLEditor.customStyleAttributes.length; i++)
                  {
                      attrName = attrName.trim();
                      if (attrName.equals(HTMLEditor.customStyleAttributes[i]))
                          ((MutableAttributeSet)decl).addAttribute(attrName, attrValue.trim());
                  }
              }
          }
          catch (Throwable localThrowable2)
          {
          }
          Object tempStyle = decl.getAttribute(CSS.Attribute.BACKGROUND_POSITION);
          if (tempStyle != null)
          {
              if (decl.getAttribute(CSS.Attribute.BACKGROUND_POSITION).toString() == null)
                  ((MutableAttributeSet)decl).removeAttribute(CSS.Attribute.BACKGROUND_POSITION);
          }
          return decl;
      }
      catch (Throwable localThrowable1)
      {
          // Any exception from parsing or adjusting yields an empty attribute set rather than
          // propagating to the view code.
          return new SimpleAttributeSet();
      }
  }

  public Font getFont(AttributeSet paramAttributeSet)
  {
    try
    {
      Object localObject1 = paramAttributeSet.getAttribute(CSS.Attribute.FONT_SIZE);
      String sizeStr = decodeString("");
      if (localObject1 != null)
      {
          // The raw font-size text is trimmed and cut at the first marker, so only the text before
          // it is examined by the checks below.
          sizeStr = localObject1.toString().trim();
          if (sizeStr.indexOf("") != -1)
              sizeStr = sizeStr.substring(0, sizeStr.indexOf(""));
      }
      try
      {
          if (sizeStr.indexOf(decodeString("")) != -1)
              sizeStr = EditorUtils.replace(sizeStr, decodeString(""), "");
          if (sizeStr.endsWith(""))
              return super.getFont(paramAttributeSet);
          if (sizeStr.endsWith(decodeString("")))
              return super.getFont(paramAttributeSet);
          if (sizeStr.endsWith(decodeString("")))
          {
          }
          // Keyword sizes are scaled by the screen resolution
          if (sizeStr.equals(decodeString("")) || sizeStr.equals(decodeString(""))
                  || sizeStr.equals(decodeString("")) || sizeStr.equals(decodeString(""))
                  || sizeStr.equals(decodeString("")) || sizeStr.equals(decodeString(""))
                  || sizeStr.equals(decodeString("")))
          {
              String family = StyleConstants.getFontFamily(paramAttributeSet);
              boolean bool1 = StyleConstants.isBold(paramAttributeSet);
              boolean bool2 = StyleConstants.isItalic(paramAttributeSet);
              int i = bool1 ? Font.BOLD : Font.PLAIN;
              if (bool2)
                  i |= Font.ITALIC;
              int i7 = Toolkit.getDefaultToolkit().getScreenResolution();
              // Converts 72-per-inch points to screen pixels; at 96 dpi f is about 1.333, so the
              // 12-point keyword gives a 16-point font.
              float f = i7 / 72.0f;
              if (sizeStr.equals(decodeString("")))
                  return new Font(family == null ? decodeString("") : family, i, (int)(7.0f * f));
              if (sizeStr.equals(decodeString("")))
                  return new Font(family == null ? decodeString("") : family, i, (int)(8.0f * f));
              if (sizeStr.equals(decodeString("")))
                  return new Font(family == null ? decodeString("") : family, i, (int)(10.0f * f));
              if (sizeStr.equals(decodeString("")))
                  return new Font(family == null ? decodeString("") : family, i, (int)(12.0f * f));
              if (sizeStr.equals(decodeString("")))
                  return new Font(family == null ? decodeString("") : family, i, (int)(14.0f * f));
              if (sizeStr.equals(decodeString("")))
                  return new Font(family == null ? decodeString("") : family, i, (int)(17.0f * f));
              if (sizeStr.equals(decodeString("")))
                  return new Font(family == null ? decodeString("") : family, i, (int)(21.0f * f));
          }
          if (sizeStr.trim().equals(decodeString("")))
          {
              AttributeSet resolveParent = paramAttributeSet.getResolveParent();
              if (resolveParent != null)
                  StyleConstants.getFontSize(resolveParent);
          }
      }
      catch (Throwable localThrowable2)
      {
      }

      // Default multiplier applied in the integer path and the final fallback; with enabled set,
      // sizes are left unscaled.
      float scale = 1.33f;
      if (this.enabled)
          scale = 1.0f;
      if (sizeStr != null && sizeStr.endsWith(decodeString("")))
      {
          Toolkit.getDefaultToolkit().getScreenResolution();
          if (this.enabled)
              scale = 1.0f;
      }
      else
      {
          if (sizeStr != null && sizeStr.endsWith(decodeString("")))
          {
              int i3 = Toolkit.getDefaultToolkit().getScreenSize().height;
              float f3 = 72.0f / Toolkit.getDefaultToolkit().getScreenResolution();
              Font f1 = super.getFont(paramAttributeSet);
              // Drops the final two characters of the size text and parses the rest. The offset is
              // added but the scale is not, so "11" plus two suffix characters with offset 1 gives
              // 12.
              float f2 = Float.parseFloat(sizeStr.substring(0, sizeStr.length() - 2));
              return f1.deriveFont(f2 + this.editor.fontSizeOffset);
          }
          if (HTMLEditor.fontSizeMode.startsWith(decodeString(""))
                  && paramAttributeSet.getAttribute(CSS.Attribute.FONT_SIZE) != null)
          {
              try
              {
                  // Values 1 to 7 are mapped through getPointSize, and larger integers are used
                  // directly as points. For "10" with offset 0 and scale 1.33, the result is 13.3.
                  // Text that is not an integer drops into the catch, which scales the base font's
                  // size instead.
                  int i1 = Integer.parseInt(sizeStr);
                  float pointSize = getPointSize(i1);
                  if (i1 > 7)
                      pointSize = i1;
                  return super.getFont(paramAttributeSet).deriveFont((pointSize + this.editor.fontSizeOffset) * scale);
              }
              catch (Throwable localThrowable3)
              {
                  Font f2 = super.getFont(paramAttributeSet);
                  return f2.deriveFont((f2.getSize() + this.editor.fontSizeOffset) * scale);
              }
          }
      }

      try
      {
          if (sizeStr != null && paramAttributeSet.getAttribute(CSS.Attribute.FONT_SIZE) != null
                  && !sizeStr.endsWith(decodeString("")))
          {
              Font f1 = super.getFont(paramAttributeSet);
              // A plain number above 7 is taken as points plus the offset, without scaling.
              // Smaller or unparsable values fall through to the base-font fallback.
              float f2 = Float.parseFloat(sizeStr);
              if (f2 > 7.0f)
                  return f1.deriveFont(f2 + this.editor.fontSizeOffset);
          }
      }
      catch (Throwable localThrowable4)
      {
      }

      Font f3 = super.getFont(paramAttributeSet);
      // Final fallback scales the superclass font size. A 12-point base with offset 0 becomes
      // 15.96 when enabled is false.
      return f3.deriveFont((f3.getSize() + this.editor.fontSizeOffset) * scale);
    }
    catch (Throwable localThrowable1)
    {
      String str = null;
      // Reached only if an exception escapes the steps above. The size text is read again from the
      // original attribute, not from the trimmed copy.
      if (paramAttributeSet != null && paramAttributeSet.getAttribute(CSS.Attribute.FONT_SIZE) != null)
          str = paramAttributeSet.getAttribute(CSS.Attribute.FONT_SIZE).toString();
      // Percentage sizes are taken relative to 12 points
      if (str != null && str.endsWith(""))
      {
        try
        {
            str = str.substring(0, str.length() - 1);
            // Drops the trailing character and scales 12 points by the number, so "150" gives
            // 18.0, truncated to int by the Font constructor.
            double f2 = 12.0f * (Float.parseFloat(str) / 100.0f);
            String localObject13 = StyleConstants.getFontFamily(paramAttributeSet);
            boolean bool3 = StyleConstants.isBold(paramAttributeSet);
            boolean bool4 = StyleConstants.isItalic(paramAttributeSet);
            int i9 = bool3 ? Font.BOLD : Font.PLAIN;
            if (bool4)
                i9 |= Font.ITALIC;
            return new Font(localObject13 == null ? decodeString("") : localObject13, i9, (int)f2);
        }
        catch (Throwable localThrowable2)
        {
        }
      }
      // Last resort when even the fallback parse fails: a plain 10-point font.
      return new Font(decodeString(""), Font.PLAIN, 10);
    }
  }

}
