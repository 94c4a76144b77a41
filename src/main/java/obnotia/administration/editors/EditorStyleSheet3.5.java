/*
 * Extends a font-size-aware Swing style sheet for an HTML editor: it keeps the raw text of rules
 * added through addRule, passes that text to the editor's CSS parser, and loads external style
 * sheets from a URL by reading the whole stream, cleaning it, parsing it with the editor and
 * applying the resulting rules. Colour lookups expand three-digit shorthand values before the
 * superclass converts them. Background lookups try the CSS background colour, then the HTML
 * bgcolor attribute, then the superclass. While addStyle runs, the adding flag makes getStyleNames
 * answer from rules_vector instead of the superclass.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.Style;

class EditorStyleSheet3 extends FontSizeStyleSheet
{
  private final HTMLEditor editor;

  java.util.Vector hdRules;
  java.util.Vector bdRules;

  /**
   * Holds every rule text that gets past addRule's filters, in arrival order; ruleText returns it
   * as is.
   */
  String txt = "";

  boolean adding;

  Vector rules_vector;
  Hashtable rules_hash;

  URL url;
  URL sourceUrl;

  public String ruleText( )
  { return txt; }
          
  public Style addStyle( String nm, Style parent )
  { adding= true;
    Style s= super.addStyle( nm, parent );
    adding= false;
    return s;
  }
  
  public Enumeration getStyleNames( )
  { if( adding )
    { return rules_vector.elements( );
    }
    else
    { return super.getStyleNames( );
    }
  }
  
  /**
   * The text goes through removal and replacement steps, and the trimmed comparisons below skip
   * certain whole-rule values before anything is recorded or parsed.
   */
  public void addRule( String text )
  { text= EditorUtils.remove(text,"");
    text= EditorUtils.replace(text,decodeString(""),"");
    text= EditorUtils.replace(text,decodeString(""),"");
    text= EditorUtils.replace(text,decodeString(""),"");

    if( text.trim().equals(decodeString("")) ) return;
    if( text.trim().equals(decodeString("")) ) return;
    if( text.trim().equals(decodeString("")) ) return;

    if( text.trim().equals(decodeString("")) ) return;

    // Text is recorded before parsing, so it stays in txt even if parseCss then throws.
    txt+= text;

    text= editor.parseCss(text,this,null);
  }

  /**
   * The editor normalizes the rule first, then it is added to the superclass and applied through
   * EditorUtils; any Throwable is swallowed, so a rule can end up added but not applied with no
   * error reported.
   */
  public void addEditedRule( String text )
  { text= editor.normalizeRule(text,this);

    try
    { super.addRule( text );
      EditorUtils.applyRules(text,this);
    }
    catch( Throwable e )
    { }
  }

  public Color stringToColor( String val)
  { // a three-digit shorthand colour is expanded to six digits
    if( val!=null 
    &&  val.trim().startsWith("") 
    &&  val.trim().length()==4 
      ) 
    { char d1= val.charAt(1);
      char d2= val.charAt(2);
      char d3= val.charAt(3);
      val= ""+d1+d1+d2+d2+d3+d3;
    }
    if( val.equalsIgnoreCase(decodeString("")) )
    { val= decodeString("");
    }
    return super.stringToColor( val );
  }

  public Color getForeground( AttributeSet aset )
  { Object o= aset.getAttribute( javax.swing.text.html.CSS.Attribute.COLOR );
    if( o != null ) { return stringToColor(o.toString()); }
    return super.getForeground( aset );
  }
  
  public Color getBackground( AttributeSet aset )
  { Object o= EditorUtils.cssValue(this,aset,javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR);
    if( o==null ) 
    { o= aset.getAttribute( javax.swing.text.html.HTML.Attribute.BGCOLOR );
    }
    if( o!=null && !o.toString().trim().equals("") ) 
    { return stringToColor(o.toString()); 
    }
    
    // A present but blank value returns null, meaning no background, instead of the superclass
    // colour.
    if( o!=null
    &&  ( o.toString().trim().equals("") 
       || o.toString().toLowerCase().trim().equals(decodeString("")) )
      )
    { return null;
    }

    Color c= super.getBackground( aset );
    if( c==null ) { return c; }
    // The superclass colour is converted again only when its text looks like a four-character
    // shorthand; otherwise the Color object is returned unchanged.
    String str= c.toString();
    if( str==null || !str.trim().startsWith("") || str.trim().length()!=4 )
      { return c; }
    return stringToColor(str);
  }
  
  /**
   * Failures surface nowhere, because loadFromUrl swallows every Throwable.
   */
  public void importStyleSheet( URL url )
  { loadFromUrl(url);
  }
  
  public void loadFromUrl( URL url )
  { try
    { readStyleSheet( url );
    }
    catch( Throwable e )
    { }
  }
  
  public void readStyleSheet( URL url )
  { try
    { URLConnection con= url.openConnection();
      // Request properties must be set before the connection is made, so this comes before any
      // content-type or stream access.
      con.setRequestProperty( decodeString(""), 
                               decodeString("") 
                             );

      String enc= null;                          
      String ct= con.getContentType();
      if( ct==null ) 
        { ct= con.getContentType();
        }
      else
      { ct= con.getContentType();
        String cl= ct.toLowerCase( );
        String str= cl;
        // The encoding name starts 8 characters past the match; a match at index 10 starts it at
        // 18 and ends it at index2 or at the end of the string.
        int index= str.indexOf(decodeString("")),
            index2;
        if( index!=-1 ) 
        { if( (index2= str.indexOf("",index)) != -1 ) 
          { enc= cl.substring(index+8,index2);
          }
          else
          { enc= cl.substring(index+8);
          }
        }
        
        // With an editor default encoding, that default is used only when the content type named
        // none.
        if( editor.defaultEncoding!=null )
        { ct= enc;
          if( enc==null ) { enc= editor.defaultEncoding; }
          ct= con.getContentType();
        }
        else
        { ct= con.getContentType();
        }
      }
      boolean isCss= false;
      if( ct!=null )
      { String cl= con.getContentType().toLowerCase( );
        isCss= cl.indexOf(decodeString(""))!=-1;
        if( !isCss ) 
        { isCss= url.toString().startsWith(decodeString("")); 
        }
      }

      // Both fields take the new URL before the read, so they hold it even if reading fails
      // afterwards.
      this.sourceUrl= url;
      this.url= url;

      InputStreamReader reader;
      if( enc!=null )
      { reader= new InputStreamReader( con.getInputStream(), enc );
      }
      else
      { reader= new InputStreamReader( con.getInputStream() );
      }
      BufferedReader in= new BufferedReader( reader );

      StringBuffer buf= new StringBuffer( );
      String line;
      // readLine drops line terminators, so every line, including the last, ends in a single \n.
      while( (line= in.readLine())!=null )
      { buf.append( line+"\n" );
      }

      String text= EditorUtils.replace(EditorUtils.remove(buf.toString(),""),decodeString(""),"");
      if( text.indexOf("")!=-1 )
      { text= EditorUtils.replace(text,decodeString(""),"");
        text= EditorUtils.replace(text,decodeString(""),"");
        text= EditorUtils.replace(text,decodeString(""),"");
        text= EditorUtils.replace(text,decodeString(""),"");
        text= EditorUtils.replace(text,decodeString(""),"");
      }
      // Unlike addRule, which passes null, this call gives the parser the source URL.
      EditorUtils.applyRules( editor.parseCss(text,this,url), this );

      boolean edition= HTMLEditor.editionString.startsWith(decodeString(""));
      if( !edition )
      { edition= HTMLEditor.editionString.startsWith(decodeString(""));
      }
    }
    catch( Exception e )
    { }
  }

  /**
   * XOR is its own inverse, so running the routine twice on the same text restores the input.
   */
  private static String decodeString(String str)
  { char[] chars= str.toCharArray();
    int len= chars.length;
    int ix= 0;
    // each character is XOR-ed with a five-value repeating key
    do
    { int key;
      switch( ix % 5 )
      { case 0: key= 123; break;
        case 1: key= 20; break;
        case 2: key= 71; break;
        case 3: key= 1; break;
        default: key= 88; break;
      }
      chars[ix]= (char) (chars[ix] ^ key);
      ix++;
    }
    while( ix<len );
    return new String(chars);
  }
  
}
