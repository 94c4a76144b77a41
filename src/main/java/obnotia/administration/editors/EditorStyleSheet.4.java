package obnotia.administration.editors;

import java.awt.Font;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

class EditorStyleSheet extends FontSizeStyleSheet
  {
  Vector idRules;
  Hashtable attributeTable;

  String currentFontName;
  SimpleAttributeSet attributeBuffer;

  Hashtable namedStyles;
  public boolean cssEnabled;

  Vector pendingRules2;

  private final HTMLEditor htmleditor;

  public Style getRule(String selector) 
    {
    // check in superclass
    return super.getRule(selector);
    } 

  public Style getRule(HTML.Tag t, Element e) 
    { 
    // a leaf inside a SPAN with several class names resolves against the first one only
    if( e.isLeaf() && e.getAttributes().getAttribute(HTML.Tag.SPAN) != null && e.getAttributes().isDefined(HTML.Tag.SPAN) && ((MutableAttributeSet) e.getAttributes().getAttribute(HTML.Tag.SPAN)).getAttribute(HTML.Attribute.CLASS) != null ) 
      {
      Element ee = new ElementSnapshot(this, (AbstractDocument.AbstractElement)e);

      String str = ((MutableAttributeSet) (e.getAttributes().getAttribute(HTML.Tag.SPAN))).getAttribute(HTML.Attribute.CLASS).toString().trim();

      if( str.indexOf(" ") != -1 )
        {
        MutableAttributeSet attributes = (MutableAttributeSet) ee.getAttributes().getAttribute(HTML.Tag.SPAN);
        attributes.addAttribute( HTML.Attribute.CLASS, str.substring(0, str.indexOf(' ')) );
        return createTagStyle(t, ee);
        }
      return createTagStyle(t, e);
      }

    if( e.isLeaf() || e.getAttributes().getAttribute(HTML.Attribute.CLASS) == null )
      return createTagStyle(t, e);

    // likewise for an element carrying several class names itself
    if( e.getAttributes().isDefined(HTML.Attribute.CLASS) )
      {
      Element ee = new ElementSnapshot(this, (AbstractDocument.AbstractElement)e);

      String str = e.getAttributes().getAttribute(HTML.Attribute.CLASS).toString().trim();
      
      if( str.indexOf(" ") != -1 )
        {
        MutableAttributeSet attributes = (MutableAttributeSet) ee.getAttributes();
        attributes.addAttribute( HTML.Attribute.CLASS, str.substring(0, str.indexOf(' ')) );
        return createTagStyle(t, ee);
        }
      }
	
    return createTagStyle(t, e);
    }

  /**
   * Builds the style for a tag from the superclass rule plus any named style
   * registered for the tag name.
   */
  public Style createTagStyle(HTML.Tag t, Element e) 
    {
    Style s;
    
    AttributeSet style_id = null; 

    try
      {
      s = super.getRule(t, e);  
      }
    catch( Throwable ExtErr )
      {
      s = new NamedStyle();
      }


    TagStyle tagStyle = new TagStyle(this, t.toString());

    tagStyle.addAttributes( s );

    style_id = (AttributeSet)namedStyles.get( t.toString().toLowerCase() );

    if( style_id != null )
      {
      tagStyle.addAttributes( style_id );
      }


    try
      {
      if( t == HTML.Tag.HTML )
        {
        }

      if( t == HTML.Tag.BODY )
        {
        }
      }
    catch( Throwable ExtErr )
      {
      }

    return  tagStyle;
    }

  /**
   * Parses a CSS declaration; properties listed in HTMLEditor.customProperties
   * are also added to the result as plain attributes.
   * @param declaration  the declaration text
   * @return the parsed attributes, an empty set on failure
   */
  public AttributeSet getDeclaration(String declaration) 
    {
    if( declaration.indexOf(decryptString("")) != -1 ) 
      declaration = htmleditor.replaceString(declaration, decryptString(""), decryptString(""));

    try
      {
      AttributeSet DocAttrSet = super.getDeclaration(declaration);
      MutableAttributeSet ess = null;
      String value = null;
 
      try
        {
        declaration = declaration.toLowerCase();
        StringTokenizer st = new StringTokenizer(declaration, "");

        token:
          while(st.hasMoreTokens()) 
            {
            String token = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(token, "");

            if( st2.countTokens() < 2 ) 
              continue token;

            token = st2.nextToken();
            value = st2.nextToken();
            int i = 0; 
            while( i < HTMLEditor.customProperties.length )
              {
              token = token.trim();

              if( token.equals(HTMLEditor.customProperties[i]) )
                {
                ess = (MutableAttributeSet)DocAttrSet;
                ess.addAttribute(token, value.trim());
                }
              i++;
              }
            }
          }
      catch( Throwable ExtErr )
        {
        }
  

      if( DocAttrSet.getAttribute(CSS.Attribute.BACKGROUND_POSITION) != null )
        {
        if( DocAttrSet.getAttribute(CSS.Attribute.BACKGROUND_POSITION).toString() == null ) 
          {
          ess = (MutableAttributeSet)DocAttrSet;
          ess.removeAttribute(CSS.Attribute.BACKGROUND_POSITION);
          }
        }
      return DocAttrSet;
      }
    catch( Throwable ExtErr )
      {
      return new SimpleAttributeSet();
      }
    }

  /* Fetch a font to render the given set of attributes.
   * @param a the attribute set
   * @return the font
   */
  public Font getFont(AttributeSet a) 
    {
    try
      {
      Object size = a.getAttribute(CSS.Attribute.FONT_SIZE);
      String ssize = decryptString("");
  
      if( size != null )
        {
        ssize = size.toString().trim();

        if( ssize.indexOf("") != -1 )
          {
          ssize = ssize.substring(0, ssize.indexOf(""));
          }
        }

      try
        {
        int sindex = ssize.indexOf(decryptString(""));

        if( sindex != -1 )
          {
          ssize = CssValues.replaceString(ssize, decryptString(""), "");
          }
  
        if( ssize != null )
          {
          if( ssize.endsWith("") )
            {                            
            return super.getFont(a);
            }

          if( ssize.endsWith(decryptString("")) )
            {
            return super.getFont(a);
            }
          }

        if( ssize != null && ssize.endsWith(decryptString("")) )
          {
          }
    
        if( ssize != null && (ssize.equals(decryptString("")) || ssize.equals(decryptString("")) || ssize.equals(decryptString("")) || ssize.equals(decryptString("")) || ssize.equals(decryptString("")) || ssize.equals(decryptString("")) || ssize.equals(decryptString(""))) )   
          {
          String fontfamily = ssize;
          fontfamily = StyleConstants.getFontFamily(a);

          int msize = 0;
          boolean bold = StyleConstants.isBold(a);
          boolean italic = StyleConstants.isItalic(a);
  
          if( bold == true )
            msize |= Font.BOLD;
  
          if( italic == true )
            msize |= Font.ITALIC;
  
          float scaleFactor = CssValues.getScreenResolution() / 72f;
  
          if( ssize.equals(decryptString("")) ) 
            {
            return new Font(fontfamily == null 
                       ? decryptString("") : fontfamily, msize,(int)(7 * scaleFactor));
            }

          if( ssize.equals(decryptString("")) ) 
            {
            return new Font(fontfamily == null 
                       ? decryptString("") : fontfamily, msize,(int)(8 * scaleFactor));
            }
  
          if( ssize.equals(decryptString("")) ) 
            {
            return new Font(fontfamily == null 
                       ? decryptString("") : fontfamily, msize,(int)(10 * scaleFactor));
            }
  
          if( ssize.equals(decryptString("")) ) 
            {
            return new Font(fontfamily == null 
                       ? decryptString("") : fontfamily, msize,(int)(12 * scaleFactor));
            }
  
          if( ssize.equals(decryptString("")) ) 
            {
            return new Font(fontfamily == null 
                       ? decryptString("") : fontfamily, msize,(int)(14 * scaleFactor)) ;
            }

          if( ssize.equals(decryptString("")) ) 
            {
            return new Font(fontfamily == null 
                       ? decryptString("") : fontfamily, msize,(int)(17 * scaleFactor)) ;
            }
  
          if( ssize.equals(decryptString("")) ) 
            {
            return new Font(fontfamily == null 
                       ? decryptString("") : fontfamily, msize,(int)(21 * scaleFactor)); 
            }
          }

        if( ssize == null ) 
          {
          /* skip */
          }
        else  if( ssize.trim().equals(decryptString("")) ) 
          {
          AttributeSet pAttr = a.getResolveParent();

          if( pAttr != null ) 
            {
            float psize = StyleConstants.getFontSize(pAttr);
            }
          }
        }
      catch( Throwable ExtErr )
        {
        }

      float multiplier = 1.33f; 

      if( cssEnabled ) multiplier = 1.0f;

      if( ssize != null && ssize.endsWith(decryptString("")) )
        {  
        CssValues.getScreenResolution();
 
        if( cssEnabled ) multiplier = 1.0f;
        }
      else  if( ssize != null && ssize.endsWith(decryptString("")) ) 
        {
        float px = 72f / CssValues.getScreenResolution();
  
        Font font = super.getFont(a);
        float psize = Float.parseFloat( ssize.substring(0, ssize.length()-2) );
        psize += (float)htmleditor.fontSizeOffset;

        return font.deriveFont(psize);
        }
      else  if( HTMLEditor.editorMode.startsWith(decryptString("")) && a.getAttribute(CSS.Attribute.FONT_SIZE) != null )
        {
        int scale = 0;
  
        try
          {
          scale = Integer.parseInt(ssize);
  
          float currentStyleSheetSize = getPointSize(scale);

          if( scale > 7 ) 
            {
            currentStyleSheetSize = scale;
            }
          float pointsize = currentStyleSheetSize;

          pointsize += (float)htmleditor.fontSizeOffset;
          pointsize = pointsize * multiplier;
  
          return super.getFont(a).deriveFont(pointsize);
          }   
        catch(Throwable ExtErr) 
          {
          Font font = super.getFont(a);
          float psize = font.getSize();
    
          psize += (float)htmleditor.fontSizeOffset;
          psize = psize * multiplier;
  
          return font.deriveFont(psize);
          }
        }

      try
        {
        if( ssize != null && a.getAttribute(CSS.Attribute.FONT_SIZE) != null && !ssize.endsWith(decryptString("")) )
          {
          Font font = super.getFont(a);
          float pointsize = Float.parseFloat(ssize);
  
          if( pointsize > 7 )
            {
            pointsize += (float)htmleditor.fontSizeOffset;

            return font.deriveFont(pointsize);
            }
          }
        }
      catch( Throwable ExtErr )
        {
        }

      Font font = super.getFont(a);
      float pointsize = font.getSize();
  
      pointsize += htmleditor.fontSizeOffset;

      pointsize = pointsize * multiplier;
  
      return font.deriveFont(pointsize);  
      }
    catch( Throwable ExtErr )
      {
      String ssize = null;

      if( a != null && a.getAttribute(CSS.Attribute.FONT_SIZE) != null ) 
        ssize = a.getAttribute(CSS.Attribute.FONT_SIZE).toString();

      if( ssize != null && ssize.endsWith("") )
        {
        try
          {
          String tmp = ssize.substring(0, ssize.length() - 1);
          int baseSize = 12;
          float full = Float.parseFloat(tmp) / 100f;
          float nFont_size = baseSize * full;
          String fontfamily = ssize;

          fontfamily = StyleConstants.getFontFamily(a);
          int msize = 0;
          boolean bold = StyleConstants.isBold(a);
          boolean italic = StyleConstants.isItalic(a);

          if( bold == true )
            msize |= Font.BOLD;

          if( italic == true )
            msize |= Font.ITALIC;

          return new Font(fontfamily == null 
                     ? decryptString("") : fontfamily, msize, (int)nFont_size); 
          }
        catch( Throwable ExtErr2 )
          { /* skiped */ }
        }

      return new Font(decryptString(""), Font.PLAIN, 10);
      }
    }
  }
