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
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

class EditorStyleSheet extends FontSizeStyleSheet
{
  Vector pendingRules;
  String currentFontName;
  SimpleAttributeSet attributeBuffer;
  URL baseUrl;
  URL baseUrl2;
  Vector pendingRules2;
  Vector classRules;
  Vector idRules;
  Hashtable attributeTable;
  boolean addingStyle;
  private final HTMLEditor editor;

  public String getRuleText()
  {
      return currentFontName;
  }
  
  public Enumeration getStyleNames()
  {
    // while a style is being added, only the collected names are reported
    if (addingStyle)
    {
      if (pendingRules2 == null) {
        pendingRules2 = new Vector();
      }
      return pendingRules2.elements();
    }
    return superGetStyleNames();
  }
  
  public Style getStyle(String name)
  {
    return super.getStyle(name);
  }
  
  public Style addStyle(String s, Style style)
  {
    addingStyle = true;
    Style style1 = super.addStyle(s, style);
    addingStyle = false;
    return style1;
  }
  
  public StyleSheet.BoxPainter getBoxPainter(AttributeSet attributeset)
  {
    return super.getBoxPainter(attributeBuffer);
  }
  
  protected void reset() {}
  
  public void addRuleQuiet(String rule)
  {
    addingStyle = true;
    try
    {
      super.addRule(rule);
    }
    catch (Throwable localThrowable) {}
    addingStyle = false;
  }
  
  public void addRule(String rule)
  {
    if ((!rule.trim().equals(decryptString("")))
        && (!rule.trim().equals(decryptString("")))
        && (!rule.trim().equals(decryptString(""))))
    {
      currentFontName = new StringBuffer().append(currentFontName).append(rule).toString();
    }
    rule = EditorUtils.remove(rule, "");
    rule = EditorUtils.replace(rule, decryptString(""), "");
    rule = EditorUtils.replace(rule, decryptString(""), "");
    rule = EditorUtils.replace(rule, decryptString(""), "");
    rule = EditorUtils.replace(rule, decryptString(""), "");
    if ((!rule.trim().equals(decryptString("")))
        && (!rule.trim().equals(decryptString("")))
        && (!rule.trim().equals(decryptString(""))))
    {
      editor.parseRules(rule, this, null);
    }
    try
    {
      boolean bool = HTMLEditor.productVersion.startsWith(decryptString(""));
      if (!bool) {
        bool = HTMLEditor.productVersion.startsWith(decryptString(""));
      }
    }
    catch (Throwable localThrowable) {}
  }
  
  public void addRuleGuarded(String s)
  {
    try
    {
      addingStyle = true;
      try
      {
        super.addRule(s);
      }
      catch (Throwable localThrowable) {}
      addingStyle = false;
    }
    catch (Throwable localThrowable1) {}
  }
  
  public void debugParse(String rule)
  {
    System.out.println(decryptString(""));
    editor.parseRules(rule, this, null);
    System.out.println(decryptString(""));
  }
  
  public Color stringToColor(String s)
  {
    if (s != null) {
      s = s.trim();
      if (s.indexOf(decryptString("")) != -1) {
        s = EditorUtils.replace(s, decryptString(""), "");
      }
    }
    if ((s != null) && s.startsWith(""))
    {
      if (s.length() == 4)
      {
        // expand the short three-digit form
        char c1 = s.charAt(1);
        char c2 = s.charAt(2);
        char c3 = s.charAt(3);
        s = "" + c1 + c1 + c2 + c2 + c3 + c3;
      }
    }
    boolean flag = s.equalsIgnoreCase(decryptString(""));
    if (flag) {
      return super.stringToColor(decryptString(""));
    }
    return super.stringToColor(s);
  }
  
  public Color getForeground(AttributeSet set)
  {
    Object obj = set.getAttribute(CSS.Attribute.COLOR);
    if (obj == null) {
      return super.getForeground(set);
    }
    return stringToColor(obj.toString());
  }
  
