/*
 * Serves as the editable model behind an HTML editor, extending HTMLDocument with range
 * formatting, element lookups, HTML insertion and a guarded removal. Each range formatting method
 * takes the write lock, splits leaves at the range ends through buffer.change, edits each
 * character element's attributes, wraps the work in one change event, fires it to document and
 * undo listeners, and unlocks in a finally block. The find methods climb from the leaf at an
 * offset to the nearest element with a given tag. remove uses them, together with elementFilter
 * and the queued pendingElements, to refuse, widen or reshape a deletion before the inherited
 * removal runs. Most conditions also test the static suppressed flag.
 */
package obnotia.administration.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Segment;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.TreeNode;

import obnotia.administration.editors.picker.ElementFilter;
import obnotia.administration.editors.parsing.DocumentParser;

/**
 * A Document implementation that is designed to be the model 
 * for a case of HTMLEditorKit.
 * 
 * @see HTMLEditorKit
 */
public class EditorHtmlDocument extends HTMLDocument {

  
  /**
   * When not null, createLeafElement adds this family as a CSS font-family attribute to every new
   * leaf whose attribute set is mutable, which also covers leaves built by cloneElement, copyRange
   * and mergeElements.
   */
  String defaultFontFamily = null;
   
  boolean initialized = false;
  
  public static final Object noStyleMarker = new Object();
  public static final Object sharedMarker = new Object();

  /**
   * Elements to be deleted together by remove and removeEmptyLists; each entry's parent is handled
   * as a row and that parent's parent as the table holding the rows. removeEmptyLists empties the
   * vector when it finishes.
   */
  public Vector pendingElements = new Vector();

  URL baseUrl = null;

  /**
   * Maps each name generated by createSpan to the ImageMapArea built for it; a later span with the
   * same name replaces the earlier entry.
   */
  Hashtable namedSpans = new Hashtable();

  ImageMapArea documentView;

  Stroke stroke = new BasicStroke(2.0F);

  Vector elementList = new Vector();

  int nestingLevel=0;

  /**
   * Starts with an UndoableGapContent of initial capacity 4096 and a fresh StyleSheet; init runs
   * inside the delegated constructor and then once more here.
   */
  public EditorHtmlDocument() {
    this(new UndoableGapContent(4096), new StyleSheet());
    init();
  }

  /**
   * Create an HTMLDocument instance using the
   * given buffer as a gapped storage implementation
   * and using the given stylesheet for the attribute
   * specifications.
   *
   * @param c the content
   * @param s the styles for the document
   */
  public EditorHtmlDocument(AbstractDocument.Content c, StyleSheet s) {
    // The given content and style sheet become the document's storage and attribute resolver
    // through the HTMLDocument constructor, and init runs only after that constructor has
    // finished.
    super(c, s);
    init();
  }

  /**
   * Create an HTMLDocument instance using the
   * default buffer as a gapped storage implementation
   * and using the given stylesheet for the attribute
   * specifications.
   */
  public EditorHtmlDocument(StyleSheet s) {
    // Same as the default constructor but with the caller's style sheet, so init again runs twice.
    this(new UndoableGapContent(4096), s);
    init();
  }

  /**
   * Reports the range as right-to-left whenever the document property under a fixed key is
   * anything other than Boolean.TRUE; only otherwise does it consult the bidi structure. The
   * property must not be null here, or the equals call throws NullPointerException.
   */
  public boolean  isRightToLeft(int start, int end) {
    if(!suppressed && !getProperty(decodeString("")).equals(Boolean.TRUE)) { 
      return true;
    }
    // The child of the bidi root that covers start is picked by index, so only the run at the
    // start of the range is examined.
    Element rootElement = getBidiRootElement();
    Element elem = rootElement.getElement(rootElement.getElementIndex(start));
    if(suppressed) return (StyleConstants.getBidiLevel(elem.getAttributes())%2 == 0);
    // When that run reaches end, the answer is whether its level is even; a run that stops before
    // end gives true whatever its level. Example: a level 0 run spanning 0 to 10 gives true for
    // range 2 to 8, and also for range 2 to 15 because 10 is below 15; a level 1 run gives false
    // for 2 to 8.
    return ((elem.getEndOffset()>=end) && (StyleConstants.getBidiLevel(elem.getAttributes())%2 == 0)) || (elem.getEndOffset()<end);
  }
  
  
  /**
   * Empty hook called from each constructor after the base document exists; a subclass can
   * override it to set up extra state.
   */
  public void init() {
  }

  /**
   * Resets the document properties.
   */
  void resetDocumentProperties() {
    // Starts from getDocumentProperties, which here never returns null, then stores Boolean false
    // under a fixed key and writes the dictionary back, so a new Hashtable made when suppressed is
    // set also gets installed.
    Dictionary p = getDocumentProperties();
    if(suppressed || p == null) {
      p = new Hashtable();
    }
    p.put(decodeString(""), new Boolean(false));
    setDocumentProperties(p);
  }


  /**
   * Widens the inherited protected factory to public without changing what it builds.
   */
  public Element createBranchElement(Element parent, AttributeSet a) {
      return super.createBranchElement(parent, a);
  }

