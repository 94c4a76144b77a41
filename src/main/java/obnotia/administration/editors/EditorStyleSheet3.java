/*
 * Extends a font-size style sheet so that table cells have their HTML presentation attributes
 * turned into CSS attributes, while other elements keep the parent's translation.
 * translateHTMLToCSS picks out TD and TH elements and hands them to convertTableAttributes. That
 * method builds a fresh attribute set from three sources: the cell's own alignment, colour, size,
 * wrapping and background attributes, the padding and spacing of the enclosing table, and any CSS
 * attributes already on the cell. Nearly every conversion step is guarded by a static suppressed
 * flag on EditorHtmlDocument, which is read once per call. addRuleQuietly adds a style rule
 * through the parent class with the adding flag raised for the duration, and it swallows any
 * error.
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

class EditorStyleSheet3 extends FontSizeStyleSheet {
    Vector importedSheets;
    Vector bodyRules;
    Vector declarationList;
    /**
     * Created with an initial capacity of 100 entries.
     */
    Hashtable styleCache;
    String baseFont;
    /**
     * True only while addRuleQuietly is passing a rule to the parent's addRule; it is set back to
     * false afterwards.
     */
    boolean adding;
    Vector pendingRules;
    Hashtable classMatched;
    URL baseURL;
    public Vector headingRules;
    URL stylesheetUrl;
    public boolean scaleFontSize;
    /**
     * The editor this sheet belongs to, fixed at construction.
     */
    private final HTMLEditor editor;

    EditorStyleSheet3(HTMLEditor hTMLEditor) {
        editor = hTMLEditor;
        importedSheets = new Vector();
        bodyRules = new Vector();
        declarationList = new Vector();
        styleCache = new Hashtable(100);
        baseFont = "";
        adding = false;
        pendingRules = new Vector();
        classMatched = new Hashtable();
        headingRules = new Vector();
        stylesheetUrl = null;
        scaleFontSize = false;
    }

    /**
     * Precondition: set must be an Element nested at least two levels deep, because it is cast and
     * its grandparent's attributes are read; otherwise a ClassCastException or
     * NullPointerException follows. The result is a new set built by addCSSAttribute calls rather
     * than changes to the input.
     */
    AttributeSet convertTableAttributes(AttributeSet set) {
        // When suppressed is true, every guarded block is skipped and the final loop stops after
        // its first name, so the result holds at most one copied CSS attribute.
        boolean bl = EditorHtmlDocument.suppressed;
        MutableAttributeSet simpleAttributeSet = new SimpleAttributeSet();
        Object object = set.getAttribute(HTML.Attribute.ALIGN);
        if (!bl) {
            // Each block tests the value fetched by the block before it and then fetches the next
            // attribute, so the blocks must stay in this order; for example ALIGN="center" yields
            // text-align center.
            if (object != null && set.containsAttribute(HTML.Attribute.ALIGN, set.getAttribute(HTML.Attribute.ALIGN))) {
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.TEXT_ALIGN, set.getAttribute(HTML.Attribute.ALIGN).toString());
            }
            object = set.getAttribute(HTML.Attribute.BGCOLOR);
        }
        if (!bl) {
            if (object != null && set.containsAttribute(HTML.Attribute.BGCOLOR, set.getAttribute(HTML.Attribute.BGCOLOR))) {
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.BACKGROUND_COLOR, set.getAttribute(HTML.Attribute.BGCOLOR).toString());
            }
            object = set.getAttribute(HTML.Attribute.HEIGHT);
        }
        if (!bl) {
            if (object != null && set.containsAttribute(HTML.Attribute.HEIGHT, set.getAttribute(HTML.Attribute.HEIGHT))) {
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.HEIGHT, set.getAttribute(HTML.Attribute.HEIGHT).toString());
            }
            object = set.getAttribute(HTML.Attribute.WIDTH);
        }
        if (!bl) {
            if (object != null && set.containsAttribute(HTML.Attribute.WIDTH, set.getAttribute(HTML.Attribute.WIDTH))) {
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.WIDTH, set.getAttribute(HTML.Attribute.WIDTH).toString());
            }
            object = set.getAttribute(HTML.Attribute.VALIGN);
        }
        if (!bl) {
            if (object != null && set.containsAttribute(HTML.Attribute.VALIGN, set.getAttribute(HTML.Attribute.VALIGN))) {
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.VERTICAL_ALIGN, set.getAttribute(HTML.Attribute.VALIGN).toString());
            }
            object = set.getAttribute(HTML.Attribute.NOWRAP);
        }
        if (!bl) {
            // NOWRAP is converted on its presence alone, setting white-space to the string that
            // decodeString returns.
            if (object != null && set.containsAttribute(HTML.Attribute.NOWRAP, set.getAttribute(HTML.Attribute.NOWRAP))) {
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.WHITE_SPACE, decodeString(""));
            }
            object = set.getAttribute(HTML.Attribute.NOWRAP);
        }
        if (!bl) {
            if (object != null && set.containsAttribute(HTML.Attribute.NOWRAP, set.getAttribute(HTML.Attribute.NOWRAP))) {
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.WHITE_SPACE, decodeString(""));
            }
            object = set.getAttribute(HTML.Attribute.BACKGROUND);
        }
        if (!bl) {
            if (object != null && set.containsAttribute(HTML.Attribute.BACKGROUND, set.getAttribute(HTML.Attribute.BACKGROUND))) {
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.BACKGROUND_IMAGE, set.getAttribute(HTML.Attribute.BACKGROUND).toString());
            }
        }
        // cell padding and spacing are read from the enclosing table (cell -> row -> table)
        AttributeSet attributeSet = ((Element) set).getParentElement().getParentElement().getAttributes();
        // The table's CELLPADDING is applied to all four padding sides only when every character
        // is a digit: "5" gives padding 5 on each side, while "5%" stops the loop at the percent
        // sign and adds nothing.
        String string = (String) attributeSet.getAttribute(HTML.Attribute.CELLPADDING);
        boolean bl2 = true;
        Object object2 = string;
        if (!bl) {
            if (object2 != null) {
                // The loop ends at the first non-digit with bl2 false; an all-digit string leaves
                // bl2 true.
                for (int i = 0; i < string.length(); ++i) {
                    bl2 = Character.isDigit(string.charAt(i));
                    if (bl) break;
                    if (bl) continue;
                    if (bl2) continue;
                    bl2 = false;
                    if (bl) continue;
                    break;
                }
            }
            object2 = string;
        }
        if (!bl) {
            if (object2 != null && bl2) {
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.PADDING_TOP, string);
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.PADDING_BOTTOM, string);
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.PADDING_LEFT, string);
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.PADDING_RIGHT, string);
            }
            string = (String) attributeSet.getAttribute(HTML.Attribute.CELLSPACING);
        }
        // A missing CELLSPACING is replaced with an empty string, so the digit loop below runs
        // zero times, bl3 stays true and the margins are still set.
        String string2 = string;
        if (!bl) {
            if (string2 == null) {
                string2 = "";
            }
        }
        boolean bl3 = true;
        Object object3 = string2;
        if (!bl) {
            if (object3 != null) {
                for (int j = 0; j < string2.length(); ++j) {
                    bl3 = Character.isDigit(string2.charAt(j));
                    if (bl) break;
                    if (bl) continue;
                    if (bl3) continue;
                    bl3 = false;
                    if (bl) continue;
                    break;
                }
            }
            object3 = string2;
        }
        if (!bl) {
            if (object3 != null && bl3) {
                // An all-digit CELLSPACING sets all four margins of the cell; "3" gives a margin
                // of 3 on each side.
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.MARGIN_TOP, string2);
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.MARGIN_BOTTOM, string2);
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.MARGIN_LEFT, string2);
                this.addCSSAttribute(simpleAttributeSet, CSS.Attribute.MARGIN_RIGHT, string2);
            }
        }
        // CSS attributes already present on the cell are copied last with addAttribute, so they
        // replace any value converted above for the same key.
        Enumeration enumeration = set.getAttributeNames();
        while (enumeration.hasMoreElements()) {
            Object e = enumeration.nextElement();
            if (e instanceof CSS.Attribute) {
                simpleAttributeSet.addAttribute(e, set.getAttribute(e));
            }
            if (!bl) continue;
            break;
        }
        return simpleAttributeSet;
    }

    /**
     * Only TD and TH elements are routed to convertTableAttributes; every other tag, including a
     * missing name, goes to the parent translation.
     */
    public AttributeSet translateHTMLToCSS(AttributeSet set) {
        HTML.Tag tag = (HTML.Tag) set.getAttribute(StyleConstants.NameAttribute);
        if (tag == HTML.Tag.TD || tag == HTML.Tag.TH) {
            return this.convertTableAttributes(set);
        }
        return super.translateHTMLToCSS(set);
    }

    /**
     * Adds a CSS rule without letting a failure reach the caller.
     */
    public void addRuleQuietly(String string) {
        try {
            this.adding = true;
            try {
                super.addRule(string);
            } catch (Throwable throwable) {
                // malformed rules are ignored
            }
            // Reached even after a parse failure, because the inner catch absorbs it, so the flag
            // does not stay set.
            this.adding = false;
        } catch (Throwable e) {
        }
    }
}