  public Color getBackground(AttributeSet attriset)
  {
    Object obj = EditorUtils.resolveAttribute(this, attriset, CSS.Attribute.BACKGROUND_COLOR);
    if (obj == null) {
      obj = attriset.getAttribute(HTML.Attribute.BGCOLOR);
    }
    if (obj != null) {
      if (!obj.toString().trim().equals("")) {
        return stringToColor(obj.toString());
      }
    }
    if (obj != null)
    {
      if (obj.toString().trim().equals("")) {
        return null;
      }
      if (obj.toString().toLowerCase().trim().equals(decryptString(""))) {
        return null;
      }
    }
    Color bg = super.getBackground(attriset);
    if (bg == null) {
      return bg;
    }
    String bgstring = bg.toString();
    if (bgstring == null) {
      return bg;
    }
    boolean flag = bgstring.trim().startsWith("");
    if (!flag) {
      return bg;
    }
    if (bgstring.trim().length() == 4) {
      return stringToColor(bgstring);
    }
    return bg;
  }
  
  public void importStyleSheet(URL url)
  {
    PageUrlLoader pageLoader=new PageUrlLoader(this, url);
    Thread thr=new Thread(pageLoader);
    thr.run();
  }
  
  
  public void loadStyleSheet(URL url)
  {
    try
    {
      readStyleSheet(url);
    }
    catch (Throwable localThrowable) {}
  }
  
  public void readStyleSheet(URL url1)
  {
    try
    {
      URL url = url1;
      URLConnection con = url.openConnection();
      con.setRequestProperty(decryptString(""), decryptString(""));
      String encoding = null;
      String contentType = con.getContentType();
      if (contentType != null)
      {
        contentType = con.getContentType();
        int i = contentType.toLowerCase().indexOf(decryptString(""));
        if (i != -1)
        {
          int i2 = contentType.toLowerCase().indexOf("", i);
          if (i2 != -1) {
            encoding = contentType.toLowerCase().substring(i + 8, i2);
          } else {
            encoding = contentType.toLowerCase().substring(i + 8);
          }
        }
        if ((editor.defaultEncoding != null) && (encoding == null)) {
          encoding = editor.defaultEncoding;
        }
      }
      String type = con.getContentType();
      if (type != null) {
        type = con.getContentType().toLowerCase();
        int i1 = type.indexOf(decryptString(""));
        if (i1 == -1) {
          boolean flag = url.toString().startsWith(decryptString(""));
        }
      }
      baseUrl2 = url;
      this.baseUrl = url;
      InputStreamReader reader = null;
      if (encoding != null) {
        reader = new InputStreamReader(con.getInputStream(), encoding);
      } else {
        reader = new InputStreamReader(con.getInputStream());
      }
      BufferedReader in = new BufferedReader(reader, 5000);
      StringBuffer cssText = new StringBuffer();
      String line;
      while ((line = in.readLine()) != null) {
        cssText.append(line + "\n");
      }
      String rulesText = cssText.toString();
      rulesText = EditorUtils.remove(rulesText, "");
      rulesText = EditorUtils.replace(rulesText, decryptString(""), "");
      
      int ii = rulesText.indexOf("");
      if (ii != -1)
      {
        rulesText = EditorUtils.replace(rulesText, decryptString(""), "");
        rulesText = EditorUtils.replace(rulesText, decryptString(""), "");
        rulesText = EditorUtils.replace(rulesText, decryptString(""), "");
        rulesText = EditorUtils.replace(rulesText, decryptString(""), "");
        rulesText = EditorUtils.replace(rulesText, decryptString(""), "");
      }
      EditorUtils.applyRules(editor.parseRules(rulesText, this, url1), this);
      boolean bool = HTMLEditor.productVersion.startsWith(decryptString(""));
      if (!bool) {
        bool = HTMLEditor.productVersion.startsWith(decryptString(""));
      }
    }
    catch (Exception localException) {}
  }
  
  
  // Decodes an obfuscated string literal
  private static String decryptString(String string)
  {
    final char[] decryptChars = string.toCharArray();
    final int length = decryptChars.length;
    int i = 0;
    do {
      int keyVal;
      switch(i % 5) {
      case 0: keyVal = 90; break;
      case 1: keyVal = 35; break;
      case 2: keyVal = 115; break;
      case 3: keyVal = 7; break;
      default: keyVal = 50; break;
      }
      decryptChars[i] = (char) (decryptChars[i] ^ keyVal);
      i++;
    } while (i < length);
    return new String(decryptChars);
  }

  private Enumeration superGetStyleNames()
  {
    return super.getStyleNames();
  }
}
