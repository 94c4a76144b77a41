/*
 * Customizes Swing's HTML editing kit: it builds documents that combine a per-editor style sheet
 * with the kit's lazily loaded sheet, parses with DocumentParser, picks a view factory by class
 * name or falls back to a default, writes HTML through its own writers, and computes the
 * attributes applied to newly typed text. Many branches test the static flag
 * EditorHtmlDocument.suppressed, which switches between two alternative behaviours. The pane
 * recorded by install is used to find the owning HTMLEditor, whose default font and caret position
 * feed getInputAttributes. createInputAttributes turns images, rules, comments and form controls
 * into plain content and clears font and colour attributes when the matching applied flag is set.
 */
package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.MinimalHTMLWriter;
import javax.swing.text.html.StyleSheet;

import obnotia.administration.editors.attributes.TagEditorBase;
import obnotia.administration.editors.parsing.DocumentParser;

/**
 * HTML editor kit that supplies the editor's style sheet, view factory,
 * parser, writer and input attributes.
 */
public class StyledHtmlEditorKit extends HTMLEditorKit
{
  /**
   * Cached sheet: getStyleSheet fills it on first use, and setStyleSheet replaces it.
   */
  StyleSheet styleSheet;
  private ViewFactory defaultViewFactory = new HtmlViewFactory();
  /**
   * Static, so the recorded class name and the factory built from it are shared by every kit
   * instance.
   */
  static String viewFactoryClassName = null;
  static ViewFactory viewFactory = null;
  /**
   * Cached set that is returned and edited in place by getInputAttributes, not rebuilt per call.
   */
  MutableAttributeSet inputAttributes;
  HTMLEditor editor;
  boolean modified = false;

  /**
   * Stored by setFontFamily and setFontSize; -1 marks the size as unset.
   */
  String fontFamily = null;
  int fontSize = -1;
  /**
   * One-shot flags: when one is true, the next createInputAttributes call strips the matching
   * attributes and resets it to false.
   */
  boolean fontFamilyApplied = false;
  boolean fontSizeApplied = false;
  boolean colorApplied = false;
  /**
   * Set by install and cleared by deinstall; used to look up the owning editor.
   */
  JEditorPane pane;
  /**
   * Caches the class used to open resources, so it is loaded only once.
   */
  static Class resourceClass;

  public void insertHTML(HTMLDocument doc, int offset, String html,
                         int popDepth, int pushDepth, HTML.Tag insertTag)
                  throws BadLocationException, IOException
  {
    // The check's outcome does not change the flow and any throwable is swallowed, so the
    // insertion below always runs.
    try
    {
      if (EditorUtils.checkDocument(doc))
      {
      }
    }
    catch (Throwable ignored)
    {
    }
    super.insertHTML(doc, offset, html, popDepth, pushDepth, insertTag);
  }

  /**
   * Opens a resource relative to a class that is loaded once and cached; any failure, including a
   * missing class, yields null, so callers must check the result.
   */
  static InputStream openResource(String s)
  {
    try
    {
      Class c = resourceClass;
      if(!EditorHtmlDocument.suppressed)
      if(c == null) {
        c = loadClass(decodeString(""));
        resourceClass = c;
      } else
        c = resourceClass;
      {
        // If the class was never resolved, this call throws and the catch returns null.
        return c.getResourceAsStream(s);
      }
    }
    catch (Throwable digested)
    {
      return null;
    }
  }

  public void setStyleSheet(StyleSheet stylesheet){
    styleSheet = stylesheet;
  }

  /**
   * Builds the sheet once; if loading throws part-way, the trace is printed and the partly filled
   * sheet stays cached.
   */
  public StyleSheet getStyleSheet(){
    if(!EditorHtmlDocument.suppressed)
    if(styleSheet == null) {
      styleSheet = new StyleSheet();
      try{
        InputStream inputstream = openResource(decodeString(""));
        // the default sheet's name is hidden: the editor kit API's own default sheet stands in
        if(inputstream == null) { styleSheet.addStyleSheet(super.getStyleSheet()); return styleSheet; }
        BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
        // A null base URL means relative URLs inside the rules are not resolved against any
        // location.
        styleSheet.loadRules(bufferedreader, null);
        inputstream.close();
      } catch(Throwable throwable){
        throwable.printStackTrace();
      }
    }
    return styleSheet;
  }

