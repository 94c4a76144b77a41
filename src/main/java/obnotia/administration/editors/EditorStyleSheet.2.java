/*
 * Computes the attributes a Swing HTML view is drawn with: it starts from the superclass result,
 * copies and normalises selected CSS values into a fresh set, then adds every stylesheet style
 * whose selector tokens match the element's tag, class, id and ancestors. The three rule vectors
 * are per-call scratch state: they are cleared on entry, filled while inspecting wrapper tags and
 * walking up the view tree, and then read while matching style names. attributeTable keeps
 * computed sets across calls, keyed by a string built from the ancestor chain, the element's class
 * and id, and a key derived from the super attributes. addCSSAttributeFromHTML changes how HTML
 * font sizes are turned into CSS on one platform, and newNamedStyle gives each new named style a
 * resolve parent.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

class EditorStyleSheet extends FontSizeStyleSheet {
    /**
     * Ancestor element names plus marker entries for wrapped text; read during style matching as
     * tokens that count as matched.
     */
    Vector pendingRules;
    /**
     * Class tokens gathered for the current view, each stored bare, prefixed, or joined to its tag
     * name, plus cumulative tag-and-class chains for multi-class elements.
     */
    Vector classRules;
    /**
     * Id tokens gathered for the current view, stored bare or prefixed and joined to the tag name,
     * in the same way as classRules.
     */
    Vector idRules;
    /**
     * Cache from a built key string to the set of computed attributes; written only when that set
     * is non-empty, read before the style-name scan.
     */
    Hashtable attributeTable;
    String currentFontName;
    SimpleAttributeSet attributeBuffer;

    /**
     * Returns a composite of the computed set, the super attributes, the element's rule and the
     * base style; it can also return only the super attributes, or a cached set with them.
     */
    public AttributeSet getViewAttributes(View view) {
        // The vectors are instance state, so entries left over from the previous view would count
        // as matched ancestors here unless they are cleared first.
        pendingRules.removeAllElements();
        classRules.removeAllElements();
        idRules.removeAllElements();
        AttributeSet superAttributes;
        // If the superclass throws, an empty set takes its place, so the method still returns a
        // result and the steps below read no values from it.
        try {
            superAttributes = super.getViewAttributes(view);
        } catch (Throwable e) {
            superAttributes = new SimpleAttributeSet();
        }
        AttributeSet localAttributes = view.getElement().getAttributes();
        HTML.Tag tag = (HTML.Tag) localAttributes.getAttribute(StyleConstants.NameAttribute);
        // Elements without a tag, such as plain content that has no NameAttribute, get the
        // superclass result unchanged.
        if (tag == null) {
            return superAttributes;
        }
        Style rule = this.getRule(tag, view.getElement());
        // The base style is looked up once here and appended last to each composite built at the
        // end; it may be null.
        Style baseRule = this.getStyle("");
        // With no rule for this tag and element there is nothing to merge, so none of the
        // normalisation or matching below runs.
        if (rule == null) {
            return superAttributes;
        }
        // Set while walking the ancestors when one has several space-separated classes; it relaxes
        // the style-name filter further down.
        boolean multipleClasses = false;
        // Holds the values computed for this view; only this set is cached, and its emptiness
        // decides the return path at the end.
        SimpleAttributeSet a = new SimpleAttributeSet();
        boolean superFlag;
        // In each step of this chain, whichever branch runs also computes whether the next key is
        // defined, so a missing value never stops the later steps.
        if (superAttributes.isDefined(CSS.Attribute.HEIGHT)) {
            if (superAttributes.getAttribute(CSS.Attribute.HEIGHT) != null) {
                // A parsed length of -1 is treated as unparsable and skipped; otherwise the float
                // is written back as text, so 120 becomes "120.0".
                float h = EditorUtils.parseLength(EditorUtils.cssValue(this, superAttributes, CSS.Attribute.HEIGHT).toString());
                boolean flag1 = h != -1.0f;
                if (flag1) {
                    this.addCSSAttribute(a, CSS.Attribute.HEIGHT, h + "");
                }
                superFlag = superAttributes.isDefined(CSS.Attribute.WIDTH);
            } else {
                superFlag = superAttributes.isDefined(CSS.Attribute.WIDTH);
            }
        } else {
            superFlag = superAttributes.isDefined(CSS.Attribute.WIDTH);
        }
        if (superFlag) {
            if (superAttributes.getAttribute(CSS.Attribute.WIDTH) != null) {
                float w = EditorUtils.parseLength(EditorUtils.cssValue(this, superAttributes, CSS.Attribute.WIDTH).toString());
                boolean flag1 = w != -1.0f;
                if (flag1) {
                    this.addCSSAttribute(a, CSS.Attribute.WIDTH, w + "");
                }
                superFlag = superAttributes.isDefined(CSS.Attribute.FONT_FAMILY);
            } else {
                superFlag = superAttributes.isDefined(CSS.Attribute.FONT_FAMILY);
            }
        } else {
            superFlag = superAttributes.isDefined(CSS.Attribute.FONT_FAMILY);
        }
        boolean fontSizeDefined;
        if (superFlag) {
            // If the family contains the marker string, a font weight is added and the marker is
            // removed; the rest is then cut before the first separator and stored as the family.
            if (superAttributes.getAttribute(CSS.Attribute.FONT_FAMILY) != null) {
                String fontFamilyName = superAttributes.getAttribute(CSS.Attribute.FONT_FAMILY).toString();
                if (fontFamilyName.indexOf(decode("")) != -1) {
                    this.addCSSAttribute(a, CSS.Attribute.FONT_WEIGHT, decode(""));
                    fontFamilyName = EditorUtils.replace(fontFamilyName, decode(""), "").trim();
                }
                if (fontFamilyName.indexOf("") != -1) {
                    fontFamilyName = fontFamilyName.substring(0, fontFamilyName.indexOf(""));
                    this.addCSSAttribute(a, CSS.Attribute.FONT_FAMILY, fontFamilyName);
                }
            }
            fontSizeDefined = superAttributes.isDefined(CSS.Attribute.FONT_SIZE);
        } else {
            fontSizeDefined = superAttributes.isDefined(CSS.Attribute.FONT_SIZE);
        }
        // The size string is cut before its first separator, and the shortened value is both
        // stored and used by the unit checks below.
        if (fontSizeDefined && superAttributes.getAttribute(CSS.Attribute.FONT_SIZE) != null) {
            String fontSize = superAttributes.getAttribute(CSS.Attribute.FONT_SIZE).toString();
            if (fontSize.indexOf("") != -1) {
                fontSize = fontSize.substring(0, fontSize.indexOf(""));
                this.addCSSAttribute(a, CSS.Attribute.FONT_SIZE, fontSize);
            }
            // Strips one trailing unit character and treats the number as a percentage.
            if (fontSize != null && fontSize.trim().endsWith("")) {
                // relative size: scaled from the parent's font, or from a 16 point default
                View view2 = view.getParent();
                if (view2 != null && !view.getElement().getName().equals(decode(""))
                        && !view.getElement().getName().equals(decode(""))) {
                    // Example: parent font 12 and value "150" plus suffix give int(12*150/100) =
                    // 18, stored as 18.0, or as round(18*1.33) = 24 on the matching platform.
                    float sz = (int) (this.getFont(this.getViewAttributes(view.getParent())).getSize()
                            * Float.parseFloat(fontSize.trim().substring(0, fontSize.trim().length() - 1)) / 100.0f);
                    // platformPrefix is compared by prefix, so it selects the whole platform
                    // family rather than one exact value.
                    if (HTMLEditor.platformPrefix.startsWith(decode(""))) {
                        this.addCSSAttribute(a, CSS.Attribute.FONT_SIZE, Math.round(sz * 1.33f) + decode(""));
                    } else {
                        this.addCSSAttribute(a, CSS.Attribute.FONT_SIZE, sz + decode(""));
                    }
                } else {
                    int emSize = 16;
                    // Example: "75" plus suffix with the 16 default gives int(16*75/100) = 12,
                    // which toHtmlSizeLevel converts on the matching platform.
                    float myPt = Float.parseFloat(fontSize.trim().substring(0, fontSize.trim().length() - 1));
                    if (HTMLEditor.platformPrefix.startsWith(decode(""))) {
                        this.addCSSAttribute(a, CSS.Attribute.FONT_SIZE,
                                toHtmlSizeLevel((int) (emSize * myPt / 100.0f)) + decode(""));
                    } else {
                        this.addCSSAttribute(a, CSS.Attribute.FONT_SIZE, (int) (emSize * myPt / 100.0f) + decode(""));
                    }
                }
            } else if (fontSize != null && fontSize.trim().endsWith(decode(""))) {
                View view2 = view.getParent();
                if (view2 != null && !view.getElement().getName().equals(decode(""))) {
                    // The container must be a JEditorPane; any other host makes these casts throw.
                    // Example: root font 14 and "1.5" give 21.0.
                    float emSize = this.getFont(((JEditorPane) view.getContainer()).getUI()
                            .getRootView((JEditorPane) view.getContainer()).getAttributes()).getSize()
                            * Float.parseFloat(fontSize.trim().substring(0, fontSize.trim().length() - 3));
                    this.addCSSAttribute(a, CSS.Attribute.FONT_SIZE, emSize + decode(""));
                } else {
                    try {
                        int baseSize = 16;
                        // Falls back to a base of 16, so "1.5" gives int(24.0) = 24; a number that
                        // will not parse throws here and is caught.
                        int newSize = (int) (baseSize * Float.parseFloat(fontSize.trim().substring(0, fontSize.trim().length() - 3)));
                        this.addCSSAttribute(a, CSS.Attribute.FONT_SIZE, newSize + decode(""));
                    } catch (Throwable ignored) {
                        // unparsable size is left out
                    }
                }
            } else if (fontSize != null && fontSize.trim().endsWith(decode(""))) {
                View view2 = view.getParent();
                if (view2 != null && !view.getElement().getName().equals(decode(""))
                        && !view.getElement().getName().equals(decode(""))) {
                    // Example: parent font 12 and "2" give 24.0; without a parent the fallback
                    // below gives int(16*2) = 32.
                    float emSize = this.getFont(view.getParent().getAttributes()).getSize()
                            * Float.parseFloat(fontSize.trim().substring(0, fontSize.trim().length() - 2));
                    this.addCSSAttribute(a, CSS.Attribute.FONT_SIZE, emSize + decode(""));
                } else {
                    try {
                        int baseSize = 16;
                        int newSize = (int) (baseSize * Float.parseFloat(fontSize.trim().substring(0, fontSize.trim().length() - 2)));
                        this.addCSSAttribute(a, CSS.Attribute.FONT_SIZE, newSize + decode(""));
                    } catch (Throwable ignored) {
                        // unparsable size is left out
                    }
                }
            }
        }
        // tagName starts as the element's tag and may be replaced below for text that sits inside
        // link or span wrappers; the matching and the cache key then use it in place of the tag.
        String tagName = tag.toString();
        boolean handled = false;
        // Only leaf elements with the matching tag are checked for link and span wrapper
        // attributes.
        boolean flag = view.getElement().isLeaf();
        if (flag && tag.toString().equalsIgnoreCase(decode(""))) {
            if (localAttributes.getAttribute(HTML.Tag.SPAN) != null && localAttributes.getAttribute(HTML.Tag.A) != null
                    && localAttributes.isDefined(HTML.Tag.A) && localAttributes.isDefined(HTML.Tag.SPAN)) {
                // text inside both a span and a link: the one with the higher wrapper order wins
                AttributeSet spanStyle = (AttributeSet) localAttributes.getAttribute(HTML.Tag.SPAN);
                AttributeSet aStyle = (AttributeSet) localAttributes.getAttribute(HTML.Tag.A);
                if (spanStyle.getAttribute(EditorHtmlDocument.wrapperKey) != null
                        && aStyle.getAttribute(EditorHtmlDocument.wrapperKey) != null) {
                    // Both wrapperKey values must be Integers, or the casts throw. Whichever
                    // wrapper has the lower value has its class and id recorded as ancestor
                    // tokens.
                    if ((Integer) spanStyle.getAttribute(EditorHtmlDocument.wrapperKey)
                            > (Integer) aStyle.getAttribute(EditorHtmlDocument.wrapperKey)) {
                        // A span with the higher wrapper order sets the first replacement name and
                        // records the link's class and id.
                        tagName = decode("");
                        handled = true;
                        boolean eln = view.getElement().isLeaf();
                        if (eln && tag.toString().equalsIgnoreCase(decode("")) && localAttributes.getAttribute(HTML.Tag.A) != null) {
                            // Each class and id is added twice, once bare and once with a prefix,
                            // so selectors written either way find a match.
                            this.pendingRules.addElement("");
                            if (aStyle.getAttribute(HTML.Attribute.CLASS) != null && aStyle.isDefined(HTML.Attribute.CLASS)) {
                                this.classRules.addElement(aStyle.getAttribute(HTML.Attribute.CLASS).toString());
                                this.classRules.addElement(decode("") + aStyle.getAttribute(HTML.Attribute.CLASS).toString());
                            }
                            if (aStyle.getAttribute(HTML.Attribute.ID) != null && aStyle.isDefined(HTML.Attribute.ID)) {
                                this.idRules.addElement(aStyle.getAttribute(HTML.Attribute.ID).toString());
                                this.idRules.addElement(decode("") + aStyle.getAttribute(HTML.Attribute.ID).toString());
                            }
                        }
                    } else {
                        // Otherwise the span's class and id are recorded in the same two forms.
                        tagName = "";
                        handled = true;
                        boolean eln = view.getElement().isLeaf();
                        if (eln && tag.toString().equalsIgnoreCase(decode("")) && localAttributes.getAttribute(HTML.Tag.SPAN) != null) {
                            this.pendingRules.addElement(decode(""));
                            if (spanStyle.getAttribute(HTML.Attribute.CLASS) != null && spanStyle.isDefined(HTML.Attribute.CLASS)) {
                                this.classRules.addElement(spanStyle.getAttribute(HTML.Attribute.CLASS).toString());
                                this.classRules.addElement(decode("") + spanStyle.getAttribute(HTML.Attribute.CLASS).toString());
                            }
                            if (spanStyle.getAttribute(HTML.Attribute.ID) != null && spanStyle.isDefined(HTML.Attribute.ID)) {
                                this.idRules.addElement(spanStyle.getAttribute(HTML.Attribute.ID).toString());
                                this.idRules.addElement(decode("") + spanStyle.getAttribute(HTML.Attribute.ID).toString());
                            }
                        }
                    }
                }
            } else if (view.getElement().isLeaf() && tag.toString().equalsIgnoreCase(decode(""))
                    && localAttributes.getAttribute(HTML.Tag.A) != null && localAttributes.isDefined(HTML.Tag.A)) {
                this.pendingRules.addElement("");
                tagName = "";
                boolean eln2 = localAttributes.getAttribute(HTML.Tag.B) != null && localAttributes.isDefined(HTML.Tag.B);
                if (eln2) {
                    tagName = decode("");
                }
            } else if (view.getElement().isLeaf() && tag.toString().equalsIgnoreCase(decode(""))
                    && localAttributes.getAttribute(HTML.Tag.SPAN) != null && localAttributes.isDefined(HTML.Tag.SPAN)) {
                this.pendingRules.addElement(decode(""));
                tagName = decode("");
            }
        } else if (tag == HTML.Tag.IMG) {
            handled = true;
        }
        // Stays empty when the check below skips the ancestor walk, so every view that skips it is
        // cached under the same empty key.
        String cacheKeyString = "";
        StringBuffer rules = new StringBuffer();
        // The ancestor walk, cache lookup and style matching run only for tag names other than the
        // two excluded here.
        if (!tagName.equalsIgnoreCase(decode("")) && !tagName.equalsIgnoreCase(decode(""))) {
            // collect the names, classes and ids of all ancestors for selector matching
            View p1 = view.getParent();
            if (p1 != null) {
                // Ancestors whose name matches the excluded value add nothing, but the walk still
                // continues through them.
                if (!p1.getElement().getName().equalsIgnoreCase(decode(""))) {
                    this.pendingRules.addElement(p1.getElement().getName());
                    rules.append(p1.getElement().getName() + "");
                    AttributeSet pat = p1.getElement().getAttributes();
                    if (pat.getAttribute(HTML.Attribute.CLASS) != null) {
                        String patCL = (String) pat.getAttribute(HTML.Attribute.CLASS);
                        // Multi-class example: a parent with classes "a" and "b" adds each bare
                        // and tag-joined, plus chains that grow from tag+a to tag+a+b.
                        if (patCL.indexOf(" ") != -1) {
                            String pEl = p1.getElement().getName();
                            StringTokenizer spaceTok = new StringTokenizer(patCL, " ");
                            while (spaceTok.hasMoreTokens()) {
                                String classA = spaceTok.nextToken();
                                this.classRules.addElement("" + classA);
                                rules.append("" + classA + "");
                                this.classRules.addElement(p1.getElement().getName() + "" + classA);
                                pEl = pEl + "" + classA;
                                this.classRules.addElement(pEl);
                                rules.append(p1.getElement().getName() + "" + classA + "");
                                multipleClasses = true;
                            }
                        } else {
                            this.classRules.addElement("" + patCL);
                            rules.append("" + patCL + "");
                            this.classRules.addElement(p1.getElement().getName() + "" + patCL);
                            rules.append(p1.getElement().getName() + "" + patCL + "");
                        }
                    }
                    // The id is recorded both bare with a prefix and joined to the ancestor's
                    // element name.
                    if (pat.getAttribute(HTML.Attribute.ID) != null) {
                        this.idRules.addElement("" + pat.getAttribute(HTML.Attribute.ID));
                        rules.append("" + pat.getAttribute(HTML.Attribute.ID) + "");
                        this.idRules.addElement(p1.getElement().getName() + "" + pat.getAttribute(HTML.Attribute.ID));
                        rules.append(p1.getElement().getName() + "" + pat.getAttribute(HTML.Attribute.ID) + "");
                    }
                }
                View p2 = p1.getParent();
                // Climbs to the root: p1 trails p2 by one level, and the loop ends when a view has
                // no parent.
                while (p2 != null) {
                    if (!p2.getElement().getName().equalsIgnoreCase(decode(""))) {
                        this.pendingRules.addElement(p2.getElement().getName());
                        rules.append(p2.getElement().getName() + "");
                        AttributeSet pat = p2.getElement().getAttributes();
                        if (pat.getAttribute(HTML.Attribute.CLASS) != null) {
                            String patCL = (String) pat.getAttribute(HTML.Attribute.CLASS);
                            if (patCL.indexOf(" ") != -1) {
                                String pEl = p2.getElement().getName();
                                StringTokenizer spaceTok = new StringTokenizer(patCL, " ");
                                while (spaceTok.hasMoreTokens()) {
                                    String classA = spaceTok.nextToken();
                                    this.classRules.addElement("" + classA);
                                    rules.append("" + classA + "");
                                    this.classRules.addElement(p2.getElement().getName() + "" + classA);
                                    rules.append(p2.getElement().getName() + "" + classA + "");
                                    multipleClasses = true;
                                    pEl = pEl + "" + classA;
                                    this.classRules.addElement(pEl);
                                }
                            } else {
                                this.classRules.addElement("" + patCL);
                                rules.append("" + patCL + "");
                                this.classRules.addElement(p2.getElement().getName() + "" + patCL);
                                rules.append(p2.getElement().getName() + "" + patCL + "");
                            }
                        }
                        if (pat.getAttribute(HTML.Attribute.ID) != null) {
                            this.idRules.addElement("" + pat.getAttribute(HTML.Attribute.ID));
                            rules.append("" + pat.getAttribute(HTML.Attribute.ID) + "");
                            this.idRules.addElement(p2.getElement().getName() + "" + pat.getAttribute(HTML.Attribute.ID));
                            rules.append(p2.getElement().getName() + "" + pat.getAttribute(HTML.Attribute.ID) + "");
                        }
                    }
                    p1 = p2;
                    p2 = p1.getParent();
                }
            }
            Object classA = localAttributes.getAttribute(HTML.Attribute.CLASS);
            String fontCL = "";
            String fontId = "";
            // The class and id are read only when the local set holds that exact pair, so values
            // resolved from a parent set do not count.
            if (classA != null && localAttributes.containsAttribute(HTML.Attribute.CLASS, classA)) {
                fontCL = classA.toString();
            }
            Object idA = localAttributes.getAttribute(HTML.Attribute.ID);
            if (idA != null && localAttributes.containsAttribute(HTML.Attribute.ID, idA)) {
                fontId = idA.toString();
            }
            // The key combines the ancestor text, the tag name, the element's class and id, and
            // the super style key; views that agree on all of them share one cache entry.
            rules.append(tagName + decode("") + fontCL + "" + fontId);
            rules.append(EditorUtils.styleKey(superAttributes));
            cacheKeyString = rules.toString();
            // A cache hit skips the style scan and the copying steps below, and returns the cached
            // set with the super attributes only, without the rule or the base style.
            if (this.attributeTable.get(cacheKeyString) != null) {
                return new CompositeAttributes(new AttributeSet[]{(AttributeSet) this.attributeTable.get(cacheKeyString), superAttributes});
            }
            try {
                // Every style name in the sheet is scanned; names that lack the marker substring
                // are skipped at once.
                Enumeration labelStyles = this.getStyleNames();
                while (labelStyles.hasMoreElements()) {
                    String name = (String) labelStyles.nextElement();
                    if (name.indexOf("") == -1) {
                        continue;
                    }
                    // A cheap filter: a name is skipped if it mentions none of the id, class or
                    // tag name, unless a multi-class or handled case needs the fuller checks.
                    if (name.indexOf(fontId) == -1 && name.indexOf(fontCL) == -1 && name.indexOf(tagName) == -1
                            && !multipleClasses && fontCL.indexOf(" ") == -1 && !handled) {
                        continue;
                    }
                    boolean styleAdded = false;
                    Style current = this.getStyle(name);
                    // Class-token path: each class of the element is tested in turn, and
                    // propertyName grows as tag+c1, tag+c1+c2, and so on.
                    if (multipleClasses || handled || fontCL.indexOf(" ") != -1
                            || name.indexOf("" + fontId + "" + fontCL) != -1) {
                        // match the style against each of the element's classes
                        String propertyName = tagName;
                        StringTokenizer property = new StringTokenizer(fontCL, " ");
                        while (property.hasMoreTokens()) {
                            String pN = property.nextToken();
                            propertyName = propertyName + "" + pN;
                            // A token is skipped unless the style name mentions the class in one
                            // of several forms, or mentions the element's id-and-class pair.
                            if (name.indexOf("" + pN + " ") == -1 && !name.endsWith("" + pN)
                                    && name.indexOf("" + pN + "") == -1
                                    && name.indexOf("" + fontId + "" + fontCL) == -1) {
                                continue;
                            }
                            boolean midMatch = true;
                            // Each space-separated part of the style name must be either one of
                            // the element's own forms or a collected ancestor token; one unknown
                            // part rejects the name for this class.
                            StringTokenizer t = new StringTokenizer(name, " ");
                            while (t.hasMoreTokens()) {
                                String token = t.nextToken();
                                boolean known = token.equalsIgnoreCase("" + fontId)
                                        || token.equalsIgnoreCase(tagName + "" + fontId)
                                        || token.equalsIgnoreCase("" + fontId + "" + fontCL)
                                        || token.equalsIgnoreCase(propertyName)
                                        || token.equalsIgnoreCase("" + pN)
                                        || token.equalsIgnoreCase(tagName + "" + pN)
                                        || pendingRules.contains(token)
                                        || classRules.contains(token)
                                        || idRules.contains(token);
                                if (!known) {
                                    midMatch = false;
                                    break;
                                }
                            }
                            if (midMatch) {
                                // A name that holds the id-and-class pair is added
                                // unconditionally; otherwise it is added only if the set does not
                                // already contain all of its attributes.
                                if (name.indexOf("" + fontId + "" + fontCL) != -1) {
                                    a.addAttributes(current);
                                }
                                if (!a.containsAttributes(current)) {
                                    a.addAttributes(current);
                                    // styleAdded records that this path added the style, which
                                    // stops the descendant check below from applying it twice.
                                    styleAdded = true;
                                }
                            }
                        }
                    }
                    // Descendant path for multi-class or handled views: the name must contain a
                    // space and mention the tag name or a non-empty id.
                    if ((multipleClasses || handled) && !styleAdded && name.trim().indexOf(" ") != -1
                            && (name.indexOf(" " + tagName + " ") != -1 || name.indexOf(" " + tagName + "") != -1
                            || name.endsWith(" " + tagName)
                            || (!fontId.equals("") && name.indexOf("" + fontId) != -1))) {
                        // descendant selector: every part must name an ancestor, with the element itself last
                        boolean removeSpecial = true;
                        // Example: for a "div" ancestor, the name "div" plus the tag name passes,
                        // because "div" is in pendingRules and the tag name is the last part; an
                        // unknown part anywhere fails it.
                        StringTokenizer property = new StringTokenizer(name, " ");
                        while (property.hasMoreTokens()) {
                            String pN = property.nextToken();
                            if (pendingRules.contains(pN) || classRules.contains(pN) || idRules.contains(pN)) {
                                continue;
                            }
                            if ((pN.equalsIgnoreCase(tagName) || pN.equalsIgnoreCase("" + fontId)) && !property.hasMoreTokens()) {
                                continue;
                            }
                            removeSpecial = false;
                            break;
                        }
                        if (removeSpecial && !a.containsAttributes(current)) {
                            a.addAttributes(current);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The steps from here copy values stored in the super attributes under decoded keys onto
        // CSS keys; newFont only holds whether the next key in the chain is defined.
        boolean newFont = superAttributes.isDefined(decode(""));
        if (newFont) {
            // This first key is copied raw under its decoded name, not through addCSSAttribute.
            if (superAttributes.getAttribute(decode("")) != null) {
                a.addAttribute(decode(""), superAttributes.getAttribute(decode("")));
            }
            newFont = superAttributes.isDefined(decode(""));
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                // Length keys go through the same parse as height and width: -1 is skipped, and
                // any other value is written as float text.
                float length = EditorUtils.parseLength(EditorUtils.cssValue(this, superAttributes, decode("")).toString());
                boolean flag3 = length != -1.0f;
                if (flag3) {
                    this.addCSSAttribute(a, CSS.Attribute.MARGIN_TOP, length + "");
                }
                newFont = superAttributes.isDefined(decode(""));
            } else {
                newFont = superAttributes.isDefined(decode(""));
            }
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                float length = EditorUtils.parseLength(EditorUtils.cssValue(this, superAttributes, decode("")).toString());
                boolean flag3 = length != -1.0f;
                if (flag3) {
                    this.addCSSAttribute(a, CSS.Attribute.PADDING_RIGHT, length + "");
                }
                newFont = superAttributes.isDefined(decode(""));
            } else {
                newFont = superAttributes.isDefined(decode(""));
            }
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                float h = EditorUtils.parseLength(EditorUtils.cssValue(this, superAttributes, decode("")).toString());
                boolean flag1 = h != -1.0f;
                if (flag1) {
                    // Later writes to one key replace earlier ones, so this height, and the width
                    // further down, replace the values set near the start of the method.
                    this.addCSSAttribute(a, CSS.Attribute.HEIGHT, h + "");
                }
                newFont = superAttributes.isDefined(decode(""));
            } else {
                newFont = superAttributes.isDefined(decode(""));
            }
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                float length = EditorUtils.parseLength(EditorUtils.cssValue(this, superAttributes, decode("")).toString());
                boolean flag3 = length != -1.0f;
                if (flag3) {
                    this.addCSSAttribute(a, CSS.Attribute.PADDING_TOP, length + "");
                }
                newFont = superAttributes.isDefined(decode(""));
            } else {
                newFont = superAttributes.isDefined(decode(""));
            }
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                float length = EditorUtils.parseLength(EditorUtils.cssValue(this, superAttributes, decode("")).toString());
                boolean flag3 = length != -1.0f;
                if (flag3) {
                    this.addCSSAttribute(a, CSS.Attribute.PADDING_BOTTOM, length + "");
                }
                newFont = superAttributes.isDefined(decode(""));
            } else {
                newFont = superAttributes.isDefined(decode(""));
            }
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                float length = EditorUtils.parseLength(EditorUtils.cssValue(this, superAttributes, decode("")).toString());
                boolean flag3 = length != -1.0f;
                if (flag3) {
                    this.addCSSAttribute(a, CSS.Attribute.PADDING_LEFT, length + "");
                }
                newFont = superAttributes.isDefined(decode(""));
            } else {
                newFont = superAttributes.isDefined(decode(""));
            }
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                float length = EditorUtils.parseLength(EditorUtils.cssValue(this, superAttributes, decode("")).toString());
                boolean flag3 = length != -1.0f;
                if (flag3) {
                    this.addCSSAttribute(a, CSS.Attribute.MARGIN_BOTTOM, length + "");
                }
                newFont = superAttributes.isDefined(decode(""));
            } else {
                newFont = superAttributes.isDefined(decode(""));
            }
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                float length = EditorUtils.parseLength(EditorUtils.cssValue(this, superAttributes, decode("")).toString());
                boolean flag3 = length != -1.0f;
                if (flag3) {
                    this.addCSSAttribute(a, CSS.Attribute.MARGIN_RIGHT, length + "");
                }
                newFont = superAttributes.isDefined(decode(""));
            } else {
                newFont = superAttributes.isDefined(decode(""));
            }
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                float length = EditorUtils.parseLength(EditorUtils.cssValue(this, superAttributes, decode("")).toString());
                boolean flag3 = length != -1.0f;
                if (flag3) {
                    this.addCSSAttribute(a, CSS.Attribute.MARGIN_LEFT, length + "");
                }
                newFont = superAttributes.isDefined(decode(""));
            } else {
                newFont = superAttributes.isDefined(decode(""));
            }
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                float w = EditorUtils.parseLength(EditorUtils.cssValue(this, superAttributes, decode("")).toString());
                boolean flag1 = w != -1.0f;
                if (flag1) {
                    this.addCSSAttribute(a, CSS.Attribute.WIDTH, w + "");
                }
                newFont = superAttributes.isDefined(decode(""));
            } else {
                newFont = superAttributes.isDefined(decode(""));
            }
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                // The remaining keys are copied as their string values with no length parsing, so
                // addCSSAttribute interprets them.
                this.addCSSAttribute(a, CSS.Attribute.FONT, superAttributes.getAttribute(decode("")).toString());
            }
            newFont = superAttributes.isDefined(decode(""));
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                // Writes FONT_SIZE after the relative-size branches above, so a value here
                // replaces theirs.
                this.addCSSAttribute(a, CSS.Attribute.FONT_SIZE, superAttributes.getAttribute(decode("")).toString());
            }
            newFont = superAttributes.isDefined(decode(""));
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                this.addCSSAttribute(a, CSS.Attribute.FONT_FAMILY, superAttributes.getAttribute(decode("")).toString());
            }
            newFont = superAttributes.isDefined(decode(""));
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                this.addCSSAttribute(a, CSS.Attribute.BACKGROUND_POSITION, superAttributes.getAttribute(decode("")).toString());
            }
            newFont = superAttributes.isDefined(decode(""));
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                this.addCSSAttribute(a, CSS.Attribute.BACKGROUND_REPEAT, superAttributes.getAttribute(decode("")).toString());
            }
            newFont = superAttributes.isDefined(decode(""));
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        if (newFont) {
            if (superAttributes.getAttribute(decode("")) != null) {
                this.addCSSAttribute(a, CSS.Attribute.DISPLAY, superAttributes.getAttribute(decode("")).toString());
            }
            newFont = superAttributes.isDefined(decode(""));
        } else {
            newFont = superAttributes.isDefined(decode(""));
        }
        // The last key in the chain is copied raw, like the first.
        if (newFont && superAttributes.getAttribute(decode("")) != null) {
            a.addAttribute(decode(""), superAttributes.getAttribute(decode("")));
        }
        // The element's own font family, size and colour are applied only when useSizeFallback is
        // off; they come after the copied super values and so replace them.
        if (!HTMLEditor.useSizeFallback) {
            if (localAttributes != null && localAttributes.getAttribute(HTML.Tag.FONT) != null && localAttributes.isDefined(CSS.Attribute.FONT_FAMILY) && localAttributes.getAttribute(CSS.Attribute.FONT_FAMILY) != null) {
                this.addCSSAttribute(a, CSS.Attribute.FONT_FAMILY, localAttributes.getAttribute(CSS.Attribute.FONT_FAMILY).toString());
            } else if (localAttributes != null && localAttributes.isDefined(CSS.Attribute.FONT_FAMILY) && localAttributes.getAttribute(CSS.Attribute.FONT_FAMILY) != null) {
                this.addCSSAttribute(a, CSS.Attribute.FONT_FAMILY, localAttributes.getAttribute(CSS.Attribute.FONT_FAMILY).toString());
            }
            // A FONT tag's size attribute takes priority over a CSS font size and goes through
            // addCSSAttributeFromHTML, so HTML size levels are converted.
            if (localAttributes != null && localAttributes.getAttribute(HTML.Tag.FONT) != null && ((AttributeSet) localAttributes.getAttribute(HTML.Tag.FONT)).getAttribute(HTML.Attribute.SIZE) != null) {
                this.addCSSAttributeFromHTML(a, CSS.Attribute.FONT_SIZE, ((AttributeSet) localAttributes.getAttribute(HTML.Tag.FONT)).getAttribute(HTML.Attribute.SIZE).toString());
            } else if (localAttributes != null && localAttributes.isDefined(CSS.Attribute.FONT_SIZE) && localAttributes.getAttribute(CSS.Attribute.FONT_SIZE) != null) {
                this.addCSSAttributeFromHTML(a, CSS.Attribute.FONT_SIZE, localAttributes.getAttribute(CSS.Attribute.FONT_SIZE).toString());
            }
            if (localAttributes != null && localAttributes.getAttribute(HTML.Tag.FONT) != null && localAttributes.isDefined(CSS.Attribute.COLOR) && localAttributes.getAttribute(CSS.Attribute.COLOR) != null) {
                this.addCSSAttribute(a, CSS.Attribute.COLOR, localAttributes.getAttribute(CSS.Attribute.COLOR).toString());
            } else if (localAttributes != null && localAttributes.isDefined(CSS.Attribute.COLOR) && localAttributes.getAttribute(CSS.Attribute.COLOR) != null) {
                this.addCSSAttribute(a, CSS.Attribute.COLOR, localAttributes.getAttribute(CSS.Attribute.COLOR).toString());
            }
        }
        // Applied last, this colour from the super attributes replaces any colour set above.
        if (superAttributes.isDefined(decode("")) && superAttributes.getAttribute(decode("")) != null) {
            this.addCSSAttribute(a, CSS.Attribute.COLOR, superAttributes.getAttribute(decode("")).toString());
        }
        // Only a non-empty computed set is cached; it is stored under the key built above, or the
        // empty key when the ancestor walk was skipped.
        if (!a.isEmpty()) {
            CompositeAttributes merged = baseRule != null
                    ? new CompositeAttributes(new AttributeSet[]{a, superAttributes, rule, baseRule})
                    : new CompositeAttributes(new AttributeSet[]{a, superAttributes, rule});
            this.attributeTable.put(cacheKeyString, a);
            return merged;
        }
        // Leaves with nothing computed still get the rule and the base style merged in; other
        // elements keep the plain super result.
        if (view.getElement().isLeaf()) {
            return baseRule != null
                    ? new CompositeAttributes(new AttributeSet[]{a, superAttributes, rule, baseRule})
                    : new CompositeAttributes(new AttributeSet[]{a, superAttributes, rule});
        }
        return superAttributes;
    }

    /**
     * On platforms matching the prefix, HTML font sizes are converted here; any other key or
     * platform uses the superclass conversion.
     */
    public boolean addCSSAttributeFromHTML(MutableAttributeSet attr, CSS.Attribute key, String value) {
        boolean flag = HTMLEditor.platformPrefix.startsWith(decode(""));
        if (!(flag && key == CSS.Attribute.FONT_SIZE)) return super.addCSSAttributeFromHTML(attr, key, value);
        try {
            // If the value starts with neither prefix and its integer is above 7, it is stored as
            // given rather than as a size level. Example: "12" is kept as "12".
            if (!value.startsWith("") && !value.startsWith("") && Integer.parseInt(value) > 7) {
                attr.addAttribute(key, value);
                attr.addAttribute(StyleConstants.FontSize, value);
                return true;
            }
            // Other values are converted with getPointSize and truncated to int, then written to
            // the CSS key, the StyleConstants size and addCSSAttribute.
            attr.addAttribute(key, (int) this.getPointSize(value) + "");
            attr.addAttribute(StyleConstants.FontSize, (int) this.getPointSize(value) + "");
            this.addCSSAttribute(attr, key, (int) this.getPointSize(value) + "");
            return true;
        }
        catch (Throwable e) {
            // Values that will not parse, such as non-numeric text, are handed to the superclass
            // conversion.
            return super.addCSSAttributeFromHTML(attr, key, value);
        }
    }

    /**
     * New named styles resolve attributes they do not define through the style returned for the
     * decoded name.
     */
    Style newNamedStyle(String name) {
        return new StyleContext.NamedStyle(name, this.getStyle(decode("")));
    }
}
