/*
 * Parses HTML into an editor document by extending the Swing HTML reader. The constructors bind
 * tag actions for formatting, font, anchor, object and parameter tags and for tags listed in the
 * editor options. The overridden parser callbacks then filter or enrich each tag and text chunk
 * before the superclass queues it in the parse buffer. Between callbacks, flags record whether a
 * paragraph is open and whether parsing is inside a style element or comment. Text in a style
 * element becomes style-sheet rules, link elements import external sheets, and static accessors
 * expose inherited protected state to the tag action classes.
 */
package obnotia.administration.editors;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * As an inner class of HTMLDocument, each instance is bound to its owner document through the
 * qualified super call in the constructors.
 */
public class StyledHtmlReader extends HTMLDocument.HTMLReader {

    /**
     * Cleared by every addContent and addSpecialElement call.
     */
    boolean contentAdded;
    AttributeSet storedAttributes;
    /**
     * Set by blockOpen when an implied or paragraph block opens, and cleared when such a block
     * closes; blockClose and handleStartTag consult it.
     */
    boolean paragraphOpen;
    /**
     * When true, a heading or div start tag that finds no open paragraph gets an implied-paragraph
     * start spec queued after it.
     */
    boolean implicitBlockPending;
    /**
     * Copy of the attributes of the most recent simple tag passed to the superclass; together with
     * lastTag it lets the next simple tag borrow CSS width and height.
     */
    AttributeSet lastTagAttributes;
    HTML.Tag lastTag;
    /**
     * True between style start and end tags; while set, handleText sends text to the style sheet
     * instead of the document.
     */
    boolean inStyle;
    /**
     * True between comment start and end tags; handleText drops text while set if whitespace is
     * ignored.
     */
    boolean inComment;
    /**
     * When true, blockOpen adds four extra attributes to each block; addSpecialElement clears it
     * after every special element.
     */
    boolean hasExtraAttributes;
    AttributeSet pendingAttributes;
    /**
     * The document being filled, kept to read its font, base URL and whitespace flag and to reach
     * its style sheet and image maps.
     */
    private final EditorHtmlDocument owner;

    /**
     * Inserts at offset with no pops, pushes or insert tag, so parsed content goes straight in at
     * that position. When EditorHtmlDocument.suppressed is set only the anchor action is
     * registered; otherwise the formatting actions follow, underline only when the editor enables
     * it, and registerDefaultTags runs last.
     */
    public StyledHtmlReader(EditorHtmlDocument document, int offset) {
        document.super(offset, 0,0, null);
        owner = document;
        paragraphOpen = false;
        implicitBlockPending = false;
        inStyle = false;
        inComment = false;
        hasExtraAttributes = false;
        registerTag(HTML.Tag.A, new StyledBlockStartAction(this));
        if(EditorHtmlDocument.suppressed)
            return;
        if(HTMLEditor.underlineEnabled)
            registerTag(HTML.Tag.U, new UnderlineTagAction(this));
        registerTag(HTML.Tag.B, new BoldTagAction(this));
        registerTag(HTML.Tag.I, new ItalicTagAction(this));
        registerTag(HTML.Tag.S, new StrikeTagAction(this));
        registerTag(HTML.Tag.SPAN, new SpanTagAction(this));
        registerTag(HTML.Tag.FONT, new FontTagAction(this));
        registerTag(HTML.Tag.PARAM, new SpecialAction());
        registerTag(HTML.Tag.OBJECT, new SpecialElementAction(this));
        registerTag(CustomTags.primaryTag, new CharacterAction());
        registerTag(CustomTags.secondaryTag, new CharacterAction());
        registerDefaultTags();
    }
    