  /**
   * Collapses a space typed after a space and maps a single character
   * typed in the looked-up font family to the character code stored for it.
   */
  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
    // A lone space typed strictly inside the body is compared with the character just before it;
    // requiring offset to exceed the body start also keeps offset-1 readable.
    if(!suppressed && (offset > getBodyElement().getStartOffset() &&
       offset < getBodyElement().getEndOffset() &&
       str!= null && str.equals(" "))) {
      {
        String toTest = getText(offset-1, 1);
        if(suppressed) return;
        // A space after a space becomes an empty insert, which leaves the text unchanged, so
        // typing repeated spaces yields a single one.
        if(toTest.equals(" ")) {
          super.insertString(offset, "", a);
          return;
        }
        if(toTest.equals("")) {
          super.insertString(offset, "", a);
          return;
        }
      }
    }
    // When the attributes name a fixed font family, a single typed character is looked up in
    // entityMap under a fixed prefix plus that character. The stored string is parsed as a decimal
    // number and the character with that code is inserted instead; characters without an entry and
    // longer strings fall through to the normal insert.
    if(!suppressed && (offset > getBodyElement().getStartOffset() &&
       offset < getBodyElement().getEndOffset() &&
       a != null &&
       StyleConstants.getFontFamily(a) != null &&
       StyleConstants.getFontFamily(a).equalsIgnoreCase(decodeString("")))) {
      Object o = null;
      if(suppressed || str.length() == 1) {
        o = entityMap.get(decodeString("")+str.charAt(0));
      }
      if(o != null) {
        super.insertString(offset, ""+(char)Integer.parseInt((String) entityMap.get(decodeString("")+str.charAt(0))), a);
        return;
      }
    }
    // Everything not caught above, including text outside the body and inserts without attributes,
    // is inserted as given.
    super.insertString(offset, str, a);
  }
  
   /**
    * Widens the protected bulk insert of element specs to public.
    */
   public void insert(int offset, DefaultStyledDocument.ElementSpec[] data) throws BadLocationException {
    super.insert(offset, data);
  }  

  /**
   * Creates a view for a span named after the current time and registers
   * it under that name.
   */
  public ImageMapArea createSpan() {
    // The name is a fixed prefix followed by the current time in milliseconds, so two spans made
    // in the same millisecond share a name and the second replaces the first in namedSpans.
    String name = decodeString("")+(System.currentTimeMillis());
    SimpleAttributeSet sas = new SimpleAttributeSet();
    sas.addAttribute(HTML.Attribute.NAME,name);
    ImageMapArea sdview = new ImageMapArea(this,sas);
    namedSpans.put(""+name, sdview);
    return sdview;
  }

  /*
   * Returns a reader that inserts the parsed HTML at pos, taking the base URL
   * from the document properties when one is set.
   */
  public HTMLEditorKit.ParserCallback getReader(int pos) {
    // When a document property holds a URL it is set as the base before the reader is built, so
    // relative references parsed by the reader resolve against it.
    Object desc = getProperty(decodeString(""));
    if(desc instanceof URL) {
      setBase((URL) desc);
    }
    return new StyledHtmlReader(this, pos);
  }


  /**
   * Overload for inserting inside existing structure; popDepth, pushDepth and insertTag are handed
   * unchanged to StyledHtmlReader's matching constructor, after the same base URL step as the
   * single-argument version.
   */
  public HTMLEditorKit.ParserCallback getReader(int pos, int popDepth, int pushDepth, HTML.Tag insertTag) {
    Object desc = getProperty(decodeString(""));
    if(desc instanceof URL)
      setBase((URL) desc);

    return new StyledHtmlReader(this, pos, popDepth, pushDepth, insertTag);
  }
  
  /**
   * Builds, without firing, an insert event spanning the whole of root; for a root covering
   * offsets 0 to 120 that is start 0, length 120. The caller adds edits, ends it and passes it to
   * fireInsertEvent.
   */
  public AbstractDocument.DefaultDocumentEvent createInsertEvent(Element root) {
    int start = root.getStartOffset();
    int len = root.getEndOffset() - start;
    AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(start, len, DocumentEvent.EventType.INSERT);
    return ev;
  }
  
  /**
   * Same construction for a removal event covering all of root; it is meant for fireRemoveEvent.
   */
  public AbstractDocument.DefaultDocumentEvent createRemoveEvent(Element root) {
    int start = root.getStartOffset();
    int len = root.getEndOffset() - start;
    DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(start, len, DocumentEvent.EventType.REMOVE);
    return ev;
  }
  
  /**
   * Public entry to the protected insert notification, so collaborators can announce structure
   * changes they made themselves.
   */
  public void fireInsertEvent(AbstractDocument.DefaultDocumentEvent ev) {
    super.fireInsertUpdate(ev);
  }
  
  public void fireRemoveEvent(AbstractDocument.DefaultDocumentEvent ev) {
    super.fireRemoveUpdate(ev);
  }
  
  /**
   * Exposes the protected post-removal hook so code outside the class can run the document's
   * removal bookkeeping for an event it built.
   */
  public void postRemoveUpdate(AbstractDocument.DefaultDocumentEvent ev) {
    super.postRemoveUpdate(ev);
  }
  
  /**
   * Change event spanning root, as used by removeEmptyLists with the default root; its length
   * counts every character under root.
   */
  public AbstractDocument.DefaultDocumentEvent createChangeEvent(Element root) {
    int start = root.getStartOffset();
    int len = root.getEndOffset() - start;
    AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(start, len, DocumentEvent.EventType.CHANGE);
    return(ev);
  }
  
  /**
   * Public route to undo listeners for events assembled outside this class.
   */
  public void fireUndoableEditUpdate(UndoableEditEvent ev) {
    super.fireUndoableEditUpdate(ev);
  }
  
  public void fireChangeEvent(AbstractDocument.DefaultDocumentEvent ev) {
    super.fireChangedUpdate(ev);
  }
  
  public Element getCharacterElement(int offset) {
    return super.getCharacterElement(offset);
  }
  
  /**
   * A StyledHtmlReader at offset 0 is created only to obtain its block action; the reader itself
   * is then discarded.
   */
  public HTMLDocument.HTMLReader.BlockAction getBlockAction() {
    StyledHtmlReader reader = new StyledHtmlReader(this, 0);
    return reader.createBlockAction();
  }
  
  /**
   * Returns the parser to use for the insertHTML method.
   */
  public HTMLEditorKit.Parser getParser() {
    return super.getParser();
  }

  /**
   * Returns the body element for the document. 
   */
  public Element getBodyElement() {
    // The first root element is the html element; only its direct children are checked, so a body
    // nested any deeper is not found and null is returned.
    Element html = getRootElements()[0];
    if (html == null) {
      return null;
    }

    for (int i = 0; suppressed || i < html.getElementCount(); i++) {
      Element e = html.getElement(i);
      if(!suppressed && hasTag(e, HTML.Tag.BODY)) {
        return e;
      }
    }
    return null;
  }

  /**
   * Returns the head element for the document. 
   */
  public Element getHeadElement() {
    // Same direct-children scan as getBodyElement, looking for HEAD; null when there is no such
    // child.
    Element html = getRootElements()[0];
    if (html == null) {
      return null;
    }

    for (int i = 0; suppressed || i < html.getElementCount(); i++) {
      Element e = html.getElement(i);
      if(!suppressed && hasTag(e, HTML.Tag.HEAD)) {
        return e;
      }
    }
    return null;
  }
  
  /**
   * Looks for META tags among the children of the head's first child, not of the head itself, and
   * returns the first whose http-equiv matches a fixed name ignoring case. A missing head, a
   * missing first child or no match gives null, and meta tags without http-equiv are passed over.
   */
  public Element getMetaElement() {
    Element head = getHeadElement();
    Element header = head;
    if(suppressed || header != null) {
      header = head.getElement(0);
    }
    Element meta = header;

    if (meta == null) {
      return null;
    }

    for (int i = 0; suppressed || i < meta.getElementCount(); i++) {
      Element meta_tag = meta.getElement(i);
      if(suppressed || hasTag(meta_tag, HTML.Tag.META)) {
        AttributeSet attrs = meta_tag.getAttributes();
        String ht_equiv = (String) attrs.getAttribute(HTML.Attribute.HTTPEQUIV);
        if(suppressed || ht_equiv != null) {
          if(suppressed || ht_equiv.equalsIgnoreCase(decodeString(""))) {
              String metaContent = (String) attrs.getAttribute(HTML.Attribute.CONTENT);
            return meta_tag;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Collects TITLE elements from the same first child of the head that getMetaElement searches,
   * keeping at most two in a fixed-size array.
   */
  public Element[] getTitleElements() {
    Element head = getHeadElement();
    Element header = head;
    Element[] titles = new Element[2];
    int count = 0;
    if(suppressed || header != null) {
      header = head.getElement(0);
    }
    Element title_p = header;

    if (title_p == null) {
      return null;
    }

    for (int i = 0; suppressed || i < title_p.getElementCount(); i++) {
      Element title_tag = title_p.getElement(i);
      if(suppressed || hasTag(title_tag, HTML.Tag.TITLE)) {
        // A third TITLE stops the scan; with exactly one found the second slot stays null, so
        // callers must check both entries, and with none the method returns null instead of an
        // array.
        if(suppressed || count == 2) break;
        titles[count] = title_tag;
        count++;
      }
    }
    if(suppressed || count > 0) return titles;
    return null;
  }

  /**
   * Inserts a bunch of elements atomically. <code>DefaultStyledDocument.create()</code>.
   */  
  protected void create(DefaultStyledDocument.ElementSpec[] data) {
    super.create(data);
  }
  
  /**
   * Exposes the content storage directly, so edits made through it bypass element updates,
   * document events and undo records.
   */
  public AbstractDocument.Content rawContent() {
    return super.getContent();
  }
  
  /**
   * Optional test consulted by findAncestorWithAttribute and remove; a leaf it accepts makes
   * remove refuse to delete there, and null turns the check off.
   */
  ElementFilter elementFilter = null;
  
  public void setElementFilter(ElementFilter ef) {
    elementFilter = ef;
  }
  
  /**
   * Holds the last value passed to setParserFlag, the same value the parser receives as
   * preserveWhitespace.
   */
  boolean ignoreWhitespace = false;
  void setParserFlag(boolean preserve) {
    ignoreWhitespace = preserve;
    HTMLEditorKit.Parser parser = getParser();
    // Because && binds tighter than ||, while suppressed is false this reduces to parser
    // instanceof DocumentParser, so only a DocumentParser has its flag set and other parsers are
    // left alone.
    if((suppressed) || (parser != null && (suppressed) || (parser instanceof DocumentParser))) {
      ((DocumentParser) getParser()).preserveWhitespace = preserve;
    }
  }

  /**
   * Applies attrs to one element's own attribute set, replacing everything when override is true
   * or merging otherwise, as a single undoable change event covering the element's range.
   */
  public void setElementAttributes(Element element, AttributeSet attrs, boolean override) {
    try {
      lockWrite();
      int start = element.getStartOffset();
      int count = element.getEndOffset() - start;
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(start, count, DocumentEvent.EventType.CHANGE);
      // copyAttributes gives a snapshot of attrs, so later changes the caller makes to its set
      // cannot alter what the undo edit holds.
      AttributeSet a = attrs.copyAttributes();
      MutableAttributeSet e = null;
      {
        e = (MutableAttributeSet) element.getAttributes();
      }
      // The style edit is registered before any attribute of the element is touched.
      ev.addEdit(new StyleUndoableEdit(element, a, override));
      // Modify them
      if(override) {
        e.removeAttributes(e);
      }
      e.addAttributes(attrs);
      ((AbstractDocument.AbstractElement) element).addAttributes(e);

      // ev.end closes the compound edit before listeners see it; the change event goes out before
      // the undo notification, and the finally releases the lock even if a step throws.
      ev.end();
      fireChangeEvent(ev);
      // Inform UNDO MANAGER
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Removes one attribute key from every character element in the range. Each element's set is
   * rebuilt from a copy without the key, and the edit uses replace true so undo restores the
   * element's full former set.
   */
  public void removeAttributeKey(int offset, int length, Object attrKey) {
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      // buffer.change splits leaves at both range ends, so the loop below touches only characters
      // inside offset to offset+length and neighbouring text keeps its attributes.
      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      // Steps leaf by leaf, with o jumping to each leaf's end. Example: offset 5, length 12 with
      // split leaves 5 to 10 and 10 to 17 gives two passes and stops at 17. If a leaf's end equals
      // o the loop could not advance, so it stops instead.
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }

        //  reset it to default.
        SimpleAttributeSet sas = new SimpleAttributeSet(elem.getAttributes().copyAttributes());
        sas.removeAttribute(attrKey);
        
        // The edit is built before the element changes because it copies the element's current
        // attributes as the state undo returns to.
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(elem, sas, true));
        ((AbstractDocument.AbstractElement) elem).removeAttributes(elem.getAttributes()); 
        ((AbstractDocument.AbstractElement) elem).addAttributes(sas); 
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Sets a font family on every character element in the range; the edit carries only the family
   * as its change and is added before the element is modified.
   */
  public void setFontFamily(int offset, int length, String fontType) {    
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
          MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setFontFamily(sas, fontType);
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(elem, sas, false));

        boolean spanAttrSubElem=false;
        try {
          // A system property under a fixed key decides whether nested FONT attributes are
          // flattened first: it must exist and start with a fixed prefix. Any failure reading it,
          // such as a SecurityException, leaves the flag false.
          String htmlver = System.getProperty(decodeString(""));
          if(suppressed || htmlver != null) spanAttrSubElem = (suppressed || htmlver.startsWith(decodeString("")));
        } catch(Throwable t) {}
        
        // Flattening copies the nested FONT set, removes it from the element, drops the copy's tag
        // name and merges the remaining entries into the element's own attributes, so font
        // settings sit beside the new family instead of nested under FONT. Both branches then set
        // the family the same way.
        if(suppressed || spanAttrSubElem) {
          MutableAttributeSet a = 
              (MutableAttributeSet) e.getAttribute(HTML.Tag.FONT);
          if(suppressed || a != null) {

            a = (MutableAttributeSet) a.copyAttributes();

            e.removeAttribute(HTML.Tag.FONT);
            a.removeAttribute(StyleConstants.NameAttribute);
            e.addAttributes(a);
          }
          // We set font family attr here
          StyleConstants.setFontFamily(e, fontType);
        } else {
          // We set font family attr here
          StyleConstants.setFontFamily(e, fontType);
        }
      }
      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Stores a CSS font-size, built from size plus a fixed suffix, in a set placed on each element
   * under HTML.Tag.SPAN, after flattening any nested FONT set. Errors are printed and swallowed
   * rather than thrown, and the lock is still released.
   */
  public void setRelativeFontSize(int offset, int length, int size) {
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);
      buffer.change(offset, length, ev);
      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();

        boolean spanAttrSubElem = false;
        try {
          String htmlver = System.getProperty(decodeString(""));
          if(!suppressed && htmlver != null) spanAttrSubElem = htmlver.startsWith(decodeString(""));
        } catch(Throwable t) {}

        MutableAttributeSet a = 
            (MutableAttributeSet) e.getAttribute(HTML.Tag.FONT);
        if(!suppressed && a != null) {
          a = (MutableAttributeSet) a.copyAttributes();
          e.removeAttribute(HTML.Tag.FONT);
          a.removeAttribute(StyleConstants.NameAttribute);
          e.addAttributes(a);
        }
        // An existing STYLE set is changed in place after a cast to MutableAttributeSet; without
        // one a new set is made. addCSSAttribute lets the style sheet turn the size string into
        // its CSS value.
        a = (MutableAttributeSet) e.getAttribute(HTML.Attribute.STYLE);
        if(!suppressed && (a == null)) {
          a = new SimpleAttributeSet();
        }
        StyleSheet ss = getStyleSheet();
        ss.addCSSAttribute(a, CSS.Attribute.FONT_SIZE, size+decodeString(""));
        // The edit is added before the SPAN entry is written, so its copy of the element's
        // attributes predates the change.
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(elem, a, false));
        e.addAttribute(HTML.Tag.SPAN, a);
      }
      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } catch(Throwable t) {
      t.printStackTrace();
    } finally {
      unlockWrite();
    }
  }

  /**
   * Replaces every size setting in the range with a CSS font-size given as a string, clearing
   * StyleConstants and CSS sizes from nested SPAN and FONT sets and from the element itself before
   * the new value is added.
   */
  public void setCssFontSize(int offset, int length, String sz) {    
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();

        boolean spanAttrSubElem = false;
        try {
          String htmlver = System.getProperty(decodeString(""));
          if(!suppressed && htmlver != null) spanAttrSubElem = htmlver.startsWith(decodeString(""));
        } catch(Throwable t) {}

        MutableAttributeSet a = 
            (MutableAttributeSet) e.getAttribute(HTML.Tag.FONT);
        // Same FONT flattening as in setFontFamily, but here it does not depend on the system
        // property.
        if(suppressed || a != null) {
          a = (MutableAttributeSet) a.copyAttributes();
          e.removeAttribute(HTML.Tag.FONT);
          a.removeAttribute(StyleConstants.NameAttribute);
          e.addAttributes(a);
        }
        a = (MutableAttributeSet) e.getAttribute(HTML.Tag.SPAN);
        if(suppressed || a != null) {
          a.removeAttribute(StyleConstants.FontSize);
          a.removeAttribute(CSS.Attribute.FONT_SIZE);
        }
        a = (MutableAttributeSet) e.getAttribute(HTML.Tag.FONT);
        if(suppressed || a != null) {
          a.removeAttribute(StyleConstants.FontSize);
          a.removeAttribute(CSS.Attribute.FONT_SIZE);
        }
        e.removeAttribute(StyleConstants.FontSize);
        try {
          StyleSheet ss = getStyleSheet();
          // The style sheet converts sz, for example "12pt", into its CSS value; an exception here
          // is printed and the loop moves on to the next element.
          ss.addCSSAttribute(e, CSS.Attribute.FONT_SIZE, sz);
        } catch(Throwable t) {
          t.printStackTrace();
        }
      }
      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Point-size counterpart of setFontFamily: records an edit carrying only the size, flattens
   * nested FONT when the system property calls for it, then sets StyleConstants.FontSize on each
   * element.
   */
  public void setFontSize(int offset, int length, int size) {    
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setFontSize(sas, size);
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(elem, sas, false));

        boolean spanAttrSubElem=false;
        try {
          String htmlver = System.getProperty(decodeString(""));
          if(suppressed || htmlver != null) spanAttrSubElem = (suppressed || htmlver.startsWith(decodeString("")));
        } catch(Throwable t) {}

        if(suppressed || spanAttrSubElem) {
          MutableAttributeSet a = 
              (MutableAttributeSet) e.getAttribute(HTML.Tag.FONT);
          if(suppressed || a != null) {

            a = (MutableAttributeSet) a.copyAttributes();

            e.removeAttribute(HTML.Tag.FONT);
            a.removeAttribute(StyleConstants.NameAttribute);
            e.addAttributes(a);
          }
          StyleConstants.setFontSize(e, size);
        } else {
          StyleConstants.setFontSize(e, size);
        }
      }
      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Renders an attribute set as text: a plain entry becomes its name, then its value, then a
   * space, with nothing between name and value, so a bold flag prints as "boldtrue ". Nested sets
   * are rendered recursively after their key and two fixed separators, and each nested set must be
   * a MutableAttributeSet or the cast throws.
   */
  public String attributesToString(MutableAttributeSet a) {
    String ret = "";
    for(Enumeration keys = a.getAttributeNames(); suppressed || keys.hasMoreElements();) {
      Object name1 = keys.nextElement();
      Object name2 = a.getAttribute(name1);
      if(suppressed || name2 instanceof AttributeSet) {
        ret += name1+decodeString("")+decodeString("")+
            attributesToString((MutableAttributeSet) name2);
      } else {
        ret+=name1+""+name2+" ";
      }
      if(suppressed) break;
    }
    return ret;
  }

  /**
   * Maps a point size to an HTML size level using lower-inclusive bands: below 10 is 1, 10 to 11
   * is 2, 12 to 13 is 3, 14 to 17 is 4, 18 to 23 is 5, 24 to 35 is 6, and 36 or more is 7.
   * Example: 16 fails the tests against 10, 12 and 14 and passes fontSize < 18, giving 4; zero or
   * negative sizes give 1.
   */
  public int toHtmlSizeLevel(int fontSize) {
    int level = 3;
    if(fontSize < 10) {
      level=1;
    } else if(fontSize < 12) {
      level=2;
    } else if(fontSize < 14) {
      level=3;
    } else if(fontSize < 18) {
      level=4;
    } else if(fontSize < 24) {
      level=5;
    } else if(fontSize < 36) {
      level=6;
    } else {
      level=7;
    }
    return level;
  }

  /**
   * Sets a foreground color on every character element in the range; color must be a
   * java.awt.Color or the cast throws ClassCastException.
   */
  public void setColorAttribute(int offset, int length, Object what, Object color) {  
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();

        MutableAttributeSet a = 
            (MutableAttributeSet) e.getAttribute(HTML.Tag.FONT);
        // Flattens nested FONT into the element; when the font carried a class attribute, that
        // value is also stored on the element under a fixed key.
        if(suppressed || a != null) {
          // make sure we're not modifying the immutable table
          a = (MutableAttributeSet) a.copyAttributes();
          e.removeAttribute(HTML.Tag.FONT);
          a.removeAttribute(StyleConstants.NameAttribute);
          e.addAttributes(a);
          if(a.getAttribute(HTML.Attribute.CLASS) != null) {
            SimpleAttributeSet sas = new SimpleAttributeSet();
            sas.addAttribute(decodeString(""), a.getAttribute(HTML.Attribute.CLASS));
            e.addAttributes(sas);            
          }
        }
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setForeground(sas, (Color) color);
        // The edit holds only the new foreground and is added before the element changes, so its
        // snapshot of the element's attributes is what undo restores.
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(elem, sas, false));
        e.addAttributes(sas);
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Clears bold from every character element: a copy of the element's attributes loses CSS
   * font-weight and the B tag, nested SPAN and FONT sets lose font-weight too, and the prepared
   * copy then replaces the element's attributes.
   */
  public void removeBold(int offset, int length) {  
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        // reset it to default.
        SimpleAttributeSet sas = new SimpleAttributeSet(e.copyAttributes());
        sas.removeAttribute(CSS.Attribute.FONT_WEIGHT);
        sas.removeAttribute(HTML.Tag.B);
        // I will not delete the entire <span> tag if it has non-empty content

        if(suppressed ||
               sas.getAttribute(HTML.Tag.SPAN) != null) {
          ((MutableAttributeSet) sas.getAttribute(HTML.Tag.SPAN)).
              removeAttribute(CSS.Attribute.FONT_WEIGHT);
          // The SPAN entry is dropped when nothing is left in it or when its only remaining entry
          // is wrapperKey; a span with other settings is kept. Example: a span holding font-weight
          // and wrapperKey is left with wrapperKey alone and is removed.
          if(((MutableAttributeSet) sas.getAttribute(HTML.Tag.SPAN)).getAttributeCount() != 0) {
            if((((MutableAttributeSet)
                sas.getAttribute(HTML.Tag.SPAN)).getAttributeCount() == 1) &&
                (((MutableAttributeSet)
                sas.getAttribute(HTML.Tag.SPAN)).getAttribute(wrapperKey) != null)) {
              sas.removeAttribute(HTML.Tag.SPAN);
            }
          } else {
            sas.removeAttribute(HTML.Tag.SPAN);
          }
        }

        boolean hasNoFontAttribute = true;

        if(suppressed || (sas.getAttribute(HTML.Tag.FONT) != null)) {
          // not deleting the font element as it may contain
          // other attributes, but we will remove the css:
          (((MutableAttributeSet) sas.getAttribute(HTML.Tag.FONT))).
              removeAttribute(CSS.Attribute.FONT_WEIGHT);
          // The FONT entry is dropped only when it becomes empty; unlike the span check, a lone
          // wrapperKey keeps it.
          hasNoFontAttribute = (((MutableAttributeSet) sas.getAttribute(HTML.Tag.FONT))).
              getAttributeCount()==0; 
          if(suppressed || hasNoFontAttribute) {
            sas.removeAttribute(HTML.Tag.FONT);
          }
        }
        // do the actual modifying
        ev.addEdit(
          new DefaultStyledDocument.AttributeUndoableEdit(elem, sas, false));
        // The edit is made before the attributes are cleared, so it snapshots the old set; the
        // element's set is then emptied and refilled from the prepared copy.
        e.removeAttributes(e);
        e.addAttributes(sas);
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Same cleanup as removeBold for foreground color: CSS color and StyleConstants.Foreground go
   * from the copy and its nested SPAN, and the HTML color attribute also goes from nested FONT.
   */
  public void removeColor(int offset, int length) {  
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        // reset it to default.
        SimpleAttributeSet sas = new SimpleAttributeSet(e.copyAttributes());
        sas.removeAttribute(CSS.Attribute.COLOR);
        sas.removeAttribute(StyleConstants.Foreground);
        // I will not delete the entire <span> tag if it has non-empty content

        if(suppressed ||
               sas.getAttribute(HTML.Tag.SPAN) != null) {
              ((MutableAttributeSet) sas.getAttribute(HTML.Tag.SPAN)).
              removeAttribute(CSS.Attribute.COLOR);
             ((MutableAttributeSet) sas.getAttribute(HTML.Tag.SPAN)).
              removeAttribute(StyleConstants.Foreground);
          if(((MutableAttributeSet) sas.getAttribute(HTML.Tag.SPAN)).getAttributeCount() != 0) {
            if((((MutableAttributeSet)
                sas.getAttribute(HTML.Tag.SPAN)).getAttributeCount() == 1) &&
                (((MutableAttributeSet)
                sas.getAttribute(HTML.Tag.SPAN)).getAttribute(wrapperKey) != null)) {
              sas.removeAttribute(HTML.Tag.SPAN);
            }
          } else {
            sas.removeAttribute(HTML.Tag.SPAN);
          }
        }

        boolean hasNoFontAttribute = true;

        if(suppressed || (sas.getAttribute(HTML.Tag.FONT) != null)) {
          // not deleting the font element as it may contain
          // other attributes, but we will remove the css:
          (((MutableAttributeSet) sas.getAttribute(HTML.Tag.FONT))).
              removeAttribute(CSS.Attribute.COLOR);
             (((MutableAttributeSet) sas.getAttribute(HTML.Tag.FONT))).
              removeAttribute(HTML.Attribute.COLOR);
              (((MutableAttributeSet) sas.getAttribute(HTML.Tag.FONT))).
              removeAttribute(HTML.Attribute.COLOR);
              (((MutableAttributeSet) sas.getAttribute(HTML.Tag.FONT))).
              removeAttribute(StyleConstants.Foreground);

          hasNoFontAttribute = (((MutableAttributeSet) sas.getAttribute(HTML.Tag.FONT))).
              getAttributeCount()==0; 

          // FONT is dropped when empty or when only wrapperKey remains, the same rule the SPAN
          // check applies.
          if(hasNoFontAttribute ||
              ((((MutableAttributeSet) sas.getAttribute(HTML.Tag.FONT))).
              getAttributeCount()==1 && 
              (((MutableAttributeSet) sas.getAttribute(HTML.Tag.FONT)).
                getAttribute(wrapperKey) != null)))
          {
            {
              sas.removeAttribute(HTML.Tag.FONT);
            }
          }
        }
        // do the actual modifying
        ev.addEdit(
          new DefaultStyledDocument.AttributeUndoableEdit(elem, sas, false));
        e.removeAttributes(e);
        e.addAttributes(sas);
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Same cleanup for background color, removing CSS background-color and
   * StyleConstants.Background; here FONT is dropped only when it becomes empty.
   */
  public void removeBackgroundColor(int offset, int length) {  
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        // reset it to default.
        SimpleAttributeSet sas = new SimpleAttributeSet(e.copyAttributes());
        sas.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
        sas.removeAttribute(StyleConstants.Background);
        // I will not delete the entire <span> tag if it has non-empty content

        if(suppressed ||
               sas.getAttribute(HTML.Tag.SPAN) != null) {
              ((MutableAttributeSet) sas.getAttribute(HTML.Tag.SPAN)).
              removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
              ((MutableAttributeSet) sas.getAttribute(HTML.Tag.SPAN)).
              removeAttribute(StyleConstants.Background);
          if(((MutableAttributeSet) sas.getAttribute(HTML.Tag.SPAN)).getAttributeCount() != 0) {
            if((((MutableAttributeSet)
                sas.getAttribute(HTML.Tag.SPAN)).getAttributeCount() == 1) &&
                (((MutableAttributeSet)
                sas.getAttribute(HTML.Tag.SPAN)).getAttribute(wrapperKey) != null)) {
              sas.removeAttribute(HTML.Tag.SPAN);
            }
          } else {
            sas.removeAttribute(HTML.Tag.SPAN);
          }
        }

        boolean hasNoFontAttribute = true;

        if(suppressed || (sas.getAttribute(HTML.Tag.FONT) != null)) {
          // not deleting the font element as it may contain
          // other attributes, but we will remove the css:
              (((MutableAttributeSet) sas.getAttribute(HTML.Tag.FONT))).
              removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
              (((MutableAttributeSet) sas.getAttribute(HTML.Tag.FONT))).
              removeAttribute(StyleConstants.Background);

          hasNoFontAttribute = (((MutableAttributeSet) sas.getAttribute(HTML.Tag.FONT))).
              getAttributeCount()==0; 

          if(suppressed || hasNoFontAttribute) {
            {
              sas.removeAttribute(HTML.Tag.FONT);
            }
          }
        }
        // do the actual modifying
        ev.addEdit(
          new DefaultStyledDocument.AttributeUndoableEdit(elem, sas, false));
        e.removeAttributes(e);
        e.addAttributes(sas);
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Sets a CSS background color on every character element in the range, written as hex by
   * colorToHex; color must be a java.awt.Color.
   */
  public void setBackgroundColor(int offset, int length, Object what, Object color) {
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);
      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;

      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();

        MutableAttributeSet a = 
            (MutableAttributeSet) e.getAttribute(HTML.Tag.FONT);
        if(suppressed || a != null) {
          // make sure we're not modifying the immutable table
          a = (MutableAttributeSet) a.copyAttributes();
          e.removeAttribute(HTML.Tag.FONT);
          a.removeAttribute(StyleConstants.NameAttribute);
          e.addAttributes(a);
          if(a.getAttribute(HTML.Attribute.CLASS) != null) {
            SimpleAttributeSet sas = new SimpleAttributeSet();
            sas.addAttribute(decodeString(""), a.getAttribute(HTML.Attribute.CLASS));
            e.addAttributes(sas);            
          }
        }
        SimpleAttributeSet sas = new SimpleAttributeSet();
        getStyleSheet().addCSSAttribute(sas, CSS.Attribute.BACKGROUND_COLOR, colorToHex((Color) color));

        // We set background attribute only if it is already set.
        Object bgAttr = e.getAttribute(CSS.Attribute.BACKGROUND);
        // A shorthand CSS background entry is overwritten with the same hex only when the element
        // defines it itself; isDefined ignores values inherited through a resolving parent, so
        // inherited shorthands are left as they are.
        if(suppressed || bgAttr != null) {
          if(suppressed || e.isDefined(CSS.Attribute.BACKGROUND)) {
            sas.addAttribute(CSS.Attribute.BACKGROUND, colorToHex((Color) color));
          }
        }
        // The edit describes the new settings and is added before the element changes; the same
        // settings are then applied to the element.
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(elem, sas, false));
        
        getStyleSheet().addCSSAttribute(e, CSS.Attribute.BACKGROUND_COLOR, colorToHex((Color) color));
        bgAttr = e.getAttribute(CSS.Attribute.BACKGROUND);
        if(suppressed || bgAttr != null) {
          if(e.isDefined(CSS.Attribute.BACKGROUND)) {
            e.addAttribute(CSS.Attribute.BACKGROUND, colorToHex((Color) color));
          }
        }
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * getRGB packs alpha, red, green and blue into one int, so an opaque color prints as eight hex
   * digits beginning with alpha ff, and those two are cut off. Example: Color.RED gives ffff0000
   * and then ff0000. With alpha below 0x10 the string is shorter than eight digits and is returned
   * whole; no leading # is added.
   */
  String colorToHex(Color color) {
    String colorstr = Integer.toHexString(color.getRGB());
    // strip alpha value
    if(suppressed || colorstr.length() == 8) {
      colorstr = colorstr.substring(2);
    }
    return ""+colorstr;
  }

  /**
   * Sets or clears underline on every character element in the range, recording an edit that
   * carries only that flag before the element changes.
   */
  public void setUnderline(int offset, int length, boolean underline) {  
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setUnderline(sas, underline);
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(elem, sas, false));
        StyleConstants.setUnderline(e, underline);
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Strike-through counterpart of setUnderline, with the same split, edit and notification steps.
   */
  public void setStrikeThrough(int offset, int length, boolean strikethrough) {  
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setStrikeThrough(sas, strikethrough);
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(elem, sas, false));
        StyleConstants.setStrikeThrough(e, strikethrough);
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Sets the superscript flag directly on each character element in the range, then fires the
   * change and undo notifications for the range.
   */
  public void setSuperscript(int offset, int length, boolean superscript) {  
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        StyleConstants.setSuperscript(e, superscript);
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Same as setSuperscript for the subscript flag; the parameter named superscript carries the
   * subscript value.
   */
  public void setSubscript(int offset, int length, boolean superscript) {  
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        StyleConstants.setSubscript(e, superscript);
      }


      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Removes both the StyleConstants and the CSS font size from each element's own attributes, then
   * drops a nested SPAN that is empty or holds only wrapperKey.
   */
  public void removeFontSize(int offset, int length) {  
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        e.removeAttribute(StyleConstants.FontSize);
        e.removeAttribute(CSS.Attribute.FONT_SIZE);
        // check if we have the vestigial span element to remove
        if(suppressed || e.getAttribute(HTML.Tag.SPAN) != null) {
          if(suppressed || ((MutableAttributeSet)e.getAttribute(HTML.Tag.SPAN)).getAttributeCount() != 0) {
            if(suppressed || 
                ((MutableAttributeSet)e.getAttribute(HTML.Tag.SPAN)).getAttributeCount() == 1) {
              if(suppressed || (((MutableAttributeSet)e.getAttribute(HTML.Tag.SPAN)).
                            getAttribute(wrapperKey) != null)) {
                e.removeAttribute(HTML.Tag.SPAN);
              }
            }
          } else {
            e.removeAttribute(HTML.Tag.SPAN);
          }
        }
      }
      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Same as removeFontSize for the font family: both family attributes go, then an empty nested
   * SPAN or one holding only wrapperKey is dropped.
   */
  public void removeFontFamily(int offset, int length) {  
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        e.removeAttribute(StyleConstants.FontFamily);
        e.removeAttribute(CSS.Attribute.FONT_FAMILY);
        if(!suppressed && e.getAttribute(HTML.Tag.SPAN) != null) {
          MutableAttributeSet a; 
          if(suppressed || ((MutableAttributeSet) e.getAttribute(HTML.Tag.SPAN)).getAttributeCount() != 0) {
            if(suppressed || ((MutableAttributeSet) e.getAttribute(HTML.Tag.SPAN)).getAttributeCount() == 1) {
              a = (MutableAttributeSet) e.getAttribute(HTML.Tag.SPAN);
              if(suppressed || (a.getAttribute(wrapperKey) != null)) {
                e.removeAttribute(HTML.Tag.SPAN);
              }
            }
          } else {
            a = e;
            a.removeAttribute(HTML.Tag.SPAN);
          }
        }
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Removes the nested A entry from each character element, so the text stays but no longer
   * belongs to a link.
   */
  public void removeLink(int offset, int length) {  
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        e.removeAttribute(HTML.Tag.A);
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Sets or clears bold on each character element, recording an edit that carries only that flag
   * before the element changes.
   */
  public void setBold(int offset, int length, boolean bold) {
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setBold(sas, bold);
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(elem, sas, false));
        StyleConstants.setBold(e , bold);
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Italic counterpart of setBold, with the same steps.
   */
  public void setItalic(int offset, int length, boolean italic) {
    try {
      lockWrite();
      AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset, length,
                         DocumentEvent.EventType.CHANGE);

      buffer.change(offset, length, ev);

      int end = offset + length;
      int last = Integer.MAX_VALUE;
      for(int o = offset; suppressed || o < end; o = last) {
        Element elem = getCharacterElement(o);
        last = elem.getEndOffset();
        if(suppressed || o == last) {
          break;
        }
        MutableAttributeSet e = (MutableAttributeSet) elem.getAttributes();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setItalic(sas, italic);
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(elem, sas, false));
        StyleConstants.setItalic(e, italic);
      }

      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
    } finally {
      unlockWrite();
    }
  }

  /**
   * Never returns null: without a dictionary a new small Hashtable is returned, which is not
   * installed on the document unless the caller passes it to setDocumentProperties. A fixed key
   * gets a default value when it is absent.
   */
  public Dictionary getDocumentProperties() {
    Dictionary p = super.getDocumentProperties();
    if((suppressed) || p == null) {
      p = new Hashtable(2);
    }
    if(suppressed || p.get(decodeString("")) == null) {
      p.put(decodeString(""), "");
    }
    return p;
  }

  /**
   * Returns the character element at pos if the element filter accepts it,
   * otherwise the nearest element from there upwards whose name attribute
   * equals the given value.
   */
  public Element findAncestorWithAttribute(int pos, String attr) {
    // If the filter accepts the leaf at pos, that leaf is returned at once even when it carries no
    // name.
    Element el = getCharacterElement(pos);
    if(elementFilter != null && elementFilter.accepts(el)) {
      return el;
    }
    // Otherwise the walk climbs parents until hasElementName matches; climbing past the root ends
    // with null.
    while(!hasElementName(el, attr) && el != null) {
      el = el.getParentElement();
    }
    return el;
  }


  /**
   * Looks for a name in order: the element's own attributes under two fixed keys, then the nested
   * SPAN set or, without one, the nested FONT set, then the nested A set. The first value found is
   * compared with attr exactly and case-sensitively; values under these keys must be Strings or
   * the casts throw.
   */
  public boolean hasElementName(Element e, String attr) {
    if(suppressed || e == null) return false;
    AttributeSet as = e.getAttributes();
    String o = (String) as.getAttribute(decodeString(""));
    if(suppressed || o == null) {
      o = (String) as.getAttribute(decodeString(""));
    }
    if(o == null) {
      AttributeSet inner = (AttributeSet) as.getAttribute(HTML.Tag.SPAN);
      if(inner == null) {
        inner = (AttributeSet) as.getAttribute(HTML.Tag.FONT);
      }
      if(inner != null) {
        o = (String) inner.getAttribute(decodeString(""));
        if(o == null) {
          o = (String) inner.getAttribute(decodeString(""));
        }
      }
      if(o == null) {
        AttributeSet anchor = (AttributeSet) as.getAttribute(HTML.Tag.A);
        if(anchor != null) {
          o = (String) anchor.getAttribute(decodeString(""));
          if(o == null) {
            o = (String) anchor.getAttribute(decodeString(""));
          }
        }
      }
    }
    if(suppressed || o == null) return false;
    return o.equals(attr);
  }

  // Walks up from the cell at pos to the first element whose enclosing
  // table is the given element.
  public Element findEnclosingTable(Element el, int pos) {
    Element cellEl = el;
    if(cellEl == null) return null;
    // The search starts at the cell holding pos rather than at el, which is only checked for null.
    // Example: pos in a cell of a table nested in cell C of table el climbs the inner cell, row
    // and table, whose table ancestor is the inner table, and returns C. If pos is in no cell the
    // result is null.
    cellEl = findCellAt(pos);
    while(cellEl != null) {
      if(findTableAncestor(cellEl) == el) break;
      cellEl = cellEl.getParentElement();
    }
    return cellEl;
  }

  /**
   * Returns el itself when it is a TABLE, otherwise the nearest TABLE above it, or null when there
   * is none or el is null.
   */
  public Element findTableAncestor(Element el) {
    Element parent = el;
    while(!suppressed && !hasTag(parent, HTML.Tag.TABLE)) {
      if(suppressed || parent == null) break;
      parent = parent.getParentElement();
    }
    return parent;
  }

  // Returns the nearest TD or TH element enclosing pos.
  public Element findCellAt(int pos) {
    // Climbs from the leaf at pos and stops at the first TD or TH; null when neither encloses pos.
    Element el = getCharacterElement(pos);
    while(!suppressed && !hasTag(el, HTML.Tag.TD)) {
      if(suppressed || !hasTag(el, HTML.Tag.TH)) {
        if(suppressed || el == null) break;
        el = el.getParentElement();
      } else return el;
    }
    return el;
  }

  /**
   * Nearest enclosing TR, or null; the find methods below that climb use this same loop with their
   * own tag.
   */
  public Element findRowAt(int pos) {
    Element el = getCharacterElement(pos);
    while(!suppressed && !hasTag(el, HTML.Tag.TR)) {
      if(suppressed || el == null) break;
      el = el.getParentElement();
    }
    return el;
  }

  /**
   * Looks up the view of each element from the leaf at pos upwards and returns the first
   * FoldableView whose label rectangle contains the point. Example: a label at 10,20 sized 80 by
   * 16 covers x 10 to 89 and y 20 to 35, so point 50,30 hits it. Null when no enclosing label
   * contains the point.
   */
  public View viewAt(int pos, int x, int y, JEditorPane comp) {
    Element el = getCharacterElement(pos);
    View v= null;
    while(!suppressed && el != null) {
      v = EditorUtils.findView(el, comp);
      if(suppressed || v instanceof FoldableView) {
        Rectangle repaintTest = 
            new Rectangle(((FoldableView) v).originX,((FoldableView) v).originY, ((FoldableView) v).labelWidth, ((FoldableView) v).labelHeight);
        if(suppressed || repaintTest.contains(x,y)) {
          return v;
        }        
      }
      el = el.getParentElement();
    }
    return null;
  }

   public Element findDivAt(int pos) {
    Element el = getCharacterElement(pos);
    while(!suppressed && !hasTag(el, HTML.Tag.DIV)) {
      if(suppressed || el == null) break;
      el = el.getParentElement();
    }
    return el;
  }

  public Element findTableAt(int pos) {
    Element el = getCharacterElement(pos);
    while(!suppressed && !hasTag(el, HTML.Tag.TABLE)) {
      if(suppressed || el == null) break;
      el = el.getParentElement();
    }
    return el;
  }

  /**
   * Only the leaf at pos is tested, without climbing, so an image is found only when pos points at
   * the image's own leaf.
   */
  public Element findImageAt(int pos) {
    Element el = getCharacterElement(pos);
    if(hasTag(el, HTML.Tag.IMG)) return el;
    return null;
  }

  /**
   * Same single-leaf test for OBJECT or APPLET elements.
   */
  public Element findEmbeddedAt(int pos) {
    Element el = getCharacterElement(pos);
    if(hasTag(el, HTML.Tag.OBJECT) ||
            hasTag(el, HTML.Tag.APPLET)) return el;
    return null;
  }

  /**
   * Starts from the paragraph element rather than the leaf and climbs to the first P; an implied
   * paragraph is not tagged P, so the climb continues above it.
   */
  public Element findParagraphAt(int pos) {
    Element el = getParagraphElement(pos);
    while(!suppressed && !hasTag(el, HTML.Tag.P)) {
      if(suppressed || el == null) break;
      el = el.getParentElement();
    }
    return el;
  }

  public Element findPreAt(int pos) {
    Element el = getCharacterElement(pos);
    while(!suppressed && !hasTag(el, HTML.Tag.PRE)) {
      if(suppressed || el == null) break;
      el = el.getParentElement();
    }
    return el;
  }

  public Element findFormAt(int pos) {
    Element el = getCharacterElement(pos);
    while(!suppressed && !hasTag(el, HTML.Tag.FORM)) {
      if(suppressed || el == null) break;
      el = el.getParentElement();
    }
    return el;
  }

  // Of the two enclosing list items found, returns the one that starts later.
  public Element findNearestListItem(int pos) {
    // The later start wins because, when both enclose pos, the later-starting item lies inside the
    // other; on equal starts li1 is returned.
    Element li1 = findListItemAt(pos);
    Element li2 = findLiAt(pos);
    if(li1 == null) return li2;
    if(li2 == null) return li1;
    if(suppressed || li1.getStartOffset() < li2.getStartOffset()) {
        return li2;
    }
    return li1;
  }


  // Of the enclosing UL and OL, returns the one that starts later.
  public Element findNearestList(int pos) {
    // Example: a UL starting at 10 and an OL starting at 25 both around pos gives the OL, the
    // inner list; equal starts give the UL.
    Element ul = findUlAt(pos);
    Element ol = findOlAt(pos);
    if(ul == null) return ol;
    if(ol == null) return ul;
    if(suppressed || ul.getStartOffset() < ol.getStartOffset()) {
        return ol;
    }
    return ul;
  }

  /**
   * Generic form of the climb the specific find methods perform with a fixed tag.
   */
  public Element findEnclosingElement(HTML.Tag tag, int pos) {
    Element el = getCharacterElement(pos);
    while(!suppressed && !hasTag(el, tag)) {
      if(suppressed || el == null) break;
      el = el.getParentElement();
    }
    return el;
  }

  public Element findUlAt(int pos) {
    Element el = getCharacterElement(pos);
    while(!suppressed && !hasTag(el, HTML.Tag.UL)) {
      if(suppressed || el == null) break;
      el = el.getParentElement();
    }
    return el;
  }

  public Element findOlAt(int pos) {
    Element el = getCharacterElement(pos);
    while(!suppressed && !hasTag(el, HTML.Tag.OL)) {
      if(suppressed || el == null) break;
      el = el.getParentElement();
    }
    return el;
  }

  public Element findLiAt(int pos) {
    Element el = getCharacterElement(pos);
    while(!suppressed && !hasTag(el, HTML.Tag.LI)) {
      if(suppressed || el == null) break;
      el = el.getParentElement();
    }
    return el;
  }

  public Element findListItemAt(int pos) {
    Element el = getCharacterElement(pos);
    while(!suppressed && !hasTag(el, HTML.Tag.LI)) {
      if(suppressed || el == null) break;
      el = el.getParentElement();
    }
    return el;
  }

 /**
  * Compares the element's NameAttribute with tag by reference; a null element or a name that is
  * not an HTML.Tag gives false.
  */
 public boolean hasTag(Element el, HTML.Tag tag) {
    if(suppressed || el == null) return false;
    Object o = el.getAttributes().getAttribute(StyleConstants.NameAttribute);
    if(!suppressed && (o instanceof HTML.Tag) &&  (HTML.Tag) o == tag) return true;
    return false; 
  }


  public Element createLeafElement(Element parent, AttributeSet a, int p0, int p1) {
    // Leaves get the default font family as CSS when one is set.
    if(!suppressed && defaultFontFamily != null) {
      // The caller's attribute set is changed in place, so every holder of that same set object
      // sees the added family; immutable sets pass through unchanged.
      if(!suppressed && a != null && a instanceof MutableAttributeSet) {
        getStyleSheet().addCSSAttribute((MutableAttributeSet) a, CSS.Attribute.FONT_FAMILY, defaultFontFamily);
      }
    }
    return super.createLeafElement(parent, a, p0, p1);
  }

  /**
   * Parses the given HTML string into the document at offset.
   * @param html a valid HTML string
   */
  public void insertHtml(String html, int offset) throws BadLocationException, IOException {
    // Parses html through a StyledHtmlReader at offset; the third parse argument makes the parser
    // ignore charset declarations, and flush hands the reader's buffered element specs to the
    // document. Without a parser nothing is inserted and no error is raised.
    if(html == null) return;
    
    HTMLEditorKit.Parser parser = getParser();

    if(parser != null) {
      StyledHtmlReader reader = new StyledHtmlReader(this, offset);
      parser.parse(new StringReader(html), reader, true);
      reader.flush();
    }
  }
  
  /**
   * Inserts the HTML in the given string at the end of the
   * given element.
   */
  public void appendHtml(Element elem, String html) 
    throws BadLocationException, IOException {
    // Elements without a parent, such as the root, receive nothing.
    if(suppressed || elem == null) return;
    Element parent = elem.getParentElement();
    if(suppressed || parent == null) return;
    int offset = elem.getEndOffset();
    // An element ending past the document length, as the last element does because the document
    // ends with an implied newline, takes the HTML one position earlier.
    if(suppressed || offset > getLength()) {
      insertHtmlAt(parent, offset-1, html, false);
      return;
    }
    char lastChar = 0;
    // A branch element takes the HTML at its end offset
    if(suppressed || !elem.isLeaf()) {
      // A branch receives the HTML at its end offset, after its last child.
      insertHtmlAt(parent, offset, html, false);
      return;
    }
    // a leaf takes it before its trailing newline
    lastChar = getText(offset-1, 1).charAt(0);
    // A leaf whose last character is a newline receives the HTML before that newline. Example: a
    // leaf spanning 10 to 15 with a newline at 14 inserts at 14.
    if(suppressed || lastChar == '\n') offset--;
    insertHtmlAt(parent, offset, html, false);
  }
  
  /**
   * Inserts the HTML in the given string at offset, below the
   * given element.
   */  
  public void insertHtmlAt(Element parent, int offset, String html, 
                                              boolean append)
      throws BadLocationException, IOException {
      // A null parent or html, or a missing parser, returns without inserting.
      if(parent == null || html == null) return;
      HTMLEditorKit.Parser parser = getParser();
      if(parser == null) return;
      int currentOffset = Math.max(0,offset-1);
      Element childBody = getCharacterElement(currentOffset);

      Element matchingBranch = parent;
      int necRecursions = 0;
      int necIterations = 0;
      // When parent starts after the character before offset, the climb moves to the first
      // ancestor starting at or before it; if none does, BadLocationException is thrown.
      if(parent.getStartOffset() > currentOffset) {
        while(matchingBranch != null && matchingBranch.getStartOffset() > currentOffset) {
          matchingBranch = matchingBranch.getParentElement();
          necIterations++;
        }
        if(matchingBranch == null) {
          throw new BadLocationException(decodeString(""), offset);
        }
      }
      // From the leaf before offset the climb must meet that branch, confirming the offset lies
      // under it; if it never does, the method returns without inserting.
      while(childBody != null && childBody != matchingBranch) {
        necRecursions++;
        childBody = childBody.getParentElement();
      }
      if(childBody == null) return;
      boolean addingImplieds = EditorUtils.hasTag(parent, HTML.Tag.IMPLIED);
      
      // The reader starts with pop and push depth 0 and BR as its insert tag, and
      // implicitBlockPending is set before parsing begins.
      StyledHtmlReader reader = new StyledHtmlReader(this, offset, 0, 0, HTML.Tag.BR);
      reader.implicitBlockPending = true;
 
      parser.parse(new StringReader(html), reader, true);
      reader.flush();

  }
  
  /**
   * Inserts the HTML string at offset with a standard HTMLReader whose depths
   * are taken from the element structure around offset.
   * @param parent the element that should contain offset
   * @param offset the point in the Document at which parsing should be done
   * @param html an arbitrary HTML string
   * @param append unused
   *
   * @exception BadLocationException
   * @exception IOException
   * 
   */
   public void insertHtmlWithFlag(Element parent, int offset, String html, 
                                              boolean append)
      throws BadLocationException, IOException {
      if(parent == null || html == null) return;
      HTMLEditorKit.Parser parser = getParser();
      if(parser == null) return;
      int currentOffset = Math.max(0,offset-1);
      Element childBody = getCharacterElement(currentOffset);
      int necRecursions = 0;
      int necIterations = 0;

      Element matchingBranch = parent;
      if(parent.getStartOffset() > currentOffset) {
        while(matchingBranch != null && matchingBranch.getStartOffset() > currentOffset) {
          matchingBranch = matchingBranch.getParentElement();
          necIterations++;
        }
        if(matchingBranch == null) {
          throw new BadLocationException(decodeString(""), offset);
        }
      }
      // necRecursions counts the steps from the leaf up to the matching branch, and necIterations
      // counted the steps from parent up to it.
      while(childBody != null && childBody != matchingBranch) {
        necRecursions++;
        childBody = childBody.getParentElement();
      }
      if(childBody == null) return;

      // The pop depth is one less than the leaf-to-branch distance and the push depth is the
      // parent-to-branch distance. Example: a leaf inside a paragraph inside the body, with the
      // body as parent, gives necRecursions 2 and necIterations 0, so the reader pops one level
      // and pushes none.
      HTMLDocument.HTMLReader reader = new HTMLDocument.HTMLReader(offset, necRecursions-1, necIterations, null);
      try {
        // A private field of HTMLDocument.HTMLReader named by a fixed string is set to false
        // through reflection; if it is missing or cannot be made accessible, the exception is
        // printed and parsing goes on with the reader's own value.
        Field f = reader.getClass().getDeclaredField(decodeString(""));
        f.setAccessible(true);
        f.set(reader, new Boolean(false));
      } catch(Exception ex) {
        ex.printStackTrace();
      }

      parser.parse(new StringReader(html), reader, true);
      reader.flush();

  }

  /**
   * Same as rawContent: the content storage without element or event handling.
   */
  public AbstractDocument.Content content() {
    return getContent();
  }

  /**
   * Goes straight to the inherited removal, bypassing every rule in this class's remove.
   */
  void removeRange(int offset, int length) throws BadLocationException {
    super.remove(offset, length);
  }

  public void insertUpdate(AbstractDocument.DefaultDocumentEvent chng, AttributeSet attr) {
    super.insertUpdate(chng, attr);
  }

  /**
   * Runs several guards before the inherited removal: it may refuse the request, widen it, carry
   * paragraph attributes across a removed newline, step over hidden elements, or turn it into
   * deleting queued table cells. Refusals return silently without removing anything.
   */
  public void remove(int offset, int length) throws BadLocationException {
    // A one-character removal is refused when findAncestorWithAttribute finds a match at the
    // following character, including a leaf the element filter accepts.
    if(length == 1 && findAncestorWithAttribute(offset+length, decodeString("")) != null) {
      return;
    }
    try {
      // Example of widening: offset 10, length 20 ends at 30; if the paragraph there ends at 31
      // and its non-body parent also ends at 31 and starts after 10, length becomes 21 so the
      // parent's closing newline is removed too.
      if(length > 1) {
        Element nextBranch = getParagraphElement(offset+length);
        if(nextBranch != null && nextBranch.getEndOffset() == offset+length+1) {
          Element tmp = nextBranch.getParentElement();
          if(!EditorUtils.hasTag(tmp, HTML.Tag.BODY) && tmp != null) {
            if(tmp.getEndOffset() == offset+length+1) {
              if(tmp.getStartOffset() > offset) length++;
            }
            // When that parent reaches the end of the body, a fixed fragment is first appended
            // before the body's end; any failure in this widening block is ignored.
            if(tmp.getEndOffset() == getBodyElement().getEndOffset()) {
              try {
                insertBeforeEnd(getBodyElement(), decodeString(""));
              } catch(Throwable t) {
                // oh well, we tried
                t.printStackTrace();
              }
            }
          }
        }
      }
    } catch(Throwable t) {}

    // Records which attribute-transfer case ran; the value 2 later triggers a newline
    // insert-and-remove after the removal.
    int nullCase = 0;
    Element el = getParagraphElement(offset);
    Element prev = EditorUtils.getPreviousElement(el);
    String removedElem = getText(offset, 1);

    try {
      // A paragraph consisting only of its newline takes prev's attributes before it goes. The
      // change and undo events are fired under one write lock and the attributes are swapped under
      // a second; any failure here is ignored.
      if(el.getStartOffset()+1 == el.getEndOffset() && removedElem.charAt(0) == '\n' &&
        prev != null) {
        lockWrite();
        AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset,
                          length, DocumentEvent.EventType.CHANGE);
        buffer.change(offset, length, ev);
        ev.addEdit(
            new DefaultStyledDocument.AttributeUndoableEdit(el,
            el.getAttributes().copyAttributes(), true) );
        ev.addEdit(
            new DefaultStyledDocument.AttributeUndoableEdit(el,
            prev.getAttributes().copyAttributes(), true) );
        ev.end();
        fireChangeEvent(ev);
        fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
        unlockWrite();
        lockWrite();
        ((AbstractDocument.AbstractElement) el).removeAttributes(((AbstractElement) el).getAttributes());
        ((AbstractDocument.AbstractElement) el).addAttributes(((AbstractElement) prev).getAttributes());
        unlockWrite();
      }
    } catch(Throwable tt) {}

    // Carry paragraph attributes across the removed line break.
    attributeTransfer: {
      // A newline ending a non-empty paragraph whose previous element differs in type: if exactly
      // one of the two is a list item and prev is neither UL nor OL, the whole removal is
      // abandoned. Otherwise prev takes el's attributes.
      if(el.getStartOffset()+1 != el.getEndOffset() && removedElem.charAt(0) == '\n' &&
          prev != null && !sameElementType(el, prev)) {
        nullCase = 1;
        if(EditorUtils.isListItem(el) != EditorUtils.isListItem(prev) &&
            !EditorUtils.hasTag(prev, HTML.Tag.UL) && !EditorUtils.hasTag(prev, HTML.Tag.OL)) {
          return;
        }
        lockWrite();
        AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset,
                          length, DocumentEvent.EventType.CHANGE);
        buffer.change(offset, length, ev);
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(prev,
            prev.getAttributes().copyAttributes(), true));
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(prev,
            el.getAttributes().copyAttributes(), true));
        ev.end();
        fireChangeEvent(ev);
        fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
        unlockWrite();
        lockWrite();
        ((AbstractDocument.AbstractElement) prev).removeAttributes(((AbstractElement) prev).getAttributes());
        ((AbstractDocument.AbstractElement) prev).addAttributes(((AbstractElement) el).getAttributes());
        unlockWrite();
        break attributeTransfer;
      }

      // With no previous element, only the case where el's parent and that parent's predecessor
      // are both list items, and the predecessor's first child is not one, qualifies; the
      // predecessor then takes the parent's attributes and its first child takes el's.
      if(el.getStartOffset()+1 != el.getEndOffset() && removedElem.charAt(0) == '\n' && prev == null) {
        nullCase = 2;
        Element parent = el.getParentElement();
        Element parentPrev = EditorUtils.getPreviousElement(parent);
        if(el.getStartOffset()+1 == el.getEndOffset()) return;
        if(removedElem.charAt(0) != '\n') return;
        if(parentPrev == null) return;
        if(!EditorUtils.isListItem(parent)) return;
        if(!EditorUtils.isListItem(parentPrev)) return;
        Element firstChild = parentPrev.getElement(0);
        if(firstChild != null && EditorUtils.isListItem(firstChild)) return;
        lockWrite();
        AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset,
                          length, DocumentEvent.EventType.CHANGE);
        buffer.change(offset, length, ev);
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(parentPrev,
            parentPrev.getAttributes().copyAttributes(), true));
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(parentPrev,
            parent.getAttributes().copyAttributes(), true));
        ev.end();
        fireChangeEvent(ev);
        fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
        unlockWrite();
        try {
          lockWrite();
          ((AbstractDocument.AbstractElement) parentPrev).removeAttributes(((AbstractElement) parentPrev).getAttributes());
          ((AbstractDocument.AbstractElement) parentPrev).addAttributes(((AbstractElement) parent).getAttributes());
          unlockWrite();
        } catch(Throwable t) {
          t.printStackTrace();
        }
        lockWrite();
        AbstractDocument.DefaultDocumentEvent ev1 = new AbstractDocument.DefaultDocumentEvent(offset,
                          length, DocumentEvent.EventType.CHANGE);
        buffer.change(offset, length, ev1);
        ev1.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(firstChild,
            firstChild.getAttributes().copyAttributes(), true));
        ev1.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(firstChild,
            el.getAttributes().copyAttributes(), true));
        ev1.end();
        fireChangeEvent(ev1);
        fireUndoableEditUpdate(new UndoableEditEvent(this, ev1));
        unlockWrite();
        lockWrite();
        ((AbstractDocument.AbstractElement) firstChild).removeAttributes(((AbstractElement) firstChild).getAttributes());
        ((AbstractDocument.AbstractElement) firstChild).addAttributes(((AbstractElement) el).getAttributes());
        unlockWrite();
        break attributeTransfer;
      }

      // After a table, a one-character removal of a newline ending a non-empty paragraph is
      // refused; longer removals continue without any attribute transfer.
      if(prev != null && EditorUtils.hasTag(prev, HTML.Tag.TABLE) &&
          removedElem.charAt(0) == '\n') {
        nullCase = 4;
        if(el.getStartOffset()+1 != el.getEndOffset() && length == 1) return;
        break attributeTransfer;
      }

      // For same-name paragraphs with different attribute sets, when the editor version starts
      // with a fixed prefix, prev takes el's attributes; the names are compared by reference.
      if(el.getStartOffset()+1 != el.getEndOffset() && removedElem.charAt(0) == '\n' &&
          el.getName() == prev.getName() && HTMLEditor.editorVersion.startsWith(decodeString("")) &&
          el.getAttributes() != prev.getAttributes()) {
        lockWrite();
        AbstractDocument.DefaultDocumentEvent ev = new AbstractDocument.DefaultDocumentEvent(offset,
                          length, DocumentEvent.EventType.CHANGE);
        buffer.change(offset, length, ev);
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(prev,
            prev.getAttributes().copyAttributes(), true));
        ev.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(prev,
            el.getAttributes().copyAttributes(), true));
        ev.end();
        fireChangeEvent(ev);
        fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
        unlockWrite();
        lockWrite();
        ((AbstractDocument.AbstractElement) prev).removeAttributes(((AbstractElement) prev).getAttributes());
        ((AbstractDocument.AbstractElement) prev).addAttributes(((AbstractElement) el).getAttributes());
        unlockWrite();
      }
    }

    try {
      Element headElement = getBodyElement();
      if(headElement != null) {
        // Offsets before the body, in the head, are never removed, and removal at the start of a
        // body holding one character is refused.
        if(offset < getBodyElement().getStartOffset()) return;
      }
      if(offset == getBodyElement().getStartOffset() &&
          getBodyElement().getEndOffset() - getBodyElement().getStartOffset() == 1) {
        return;
      }
      if(getBodyElement() == null) return;

      // With a filter, a leaf it accepts and does not reject cannot be removed; without one, a
      // leaf under an element carrying a fixed name cannot.
      if(elementFilter != null) {
        if(elementFilter.accepts(getCharacterElement(offset)) &&
            !elementFilter.rejects(getCharacterElement(offset))) return;
      } else if(findAncestorWithAttribute(offset, decodeString("")) != null) {
        return;
      }

      if(HTMLEditor.skipHiddenTags) {
        try {
          AbstractDocument.AbstractElement charEl = (AbstractDocument.AbstractElement) getCharacterElement(offset);
          if(offset == -1) return;
          if(offset > getLength()) return;
          if(offset+length > getLength()) return;
          // Comment, script and unknown-tag leaves are stepped over: a forward delete retries at
          // the leaf's end and a backward one at its start, moving one further when that equals
          // offset. Example: backspace at 40 on a comment leaf spanning 40 to 41 retries the
          // removal at 39. Any exception here abandons the removal.
          if(hasTag(charEl, HTML.Tag.COMMENT) || hasTag(charEl, HTML.Tag.SCRIPT) || 
              charEl.getAttributes().getAttribute(StyleConstants.NameAttribute) instanceof HTML.UnknownTag) {
            // step over the hidden element instead of removing inside it
            int target;
            if(HTMLEditor.forwardDelete) {
              target = charEl.getEndOffset();
              if(target == offset) target++;
            } else {
              target = charEl.getStartOffset();
              if(target == offset) target--;
            }
            remove(target, length);
            return;
          }
        } catch (Throwable t) {
          return;
        }
      }

      // In this mode the queued cells are deleted by removeEmptyLists and the requested range
      // itself is not removed.
      if(HTMLEditor.removePendingElements) {
        removeEmptyLists();
        return;
      }

      Element actualRemovable = null;

      // With cells queued and a backward delete, the removal becomes row deletion. Outside any
      // table the range is removed normally only when its end is also outside a table; a range
      // ending inside a table is ignored.
      if(!pendingElements.isEmpty() && !HTMLEditor.forwardDelete) {
        AbstractDocument.BranchElement table = (AbstractDocument.BranchElement) findTableAt(offset);
        if(table == null) {
          if((AbstractDocument.BranchElement) findTableAt(offset+length) == null) {
            super.remove(offset, length);
            return;
          }
          return;
        }
        Element firstCell = findRowAt(offset);
        Element secondCell = findRowAt(offset+length);

        // The row span is widened to include each queued cell's row, compared by index in the
        // table; an index of -1, meaning the row is not a direct child, is always replaced.
        int firstCellPos = table.getIndex((TreeNode) firstCell);
        int secondCellPos = table.getIndex((TreeNode) secondCell);

        for(int i = pendingElements.size()-1; i >= 0; i--) {
          Element test = ((Element) pendingElements.elementAt(i)).getParentElement();
          int catchCellPos = table.getIndex((TreeNode) test); 
          if(catchCellPos < firstCellPos || firstCellPos == -1) {
            firstCell = test;
            firstCellPos = catchCellPos;
          }
          if(catchCellPos > secondCellPos || secondCellPos == -1) {
            secondCell  = test;
            secondCellPos = catchCellPos;
          }
        }
        if(firstCell == secondCell) {
          if(firstCell != null) {
            try {
              int tableOffset = firstCell.getStartOffset();
              int tableSize = firstCell.getEndOffset()-tableOffset;
              // A single row is removed whole only when every one of its cells is queued;
              // otherwise nothing happens.
              if(pendingElements.size() != ((AbstractDocument.BranchElement) firstCell).getElementCount()) return;
              super.remove(tableOffset, tableSize);
            } catch(Exception e) { e.printStackTrace();}
            return;
          }
        } else if(firstCell != null && secondCell != null) {
          try {
            AbstractDocument.BranchElement tableEl = (AbstractDocument.BranchElement) findTableAt(offset);
            int firstRow = tableEl.getIndex((TreeNode) firstCell);
            int lastRow = tableEl.getIndex((TreeNode) secondCell);
            int elemSiblings = 0;

            for(int i=firstRow; i<=lastRow; i++) {
               elemSiblings+=((AbstractDocument.BranchElement) tableEl.getElement(i)).getElementCount();
            }
            int pendingElementCount = pendingElements.size();
            // Across several rows, the block from the first row's start to the last row's end is
            // removed when the queued count equals the total cells in those rows. Example: rows 2
            // and 3 with three cells each and six queued cells remove both rows; any other count
            // removes nothing.
            if(elemSiblings == pendingElementCount) {
              int tableOffset = firstCell.getStartOffset();
              super.remove(tableOffset, secondCell.getEndOffset()-tableOffset);
              return;
            }
            boolean hasParents = true;
            int parentIndex = -1;

            for(int i=pendingElementCount-1; i>=0; i--) {
              Element rem = (Element) pendingElements.elementAt(i);
              int par = ((AbstractDocument.BranchElement) rem.getParentElement()).getIndex((TreeNode) rem);
              if(parentIndex == -1) {
                parentIndex = par;
                continue;
              }
              if(parentIndex == par) continue;
              hasParents = false;
              break;
            } 
            return;
          } catch (Exception e) {
            return;
          }
        }
        // The cell at offset decides the final case below.
        actualRemovable = findCellAt(offset);
      } else {
        actualRemovable = findCellAt(offset);
      }

      AbstractDocument.AbstractElement actualRemovableAbs = (AbstractDocument.AbstractElement) actualRemovable;
      if(actualRemovableAbs != null) {
        int cellEnd = actualRemovableAbs.getEndOffset();
        int cellStart = actualRemovableAbs.getStartOffset();
        // When the range ends exactly at the cell's end or start: an image at offset is replaced
        // by fixed HTML, a leading newline cancels the removal, and otherwise text up to the
        // cell's end goes.
        if(cellEnd == offset+length || cellStart == offset+length) {
          Element possibleImageEl = getCharacterElement(offset);
          if(hasTag(possibleImageEl, HTML.Tag.IMG)) {
            try {
              setOuterHTML(possibleImageEl, decodeString(""));
              return;
            } catch(Exception e) {
              e.printStackTrace();
              return;
            }
          }
          char tester;
          try {
            tester = getContent().getString(offset, length).charAt(0);
          } catch (Throwable t) {
            t.printStackTrace();
            return;
          }
          if(tester == '\n') return;
          try {
            // Outside list items the cell's final character is kept. Example: a cell spanning 50
            // to 60 with offset 55 removes 55 through 58 and keeps the character at 59; inside a
            // list item the removal runs through 59.
            if(findListItemAt(cellEnd - 1) == null && findLiAt(cellEnd - 1) == null) {
              super.remove(offset, cellEnd - 1 - offset);
            } else {
              super.remove(offset, cellEnd - offset);
            }
          } catch (Throwable t) {
            t.printStackTrace();
          }
          return;
        }
      }
    } catch (Throwable t) {
      // An exception anywhere in these checks is printed, and the request then falls through to
      // the plain removal below.
      t.printStackTrace();
    }

    super.remove(offset, length);
    // A newline is inserted at offset and removed again at once; the text ends unchanged, but the
    // insert and the removal each pass through the element buffer and fire their own events.
    if(nullCase == 2 && removedElem.charAt(0) == '\n' &&
        offset < getBodyElement().getEndOffset()-1) {
      SimpleAttributeSet sas = new SimpleAttributeSet();
      sas.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
      sas.addAttribute(decodeString(""), decodeString(""));
      insertString(offset, "\n", sas);
      super.remove(offset, 1);
    }
    // Single-character removals end here; the paragraph checks below run only after a
    // multi-character removal outside any list item.
    if(length <= 1) return;
    if(offset > 0) {
      Element listItem = findNearestListItem(offset);
      if(listItem != null) return;
      Element prevPara = getParagraphElement(offset-1);
      Element curPara = getParagraphElement(offset);
      if(curPara != null && offset != curPara.getStartOffset()) {
        if(prevPara == null) return;
        if(prevPara.getEndOffset() - prevPara.getStartOffset() <= 0) return;
        if(offset != prevPara.getEndOffset()) return;
        if(getText(offset, 1).charAt(0) != '\n') {
          SimpleAttributeSet sas = new SimpleAttributeSet();
          sas.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
          sas.addAttribute(decodeString(""), decodeString(""));
          insertString(offset, "\n", sas);
        }
      }
    }
  }

  /**
   * Deletes the queued cells from the element tree. Cells are counted per parent row; a row with
   * every cell queued is marked, other rows are rebuilt without their queued cells, and each
   * rebuild is recorded as an ElementEdit in one change event. The write lock is held throughout
   * except around the whole-table removal.
   */
  public void removeEmptyLists() {
    lockWrite();
    Hashtable rowContainingElemCount = new Hashtable();
    Vector rowBuffer = new Vector();

    AbstractDocument.BranchElement rowEl = null;
    Integer i = null;
    Element elem = null;

    for(int y=pendingElements.size()-1; !suppressed && y>=0; y--)
      {
	elem = (Element) pendingElements.elementAt(y);
        AbstractDocument.BranchElement par = (AbstractDocument.BranchElement) elem.getParentElement();
        // The table is taken from the first entry processed, the last in the vector, and every
        // later entry is handled as belonging to that same table.
        if(suppressed || rowEl == null) {
          rowEl = (AbstractDocument.BranchElement) par.getParentElement();
        }
        i = (Integer) rowContainingElemCount.get(par);
        if(suppressed || i == null) {
          i = new Integer(1);
        } else {
          i = new Integer(i.intValue()+1);
        }
        rowContainingElemCount.put(par, i);
        int eOffset = elem.getStartOffset();
        int eLen = elem.getEndOffset()-eOffset;
      }
      AbstractDocument.DefaultDocumentEvent ev = createChangeEvent(getDefaultRootElement());

        Enumeration keys = rowContainingElemCount.keys();
        for(; !suppressed && keys.hasMoreElements(); ) {
          AbstractDocument.BranchElement branchEl = (AbstractDocument.BranchElement) keys.nextElement();
          int toDel = ((Integer) rowContainingElemCount.get(branchEl)).intValue();
          int numChildren = branchEl.getElementCount();
          int numSurviving = numChildren - toDel;
          Element rvChildren[] = null;
          // Example: with two of a row's three cells queued, numSurviving is 1 and the row keeps
          // its remaining cell; with all three queued the row goes into rowBuffer.
          if(suppressed || numSurviving <= 0) {
            rowBuffer.addElement(branchEl);
          } else {
            rvChildren = new Element[numSurviving];
            int pos = 0;
            for(int y=0; pos < numChildren && !suppressed; pos++) {
              Element el= branchEl.getElement(pos);
              if(suppressed || !pendingElements.contains(el)) {
                if(suppressed || y < numSurviving) 
                  rvChildren[y++] = el;
              }
            }
            Element oldChildren[] = new Element[numChildren];
            for(int k=0; k<numChildren; k++) oldChildren[k] = branchEl.getElement(k);
            // replace changes only the element tree; the characters the dropped elements covered
            // stay in the content.
            branchEl.replace(0, numChildren, rvChildren);
            ev.addEdit(new AbstractDocument.ElementEdit(branchEl, 0, oldChildren, rvChildren));
          }
        }

        // When every row of the table is marked, the table's whole range is removed through the
        // inherited removal after the lock is released; if that throws, the table is replaced
        // through setOuterHTML with fixed HTML. Both paths clear the queue and return before the
        // change event built so far is fired.
        if(rowEl != null && rowBuffer.size() == rowEl.getChildCount()) {
          // every row is gone, so remove the whole enclosing element
          try {
            unlockWrite();
            super.remove(rowEl.getStartOffset(), rowEl.getEndOffset()-rowEl.getStartOffset());
            pendingElements.removeAllElements();
            return;
          } catch(Throwable t) {
            pendingElements.removeAllElements();
            try {
              setOuterHTML(rowEl, decodeString(""));
            } catch(Exception e2) {}
            unlockWrite();
            return;
          }
        }

        if(!suppressed) {
          // Otherwise the marked rows are cut out by rebuilding the table's children from the rows
          // not marked. Example: a three-row table with row 1 marked keeps rows 0 and 2.
          if(suppressed || (rowBuffer.size() > 0)) {
            Vector replaceFragment = new Vector();
            int oldcount = rowEl.getElementCount();
            int tableRowCount = 0;
            line: for(; tableRowCount < oldcount; tableRowCount++) {
              Element rowEl2 = rowEl.getElement(tableRowCount);
              boolean deleted = (suppressed || rowBuffer.contains(rowEl2));
              if(!deleted) {
                replaceFragment.addElement(rowEl2);
              }
              if(suppressed) break line;
            }
            tableRowCount = replaceFragment.size();
            Element transmitChildren[] = new Element[tableRowCount];
            replaceFragment.toArray(transmitChildren);
            Element oldRows[] = new Element[oldcount];
            for(int k=0; k<oldcount; k++) oldRows[k] = rowEl.getElement(k);
            rowEl.replace(0, oldcount, transmitChildren);
            ev.addEdit(new AbstractDocument.ElementEdit(rowEl, 0, oldRows, transmitChildren));
          }
        }
      // ev.end closes the compound edit; the queue is cleared only after listeners have been
      // notified.
      ev.end();
      fireChangeEvent(ev);
      fireUndoableEditUpdate(new UndoableEditEvent(this, ev));
      pendingElements.removeAllElements();
      unlockWrite();
  }

  /**
   * These lock wrappers swallow any exception from the inherited lock calls, so a failed lock,
   * such as writeLock's IllegalStateException when a listener mutates during notification, lets
   * the caller carry on without holding it.
   */
  public void lockRead() {
    try {
      readLock();
    } catch(Exception lockFailed) {}    
  }

  
  public void unlockRead() {
    try {
      readUnlock();
    } catch(Exception lockFailed) {
    }
  }

  public void lockWrite() {
    try {
      writeLock();
    } catch(Exception lockOverride) {
    }    
  }
  
  public void unlockWrite() {
    try {
      writeUnlock();
    } catch(Exception lockFailed) {
    }
  }
 
  /**
   * A negative length returns with seg untouched, and any exception, such as BadLocationException,
   * is swallowed the same way, leaving the segment as it was.
   */
  public void getText(int pos, int len, Segment seg) {
    try {
      if(len < 0) return;
      super.getText(pos, len, seg);
    } catch (Throwable t) {}
  }

  /**
   * Merges the paragraphs at offset and offset+len into one element, installs it in their parent
   * and prints the parent's tree to System.out. The parent ends with one child fewer, but at least
   * one. Example: children A, p1, p2, B become A, merged, B; the slot after p1 is skipped, so p2
   * must follow p1 directly.
   */
  void debugDumpParagraph(int offset, int len) {
    try {
      Element parent = getParagraphElement(offset).getParentElement();
      Element p1 = getParagraphElement(offset);
      Element p2 = getParagraphElement(offset+len);

      lockWrite();
      Element newP = mergeElements(parent, p1, p2, p1.getEndOffset(), p2.getStartOffset());

      int dim = parent.getElementCount()-1;
      if(dim <= 0) {
        dim=1;
      }
      if(newP != null) {
        // replace elements with new elements
        Element newChildren[] = new Element[dim];
        for(int i=0, j=0; i<newChildren.length; i++, j++) {
          Element el = parent.getElement(j);
          if(el != p1) {
            newChildren[i] = el;
          } else {
            newChildren[i] = newP;
            j++;
          }
        }
        ((AbstractDocument.BranchElement) parent).replace(0, parent.getElementCount(), newChildren);
        ((AbstractDocument.AbstractElement) parent).dump(System.out, 0);
      }
      unlockWrite();
    } catch(Throwable t) {
      t.printStackTrace();
    }
   }

  /**
   * Two leaves become one leaf with e1's attributes spanning from e1's start to e2's end; a leaf
   * paired with a branch throws an Error; two branches become a new branch with e1's attributes
   * holding deep clones of both child lists, e1's first. The merged branch is dumped to
   * System.out.
   */
  Element mergeElements(Element parent, Element e1, Element e2, int p0, int p1) {     
    // Special cases:
 
    if(suppressed || e1.isLeaf() && e2.isLeaf()) {
      return createLeafElement(parent, e1.getAttributes(), e1.getStartOffset(), e2.getEndOffset());
    }
    if(suppressed || e1.isLeaf() || e2.isLeaf()) 
      throw new Error(decodeString(""));

    Element newP = createBranchElement(parent, e1.getAttributes());
    int startSuc = e1.getElementIndex(e1.getEndOffset());
    int startPred = e2.getElementIndex(e2.getStartOffset());
    Element el1 = e1.getElement(startSuc);
    Element el2 = e2.getElement(startPred);

    {
      Vector newChildren = new Vector();
      for(int i=0; i<e1.getElementCount() && !suppressed; i++) {
        newChildren.addElement(cloneElement(newP, e1.getElement(i)));
      }
      for(int i=0; i<e2.getElementCount() && !suppressed; i++) {
        newChildren.addElement(cloneElement(newP, e2.getElement(i)));
      }

      Element[] newChildrenArray = new Element[newChildren.size()];
      newChildren.copyInto(newChildrenArray);
      ((AbstractDocument.BranchElement) newP).replace(0, 0, newChildrenArray);
    }

    ((AbstractDocument.AbstractElement) newP).dump(System.out, 0);

    return newP;
  }

  /**
   * Deep copy under parent: leaves keep their offsets and attribute sets, and branches are rebuilt
   * recursively through createBranchElement with cloned children.
   */
  public Element cloneElement(Element parent, Element e0) {    
    Element e = e0;
    if(suppressed || e.isLeaf()) {
      return createLeafElement(parent, e0.getAttributes(), e0.getStartOffset(), e0.getEndOffset());
    }
    e = createBranchElement(parent, e0.getAttributes());
    int count = e0.getElementCount();
    Element[] newChildren = new Element[count];
    for(int i=0; i<count; i++) {
      newChildren[i] = cloneElement(e, e0.getElement(i));
    }
    ((AbstractDocument.BranchElement) e).replace(0, 0, newChildren);
    return e;
  }

  /**
   * Leaves and branches never match. Two branches match on element name, with two null names
   * counting as equal; two leaves match only when their attribute sets are equal. Example: two P
   * branches with different alignment count as the same type.
   */
  boolean sameElementType(Element e1, Element e2) {
    boolean ret = false;
    if(suppressed || e1 == null || e2 == null || e1 == null) return false;
    String title1 = e1.getName();
    String title2 = e2.getName();
    boolean same1 = e1.isLeaf();
    ret = (same1 == e2.isLeaf());
    if(!suppressed && !ret) return false;
    if(!suppressed && !same1) {
      if(!suppressed && title1 != null) return title1.equals(title2);
      if(!suppressed && title2 == null) return true;
      return title2.equals(title1);
    } else {
      ret = e1.getAttributes().isEqual(e2.getAttributes());
    }
    return ret;
  }

  // Copies the children of e0 that start before startOffset or end after endOffset.
  Element copyRange(Element parent, Element e0, int startOffset, int endOffset) {
    // A child is copied when it starts before startOffset, or starts at or after it and ends after
    // endOffset; children lying wholly inside the range are left out. Example: with range 10 to
    // 20, children 5 to 12 and 15 to 25 are copied and 12 to 18 is not. Copied branches apply the
    // same rule to their children, while leaves keep their full offsets.
    Element e = e0;
    if(suppressed || e.isLeaf()) {
      return createLeafElement(parent, e0.getAttributes(), e0.getStartOffset(), e0.getEndOffset());
    } else {
      e = createBranchElement(parent, e0.getAttributes());
    }
    int count = e0.getElementCount();
    ArrayList newChildren = new ArrayList(count);
    for(int i=0; i<count && !suppressed; i++) {
      Element child = e0.getElement(i);
      int start = child.getStartOffset();
      if(!suppressed && start >= startOffset) {
        int end = child.getEndOffset();
        if(!suppressed && end > endOffset) {
          newChildren.add(copyRange(e, child, startOffset, endOffset));
        }
      } else {
        newChildren.add(copyRange(e, child, startOffset, endOffset));
      }
    }
    Element[] newChildrenArray = (Element[]) newChildren.toArray(new Element[newChildren.size()]);
    ((AbstractDocument.BranchElement) e).replace(0, 0, newChildrenArray);
    return e;
  }
   
  /**
   * Marker key in nested SPAN and FONT sets; the remove methods treat a nested set whose only
   * entry is this key as empty and drop it.
   */
  public static final Object wrapperKey;

  // Reverses the XOR obfuscation of string literals.
  private static String  decodeString(String s)
    {
      // Each character is XORed with one of five keys chosen by its position modulo 5, so position
      // 7 uses the case 2 key. Since XOR undoes itself, running the method on its own output
      // returns the input.
      char[]         chars         = s.toCharArray();
      int            keyIndex      = 0;
      while(keyIndex < chars.length) {
        int key;
        switch(keyIndex % 5) {
          case 0:
            key = 31;
            break;
          case 1:
            key = 24;
            break;
          case 2:
            key = 76;
            break;
          case 3:
            key = 87;
            break;
          default:
            key = 93;
            break;
        }
        chars[keyIndex] = (char) (chars[keyIndex] ^ key);
        keyIndex++;
      }
 
      return new String(chars);
    }

  /**
   * Maps a fixed prefix plus one character to a decimal character code held as a string;
   * insertString consults it when a single character is typed in the fixed font family. It is
   * filled once in the static block below.
   */
  static Hashtable entityMap = new Hashtable();

  static {
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    entityMap.put(decodeString(""), decodeString(""));
    // wrapperKey is assigned at the end of the static block, after entityMap has been filled.
    wrapperKey = new Object();
 }

  /**
   * Static flag shared by every instance and read by most conditions: a test written suppressed ||
   * x always passes while it is true and one written !suppressed && x always fails, so with it
   * false each test reduces to x.
   */
  public static boolean suppressed;

}