  /**
   * Only the first successful instantiation sticks: once viewFactory is set, later names are
   * recorded but no new factory is built.
   */
  public static void setViewFactoryClass(String classname)
  {
    if(!EditorHtmlDocument.suppressed)
    {
      viewFactoryClassName = classname;
      if(viewFactory != null)
        return;
      classname = viewFactoryClassName;
    }
    try{
      // Needs a public no-argument constructor; on failure the trace is printed and viewFactory
      // keeps its previous value.
      viewFactory = (ViewFactory)Class.forName(classname).newInstance();
    }
    catch(Throwable throwable)
    {
      throwable.printStackTrace();
    }
  }

  /**
   * The static factory is used only after a class name was recorded; otherwise each kit uses its
   * own HtmlViewFactory.
   */
  public ViewFactory getViewFactory(){
    if(viewFactoryClassName != null){
      if(EditorHtmlDocument.suppressed)
        return viewFactory;
      if(viewFactory != null)
        return viewFactory;
    }
    return defaultViewFactory;
  }


  public void write(Writer writer, Document doc, int pos, int len)
          throws IOException, BadLocationException
  {
    if(!EditorHtmlDocument.suppressed)
    if(doc instanceof HTMLDocument)
    {
      // HTML documents go to the CSS-producing writer when forced CSS generation is on, otherwise
      // to the plain document writer.
      HtmlDocumentWriter HTMLDocWr = HTMLEditor.isForcedCSSGeneration() ? new StyledHtmlWriter(writer, (HTMLDocument)doc, pos, len)
          : new HtmlDocumentWriter(writer, (HTMLDocument)doc, pos, len);
      HTMLDocWr.write();
      return;
    }
    if(EditorHtmlDocument.suppressed ? doc instanceof HTMLDocument : doc instanceof StyledDocument)
    {
      // Styled but non-HTML documents are written as minimal HTML.
      MinimalHTMLWriter htmlwriter = new MinimalHTMLWriter(writer, (StyledDocument)doc, pos, len);
      htmlwriter.write();
      if(!EditorHtmlDocument.suppressed)
      return;
    }
    super.write(writer, doc, pos, len);
  }

  public MutableAttributeSet getOrCreateAttributes()
  {
    if(!EditorHtmlDocument.suppressed)
    if(inputAttributes == null)
      inputAttributes = getStyleSheet().addStyle(null, null);
    return inputAttributes;
  }