    /**
     * Same setup as the other constructor, but the pop and push depths and insert tag pass through
     * to the superclass, which closes and opens that many elements and inserts from the given tag.
     * Here the font action is registered before the suppressed check, so it exists in both modes.
     */
    public StyledHtmlReader(EditorHtmlDocument document, int offset, int popDepth, int pushDepth, HTML.Tag insertTag) {
        document.super(offset, popDepth, pushDepth, insertTag);
        owner = document;
        paragraphOpen = false;
        implicitBlockPending = false;
        inStyle = false;
        inComment = false;
        hasExtraAttributes = false;
        registerTag(HTML.Tag.FONT, new FontTagAction(this));
        registerTag(HTML.Tag.A, new StyledBlockStartAction(this));
        if(EditorHtmlDocument.suppressed)
            return;
        if(HTMLEditor.underlineEnabled)
            registerTag(HTML.Tag.U, new UnderlineTagAction(this));
        registerTag(HTML.Tag.B, new BoldTagAction(this));
        registerTag(HTML.Tag.I, new ItalicTagAction(this));
        registerTag(HTML.Tag.S, new StrikeTagAction(this));
        registerTag(HTML.Tag.SPAN, new SpanTagAction(this));
        registerTag(HTML.Tag.PARAM, new SpecialAction());
        registerTag(HTML.Tag.OBJECT, new SpecialElementAction(this));
        registerTag(CustomTags.primaryTag, new CharacterAction());
        registerTag(CustomTags.secondaryTag, new CharacterAction());
        registerDefaultTags();
    }
    
    /**
     * Registers fixed unknown tags with block or span actions, then one action per flag entry from
     * EditorOptions. Checked in order: a true flag makes the tag a special element; a true option
     * default makes it a block; a missing value makes it insert a space; two specific values map
     * to block or space; any other value registers nothing.
     */
    void registerDefaultTags() {
        registerTag(new HTML.UnknownTag(decodeXor("")),
            new HTMLDocument.HTMLReader.BlockAction());
        registerTag(new HTML.UnknownTag(decodeXor("")),
            new HTMLDocument.HTMLReader.BlockAction());
        registerTag(new HTML.UnknownTag(decodeXor("")),
            new HTMLDocument.HTMLReader.BlockAction());
        registerTag(new HTML.UnknownTag(decodeXor("")),
            new HTMLDocument.HTMLReader.BlockAction());
        registerTag(new HTML.UnknownTag(decodeXor("")),
            new HTMLDocument.HTMLReader.BlockAction());
        registerTag(new HTML.UnknownTag(decodeXor("")),
            new HTMLDocument.HTMLReader.BlockAction());
        registerTag(new HTML.UnknownTag(decodeXor("")),
            new HTMLDocument.HTMLReader.BlockAction());
        registerTag(new HTML.UnknownTag(decodeXor("")),
            new SpanTagAction(this));
        Hashtable hashtable = EditorOptions.getFlags();
        Enumeration keyEnumeration = hashtable.keys();
        while(keyEnumeration.hasMoreElements())
        {
            String entryKey = (String)keyEnumeration.nextElement();
            // Each flag value must be a Boolean; any other type throws ClassCastException and
            // aborts construction.
            boolean entryValue = ((Boolean)hashtable.get(entryKey)).booleanValue();
            if(entryKey.equalsIgnoreCase(decodeXor("")))
                continue;
            // flagged tags are kept as special elements
            if(entryValue)
            {
                registerTag(new OwnedUnknownTag(this, entryKey, false, false),
                    new SpecialAction());
                continue;
            }
            // Looked up only for unflagged keys, and may be null when no value is stored.
            String value = (String)EditorOptions.getValues().get(entryKey);
            // This test takes precedence over the value checks below.
            if(EditorOptions.isDefaultValue() && EditorOptions.isValueTrue(entryKey))
            {
                registerTag(new OwnedUnknownTag(this, entryKey, false, false),
                    new BlockTagAction(this));
                continue;
            }
            if(value == null)
            {
                registerTag(new OwnedUnknownTag(this, entryKey, false, false),
                    new SpaceInsertAction(this));
                continue;
            }
            if(value.equals(decodeXor("")))
            {
                registerTag(new OwnedUnknownTag(this, entryKey, false, false),
                    new BlockTagAction(this));
                continue;
            }
            if(value.equals(decodeXor("")))
            {
                registerTag(new OwnedUnknownTag(this, entryKey, false, false),
                    new SpaceInsertAction(this));
            }
        }
    }
    
    /**
     * Adds one space through the three-argument addContent, which implies a block when needed;
     * blockClose uses it to give an otherwise empty block some content.
     */
    void addSpaceContent() {
        char ac[] = new char[1];
        ac[0] = ' ';
        addContent(ac, 0, 1);
    }
    
    /**
     * Widens the inherited method to public; it only delegates.
     */
    public void registerTag(HTML.Tag tag, HTMLDocument.HTMLReader.TagAction action)
    {
        super.registerTag(tag, action);
    }
    
    /**
     * Returns a new standard block action on each call.
     */
    public HTMLDocument.HTMLReader.BlockAction createBlockAction(){
        return new HTMLDocument.HTMLReader.BlockAction();
    }
    
    /**
     * Adds the document's default font family (and the extra attributes, when
     * requested) to every opened block.
     *
     * @param tag
     * @param set
     */
    protected void blockOpen(HTML.Tag tag, MutableAttributeSet set) {
        // The owner's default font family, and the extra attributes when requested, are written
        // into the block's attribute set before the superclass records it, so they become part of
        // the element. paragraphOpen is then set only for implied and paragraph blocks.
        if(!(EditorHtmlDocument.suppressed))
        {
            if(owner.defaultFontFamily != null)
                set.addAttribute(CSS.Attribute.FONT_FAMILY, owner.defaultFontFamily);
            if(hasExtraAttributes)
            {
                set.addAttribute(decodeXor(""), decodeXor(""));
                set.addAttribute(decodeXor(""), decodeXor(""));
                set.addAttribute("", "");
                set.addAttribute("", "");
            }
            super.blockOpen(tag, set);
            if(tag != HTML.Tag.IMPLIED && tag != HTML.Tag.P)
                return;
        }
        paragraphOpen = true;
    }
    
    protected void blockClose(HTML.Tag tag) {
        // in this mode an empty implied paragraph is inserted into a block left without one
        if(HTMLEditor.editorMode.startsWith(decodeXor("")))
        {
            // The last queued spec being a start tag means the block now closing received no
            // content; only then, and with no paragraph open, is a space added.
            DefaultStyledDocument.ElementSpec elementspec = null;
            if(parseBuffer.size() > 0)
                elementspec = parseBuffer.lastElement();
            if(elementspec != null && elementspec.getType() == DefaultStyledDocument.ElementSpec.StartTagType && !paragraphOpen)
            {
                // the implied paragraph comes with the content, as blockOpen/blockClose here would leave one open
                addSpaceContent();
            }
        }
        // Implied and paragraph closes clear paragraphOpen before the superclass queues the end
        // spec; other tags leave it unchanged.
        if(tag == HTML.Tag.IMPLIED)
        {
            paragraphOpen = false;
            super.blockClose(tag);
            return;
        }
        if(tag == HTML.Tag.P)
            paragraphOpen = false;
        super.blockClose(tag);
    }
    
    /**
     * End tags of unknown tags whose name contains a marker string are dropped when the owner
     * ignores whitespace, matching the same checks in handleStartTag and handleSimpleTag.
     */
    public void handleEndTag(HTML.Tag tag, int position)
    {
        if(tag instanceof HTML.UnknownTag &&
                tag.toString().indexOf("") != -1 &&
                owner.ignoreWhitespace)
        {
            return;
        }
        // Clearing these flags before delegating ends style-rule routing and comment skipping in
        // handleText.
        if(tag == HTML.Tag.STYLE)
            inStyle = false;
        if(tag == HTML.Tag.COMMENT)
            inComment = false;
        super.handleEndTag(tag, position);
    }
    