  public MutableAttributeSet getInputAttributes()
  {
    boolean af = EditorHtmlDocument.suppressed;
    inputAttributes = getOrCreateAttributes();
    if(!af)
    if(inputAttributes != null)
    {
      // If either of two marker attributes is present, the set is emptied and renamed to CONTENT
      // so typed text carries none of the old attributes.
      if(inputAttributes.getAttribute(decodeString("")) != null || inputAttributes.getAttribute(decodeString("")) != null)
      {
        inputAttributes.removeAttributes(inputAttributes);
        inputAttributes.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
      }
    }
    // Keeps input-method composition state out of inserted text.
    inputAttributes.removeAttribute(StyleConstants.ComposedTextAttribute);

    if(!af)
    {
      // When editor defaults are skipped, the set is returned before font defaults and link
      // handling.
      if(HTMLEditor.skipEditorDefaults)
        return inputAttributes;
      try
      {
        // A failed lookup leaves the editor found by an earlier call in place.
        editor = EditorUtils.findEditor(pane);
      }
      catch (Throwable ignored)
      {
      }
    }
    if(!af)
    if(editor != null && editor.defaultFontFamily != null)
    {
      // Applied only when no family is set, so an explicit choice wins over the editor default.
      if(!af)
      if(inputAttributes.getAttribute(StyleConstants.FontFamily) == null)
        StyleConstants.setFontFamily(inputAttributes, editor.defaultFontFamily);
    }
    if(!af)
    if(editor != null && editor.defaultFontSize != -1)
    {
      // The size is added as a CSS attribute through the document's own sheet, built from the
      // number and a suffix string.
      if(inputAttributes.getAttribute(StyleConstants.FontSize) == null)
        ((EditorHtmlDocument)editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(inputAttributes, CSS.Attribute.FONT_SIZE,
                new StringBuffer().append(editor.defaultFontSize).append(decodeString("")).toString());
    }
    if(editor != null)
    {
      int j = editor.getInternalJEditorPane().getCaretPosition();
      // Drops the link attribute unless the character element at the caret is itself inside a
      // link, so typing next to a link does not extend it.
      if(!af)
      if(((EditorHtmlDocument)editor.getInternalJEditorPane().getDocument()).getCharacterElement(j).getAttributes().getAttribute(HTML.Tag.A) == null)
        inputAttributes.removeAttribute(HTML.Tag.A);
    }
    if(fontFamily != null) { }
    if(fontSize != -1) { }
    return inputAttributes;
  }

  public void setFontFamily(String fontFamily)
  {
    this.fontFamily = fontFamily;
  }

  public void setFontSize(int fontSize)
  {
    this.fontSize = fontSize;
  }

  protected HTMLEditorKit.Parser getParser()
  {
    return new DocumentParser();
  }

  protected void createInputAttributes(Element e, MutableAttributeSet attr)
  {
    boolean af = EditorHtmlDocument.suppressed;
    attr.removeAttributes(attr);
    // Precondition: the element must belong to an EditorHtmlDocument, or the cast throws.
    EditorHtmlDocument doc = (EditorHtmlDocument) e.getDocument();

    // Around a line break, start from the attributes of the preceding character element
    try
    {
      Element PrEl = e;
      if(!af)
      {
        PrEl = null;
        if(e.getStartOffset() > 0)
        {
          Element previous = doc.getCharacterElement(e.getStartOffset() - 1);
          // Example: e starts at 10 and the element before covers 8 to 10 with a BR name, so its
          // attributes are taken; an element starting at 0 or 1 is never used.
          if((previous.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.BR
                  || e.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.BR)
                  && previous.getStartOffset() > 1)
            PrEl = previous;
        }
      }
      if(PrEl != null)
      {
        AttributeSet prevAttr = PrEl.getAttributes().copyAttributes();
        MutableAttributeSet attr2 = new SimpleAttributeSet();
        attr2.addAttributes(prevAttr);
        // The tag name is removed so the previous element's tag does not pass to typed text.
        attr2.removeAttribute(StyleConstants.NameAttribute);
        attr.addAttributes(attr2);
      }
    }
    catch (Throwable ignored)
    {
      ignored.printStackTrace();
    }

    TagEditorBase ed = (TagEditorBase) e.getAttributes().getAttribute(decodeString(""));
    String tagName = (String) e.getAttributes().getAttribute(decodeString(""));
    Object tagOrName = ed;
    if(!af)
    if(tagOrName != null){
      tagOrName = tagName;
      if(!af)
      if(tagOrName.equals(decodeString("")))
        HTMLEditor.elementValues.put(e.getAttributes().getAttribute(HTML.Attribute.VALUE), ed.getText());
      attr.addAttributes(e.getAttributes());
      attr.removeAttribute(StyleConstants.ComposedTextAttribute);
      tagOrName = attr.getAttribute(StyleConstants.NameAttribute);
    }
    else{
      attr.addAttributes(e.getAttributes());
      attr.removeAttribute(StyleConstants.ComposedTextAttribute);
      tagOrName = attr.getAttribute(StyleConstants.NameAttribute);
    }
    Object tag = tagOrName;
    if(!af)
    if(tag instanceof HTML.Tag)
    {
      // Each case renames the set to CONTENT so text typed beside an image, rule, comment, form
      // control or unknown tag does not itself become that object; most cases also remove the
      // element's own attributes.
      if(tag == HTML.Tag.IMG)
      {
        attr.removeAttribute(HTML.Attribute.SRC);
        attr.removeAttribute(HTML.Attribute.HEIGHT);
        attr.removeAttribute(HTML.Attribute.WIDTH);
        attr.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
        attr.removeAttributes(e.getAttributes());
      }
      else if(tag == HTML.Tag.HR || tag == HTML.Tag.BR)
      {
        attr.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
        if(tag == HTML.Tag.HR)
          attr.removeAttributes(e.getAttributes());
      }
      else if(tag == HTML.Tag.COMMENT)
      {
        attr.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
        attr.removeAttribute(HTML.Attribute.COMMENT);
        attr.removeAttributes(e.getAttributes());
      }
      else if(tag == HTML.Tag.INPUT)
      {
        attr.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
        attr.removeAttribute(HTML.Tag.INPUT);
        attr.removeAttributes(e.getAttributes());
      }
      else if(tag == HTML.Tag.TEXTAREA)
      {
        attr.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
        attr.removeAttribute(HTML.Tag.TEXTAREA);
        attr.removeAttributes(e.getAttributes());
      }
      else if(tag == HTML.Tag.SELECT)
      {
        attr.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
        attr.removeAttribute(HTML.Tag.SELECT);
        attr.removeAttributes(e.getAttributes());
      }
      else if(tag instanceof HTML.UnknownTag)
      {
        attr.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
        attr.removeAttribute(HTML.Attribute.ENDTAG);
        attr.removeAttributes(e.getAttributes());
      }
    }

    if(!af)
    if(fontFamilyApplied)
    {
      attr.removeAttribute(StyleConstants.FontFamily);
      attr.removeAttribute(CSS.Attribute.FONT_FAMILY);
      fontFamilyApplied = false;
    }

    if(!af)
    if(fontSizeApplied)
    {
      attr.removeAttribute(StyleConstants.FontSize);
      attr.removeAttribute(CSS.Attribute.FONT_SIZE);
      fontSizeApplied = false;
    }

    if(af ? tag instanceof HTML.Tag : colorApplied){
      attr.removeAttribute(StyleConstants.Foreground);
      attr.removeAttribute(CSS.Attribute.COLOR);
      colorApplied = false;
    }
  }

  /**
   * Remembers the pane so later calls can find its HTMLEditor.
   */
  public void install(JEditorPane c)
  {
    pane = c;
    super.install(c);
  }

  public void deinstall(JEditorPane c)
  {
    pane = null;
    super.deinstall(c);
  }

  public Document createDefaultDocument()
  {
    // The kit's sheet is linked into a per-document sheet, either from the editor or a fresh one,
    // so document rules can override kit rules.
    StyleSheet styles = getStyleSheet();
    StyleSheet ss = null;
    if(EditorHtmlDocument.suppressed)
    {
      ss = EditorUtils.findEditor(pane).getNewStyleSheetInstance();
      ss = new StyleSheet();
    }
    else
    {
      if(pane != null){
        HTMLEditor editor = EditorUtils.findEditor(pane);
        if(editor != null) {
          editor = EditorUtils.findEditor(pane);
          ss = editor.getNewStyleSheetInstance();
        } else
        ss = new StyleSheet();
      } else
      ss = new StyleSheet();
    }
    ss.addStyleSheet(styles);
    EditorHtmlDocument document = new EditorHtmlDocument(ss);
    document.putProperty(decodeString(""), new Boolean(true));
    document.setParser(getParser());
    // A non-negative priority makes the document load asynchronously on a thread with that
    // priority.
    document.setAsynchronousLoadPriority(4);
    // Number of tokens buffered before the element structure is updated while loading.
    document.setTokenThreshold(100);
    return document;
  }

  static Class loadClass(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException classnotfoundexception)
    {
      // Rethrown as an Error; openResource still absorbs it because it catches Throwable.
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
  /**
   * XORs each character with a mask chosen by its index modulo 5, so index 7 uses the mask for
   * case 2; the length is kept and applying it twice restores the input.
   */
  private static String decodeString(String input) {
    char[] chars = input.toCharArray();
    int length = chars.length;
    int i = 0;

    while (i < length) {
        int mask = 0;

        switch (i % 5) {
            case 0:
                mask = 65;
                break;
            case 1:
                mask = 12;
                break;
            case 2:
                mask = 13;
                break;
            case 3:
                mask = 114;
                break;
            default:
                mask = 41;
                break;
        }

        chars[i] = (char) (chars[i] ^ mask);
        i++;
    }

    return new String(chars);
}
}