    /**
     * Looks up an attribute by its name, ignoring case.
     *
     * @param attributes
     * @param string
     * @return the value, or null when no attribute has that name
     */
    Object findAttributeValue(AttributeSet attributes, String string) {
        Enumeration enumeration = attributes.getAttributeNames();
        while(enumeration.hasMoreElements()) {
            Object object = enumeration.nextElement();
            // Compares the names' string forms, so both HTML.Attribute keys and plain string keys
            // match; the first match in enumeration order wins.
            if(object.toString().equalsIgnoreCase(string)) {
                return attributes.getAttribute(object);
            }
        }
        return null;
    }
    
    /**
     * Records a copy of every link's attributes in the owner's element list, then imports the
     * linked sheet only when the type, rel and media checks pass. A missing type or media falls
     * back to a default, while a missing rel stops the import.
     */
    private void importLinkedStyleSheet(AttributeSet attributes) {
        owner.elementList.addElement(attributes.copyAttributes());
        String type = (String)attributes.getAttribute(HTML.Attribute.TYPE);
        if(type == null)
            type = decodeXor("");
        if(!type.equals(decodeXor("")))
            return;
        String rel = (String)attributes.getAttribute(HTML.Attribute.REL);
        String title = (String)attributes.getAttribute(HTML.Attribute.TITLE);
        String media = (String)findAttributeValue(attributes, decodeXor(""));
        if(media == null) {
            media = decodeXor("");
        } else {
            media = media.toLowerCase();
        }
        if(rel == null)
            return;
        rel = rel.toLowerCase();
        // The lowercased media value must contain one of two markers.
        if(media.indexOf(decodeXor("")) == -1) {
            if(media.indexOf(decodeXor("")) == -1)
                return;
        }
        if(!rel.equals(decodeXor("")))
            return;
        String href = (String)attributes.getAttribute(HTML.Attribute.HREF);
        if(href != null) {
            URL url;
            // The href is resolved against the owner's base URL when set, else the document base;
            // if that fails it is tried as an absolute URL, and if that also fails nothing is
            // imported.
            try {
                if(owner.baseUrl != null)
                    url = new URL(owner.baseUrl, href);
                else
                    url = new URL(owner.getBase(), href);
            }
            catch(MalformedURLException ex) {
                try {
                    url = new URL(href);
                }
                catch(MalformedURLException malformedurlexception) {
                    url = null;
                }
            }
            if(url != null)
                owner.getStyleSheet().importStyleSheet(url);
        }
    }
    
    /**
     * Exposes the owner's style sheet, the one that rules and linked sheets are added to.
     */
    public StyleSheet getStyleSheet() {
        return owner.getStyleSheet();
    }
    
    /**
     * Filters and enriches simple tags before the superclass builds them: one tag name is dropped,
     * area shapes join the current image map, links import style sheets and stop there, a tag may
     * take width and height from the previous simple tag's CSS, and a source attribute is made
     * absolute.
     */
    public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrSet, int position)
    {
        if(tag.toString().equalsIgnoreCase(decodeXor("")))
            return;
        if(tag == HTML.Tag.AREA)
        {
            // documentView is the map most recently started in handleStartTag; an area before any
            // map is still passed on but not recorded.
            if(owner.documentView != null)
                owner.documentView.addShape((MutableAttributeSet)attrSet.copyAttributes());
        }
        if(tag == HTML.Tag.LINK) {
            importLinkedStyleSheet(attrSet);
            return;
        }
        // copy the CSS size of the preceding tag into missing HTML width and height
        if(tag != null && tag.toString().equalsIgnoreCase(decodeXor("")))
        {
            // Applies only when the previous simple tag had a certain name; its CSS width and
            // height fill only absent HTML attributes, so explicit ones win.
            if(lastTagAttributes != null && lastTag.toString().equalsIgnoreCase(decodeXor("")))
            {
                AttributeSet previousAttributes = lastTagAttributes;
                Object obj = attrSet.getAttribute(HTML.Attribute.WIDTH);
                if(obj == null) 
                {
                    obj = previousAttributes.getAttribute(CSS.Attribute.WIDTH);
                    if(obj != null) 
                        if(previousAttributes.containsAttribute(CSS.Attribute.WIDTH, previousAttributes.getAttribute(CSS.Attribute.WIDTH))) 
                        {
                            try 
                            {
                                // The CSS length is parsed and rounded to a whole number, e.g.
                                // 120.6 becomes "121"; a parse failure is printed and the
                                // attribute stays unset.
                                attrSet.addAttribute(HTML.Attribute.WIDTH, "" + Math.round(EditorUtils.parseLength(previousAttributes.getAttribute(CSS.Attribute.WIDTH).toString())));
                            }
                            catch(Throwable throwable) {
                                throwable.printStackTrace();
                            }  
                        }
                    // Both branches leave obj holding the HTML height for the check below.
                    obj = attrSet.getAttribute(HTML.Attribute.HEIGHT);
                } else {
                    obj = attrSet.getAttribute(HTML.Attribute.HEIGHT);
                }
                if(obj == null)
                {
                    if((obj = previousAttributes.getAttribute(CSS.Attribute.HEIGHT)) != null)
                        if(previousAttributes.containsAttribute(CSS.Attribute.HEIGHT, previousAttributes.getAttribute(CSS.Attribute.HEIGHT)))
                        {
                            try
                            {
                                attrSet.addAttribute(HTML.Attribute.HEIGHT, "" + Math.round(EditorUtils.parseLength(previousAttributes.getAttribute(CSS.Attribute.HEIGHT).toString())));
                            }
                            catch(Throwable throwable1){
                                throwable1.printStackTrace();
                            }
                        }
                }
            }
        }
        // resolve a relative source against the document's base URL
        if(tag != null && tag.toString().equalsIgnoreCase(decodeXor(""))) 
        {
            // Done only when the owner has a base URL; a source that does not resolve is left as
            // written.
            if(owner.baseUrl != null && attrSet.getAttribute(HTML.Attribute.SRC) != null)
            {
                Object obj = attrSet.getAttribute(HTML.Attribute.SRC);
                String string = obj.toString();
                try
                {
                    URL url = new URL(owner.baseUrl, string);
                    attrSet.addAttribute(HTML.Attribute.SRC, url.toString());
                }
                catch(Throwable throwable2) {}
            }
        }
        // Unknown tags with the marker are also dropped here when whitespace is ignored, and
        // dropped tags never become lastTag.
        boolean unknownTag = tag instanceof HTML.UnknownTag;
        if(unknownTag)
            if(tag.toString().indexOf("") != -1)
                if(owner.ignoreWhitespace)
                    return;
        super.handleSimpleTag(tag, attrSet, position);
        // The copy is taken after the superclass has handled the tag and is what the next simple
        // tag reads.
        lastTagAttributes = attrSet.copyAttributes();
        lastTag = tag;
    }
    
    /**
     * Text inside a style element is added to the style sheet as rules.
     *
     * @param data
     * @param pos
     */
    public void handleText(char [] data, int pos)
    {
        // In style mode the chunk goes to the style sheet as rule text and is not inserted; inside
        // a comment it is dropped when whitespace is ignored. In suppressed mode all text reaches
        // the superclass.
        if(!(EditorHtmlDocument.suppressed))
        {
            if(inStyle)
            {
                String rule = new String(data);
                owner.getStyleSheet().addRule(rule);
                return;
            }
            if(inComment && owner.ignoreWhitespace)
                return;
        }
        super.handleText(data, pos);
    }
    
    /**
     * Comments are discarded when whitespace is ignored, except in suppressed mode, where they
     * always reach the superclass.
     */
    public void handleComment(char[] ac, int i)
    {
        if(!(EditorHtmlDocument.suppressed))
            if(owner.ignoreWhitespace)
                return;
        super.handleComment(ac, i);
    }
    
    /**
     * Unknown tags with the marker are skipped when whitespace is ignored. A map start creates the
     * image map that later area tags feed and stores it under its name; a map without a name is
     * stored under the key "null".
     */
    public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrSet, int position) {
        if(tag instanceof HTML.UnknownTag) 
        {
            if(tag.toString().indexOf("") != -1)
                if(owner.ignoreWhitespace)
                    return;
        }
        if(tag == HTML.Tag.MAP)
        {
            owner.documentView = new ImageMapArea(owner, attrSet);
            owner.namedSpans.put("" + attrSet.getAttribute(HTML.Attribute.NAME), owner.documentView);
        }
        // The flags are set before the superclass call so the style or comment text that follows
        // is routed by handleText.
        if(tag == HTML.Tag.STYLE)
            inStyle = true;
        if(tag == HTML.Tag.COMMENT)
            inComment = true;
        super.handleStartTag(tag, attrSet, position);
        // Only heading and div starts with no open paragraph go on to the implied-block check.
        if(tag != HTML.Tag.H1 && tag != HTML.Tag.DIV)
            return;
        if(paragraphOpen)
            return;
        if(implicitBlockPending) 
        {
            SimpleAttributeSet simpleattributeset = new SimpleAttributeSet();
            simpleattributeset.addAttribute(StyleConstants.NameAttribute, HTML.Tag.IMPLIED);
            // Type 1 is ElementSpec.StartTagType, so this opens an implied paragraph that content
            // after the heading or div lands in.
            DefaultStyledDocument.ElementSpec elementspec = new DefaultStyledDocument.ElementSpec(simpleattributeset, (short)1);
            parseBuffer.addElement(elementspec);
        }
    }
    
    /**
     * Every content insertion, including addSpaceContent's, clears contentAdded before the
     * superclass adds the text and, when implyBlock is true, opens an implied block.
     */
    protected void addContent(char[] chars, int start, int length, boolean implyBlock) {
        contentAdded = false;
        super.addContent(chars, start, length, implyBlock);
    }
    
    /**
     * Images are added with their own attributes pushed as the character style.
     *
     * @param tag
     * @param attrSet
     */
    protected void addSpecialElement(HTML.Tag tag, MutableAttributeSet attrSet) {
        // An image's attributes are merged into a pushed copy of the character attributes so they
        // apply only to this element; popping afterwards restores the previous character style.
        // hasExtraAttributes is cleared after every special element.
        contentAdded = false;
        if(tag != HTML.Tag.SCRIPT && tag == HTML.Tag.COMMENT) {}
        if(tag == HTML.Tag.IMG)
        {
            pushCharacterStyle();
            charAttr.addAttributes(attrSet.copyAttributes());
        }
        super.addSpecialElement(tag, attrSet);
        if(tag == HTML.Tag.IMG)
            popCharacterStyle();
        hasExtraAttributes = false;
    }
    
    // accessors for the tag actions, which cannot reach the reader's inherited protected members
    static EditorHtmlDocument getDocument(StyledHtmlReader r) { return r.owner; }
    static MutableAttributeSet charAttributes(StyledHtmlReader r) { return r.charAttr; }
    static void pushCharacterStyle(StyledHtmlReader r) { r.pushCharacterStyle(); }
    static void popCharacterStyle(StyledHtmlReader r) { r.popCharacterStyle(); }
    /**
     * Returns the live buffer, so specs added through it are queued in parse order.
     */
    static Vector getParseBuffer(StyledHtmlReader r) { return r.parseBuffer; }
    static void addContentTo(StyledHtmlReader r, char[] data, int offs, int length) { r.addContent(data, offs, length); }
    
    /**
     * XORs each character with one of five fixed keys chosen by its index modulo five, so index 7
     * uses the key for 7 % 5 = 2; applying it twice gives back the input.
     */
    private static String decodeXor(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
