/*
 * Turns HTML table-cell, font and presentation attributes into CSS attributes, computes the
 * attributes each view is painted with, and resolves fonts, colors and linked style sheets for the
 * editor. The view layer calls getViewAttributes, which takes the tag rule from getRule and
 * createTagStyle, rewrites lengths and font sizes through addCSSAttribute, and matches named rules
 * against tag, class and id lists gathered from the view's ancestors. The result is cached in
 * attributeTable under a key built from that same context. The pendingRules, classRules and
 * idRules vectors are shared scratch state that each getViewAttributes call clears on entry and
 * refills. readStyleSheet stores the sheet URL in baseUrl2 before parsing, so addCSSAttribute can
 * make relative background URLs absolute; addStyle and the quiet rule adders raise addingStyle so
 * that getStyleNames answers from pendingRules2 meanwhile.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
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
import javax.swing.text.StyleContext;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

/**
 * Style sheet bound to one HTMLEditor: the editor's fontSizeOffset shifts the font sizes computed
 * in getFont, its colorToHex normalizes colors in addCSSAttribute, and its parseRules turns rule
 * text into styles. Several overrides fall back to the superclass or to an empty or default result
 * when their own handling throws, so malformed CSS usually gives default attributes rather than an
 * exception reaching the caller.
 */
class EditorStyleSheet extends FontSizeStyleSheet
{
  /**
   * Names of the current view's ancestor elements, plus entries added for span and link leaves.
   * getViewAttributes clears it on entry, fills it during the ancestor walk, and rule matching
   * accepts any selector part found here.
   */
  Vector pendingRules;
  /**
   * Class names from ancestors and from a wrapping span or link. Each class is stored alone and
   * joined to its element name; for a multi-class value a running compound of the element name and
   * all classes so far is stored as well. Filled and read within one getViewAttributes call.
   */
  Vector classRules;
  /**
   * Ids from ancestors and from a wrapping span or link, stored alone and joined to the element
   * name; same lifetime and use as classRules.
   */
  Vector idRules;
  /**
   * Cache from a context key (ancestor names, classes and ids, then the view's own tag text, class
   * and id, then EditorUtils.styleKey of the standard attributes) to the set of attributes
   * getViewAttributes added. A hit skips rule matching entirely.
   */
  Hashtable attributeTable;
  /**
   * Accumulates the raw text of each rule given to addRule, unless the trimmed rule equals one of
   * the checked values; getRuleText returns it.
   */
  String currentFontName;
  /**
   * True while addStyle, addRuleQuiet or addRuleGuarded run the superclass; getStyleNames answers
   * from pendingRules2 instead of the full list while it is set.
   */
  boolean addingStyle;
  Vector rules;
  SimpleAttributeSet attributeBuffer;
  String lastClass;
  /**
   * Extra attributes per tag, keyed by the lower-cased tag name; createTagStyle lays an entry over
   * the superclass rule for that tag, so its values replace equal keys.
   */
  Hashtable namedStyles;

  URL baseURL;

  URL urlBuffer = null;

  /**
   * When true, getFont uses a multiplier of 1.0 instead of 1.33 on sizes derived from the
   * superclass font or from the editor-mode size branch.
   */
  public boolean cssEnabled;

  /**
   * List enumerated by getStyleNames while addingStyle is set; created empty on the first such
   * call.
   */
  Vector pendingRules2;

  /**
   * URL of the last sheet read by readStyleSheet; addCSSAttribute prefers it over getBase() when
   * making background image URLs absolute.
   */
  URL baseUrl2;

  String styleText;

  Hashtable ruleTable;

  private final HTMLEditor editor;

  /**
   * Stores the editor and gives every collection its own empty instance, with room for 100 entries
   * in attributeTable before it grows. The base URL fields stay null until readStyleSheet runs, so
   * until then background URLs resolve against getBase().
   */
  EditorStyleSheet(HTMLEditor editor)
  {
    this.editor = editor;
    pendingRules = new Vector();
    classRules = new Vector();
    idRules = new Vector();
    attributeTable = new Hashtable(100);
    currentFontName = "";
    addingStyle = false;
    rules = new Vector();
    attributeBuffer = new SimpleAttributeSet();
    lastClass = "";
    namedStyles = new Hashtable();
    urlBuffer = null;
    cssEnabled = false;
  }

  /*
   * Converts an HTML table cell attribute set to a CSS attribute set. For each HTML
   * attribute in set, the corresponding CSS attribute is added to a new
   * SimpleAttributeSet, together with the cellpadding and cellspacing of the
   * enclosing table and the CSS attributes already present in set.
   *
   * @param set The HTML cell attribute set.
   * @return The new CSS SimpleAttributeSet.
   */
  AttributeSet convertCellAttributes(AttributeSet set)
  {
    // Converted values go into this new set; set itself is only read, never changed, by this
    // method.
    MutableAttributeSet cssAttributes = new SimpleAttributeSet();
    Object value = set.getAttribute(HTML.Attribute.ALIGN);
    if(value != null)
    {
      // The containsAttribute test repeats the lookup with the value just found, so an attribute
      // is converted only when the set reports that exact pair. Alignment text such as center is
      // passed on to TEXT_ALIGN unchanged.
      if(set.containsAttribute(HTML.Attribute.ALIGN, set.getAttribute(HTML.Attribute.ALIGN)))
        addCSSAttribute(cssAttributes, CSS.Attribute.TEXT_ALIGN, set.getAttribute(HTML.Attribute.ALIGN).toString());
    }
    value = set.getAttribute(HTML.Attribute.BGCOLOR);
    if(value != null)
    {
      // The background color text goes through addCSSAttribute, which can rewrite color values
      // (its color branches below) rather than storing them verbatim.
      if(set.containsAttribute(HTML.Attribute.BGCOLOR, set.getAttribute(HTML.Attribute.BGCOLOR)))
        addCSSAttribute(cssAttributes, CSS.Attribute.BACKGROUND_COLOR, set.getAttribute(HTML.Attribute.BGCOLOR).toString());
    }
    value = set.getAttribute(HTML.Attribute.HEIGHT);
    if(value != null)
    {
      if(set.containsAttribute(HTML.Attribute.HEIGHT, set.getAttribute(HTML.Attribute.HEIGHT)))
        addCSSAttribute(cssAttributes, CSS.Attribute.HEIGHT, set.getAttribute(HTML.Attribute.HEIGHT).toString());
    }
    value = set.getAttribute(HTML.Attribute.WIDTH);
    if(value != null)
    {
      if(set.containsAttribute(HTML.Attribute.WIDTH, set.getAttribute(HTML.Attribute.WIDTH)))
        addCSSAttribute(cssAttributes, CSS.Attribute.WIDTH, set.getAttribute(HTML.Attribute.WIDTH).toString());
    }
    value = set.getAttribute(HTML.Attribute.VALIGN);
    if(value != null)
    {
      if(set.containsAttribute(HTML.Attribute.VALIGN, set.getAttribute(HTML.Attribute.VALIGN)))
        addCSSAttribute(cssAttributes, CSS.Attribute.VERTICAL_ALIGN, set.getAttribute(HTML.Attribute.VALIGN).toString());
    }
    // A nowrap attribute of any value becomes one fixed white-space value; the HTML value itself
    // is not used.
    value = set.getAttribute(HTML.Attribute.NOWRAP);
    if(value != null)
    {
      if(set.containsAttribute(HTML.Attribute.NOWRAP, set.getAttribute(HTML.Attribute.NOWRAP)))
        addCSSAttribute(cssAttributes, CSS.Attribute.WHITE_SPACE, decryptString(""));
    }
    value = set.getAttribute(HTML.Attribute.NOWRAP);
    if(value != null)
    {
      if(set.containsAttribute(HTML.Attribute.NOWRAP, set.getAttribute(HTML.Attribute.NOWRAP)))
        addCSSAttribute(cssAttributes, CSS.Attribute.WHITE_SPACE, decryptString(""));
    }
    // Both branches below reach the same table attributes; the background image is only converted
    // in the branch where the attribute exists.
    value = set.getAttribute(HTML.Attribute.BACKGROUND);
    // The cell's row element is nested in the table element, whose attributes hold cellpadding/cellspacing
    AttributeSet tableAttributes;
    if(value == null)
      tableAttributes = ((Element) (set)).getParentElement().getParentElement().getAttributes();
    else
    {
      if(set.containsAttribute(HTML.Attribute.BACKGROUND, set.getAttribute(HTML.Attribute.BACKGROUND)))
        addCSSAttribute(cssAttributes, CSS.Attribute.BACKGROUND_IMAGE, set.getAttribute(HTML.Attribute.BACKGROUND).toString());
      tableAttributes = ((Element) (set)).getParentElement().getParentElement().getAttributes();
    }
    // Cell padding is applied to all four sides only when every character is a digit: 4 gives
    // padding 4 on each side, while 4px or 10% stops at the first non-digit and adds nothing. The
    // cast assumes the table stores the value as a String.
    String cellPadding = (String)tableAttributes.getAttribute(HTML.Attribute.CELLPADDING);
    if(cellPadding != null)
    {
      boolean paddingNumeric = true;
      int i = 0;
      // Scans until the first non-digit; a zero-length value leaves paddingNumeric true, so it
      // counts as numeric.
      do
      {
        if(i >= cellPadding.length())
          break;
        paddingNumeric = Character.isDigit(cellPadding.charAt(i));
        if(!paddingNumeric)
          break;
        i++;
      } while(true);
      if(paddingNumeric)
      {
        addCSSAttribute(cssAttributes, CSS.Attribute.PADDING_TOP, cellPadding);
        addCSSAttribute(cssAttributes, CSS.Attribute.PADDING_BOTTOM, cellPadding);
        addCSSAttribute(cssAttributes, CSS.Attribute.PADDING_LEFT, cellPadding);
        addCSSAttribute(cssAttributes, CSS.Attribute.PADDING_RIGHT, cellPadding);
      }
    }
    // Cell spacing becomes the four margins of the cell under the same all-digits test. A table
    // without cellspacing is given a zero-length value, which passes the test because there is no
    // character to fail, so the margins are still written with that value.
    String cellSpacing = (String)tableAttributes.getAttribute(HTML.Attribute.CELLSPACING);
    if(cellSpacing == null)
    {
      cellSpacing = "";
    }
    boolean spacingNumeric = true;
    if(cellSpacing != null)
    {
      int j = 0;
      do
      {
        if(j >= cellSpacing.length())
          break;
        spacingNumeric = Character.isDigit(cellSpacing.charAt(j));
        if(!spacingNumeric)
          break;
        j++;
      } while(true);
      if(spacingNumeric)
      {
        addCSSAttribute(cssAttributes, CSS.Attribute.MARGIN_TOP, cellSpacing);
        addCSSAttribute(cssAttributes, CSS.Attribute.MARGIN_BOTTOM, cellSpacing);
        addCSSAttribute(cssAttributes, CSS.Attribute.MARGIN_LEFT, cellSpacing);
        addCSSAttribute(cssAttributes, CSS.Attribute.MARGIN_RIGHT, cellSpacing);
      }
    }
    // CSS attributes already on the cell are copied last and replace values converted above: a
    // cell with align=left and a CSS text-align of right ends with right.
    for(Enumeration enumeration = set.getAttributeNames(); enumeration.hasMoreElements();)
    {
      Object key = enumeration.nextElement();
      if(key instanceof CSS.Attribute)
        cssAttributes.addAttribute(key, set.getAttribute(key));
    }

    return cssAttributes;
  }

  /**
   * Table cells (TD and TH) get the cell conversion, which also pulls padding and margins from the
   * enclosing table; every other tag, and a set without a tag name, gets the standard conversion.
   */
  public AttributeSet translateHTMLToCSS(AttributeSet set)
  {
    HTML.Tag tag = (HTML.Tag) set.getAttribute(StyleConstants.NameAttribute);
    if(tag == HTML.Tag.TD || tag == HTML.Tag.TH)
      return convertCellAttributes(set);
    else
      return super.translateHTMLToCSS(set);
  }

    /*
     * Builds the attributes of a view from the matching style rules, relative font sizes
     * and the HTML presentation attributes; results are cached by selector context.
     */
    public AttributeSet getViewAttributes(View v) {
        // The document-wide flag is read once per call. While it is set, every conversion step
        // below is skipped and the tag rule from getRule is returned as it is.
        boolean endif = EditorHtmlDocument.suppressed;
        // The three context vectors are fields shared by all calls; clearing them here means each
        // call starts empty. The percentage font branch below calls getViewAttributes for the
        // parent, which clears and refills them before this call adds its own entries, so that
        // call has to stay ahead of the ancestor walk.
        pendingRules.removeAllElements();
        classRules.removeAllElements();
        idRules.removeAllElements();
        AttributeSet viewAttr;
        // A failure in the standard lookup is replaced by an empty set, so a view with a malformed
        // rule can still be painted.
        try {
            viewAttr = super.getViewAttributes(v);
        } catch (Throwable e) {
            viewAttr = new SimpleAttributeSet();
        }
        AttributeSet attr = v.getElement().getAttributes();
        HTML.Tag name = (HTML.Tag) attr.getAttribute(StyleConstants.NameAttribute);
        // Views whose element has no tag name get only the standard attributes, and no cache entry
        // is made for them.
        if (name == null) {
            return viewAttr;
        }
        // getRule resolves elements and spans with several class names against their first class.
        // rule2 is the style getStyle returns for its fixed name; it is appended last to the
        // composite when it exists.
        Style rule = getRule(name, v.getElement());
        Style rule2 = getStyle("");
        // result starts as the tag rule. It is returned as is when the flag is set, replaced by
        // viewAttr when the rule is null or nothing was added to vs, and replaced by a composite
        // otherwise.
        AttributeSet result = rule;
        if (!endif) {
            if (result != null) {
                int i = 0;
                // vs collects everything this method adds on top of the standard attributes; it is
                // the set that gets cached.
                SimpleAttributeSet vs = new SimpleAttributeSet();
                // The tag rule is copied into vs only for leaf elements.
                int cond = v.getElement().isLeaf() ? 1 : 0;
                if (!endif) {
                    if (cond != 0) {
                        vs.addAttributes(rule);
                    }
                    // cond threads the steps together: each block below tests the key whose
                    // isDefined result the previous block left in cond, then stores the result for
                    // the next key. Moving or dropping one block changes which key the following
                    // block tests.
                    cond = viewAttr.isDefined(CSS.Attribute.BACKGROUND_POSITION) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.BACKGROUND_POSITION;
                        if (!endif) {
                            // The background position is only parsed here; nothing is added for it
                            // in this chain, and the chain moves on to the height.
                            if (src.getAttribute(key) != null && EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr,
                                    CSS.Attribute.BACKGROUND_POSITION).toString()) != -1.0F) {}
                            src = viewAttr;
                            key = CSS.Attribute.HEIGHT;
                        }
                    } else {
                        src = viewAttr;
                        key = CSS.Attribute.HEIGHT;
                    }
                    cond = src.isDefined(key) ? 1 : 0;
                }
                // Height is re-added to vs as a plain number: parseLength turns the CSS value into
                // a float and the text of that float is passed on, so a parsed 12 becomes 12.0. A
                // result of exactly -1.0 means the value could not be read and nothing is added;
                // any other result, even a negative one, is written.
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.HEIGHT;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            // cssValue reads the value through this style sheet; only its toString
                            // reaches parseLength.
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, CSS.Attribute.HEIGHT).toString());
                            cond = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (cond != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.HEIGHT, value + "");
                                }
                                src = viewAttr;
                                key = CSS.Attribute.PADDING_TOP;
                                cond = src.isDefined(key) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            key = CSS.Attribute.PADDING_TOP;
                            cond = src.isDefined(key) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        key = CSS.Attribute.PADDING_TOP;
                        cond = src.isDefined(key) ? 1 : 0;
                    }
                }
                // Top padding takes the same parse and write-back step. addCSSAttribute stores
                // paddings under the editor's CssAttributeValue and CssSpecialValue keys rather
                // than passing them to the superclass.
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.PADDING_TOP;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, CSS.Attribute.PADDING_TOP).toString());
                            cond = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (cond != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.PADDING_TOP, value + "");
                                }
                                src = viewAttr;
                                key = CSS.Attribute.PADDING_BOTTOM;
                                cond = src.isDefined(key) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            key = CSS.Attribute.PADDING_BOTTOM;
                            cond = src.isDefined(key) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        key = CSS.Attribute.PADDING_BOTTOM;
                        cond = src.isDefined(key) ? 1 : 0;
                    }
                }
                // Bottom padding, same rule: a parsed 3.5 is stored as 3.5, and the next key
                // tested is the right padding.
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.PADDING_BOTTOM;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, CSS.Attribute.PADDING_BOTTOM).toString());
                            cond = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (cond != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.PADDING_BOTTOM, value + "");
                                }
                                src = viewAttr;
                                key = CSS.Attribute.PADDING_RIGHT;
                                cond = src.isDefined(key) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            key = CSS.Attribute.PADDING_RIGHT;
                            cond = src.isDefined(key) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        key = CSS.Attribute.PADDING_RIGHT;
                        cond = src.isDefined(key) ? 1 : 0;
                    }
                }
                // Right padding, same rule; the next key tested is the left padding.
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.PADDING_RIGHT;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, CSS.Attribute.PADDING_RIGHT).toString());
                            cond = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (cond != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.PADDING_RIGHT, value + "");
                                }
                                src = viewAttr;
                                key = CSS.Attribute.PADDING_LEFT;
                                cond = src.isDefined(key) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            key = CSS.Attribute.PADDING_LEFT;
                            cond = src.isDefined(key) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        key = CSS.Attribute.PADDING_LEFT;
                        cond = src.isDefined(key) ? 1 : 0;
                    }
                }
                // Left padding, same rule; after it the chain moves to the margins in the order
                // top, bottom, right, left.
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.PADDING_LEFT;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, CSS.Attribute.PADDING_LEFT).toString());
                            cond = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (cond != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.PADDING_LEFT, value + "");
                                }
                                src = viewAttr;
                                key = CSS.Attribute.MARGIN_TOP;
                                cond = src.isDefined(key) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            key = CSS.Attribute.MARGIN_TOP;
                            cond = src.isDefined(key) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        key = CSS.Attribute.MARGIN_TOP;
                        cond = src.isDefined(key) ? 1 : 0;
                    }
                }
                // Top margin, same parse and write-back rule; like paddings, margins are stored
                // under the editor's own keys by addCSSAttribute.
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.MARGIN_TOP;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, CSS.Attribute.MARGIN_TOP).toString());
                            cond = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (cond != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.MARGIN_TOP, value + "");
                                }
                                src = viewAttr;
                                key = CSS.Attribute.MARGIN_BOTTOM;
                                cond = src.isDefined(key) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            key = CSS.Attribute.MARGIN_BOTTOM;
                            cond = src.isDefined(key) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        key = CSS.Attribute.MARGIN_BOTTOM;
                        cond = src.isDefined(key) ? 1 : 0;
                    }
                }
                // Bottom margin, same rule; the next key tested is the right margin.
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.MARGIN_BOTTOM;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, CSS.Attribute.MARGIN_BOTTOM).toString());
                            cond = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (cond != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.MARGIN_BOTTOM, value + "");
                                }
                                src = viewAttr;
                                key = CSS.Attribute.MARGIN_RIGHT;
                                cond = src.isDefined(key) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            key = CSS.Attribute.MARGIN_RIGHT;
                            cond = src.isDefined(key) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        key = CSS.Attribute.MARGIN_RIGHT;
                        cond = src.isDefined(key) ? 1 : 0;
                    }
                }
                // Right margin, same rule; the next key tested is the left margin.
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.MARGIN_RIGHT;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, CSS.Attribute.MARGIN_RIGHT).toString());
                            cond = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (cond != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.MARGIN_RIGHT, value + "");
                                }
                                src = viewAttr;
                                key = CSS.Attribute.MARGIN_LEFT;
                                cond = src.isDefined(key) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            key = CSS.Attribute.MARGIN_LEFT;
                            cond = src.isDefined(key) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        key = CSS.Attribute.MARGIN_LEFT;
                        cond = src.isDefined(key) ? 1 : 0;
                    }
                }
                // Left margin, same rule; the next key tested is the width.
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.MARGIN_LEFT;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, CSS.Attribute.MARGIN_LEFT).toString());
                            cond = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (cond != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.MARGIN_LEFT, value + "");
                                }
                                src = viewAttr;
                                key = CSS.Attribute.WIDTH;
                                cond = src.isDefined(key) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            key = CSS.Attribute.WIDTH;
                            cond = src.isDefined(key) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        key = CSS.Attribute.WIDTH;
                        cond = src.isDefined(key) ? 1 : 0;
                    }
                }
                // Width closes the length chain. In addCSSAttribute a readable width such as 50.0
                // goes past the raw-text branch and on to the superclass conversion; this block
                // then tests whether a font family is defined.
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.WIDTH;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, CSS.Attribute.WIDTH).toString());
                            cond = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (cond != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.WIDTH, value + "");
                                }
                                src = viewAttr;
                                key = CSS.Attribute.FONT_FAMILY;
                                cond = src.isDefined(key) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            key = CSS.Attribute.FONT_FAMILY;
                            cond = src.isDefined(key) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        key = CSS.Attribute.FONT_FAMILY;
                        cond = src.isDefined(key) ? 1 : 0;
                    }
                }
                // Font family and font size; relative sizes (percent, em) are resolved to absolute ones
                String fsStr;
                // fsStr and emFlag are reused after the size step: once it ends, fsStr holds the
                // tag name and emFlag is zero, and both feed the context key and selector matching
                // below.
                int emFlag;
                sizeDone: {
                    String tagText;
                    tagKnown: {
                        AttributeSet src;
                        CSS.Attribute key;
                        sizeKey: {
                            familyDone: {
                                // A checked text inside the family list is turned into a font
                                // weight on vs and cut out of the family. Then, when the family
                                // contains the searched separator, only the text before its first
                                // occurrence is stored as FONT_FAMILY.
                                if (!endif) {
                                    if (cond != 0) {
                                        src = viewAttr;
                                        key = CSS.Attribute.FONT_FAMILY;
                                        if (!endif) {
                                            if (src.getAttribute(key) != null) {
                                                String family = viewAttr.getAttribute(CSS.Attribute.FONT_FAMILY).toString();
                                                cond = family.indexOf(decryptString(""));
                                                int notFound = -1;
                                                if (!endif) {
                                                    if (cond != notFound) {
                                                        addCSSAttribute(vs, CSS.Attribute.FONT_WEIGHT, decryptString(""));
                                                        family = EditorUtils.replace(family, decryptString(""), "").trim();
                                                    }
                                                    cond = family.indexOf("");
                                                    if (endif) {
                                                        break familyDone;
                                                    }
                                                    notFound = -1;
                                                }
                                                if (cond != notFound) {
                                                    String familyName = family.substring(0, family.indexOf(""));
                                                    addCSSAttribute(vs, CSS.Attribute.FONT_FAMILY, familyName);
                                                }
                                            }
                                            src = viewAttr;
                                            key = CSS.Attribute.FONT_SIZE;
                                        }
                                    } else {
                                        src = viewAttr;
                                        key = CSS.Attribute.FONT_SIZE;
                                    }
                                    if (endif) {
                                        break sizeKey;
                                    }
                                    cond = src.isDefined(key) ? 1 : 0;
                                }
                            }
                            // Without a font size the size step is skipped and fsStr becomes the
                            // tag name directly.
                            if (cond == 0) {
                                tagText = name.toString();
                                break tagKnown;
                            }
                            src = viewAttr;
                            key = CSS.Attribute.FONT_SIZE;
                        }
                        Object sizeObj = src.getAttribute(key);
                        if (!endif) {
                            if (sizeObj == null) {
                                tagText = name.toString();
                                break tagKnown;
                            }
                            sizeObj = viewAttr.getAttribute(CSS.Attribute.FONT_SIZE);
                        }
                        // The size is read as text; text from the cut point on is dropped, and the
                        // shortened size is stored in vs before any relative size is resolved.
                        fsStr = sizeObj.toString();
                        tagText = fsStr;
                        if (!endif) {
                            if (tagText.indexOf("") != -1) {
                                fsStr = fsStr.substring(0, fsStr.indexOf(""));
                                addCSSAttribute(vs, CSS.Attribute.FONT_SIZE, fsStr);
                            }
                            tagText = fsStr;
                        }
                        if (!endif) {
                            if (tagText != null && !tagText.isEmpty()) {
                                tagText = fsStr.trim();
                                if (!endif) {
                                    // Percentage branch: the last character is stripped and the
                                    // number divided by 100. With a parent view whose element
                                    // name, and this element's name, both differ from the checked
                                    // name, the base is the parent's font from a recursive
                                    // getViewAttributes call; with no parent or a matching name
                                    // the base is 16.
                                    if (tagText.endsWith("")) {
                                        View parent = v.getParent();
                                        int baseSize;
                                        baseKnown: {
                                            if (!endif) {
                                                if (parent == null) {
                                                    baseSize = 16;
                                                    break baseKnown;
                                                }
                                            }
                                            baseSize = parent.getElement().getName().equals(decryptString("")) ? 1 : 0;
                                            if (!endif) {
                                                if (baseSize == 0) {
                                                    baseSize = v.getElement().getName().equals(decryptString("")) ? 1 : 0;
                                                    if (!endif) {
                                                        if (baseSize == 0) {
                                                            // Worked example: a parent font of 12 and a value of
                                                            // 150 give (int)(12 * 150 / 100) = 18. In the render
                                                            // mode tested next the stored size is Math.round(18
                                                            // * 1.33) = 24 with the suffix; otherwise 18.0 with
                                                            // the suffix.
                                                            float size = (int) (getFont(getViewAttributes(v.getParent()))
                                                                    .getSize() * Float.parseFloat(fsStr.trim()
                                                                    .substring(0, fsStr.trim().length() - 1)) / 100.0F);
                                                            percentDone: {
                                                                if (HTMLEditor.renderMode.startsWith(decryptString(""))) {
                                                                    addCSSAttribute(vs, CSS.Attribute.FONT_SIZE,
                                                                            Math.round(size * 1.33F) + decryptString(""));
                                                                    if (!endif) {
                                                                        break percentDone;
                                                                    }
                                                                }
                                                                addCSSAttribute(vs, CSS.Attribute.FONT_SIZE,
                                                                        size + decryptString(""));
                                                            }
                                                            if (!endif) {
                                                                tagText = name.toString();
                                                                break tagKnown;
                                                            }
                                                        }
                                                        baseSize = 16;
                                                    }
                                                } else {
                                                    baseSize = 16;
                                                }
                                            }
                                        }
                                        // With the fixed base of 16 a value of 150 gives (int)(16
                                        // * 150 / 100) = 24. In the tested render mode 24 goes
                                        // through toLevelText before the suffix is added;
                                        // otherwise the integer 24 is stored with the suffix.
                                        int base = baseSize;
                                        float percent = Float.parseFloat(fsStr.trim().substring(0, fsStr.trim().length() - 1));
                                        levelDone: {
                                            plainPercent: {
                                                if (!endif) {
                                                    if (!HTMLEditor.renderMode.startsWith(decryptString(""))) {
                                                        break plainPercent;
                                                    }
                                                    addCSSAttribute(vs, CSS.Attribute.FONT_SIZE,
                                                            toLevelText((int) (base * percent / 100.0F)) + decryptString(""));
                                                }
                                                if (!endif) {
                                                    break levelDone;
                                                }
                                            }
                                            addCSSAttribute(vs, CSS.Attribute.FONT_SIZE,
                                                    (int) (base * percent / 100.0F) + decryptString(""));
                                        }
                                        if (!endif) {
                                            tagText = name.toString();
                                            break tagKnown;
                                        }
                                    }
                                    tagText = fsStr;
                                }
                            } else {
                                tagText = fsStr;
                            }
                        }
                        if (!endif) {
                            if (tagText != null && !tagText.isEmpty()) {
                                // Branch for sizes ending in the tested two-character suffix: the
                                // number before it multiplies a base. The base is the parent
                                // view's font size when neither element name matches the checked
                                // name, 16 when there is no parent or a name matches.
                                emFlag = fsStr.trim().endsWith(decryptString("")) ? 1 : 0;
                                if (endif) {
                                    break sizeDone;
                                }
                                if (emFlag != 0) {
                                    View parent = v.getParent();
                                    int emBase;
                                    emBaseKnown: {
                                        noParent: {
                                            if (!endif) {
                                                if (parent == null) {
                                                    break noParent;
                                                }
                                            }
                                            emBase = parent.getElement().getName().equals(decryptString("")) ? 1 : 0;
                                            if (endif) {
                                                break emBaseKnown;
                                            }
                                            if (emBase == 0) {
                                                emBase = v.getElement().getName().equals(decryptString("")) ? 1 : 0;
                                                if (endif) {
                                                    break emBaseKnown;
                                                }
                                                if (emBase == 0) {
                                                    // Unlike the percentage branch, this reads the
                                                    // parent view's own attributes without a recursive
                                                    // getViewAttributes call. A parent of 12 and a value
                                                    // of 1.5 give 18.0, stored with the suffix.
                                                    float size = getFont(v.getParent().getAttributes()).getSize()
                                                            * Float.parseFloat(fsStr.trim()
                                                            .substring(0, fsStr.trim().length() - 2));
                                                    addCSSAttribute(vs, CSS.Attribute.FONT_SIZE, size + decryptString(""));
                                                    if (!endif) {
                                                        tagText = name.toString();
                                                        break tagKnown;
                                                    }
                                                }
                                            }
                                        }
                                        emBase = 16;
                                    }
                                    // With the fixed base, 1.5 gives (int)(16 * 1.5) = 24. A
                                    // number that fails to parse is ignored, leaving whatever size
                                    // the earlier step stored.
                                    try {
                                        int base = emBase;
                                        int emSize = (int) (base
                                                * Float.parseFloat(fsStr.trim().substring(0, fsStr.trim().length() - 2)));
                                        addCSSAttribute(vs, CSS.Attribute.FONT_SIZE, emSize + decryptString(""));
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                            // From here on fsStr holds the tag name rather than the size.
                            tagText = name.toString();
                        }
                    }
                    fsStr = tagText;
                    emFlag = 0;
                }
                // fontFx is 1 for images and for leaves wrapped by both a span and a link.
                // Together with i it decides whether rule matching uses the tag as compound prefix
                // and whether the descendant-selector check runs.
                int fontFx = emFlag;
                boolean leafTag = v.getElement().isLeaf();
                String cacheSeed;
                seedKnown: {
                    tagChecked: {
                        HTML.Tag tag;
                        tagSet: {
                            notInline: {
                                if (!endif) {
                                    // Only leaf elements with the checked tag name look at inline
                                    // span and link data; containers only get the image test
                                    // further down.
                                    if (!leafTag) {
                                        break notInline;
                                    }
                                    tag = name;
                                    if (endif) {
                                        break tagSet;
                                    }
                                    leafTag = tag.toString().equalsIgnoreCase(decryptString(""));
                                }
                                if (leafTag) {
                                    Object spanObj = attr.getAttribute(HTML.Tag.SPAN);
                                    boolean test;
                                    leafKnown: {
                                        AttributeSet src;
                                        HTML.Tag srcTag;
                                        anchorKey: {
                                            if (!endif) {
                                                // On a leaf, Swing's HTML document keeps each inline
                                                // tag as an attribute key whose value is that tag's
                                                // own attribute set, so span and link are looked up
                                                // as keys of attr.
                                                if (spanObj == null) {
                                                    test = v.getElement().isLeaf();
                                                    break leafKnown;
                                                }
                                                src = attr;
                                                srcTag = HTML.Tag.A;
                                                if (endif) {
                                                    break anchorKey;
                                                }
                                                spanObj = src.getAttribute(srcTag);
                                            }
                                            if (spanObj == null) {
                                                test = v.getElement().isLeaf();
                                                break leafKnown;
                                            }
                                            src = attr;
                                            srcTag = HTML.Tag.A;
                                        }
                                        test = src.isDefined(srcTag);
                                        if (!endif) {
                                            if (test) {
                                                test = attr.isDefined(HTML.Tag.SPAN);
                                                if (!endif) {
                                                    if (test) {
                                                        // A span and a link wrap the same text: the inner one decides
                                                        AttributeSet spanAttr = (AttributeSet) attr.getAttribute(HTML.Tag.SPAN);
                                                        AttributeSet anchorAttr = (AttributeSet) attr.getAttribute(HTML.Tag.A);
                                                        Object wrapObj = spanAttr.getAttribute(EditorHtmlDocument.wrapperKey);
                                                        wrapDone: {
                                                            if (!endif) {
                                                                if (wrapObj == null) {
                                                                    break wrapDone;
                                                                }
                                                                wrapObj = anchorAttr.getAttribute(EditorHtmlDocument.wrapperKey);
                                                            }
                                                            if (!endif) {
                                                                if (wrapObj == null) {
                                                                    break wrapDone;
                                                                }
                                                                wrapObj = spanAttr.getAttribute(EditorHtmlDocument.wrapperKey);
                                                            }
                                                            // The wrapper values must be Integers; the casts
                                                            // throw otherwise, and nothing in this method
                                                            // catches that.
                                                            int wrapSpan = (Integer) wrapObj;
                                                            int wrapA = (Integer) anchorAttr.getAttribute(EditorHtmlDocument.wrapperKey);
                                                            int order = wrapSpan;
                                                            if (!endif) {
                                                                // When the span's number is greater, the link's
                                                                // class and id are recorded, each alone and with a
                                                                // fixed prefix, and fsStr takes a fixed name.
                                                                // Otherwise the same recording is done for the
                                                                // span's class and id.
                                                                if (order > wrapA) {
                                                                    fsStr = decryptString("");
                                                                    fontFx = 1;
                                                                    boolean leafTest = v.getElement().isLeaf();
                                                                    Object found;
                                                                    anchorFound: {
                                                                        if (!endif) {
                                                                            if (!leafTest) {
                                                                                break wrapDone;
                                                                            }
                                                                            found = name.toString();
                                                                            if (endif) {
                                                                                break anchorFound;
                                                                            }
                                                                            leafTest = ((String) found)
                                                                                    .equalsIgnoreCase(decryptString(""));
                                                                        }
                                                                        if (!leafTest) {
                                                                            break wrapDone;
                                                                        }
                                                                        found = attr.getAttribute(HTML.Tag.A);
                                                                    }
                                                                    if (!endif) {
                                                                        if (found == null) {
                                                                            break wrapDone;
                                                                        }
                                                                        // An entry for the link goes into pendingRules
                                                                        // before its class and id, so selector parts
                                                                        // matching it are accepted.
                                                                        pendingRules.addElement("");
                                                                        found = ((AttributeSet) attr.getAttribute(HTML.Tag.A))
                                                                                .getAttribute(HTML.Attribute.CLASS);
                                                                    }
                                                                    if (!endif) {
                                                                        AttributeSet target;
                                                                        HTML.Attribute targetKey;
                                                                        if (found != null) {
                                                                            target = (AttributeSet) attr.getAttribute(HTML.Tag.A);
                                                                            targetKey = HTML.Attribute.CLASS;
                                                                            if (!endif) {
                                                                                if (target.isDefined(targetKey)) {
                                                                                    classRules.addElement(((AttributeSet) attr.getAttribute(HTML.Tag.A))
                                                                                            .getAttribute(HTML.Attribute.CLASS).toString());
                                                                                    classRules.addElement(decryptString("")
                                                                                            + ((AttributeSet) attr.getAttribute(HTML.Tag.A))
                                                                                            .getAttribute(HTML.Attribute.CLASS).toString());
                                                                                }
                                                                                target = (AttributeSet) attr.getAttribute(HTML.Tag.A);
                                                                                targetKey = HTML.Attribute.ID;
                                                                            }
                                                                        } else {
                                                                            target = (AttributeSet) attr.getAttribute(HTML.Tag.A);
                                                                            targetKey = HTML.Attribute.ID;
                                                                        }
                                                                        found = target.getAttribute(targetKey);
                                                                    }
                                                                    if (!endif) {
                                                                        if (found == null) {
                                                                            break wrapDone;
                                                                        }
                                                                        found = attr.getAttribute(HTML.Tag.A);
                                                                    }
                                                                    if (!((AttributeSet) found).isDefined(HTML.Attribute.ID)) {
                                                                        break wrapDone;
                                                                    }
                                                                    idRules.addElement(((AttributeSet) attr.getAttribute(HTML.Tag.A))
                                                                            .getAttribute(HTML.Attribute.ID).toString());
                                                                    idRules.addElement(decryptString("")
                                                                            + ((AttributeSet) attr.getAttribute(HTML.Tag.A))
                                                                            .getAttribute(HTML.Attribute.ID).toString());
                                                                    if (!endif) {
                                                                        break wrapDone;
                                                                    }
                                                                }
                                                                // The span path: fsStr is reset, fontFx set, and the
                                                                // span's class and id are recorded below only when
                                                                // the element is a leaf with the checked name and
                                                                // the span attribute is present.
                                                                fsStr = "";
                                                                fontFx = 1;
                                                                order = v.getElement().isLeaf() ? 1 : 0;
                                                            }
                                                            Object found;
                                                            spanFound: {
                                                                if (!endif) {
                                                                    if (order == 0) {
                                                                        break wrapDone;
                                                                    }
                                                                    found = name.toString();
                                                                    if (endif) {
                                                                        break spanFound;
                                                                    }
                                                                    order = ((String) found)
                                                                            .equalsIgnoreCase(decryptString(""))
                                                                            ? 1 : 0;
                                                                }
                                                                if (order == 0) {
                                                                    break wrapDone;
                                                                }
                                                                found = attr.getAttribute(HTML.Tag.SPAN);
                                                            }
                                                            if (!endif) {
                                                                if (found == null) {
                                                                    break wrapDone;
                                                                }
                                                                // A fixed entry for the span goes into pendingRules
                                                                // before its class and id.
                                                                pendingRules.addElement(decryptString(""));
                                                                found = ((AttributeSet) attr.getAttribute(HTML.Tag.SPAN))
                                                                        .getAttribute(HTML.Attribute.CLASS);
                                                            }
                                                            if (!endif) {
                                                                AttributeSet target;
                                                                HTML.Attribute targetKey;
                                                                if (found != null) {
                                                                    target = (AttributeSet) attr.getAttribute(HTML.Tag.SPAN);
                                                                    targetKey = HTML.Attribute.CLASS;
                                                                    if (!endif) {
                                                                        if (target.isDefined(targetKey)) {
                                                                            classRules.addElement(((AttributeSet) attr.getAttribute(HTML.Tag.SPAN))
                                                                                    .getAttribute(HTML.Attribute.CLASS).toString());
                                                                            classRules.addElement(decryptString("")
                                                                                    + ((AttributeSet) attr.getAttribute(HTML.Tag.SPAN))
                                                                                    .getAttribute(HTML.Attribute.CLASS).toString());
                                                                        }
                                                                        target = (AttributeSet) attr.getAttribute(HTML.Tag.SPAN);
                                                                        targetKey = HTML.Attribute.ID;
                                                                    }
                                                                } else {
                                                                    target = (AttributeSet) attr.getAttribute(HTML.Tag.SPAN);
                                                                    targetKey = HTML.Attribute.ID;
                                                                }
                                                                found = target.getAttribute(targetKey);
                                                            }
                                                            if (!endif) {
                                                                if (found == null) {
                                                                    break wrapDone;
                                                                }
                                                                found = attr.getAttribute(HTML.Tag.SPAN);
                                                            }
                                                            if (((AttributeSet) found).isDefined(HTML.Attribute.ID)) {
                                                                idRules.addElement(((AttributeSet) attr.getAttribute(HTML.Tag.SPAN))
                                                                        .getAttribute(HTML.Attribute.ID).toString());
                                                                idRules.addElement(decryptString("")
                                                                        + ((AttributeSet) attr.getAttribute(HTML.Tag.SPAN))
                                                                        .getAttribute(HTML.Attribute.ID).toString());
                                                            }
                                                        }
                                                        if (!endif) {
                                                            break tagChecked;
                                                        }
                                                    }
                                                    test = v.getElement().isLeaf();
                                                }
                                            } else {
                                                test = v.getElement().isLeaf();
                                            }
                                        }
                                    }
                                    anchorDone: {
                                        if (!endif) {
                                            if (test) {
                                                test = name.toString().equalsIgnoreCase(decryptString(""));
                                                if (!endif) {
                                                    if (test) {
                                                        AttributeSet src = attr;
                                                        HTML.Tag srcTag = HTML.Tag.A;
                                                        if (!endif) {
                                                            if (src.getAttribute(srcTag) == null) {
                                                                test = v.getElement().isLeaf();
                                                                break anchorDone;
                                                            }
                                                            src = attr;
                                                            srcTag = HTML.Tag.A;
                                                        }
                                                        test = src.isDefined(srcTag);
                                                        if (!endif) {
                                                            if (test) {
                                                                // A leaf inside a link but no wrapping span: an
                                                                // entry is added to pendingRules and fsStr takes the
                                                                // seed value, replaced by a fixed name when the leaf
                                                                // is also bold. That value then stands in for the
                                                                // tag in the context key.
                                                                pendingRules.addElement("");
                                                                cacheSeed = "";
                                                                if (endif) {
                                                                    break seedKnown;
                                                                }
                                                                fsStr = cacheSeed;
                                                                if (attr.getAttribute(HTML.Tag.B) == null
                                                                        || !attr.isDefined(HTML.Tag.B)) {
                                                                    break tagChecked;
                                                                }
                                                                fsStr = decryptString("");
                                                                if (!endif) {
                                                                    break tagChecked;
                                                                }
                                                            }
                                                            test = v.getElement().isLeaf();
                                                        }
                                                    } else {
                                                        test = v.getElement().isLeaf();
                                                    }
                                                }
                                            } else {
                                                test = v.getElement().isLeaf();
                                            }
                                        }
                                    }
                                    if (!endif) {
                                        if (!test) {
                                            break tagChecked;
                                        }
                                        cacheSeed = name.toString();
                                        if (endif) {
                                            break seedKnown;
                                        }
                                        test = cacheSeed.equalsIgnoreCase(decryptString(""));
                                    }
                                    if (!test) {
                                        break tagChecked;
                                    }
                                    AttributeSet src = attr;
                                    HTML.Tag srcTag = HTML.Tag.SPAN;
                                    if (!endif) {
                                        if (src.getAttribute(srcTag) == null) {
                                            break tagChecked;
                                        }
                                        src = attr;
                                        srcTag = HTML.Tag.SPAN;
                                    }
                                    if (!src.isDefined(srcTag)) {
                                        break tagChecked;
                                    }
                                    // A leaf inside a span alone adds a fixed name to pendingRules
                                    // and uses that name as fsStr.
                                    pendingRules.addElement(decryptString(""));
                                    fsStr = decryptString("");
                                    if (!endif) {
                                        break tagChecked;
                                    }
                                }
                            }
                            tag = name;
                        }
                        // Images set fontFx, which lets the descendant-selector check run for them
                        // in rule matching.
                        if (tag == HTML.Tag.IMG) {
                            fontFx = 1;
                        }
                    }
                    cacheSeed = "";
                }
                String strTag = cacheSeed;
                StringBuffer tags = new StringBuffer();
                // When fsStr equals one of the checked values, the ancestor walk, the cache lookup
                // and rule matching are all skipped; only the attribute copying below runs for
                // such views.
                int check = fsStr.equalsIgnoreCase(decryptString("")) ? 1 : 0;
                if (!endif) {
                    if (check == 0) {
                        check = fsStr.equalsIgnoreCase(decryptString("")) ? 1 : 0;
                        if (!endif) {
                            if (check == 0) {
                                // Record the tag names, classes and idRules of the enclosing views
                                View parent = v.getParent();
                                Object classObj = parent;
                                if (!endif) {
                                    if (classObj != null) {
                                        View ancestor = parent;
                                        int step;
                                        if (!endif) {
                                            // The direct parent is handled before the loop. An
                                            // ancestor whose element has the checked name adds
                                            // nothing but is still passed through, so the walk
                                            // continues to its parents.
                                            if (!ancestor.getElement().getName()
                                                    .equalsIgnoreCase(decryptString(""))) {
                                                pendingRules.addElement(parent.getElement().getName());
                                                tags.append(parent.getElement().getName() + "");
                                                AttributeSet ancestorAttr = parent.getElement().getAttributes();
                                                Object attrValue = ancestorAttr.getAttribute(HTML.Attribute.CLASS);
                                                if (!endif) {
                                                    classDone: {
                                                        if (attrValue != null) {
                                                            String st = (String) ancestorAttr.getAttribute(HTML.Attribute.CLASS);
                                                            if (!endif) {
                                                                if (st.indexOf(" ") != -1) {
                                                                    String stf = parent.getElement().getName();
                                                                    // A class list with spaces is split; for each token
                                                                    // the token alone, the element name joined with it,
                                                                    // and the element name joined with all tokens so far
                                                                    // go into classRules.
                                                                    StringTokenizer tokens = new StringTokenizer(st, " ");
                                                                    while (tokens.hasMoreTokens()) {
                                                                        String possToken = tokens.nextToken();
                                                                        classRules.addElement("" + possToken);
                                                                        tags.append("" + possToken + "");
                                                                        classRules.addElement(parent.getElement().getName() + "" + possToken);
                                                                        stf = stf + "" + possToken;
                                                                        classRules.addElement(stf);
                                                                        tags.append(parent.getElement().getName() + "" + possToken + "");
                                                                        // i = 1 records that some ancestor had several
                                                                        // classes; rule matching then uses the tag as
                                                                        // compound prefix and skips the single-class test.
                                                                        i = 1;
                                                                        if (endif) {
                                                                            break classDone;
                                                                        }
                                                                        if (endif) {
                                                                            break;
                                                                        }
                                                                    }
                                                                    if (!endif) {
                                                                        break classDone;
                                                                    }
                                                                }
                                                                // A single class goes in alone and joined to the
                                                                // element name.
                                                                classRules.addElement("" + st);
                                                                tags.append("" + st + "");
                                                                classRules.addElement(parent.getElement().getName() + "" + st);
                                                            }
                                                            tags.append(parent.getElement().getName() + "" + st + "");
                                                        }
                                                    }
                                                    attrValue = ancestorAttr.getAttribute(HTML.Attribute.ID);
                                                }
                                                if (attrValue != null) {
                                                    // An ancestor's id goes into idRules alone and
                                                    // joined to its element name, and both forms are
                                                    // appended to the key text.
                                                    idRules.addElement("" + ancestorAttr.getAttribute(HTML.Attribute.ID));
                                                    tags.append("" + ancestorAttr.getAttribute(HTML.Attribute.ID) + "");
                                                    idRules.addElement(parent.getElement().getName() + ""
                                                            + ancestorAttr.getAttribute(HTML.Attribute.ID));
                                                    tags.append(parent.getElement().getName() + ""
                                                            + ancestorAttr.getAttribute(HTML.Attribute.ID) + "");
                                                    step = 0;
                                                } else {
                                                    step = 0;
                                                }
                                            } else {
                                                step = 0;
                                            }
                                        } else {
                                            step = 1;
                                        }
                                        // step alternates: 0 moves one level up from the last view
                                        // handled, 1 records that ancestor. The loop ends when it
                                        // passes the root view, whose parent is null.
                                        while (true) {
                                            if (step != 0) {
                                                View current = ancestor;
                                                if (current == null) {
                                                    break;
                                                }
                                                View visited = current;
                                                if (!endif) {
                                                    if (!visited.getElement().getName()
                                                            .equalsIgnoreCase(decryptString(""))) {
                                                        pendingRules.addElement(current.getElement().getName());
                                                        tags.append(current.getElement().getName() + "");
                                                        AttributeSet ancestorAttr = current.getElement().getAttributes();
                                                        Object attrValue = ancestorAttr.getAttribute(HTML.Attribute.CLASS);
                                                        if (!endif) {
                                                            ancestorClassDone: {
                                                                if (attrValue != null) {
                                                                    String st = (String) ancestorAttr.getAttribute(HTML.Attribute.CLASS);
                                                                    if (!endif) {
                                                                        if (st.indexOf(" ") != -1) {
                                                                            String stf = current.getElement().getName();
                                                                            StringTokenizer tokens = new StringTokenizer(st, " ");
                                                                            while (tokens.hasMoreTokens()) {
                                                                                String possToken = tokens.nextToken();
                                                                                classRules.addElement("" + possToken);
                                                                                tags.append("" + possToken + "");
                                                                                classRules.addElement(current.getElement().getName() + "" + possToken);
                                                                                tags.append(current.getElement().getName() + "" + possToken + "");
                                                                                i = 1;
                                                                                stf = stf + "" + possToken;
                                                                                classRules.addElement(stf);
                                                                                if (endif) {
                                                                                    break ancestorClassDone;
                                                                                }
                                                                                if (endif) {
                                                                                    break;
                                                                                }
                                                                            }
                                                                            if (!endif) {
                                                                                break ancestorClassDone;
                                                                            }
                                                                        }
                                                                        classRules.addElement("" + st);
                                                                        tags.append("" + st + "");
                                                                        classRules.addElement(current.getElement().getName() + "" + st);
                                                                    }
                                                                    tags.append(current.getElement().getName() + "" + st + "");
                                                                }
                                                            }
                                                            attrValue = ancestorAttr.getAttribute(HTML.Attribute.ID);
                                                        }
                                                        if (attrValue != null) {
                                                            idRules.addElement("" + ancestorAttr.getAttribute(HTML.Attribute.ID));
                                                            tags.append("" + ancestorAttr.getAttribute(HTML.Attribute.ID) + "");
                                                            idRules.addElement(current.getElement().getName() + ""
                                                                    + ancestorAttr.getAttribute(HTML.Attribute.ID));
                                                            tags.append(current.getElement().getName() + ""
                                                                    + ancestorAttr.getAttribute(HTML.Attribute.ID) + "");
                                                        }
                                                    }
                                                    visited = current;
                                                }
                                                parent = visited;
                                                if (endif) {
                                                    break;
                                                }
                                                step = 0;
                                            } else {
                                                ancestor = parent.getParent();
                                                step = 1;
                                            }
                                        }
                                    }
                                    // Own class and id are read after the walk; each is used only
                                    // when containsAttribute confirms the pair, otherwise it keeps
                                    // its initial value.
                                    classObj = attr.getAttribute(HTML.Attribute.CLASS);
                                }
                                Object classValue = classObj;
                                String classStr = "";
                                String idStr = "";
                                Object idObj = classValue;
                                if (!endif) {
                                    AttributeSet src;
                                    HTML.Attribute idKey;
                                    if (idObj != null) {
                                        src = attr;
                                        idKey = HTML.Attribute.CLASS;
                                        if (!endif) {
                                            if (src.containsAttribute(idKey, classValue)) {
                                                classStr = classValue.toString();
                                            }
                                            src = attr;
                                            idKey = HTML.Attribute.ID;
                                        }
                                    } else {
                                        src = attr;
                                        idKey = HTML.Attribute.ID;
                                    }
                                    idObj = src.getAttribute(idKey);
                                }
                                Object idValue = idObj;
                                boolean idSet;
                                if (idValue != null) {
                                    idSet = attr.containsAttribute(HTML.Attribute.ID, idValue);
                                    if (!endif) {
                                        if (idSet) {
                                            idStr = idValue.toString();
                                        }
                                        idSet = true;
                                    }
                                } else {
                                    idSet = true;
                                }
                                // The key gets fsStr, a fixed separator, the own class and id, and
                                // EditorUtils.styleKey of the standard attributes, after the
                                // ancestor parts appended by the walk. Views with the same
                                // ancestry, tag text, class, id and standard attributes share one
                                // entry.
                                tags.append(fsStr + decryptString("") + classStr + "" + idStr);
                                tags.append(EditorUtils.styleKey(viewAttr));
                                strTag = tags.toString();
                                // A hit returns the cached additions combined with the current
                                // standard attributes, without matching rules again.
                                if (attributeTable.get(strTag) != null) {
                                    return new CompositeAttributes(new AttributeSet[]{(AttributeSet) attributeTable.get(strTag), viewAttr});
                                }
                                // Merge every style rule whose selector matches this view's context
                                try {
                                    int fMatch = 0;
                                    Enumeration styleNames = getStyleNames();
                                    while (true) {
                                        Object rName;
                                        int pos;
                                        int missing;
                                        ruleChecked: {
                                            // Style names without the searched text are skipped;
                                            // pos is reset to 0 because only the presence of that
                                            // text matters.
                                            if (styleNames.hasMoreElements()) {
                                                rName = (String) styleNames.nextElement();
                                                pos = ((String) rName).indexOf("");
                                                if (!endif) {
                                                    missing = -1;
                                                    if (endif) {
                                                        break ruleChecked;
                                                    }
                                                    if (pos == missing) {
                                                        continue;
                                                    }
                                                    pos = 0;
                                                }
                                                int oops = pos;
                                                // The compound prefix is the tag text when an
                                                // ancestor had several classes or fontFx is set.
                                                // Otherwise, with a single own class, the rule name
                                                // must contain the id joined to the class, or the
                                                // class step is skipped.
                                                int classFlag = i;
                                                int multi;
                                                multiKnown: {
                                                    noCompound: {
                                                        String prefix;
                                                        prefixKnown: {
                                                            usePrefixTag: {
                                                                if (!endif) {
                                                                    if (classFlag != 0) {
                                                                        break usePrefixTag;
                                                                    }
                                                                    classFlag = fontFx;
                                                                }
                                                                if (!endif) {
                                                                    if (classFlag != 0) {
                                                                        break usePrefixTag;
                                                                    }
                                                                    prefix = classStr;
                                                                    if (endif) {
                                                                        break prefixKnown;
                                                                    }
                                                                    classFlag = prefix.indexOf(" ");
                                                                }
                                                                if (classFlag == -1) {
                                                                    multi = ((String) rName).indexOf("" + idStr + "" + classStr);
                                                                    if (endif) {
                                                                        break multiKnown;
                                                                    }
                                                                    if (multi == -1) {
                                                                        break noCompound;
                                                                    }
                                                                }
                                                            }
                                                            prefix = fsStr;
                                                        }
                                                        String compound = prefix;
                                                        // For each own class token the rule name is searched
                                                        // for the token followed by a space, the token at
                                                        // its end, or the token anywhere, falling back to
                                                        // the id joined to the class list; a token not found
                                                        // moves on to the next token.
                                                        StringTokenizer oopsTokens = new StringTokenizer(classStr, " ");
                                                        while (oopsTokens.hasMoreTokens()) {
                                                            int spaces = 1;
                                                            String thistoken = oopsTokens.nextToken();
                                                            compound = compound + "" + thistoken;
                                                            pos = ((String) rName).indexOf("" + thistoken + " ");
                                                            tokenDone: {
                                                                tokenFound: {
                                                                    if (!endif) {
                                                                        missing = -1;
                                                                        if (endif) {
                                                                            break ruleChecked;
                                                                        }
                                                                        if (pos != missing) {
                                                                            break tokenFound;
                                                                        }
                                                                        pos = ((String) rName).endsWith("" + thistoken) ? 1 : 0;
                                                                    }
                                                                    if (!endif) {
                                                                        if (pos != 0) {
                                                                            break tokenFound;
                                                                        }
                                                                        pos = ((String) rName).indexOf("" + thistoken + "");
                                                                    }
                                                                    int none = -1;
                                                                    if (!endif) {
                                                                        if (pos != none) {
                                                                            break tokenFound;
                                                                        }
                                                                        pos = ((String) rName).indexOf("" + idStr + "" + classStr);
                                                                        none = -1;
                                                                    }
                                                                    if (pos == none) {
                                                                        break tokenDone;
                                                                    }
                                                                }
                                                                // A found token starts a check of every
                                                                // space-separated part of the rule name: each must
                                                                // equal the id, tag plus id, id plus classes, the
                                                                // running compound, the token, tag plus token, or an
                                                                // entry of pendingRules, classRules or idRules. Any
                                                                // other part rejects the rule for this token.
                                                                StringTokenizer alltok = new StringTokenizer((String) rName, " ");
                                                                while (true) {
                                                                    int hit;
                                                                    tokenResult: {
                                                                        if (alltok.hasMoreTokens()) {
                                                                            String mytoken = alltok.nextToken();
                                                                            hit = mytoken.equalsIgnoreCase("" + idStr) ? 1 : 0;
                                                                            if (!endif) {
                                                                                tokenMatched: {
                                                                                    if (!endif) {
                                                                                        if (hit != 0) {
                                                                                            break tokenMatched;
                                                                                        }
                                                                                        hit = mytoken.equalsIgnoreCase(fsStr + "" + idStr) ? 1 : 0;
                                                                                    }
                                                                                    if (!endif) {
                                                                                        if (hit != 0) {
                                                                                            break tokenMatched;
                                                                                        }
                                                                                        hit = mytoken.equalsIgnoreCase("" + idStr + "" + classStr) ? 1 : 0;
                                                                                    }
                                                                                    if (!endif) {
                                                                                        if (hit != 0) {
                                                                                            break tokenMatched;
                                                                                        }
                                                                                        hit = mytoken.equalsIgnoreCase(compound) ? 1 : 0;
                                                                                    }
                                                                                    if (!endif) {
                                                                                        if (hit != 0) {
                                                                                            break tokenMatched;
                                                                                        }
                                                                                        hit = mytoken.equalsIgnoreCase("" + thistoken) ? 1 : 0;
                                                                                    }
                                                                                    if (!endif) {
                                                                                        if (hit != 0) {
                                                                                            break tokenMatched;
                                                                                        }
                                                                                        hit = mytoken.equalsIgnoreCase(fsStr + "" + thistoken) ? 1 : 0;
                                                                                    }
                                                                                    if (!endif) {
                                                                                        if (hit != 0) {
                                                                                            break tokenMatched;
                                                                                        }
                                                                                        hit = pendingRules.contains(mytoken) ? 1 : 0;
                                                                                    }
                                                                                    if (!endif) {
                                                                                        if (hit != 0) {
                                                                                            break tokenMatched;
                                                                                        }
                                                                                        hit = classRules.contains(mytoken) ? 1 : 0;
                                                                                    }
                                                                                    if (!endif) {
                                                                                        if (hit != 0) {
                                                                                            break tokenMatched;
                                                                                        }
                                                                                        hit = idRules.contains(mytoken) ? 1 : 0;
                                                                                    }
                                                                                    if (!endif) {
                                                                                        if (hit != 0) {
                                                                                            break tokenMatched;
                                                                                        }
                                                                                        hit = 0;
                                                                                    }
                                                                                    spaces = hit;
                                                                                    if (!endif) {
                                                                                        hit = spaces;
                                                                                        break tokenResult;
                                                                                    }
                                                                                }
                                                                                if (!endif) {
                                                                                    continue;
                                                                                }
                                                                                hit = spaces;
                                                                            }
                                                                        } else {
                                                                            hit = spaces;
                                                                        }
                                                                    }
                                                                    if (!endif) {
                                                                        if (hit != 0) {
                                                                            hit = ((String) rName).indexOf("" + idStr + "" + classStr);
                                                                            if (!endif) {
                                                                                if (hit != -1) {
                                                                                    vs.addAttributes(getStyle((String) rName));
                                                                                }
                                                                                hit = spaces;
                                                                            }
                                                                        } else {
                                                                            hit = spaces;
                                                                        }
                                                                    }
                                                                    // When every part matched, the rule's style is
                                                                    // merged into vs and oops is set, so the descendant
                                                                    // check below is skipped for this rule.
                                                                    if (!endif) {
                                                                        if (hit == 0) {
                                                                            break;
                                                                        }
                                                                        vs.addAttributes(getStyle((String) rName));
                                                                        oops = 1;
                                                                        hit = 1;
                                                                    }
                                                                    fMatch = hit;
                                                                    break;
                                                                }
                                                            }
                                                            if (endif) {
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    multi = i;
                                                }
                                                // Descendant check, run only when i or fontFx is set
                                                // and the class step merged nothing. A rule with at
                                                // least one space must mention the tag text after a
                                                // space, or contain the own id.
                                                descendantDone: {
                                                    if (!endif) {
                                                        if (multi == 0) {
                                                            multi = fontFx;
                                                            if (!endif) {
                                                                if (multi == 0) {
                                                                    break descendantDone;
                                                                }
                                                                multi = oops;
                                                            }
                                                        } else {
                                                            multi = oops;
                                                        }
                                                    }
                                                    if (!endif) {
                                                        if (multi != 0) {
                                                            break descendantDone;
                                                        }
                                                        multi = 1;
                                                    }
                                                    int allMatch = multi;
                                                    int where = ((String) rName).trim().indexOf(" ");
                                                    int none = -1;
                                                    if (!endif) {
                                                        if (where == none) {
                                                            break descendantDone;
                                                        }
                                                        where = ((String) rName).indexOf(" " + fsStr + " ");
                                                        none = -1;
                                                    }
                                                    selectorFits: {
                                                        endsCheck: {
                                                            if (!endif) {
                                                                if (where != none) {
                                                                    break selectorFits;
                                                                }
                                                                where = ((String) rName).indexOf(" " + fsStr + "");
                                                                if (endif) {
                                                                    break endsCheck;
                                                                }
                                                                none = -1;
                                                            }
                                                            if (where != none) {
                                                                break selectorFits;
                                                            }
                                                            where = ((String) rName).endsWith(" " + fsStr) ? 1 : 0;
                                                        }
                                                        if (!endif) {
                                                            if (where != 0) {
                                                                break selectorFits;
                                                            }
                                                            where = idStr.equals("") ? 1 : 0;
                                                        }
                                                        if (!endif) {
                                                            if (where != 0) {
                                                                break descendantDone;
                                                            }
                                                            where = ((String) rName).indexOf("" + idStr);
                                                        }
                                                        if (where == -1) {
                                                            break descendantDone;
                                                        }
                                                    }
                                                    // Each selector part must be an ancestor name, class
                                                    // or id from the vectors; the view's own tag text or
                                                    // id is accepted only as the last part, since a
                                                    // match on it with parts still following rejects the
                                                    // rule. For a p view inside div, div p passes and p
                                                    // div fails.
                                                    StringTokenizer mytokens = new StringTokenizer((String) rName, " ");
                                                    while (true) {
                                                        int known;
                                                        walkResult: {
                                                            if (mytokens.hasMoreTokens()) {
                                                                String tok = mytokens.nextToken();
                                                                known = pendingRules.contains(tok) ? 1 : 0;
                                                                if (!endif) {
                                                                    tokenKnown: {
                                                                        if (!endif) {
                                                                            if (known != 0) {
                                                                                break tokenKnown;
                                                                            }
                                                                            known = classRules.contains(tok) ? 1 : 0;
                                                                        }
                                                                        if (!endif) {
                                                                            if (known != 0) {
                                                                                break tokenKnown;
                                                                            }
                                                                            known = idRules.contains(tok) ? 1 : 0;
                                                                        }
                                                                        if (!endif) {
                                                                            if (known != 0) {
                                                                                break tokenKnown;
                                                                            }
                                                                            known = tok.equalsIgnoreCase(fsStr) ? 1 : 0;
                                                                        }
                                                                        if (!endif) {
                                                                            if (known == 0) {
                                                                                known = tok.equalsIgnoreCase("" + idStr) ? 1 : 0;
                                                                                if (!endif) {
                                                                                    if (known == 0) {
                                                                                        allMatch = 0;
                                                                                        if (!endif) {
                                                                                            known = allMatch;
                                                                                            break walkResult;
                                                                                        }
                                                                                    }
                                                                                    known = mytokens.hasMoreTokens() ? 1 : 0;
                                                                                }
                                                                            } else {
                                                                                known = mytokens.hasMoreTokens() ? 1 : 0;
                                                                            }
                                                                        }
                                                                        if (!endif) {
                                                                            if (known == 0) {
                                                                                break tokenKnown;
                                                                            }
                                                                            known = 0;
                                                                        }
                                                                        allMatch = known;
                                                                        if (!endif) {
                                                                            known = allMatch;
                                                                            break walkResult;
                                                                        }
                                                                    }
                                                                    if (!endif) {
                                                                        continue;
                                                                    }
                                                                    known = allMatch;
                                                                }
                                                            } else {
                                                                known = allMatch;
                                                            }
                                                        }
                                                        if (!endif) {
                                                            if (known == 0) {
                                                                break;
                                                            }
                                                            // A rule whose attributes are all in vs already is
                                                            // not merged again and does not set fMatch.
                                                            known = vs.containsAttributes(getStyle((String) rName)) ? 1 : 0;
                                                        }
                                                        if (!endif) {
                                                            if (known != 0) {
                                                                break;
                                                            }
                                                            vs.addAttributes(getStyle((String) rName));
                                                            known = 1;
                                                        }
                                                        fMatch = known;
                                                        break;
                                                    }
                                                }
                                                if (!endif) {
                                                    continue;
                                                }
                                            }
                                            // The loop stops after the last style name.
                                            if (fMatch == 0) {
                                                break;
                                            }
                                            Object idCheck = idStr;
                                            if (!endif) {
                                                if (idCheck == null) {
                                                    break;
                                                }
                                                idCheck = idStr;
                                            }
                                            if (!endif) {
                                                if (((String) idCheck).equals("")) {
                                                    break;
                                                }
                                                idCheck = viewAttr.getAttribute(AttributeSet.NameAttribute);
                                            }
                                            rName = idCheck;
                                            Object nameObj = rName;
                                            if (!endif) {
                                                if (nameObj == null) {
                                                    break;
                                                }
                                                nameObj = rName;
                                            }
                                            pos = nameObj.toString().indexOf("");
                                            missing = -1;
                                        }
                                        if (pos != missing && getRule(rName.toString()) != null) {}
                                        break;
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            check = viewAttr.isDefined(decryptString("")) ? 1 : 0;
                        }
                    } else {
                        check = viewAttr.isDefined(decryptString("")) ? 1 : 0;
                    }
                }
                // Copy the HTML presentation attributes of the view as CSS attributes
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    // Values the standard attributes hold under plain string names are carried
                    // into vs: the first is copied as is, the following lengths go through
                    // parseLength and become margin, padding, height and width attributes, and
                    // later ones become font, background and display attributes.
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                vs.addAttribute(decryptString(""),
                                        viewAttr.getAttribute(decryptString("")));
                            }
                            src = viewAttr;
                            keyName = decryptString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, decryptString("")).toString());
                            // Same -1.0 rule as the first chain: an unreadable length adds
                            // nothing, and a readable one is written back as float text, 8
                            // becoming 8.0.
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.MARGIN_TOP, value + "");
                                }
                                src = viewAttr;
                                keyName = decryptString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decryptString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            // Right padding from its string-named value, same rule; the next
                            // string-named value tested is the height.
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr,
                                    decryptString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.PADDING_RIGHT, value + "");
                                }
                                src = viewAttr;
                                keyName = decryptString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decryptString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            // Height from its string-named value; the float text goes to
                            // addCSSAttribute, whose readable-height branch hands it to the
                            // superclass.
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, decryptString(""))
                                    .toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.HEIGHT, value + "");
                                }
                                src = viewAttr;
                                keyName = decryptString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decryptString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            // Top padding from its string-named value, then bottom and left
                            // padding in the next two blocks.
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr,
                                    decryptString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.PADDING_TOP, value + "");
                                }
                                src = viewAttr;
                                keyName = decryptString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decryptString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr,
                                    decryptString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.PADDING_BOTTOM, value + "");
                                }
                                src = viewAttr;
                                keyName = decryptString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decryptString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr,
                                    decryptString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.PADDING_LEFT, value + "");
                                }
                                src = viewAttr;
                                keyName = decryptString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decryptString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            // Bottom margin from its string-named value; right and left margins
                            // follow in the next two blocks.
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr,
                                    decryptString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.MARGIN_BOTTOM, value + "");
                                }
                                src = viewAttr;
                                keyName = decryptString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decryptString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr,
                                    decryptString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.MARGIN_RIGHT, value + "");
                                }
                                src = viewAttr;
                                keyName = decryptString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decryptString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr,
                                    decryptString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.MARGIN_LEFT, value + "");
                                }
                                src = viewAttr;
                                keyName = decryptString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decryptString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            // Width from its string-named value; after it the copies are passed as
                            // text without parsing.
                            float value = EditorUtils.parseLength(EditorUtils.cssValue(this, viewAttr, decryptString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.WIDTH, value + "");
                                }
                                src = viewAttr;
                                keyName = decryptString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decryptString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                // The font shorthand is copied as text through addCSSAttribute;
                                // font size and family follow.
                                addCSSAttribute(vs, CSS.Attribute.FONT,
                                        viewAttr.getAttribute(decryptString("")).toString());
                            }
                            src = viewAttr;
                            keyName = decryptString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                addCSSAttribute(vs, CSS.Attribute.FONT_SIZE,
                                        viewAttr.getAttribute(decryptString(""))
                                        .toString());
                            }
                            src = viewAttr;
                            keyName = decryptString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                addCSSAttribute(vs, CSS.Attribute.FONT_FAMILY,
                                        viewAttr.getAttribute(decryptString(""))
                                        .toString());
                            }
                            src = viewAttr;
                            keyName = decryptString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                // Background position, background repeat and display are copied as
                                // text in this and the next two blocks.
                                addCSSAttribute(vs, CSS.Attribute.BACKGROUND_POSITION,
                                        viewAttr.getAttribute(decryptString(""))
                                        .toString());
                            }
                            src = viewAttr;
                            keyName = decryptString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                addCSSAttribute(vs, CSS.Attribute.BACKGROUND_REPEAT,
                                        viewAttr.getAttribute(decryptString(""))
                                        .toString());
                            }
                            src = viewAttr;
                            keyName = decryptString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decryptString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                addCSSAttribute(vs, CSS.Attribute.DISPLAY,
                                        viewAttr.getAttribute(decryptString(""))
                                        .toString());
                            }
                            src = viewAttr;
                            keyName = decryptString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decryptString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    // One more string-named value is copied as is, and HTMLEditor.bMSIE decides
                    // whether the font and color pass below runs.
                    if (check != 0 && viewAttr.getAttribute(decryptString("")) != null) {
                        vs.addAttribute(decryptString(""),
                                viewAttr.getAttribute(decryptString("")));
                    }
                    check = HTMLEditor.bMSIE ? 1 : 0;
                }
                // Font family, size and color given on the element or its font tag
                colorDone: {
                    if (!endif) {
                        AttributeSet src;
                        if (check == 0) {
                            src = attr;
                            // The family comes from the element's own CSS attributes; the font tag
                            // test only picks which of two paths adds it, and both add the same
                            // value.
                            familyApplied: {
                                if (!endif) {
                                    if (src != null) {
                                        src = attr;
                                        if (!endif) {
                                            if (src.getAttribute(HTML.Tag.FONT) != null) {
                                                src = attr;
                                                if (!endif) {
                                                    if (src.isDefined(CSS.Attribute.FONT_FAMILY)) {
                                                        src = attr;
                                                        if (!endif) {
                                                            if (src.getAttribute(CSS.Attribute.FONT_FAMILY) != null) {
                                                                addCSSAttribute(vs, CSS.Attribute.FONT_FAMILY,
                                                                        attr.getAttribute(CSS.Attribute.FONT_FAMILY)
                                                                        .toString());
                                                                if (!endif) {
                                                                    src = attr;
                                                                    break familyApplied;
                                                                }
                                                            }
                                                            src = attr;
                                                        }
                                                    } else {
                                                        src = attr;
                                                    }
                                                }
                                            } else {
                                                src = attr;
                                            }
                                        }
                                    } else {
                                        src = attr;
                                    }
                                }
                                if (!endif) {
                                    if (src != null) {
                                        src = attr;
                                        if (!endif) {
                                            if (src.isDefined(CSS.Attribute.FONT_FAMILY)) {
                                                src = attr;
                                                if (!endif) {
                                                    if (src.getAttribute(CSS.Attribute.FONT_FAMILY) != null) {
                                                        addCSSAttribute(vs, CSS.Attribute.FONT_FAMILY,
                                                                attr.getAttribute(CSS.Attribute.FONT_FAMILY)
                                                                .toString());
                                                    }
                                                    src = attr;
                                                }
                                            } else {
                                                src = attr;
                                            }
                                        }
                                    } else {
                                        src = attr;
                                    }
                                }
                            }
                            // A font tag's size attribute wins over a CSS font size on the
                            // element; either goes through addCSSAttributeFromHTML, which can turn
                            // HTML size levels into points.
                            sizeApplied: {
                                if (!endif) {
                                    if (src != null) {
                                        src = attr;
                                        if (!endif) {
                                            if (src.getAttribute(HTML.Tag.FONT) != null) {
                                                src = (AttributeSet) attr.getAttribute(HTML.Tag.FONT);
                                                if (!endif) {
                                                    if (src.getAttribute(HTML.Attribute.SIZE) != null) {
                                                        addCSSAttributeFromHTML(vs, CSS.Attribute.FONT_SIZE,
                                                                ((AttributeSet) attr.getAttribute(HTML.Tag.FONT))
                                                                .getAttribute(HTML.Attribute.SIZE).toString());
                                                        if (!endif) {
                                                            src = attr;
                                                            break sizeApplied;
                                                        }
                                                    }
                                                    src = attr;
                                                }
                                            } else {
                                                src = attr;
                                            }
                                        }
                                    } else {
                                        src = attr;
                                    }
                                }
                                if (!endif) {
                                    if (src != null) {
                                        src = attr;
                                        if (!endif) {
                                            if (src.isDefined(CSS.Attribute.FONT_SIZE)) {
                                                src = attr;
                                                if (!endif) {
                                                    if (src.getAttribute(CSS.Attribute.FONT_SIZE) != null) {
                                                        addCSSAttributeFromHTML(vs, CSS.Attribute.FONT_SIZE,
                                                                attr.getAttribute(CSS.Attribute.FONT_SIZE)
                                                                .toString());
                                                    }
                                                    src = attr;
                                                }
                                            } else {
                                                src = attr;
                                            }
                                        }
                                    } else {
                                        src = attr;
                                    }
                                }
                            }
                            // With a font tag and a CSS color, the color is added and control
                            // jumps to the string-named color check; otherwise a CSS color on the
                            // element alone is added the same way.
                            if (!endif) {
                                if (src != null) {
                                    src = attr;
                                    if (!endif) {
                                        if (src.getAttribute(HTML.Tag.FONT) != null) {
                                            src = attr;
                                            if (!endif) {
                                                if (src.isDefined(CSS.Attribute.COLOR)) {
                                                    src = attr;
                                                    if (!endif) {
                                                        if (src.getAttribute(CSS.Attribute.COLOR) != null) {
                                                            addCSSAttribute(vs, CSS.Attribute.COLOR,
                                                                    attr.getAttribute(CSS.Attribute.COLOR)
                                                                    .toString());
                                                            if (!endif) {
                                                                src = viewAttr;
                                                                check = src.isDefined(decryptString(""))
                                                                        ? 1 : 0;
                                                                break colorDone;
                                                            }
                                                        }
                                                        src = attr;
                                                    }
                                                } else {
                                                    src = attr;
                                                }
                                            }
                                        } else {
                                            src = attr;
                                        }
                                    }
                                } else {
                                    src = attr;
                                }
                            }
                            if (endif) {
                                check = src.isDefined(decryptString("")) ? 1 : 0;
                            } else if (src != null) {
                                check = attr.isDefined(CSS.Attribute.COLOR) ? 1 : 0;
                                if (!endif) {
                                    if (check != 0) {
                                        src = attr;
                                        if (!endif) {
                                            if (src.getAttribute(CSS.Attribute.COLOR) != null) {
                                                addCSSAttribute(vs, CSS.Attribute.COLOR,
                                                        attr.getAttribute(CSS.Attribute.COLOR).toString());
                                            }
                                            src = viewAttr;
                                        }
                                    } else {
                                        src = viewAttr;
                                    }
                                    check = src.isDefined(decryptString("")) ? 1 : 0;
                                }
                            } else {
                                src = viewAttr;
                                check = src.isDefined(decryptString("")) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            check = src.isDefined(decryptString("")) ? 1 : 0;
                        }
                    }
                }
                // A color stored under a plain string name on the standard attributes is applied
                // last, so it replaces a color taken from the element or its font tag.
                if (!endif) {
                    if (check != 0 && viewAttr.getAttribute(decryptString("")) != null) {
                        addCSSAttribute(vs, CSS.Attribute.COLOR,
                                viewAttr.getAttribute(decryptString("")).toString());
                    }
                    result = vs;
                    if (endif) {
                        return result;
                    }
                    // An empty vs means nothing was added: the standard attributes are returned
                    // unchanged and nothing is cached.
                    check = ((SimpleAttributeSet) result).isEmpty() ? 1 : 0;
                }
                if (check == 0) {
                    CompositeAttributes composite;
                    // vs is placed first, before viewAttr and then rule2, and vs alone is stored
                    // in the cache under the key built above.
                    if (rule2 != null) {
                        composite = new CompositeAttributes(new AttributeSet[]{vs, viewAttr, rule2});
                    } else {
                        composite = new CompositeAttributes(new AttributeSet[]{vs, viewAttr});
                    }
                    attributeTable.put(strTag, vs);
                    return composite;
                }
            }
            result = viewAttr;
        }
        return result;
    }

    /**
     * Only font sizes, and only under the tested platform prefix, get special handling; every
     * other key, and any failure, uses the standard conversion.
     */
    public boolean addCSSAttributeFromHTML(MutableAttributeSet attr, CSS.Attribute key, String value) {
        boolean flag = HTMLEditor.platformPrefix.startsWith(decryptString(""));
        if (!(flag && key == CSS.Attribute.FONT_SIZE)) return super.addCSSAttributeFromHTML(attr, key, value);
        try {
            // A size starting with neither tested prefix that parses above 7 is taken as points:
            // 12 is stored as 12 under the CSS key and StyleConstants.FontSize. Text that starts
            // with neither prefix and is not a number throws here and goes to the standard
            // conversion.
            if (!value.startsWith("") && !value.startsWith("") && Integer.parseInt(value) > 7) {
                attr.addAttribute(key, value);
                attr.addAttribute(StyleConstants.FontSize, value);
                return true;
            }
            // Anything else, such as 3, goes through getPointSize; the integer part of the result
            // is stored under both keys and once more through addCSSAttribute.
            attr.addAttribute(key, (int) this.getPointSize(value) + "");
            attr.addAttribute(StyleConstants.FontSize, (int) this.getPointSize(value) + "");
            this.addCSSAttribute(attr, key, (int) this.getPointSize(value) + "");
            return true;
        }
        catch (Throwable e) {
            return super.addCSSAttributeFromHTML(attr, key, value);
        }
    }

    /**
     * The new style resolves through the style getStyle returns for the fixed name, so attributes
     * it lacks are looked up there.
     */
    Style newNamedStyle(String name) {
        return new StyleContext.NamedStyle(name, this.getStyle(decryptString("")));
    }

	/**
	 * Checks run in order and most branches return, so the first one that matches decides how the
	 * property is stored. Many keys end up under the editor's CssAttributeValue and
	 * CssSpecialValue keys, sometimes with an extra copy under a plain string name; the rest reach
	 * the superclass call at the end.
	 */
	public void addCSSAttribute(final MutableAttributeSet attr,
			final CSS.Attribute key, String value) {
		// Under the tested cssText mode, keys whose lower-cased name starts with the tested prefix
		// go straight to the superclass and skip everything below.
		if (HTMLEditor.cssText.startsWith(decryptString(""))
				&& (key != null)
				&& key.toString().toLowerCase()
						.startsWith(decryptString(""))) {
			super.addCSSAttribute(attr, key, value);
			return;
		}

		String buffer;
		// A font, font size or family containing the checked text is dropped; nothing is stored.
		if (key == CSS.Attribute.FONT || key == CSS.Attribute.FONT_SIZE
				|| key == CSS.Attribute.FONT_FAMILY) {
			if (value.indexOf(decryptString("")) != -1) {
				return;
			}
		}
		// Text alignment equal to the checked value is dropped.
		if (key == CSS.Attribute.TEXT_ALIGN) {
			buffer = value;
			if (buffer != null && buffer.equalsIgnoreCase(decryptString(""))) {
				return;
			}
		}
		// Right padding is stored under both editor keys and never reaches the superclass; when it
		// carries the checked text, a copy without it goes under a plain string name. The other
		// paddings and margins below follow the same pattern.
		if (key == CSS.Attribute.PADDING_RIGHT) {
			attr.addAttribute(CssAttributeValue.PADDING_RIGHT, value);
			attr.addAttribute(CssSpecialValue.PADDING_RIGHT, value);
			if (value.indexOf(decryptString("")) != -1) {
				attr.addAttribute(decryptString(""), EditorUtils
						.replace(value, decryptString(""), ""));
			}
			return;
		}
		// A width or height that parseLength cannot read (-1) is kept as raw text under
		// CssAttributeValue; a readable one falls through to later branches.
		if (key == CSS.Attribute.WIDTH) {
			final float v = EditorUtils.parseLength(value);
			if (v == -1) {
				attr.addAttribute(CssAttributeValue.WIDTH, value);
				return;
			}
		}
		if (key == CSS.Attribute.HEIGHT) {
			final float v = EditorUtils.parseLength(value);
			if (v == -1) {
				attr.addAttribute(CssAttributeValue.HEIGHT, value);
				return;
			}
		}
		if (key == CSS.Attribute.PADDING_LEFT) {
			attr.addAttribute(CssAttributeValue.PADDING_LEFT, value);
			attr.addAttribute(CssSpecialValue.PADDING_LEFT, value);
			if (value.indexOf(decryptString("")) != -1) {
				attr.addAttribute(decryptString(""), EditorUtils
						.replace(value, decryptString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.PADDING_TOP) {
			attr.addAttribute(CssAttributeValue.PADDING_TOP, value);
			attr.addAttribute(CssSpecialValue.PADDING_TOP, value);
			if (value.indexOf(decryptString("")) != -1) {
				attr.addAttribute(decryptString(""), EditorUtils
						.replace(value, decryptString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.PADDING_BOTTOM) {
			attr.addAttribute(CssAttributeValue.PADDING_BOTTOM, value);
			attr.addAttribute(CssSpecialValue.PADDING_BOTTOM, value);
			if (value.indexOf(decryptString("")) != -1) {
				attr.addAttribute(decryptString(""), EditorUtils
						.replace(value, decryptString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.MARGIN_RIGHT) {
			attr.addAttribute(CssAttributeValue.MARGIN_RIGHT, value);
			attr.addAttribute(CssSpecialValue.MARGIN_RIGHT, value);
			if (value.indexOf(decryptString("")) != -1) {
				attr.addAttribute(decryptString(""), EditorUtils
						.replace(value, decryptString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.MARGIN_LEFT) {
			attr.addAttribute(CssAttributeValue.MARGIN_LEFT, value);
			attr.addAttribute(CssSpecialValue.MARGIN_LEFT, value);
			if (value.indexOf(decryptString("")) != -1) {
				attr.addAttribute(decryptString(""), EditorUtils
						.replace(value, decryptString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.MARGIN_TOP) {
			attr.addAttribute(CssAttributeValue.MARGIN_TOP, value);
			attr.addAttribute(CssSpecialValue.MARGIN_TOP, value);
			if (value.indexOf(decryptString("")) != -1) {
				attr.addAttribute(decryptString(""), EditorUtils
						.replace(value, decryptString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.MARGIN_BOTTOM) {
			attr.addAttribute(CssAttributeValue.MARGIN_BOTTOM, value);
			attr.addAttribute(CssSpecialValue.MARGIN_BOTTOM, value);
			if (value.indexOf(decryptString("")) != -1) {
				attr.addAttribute(decryptString(""), EditorUtils
						.replace(value, decryptString(""), ""));
			}
			return;
		}
		// Margin shorthand: the raw text is kept under CssAttributeValue.MARGIN, the checked text
		// is stripped, and the parts are spread in CSS order. Four parts go top, right, bottom,
		// left; three give top, then right and left, then bottom; two give top and bottom, then
		// right and left; one gives every side. Parts beyond four are ignored.
		if (key == CSS.Attribute.MARGIN) {
			buffer = value.trim();
			attr.addAttribute(CssAttributeValue.MARGIN, buffer);
			boolean isfix = false;
			final int i = buffer.indexOf(decryptString(""));
			if (i != -1) {
				isfix = true;
				buffer = EditorUtils.replace(buffer,
						decryptString(""), "");
			}
			// For 1 2 3 the sides get top 1, right 2, left 2 and bottom 3; zero parts store only
			// the raw text.
			final StringTokenizer st = new StringTokenizer(buffer, " ");
			// Shorthand order: top, right, bottom, left
			final CssSpecialValue[] vals = new CssSpecialValue[] {
					CssSpecialValue.MARGIN_TOP, CssSpecialValue.MARGIN_RIGHT,
					CssSpecialValue.MARGIN_BOTTOM, CssSpecialValue.MARGIN_LEFT };
			int n = 0;
			int count = st.countTokens();
			if (count > 4) {
				count = 4;
			}
			while (st.hasMoreTokens() && (n < vals.length)) {
				String val = st.nextToken();
				if (count == 4) {
					attr.addAttribute(vals[n], val);
					// When the checked text was present, each side also gets a copy under its
					// lower-cased name plus a fixed suffix.
					if (isfix) {
						attr.addAttribute(
								vals[n].toString().toLowerCase()
										+ decryptString(""), val);
					}
					n++;
				} else if (count == 2) {
					attr.addAttribute(vals[0], val);
					if (isfix) {
						attr.addAttribute(
								vals[0].toString().toLowerCase()
										+ decryptString(""), val);
					}
					attr.addAttribute(vals[2], val);
					if (isfix) {
						attr.addAttribute(
								vals[2].toString().toLowerCase()
										+ decryptString(""), val);
					}
					// The two- and three-part cases read the remaining parts themselves and return
					// after the loop's first pass.
					val = st.nextToken();
					attr.addAttribute(vals[1], val);
					if (isfix) {
						attr.addAttribute(
								vals[1].toString().toLowerCase()
										+ decryptString(""), val);
					}
					attr.addAttribute(vals[3], val);
					if (isfix) {
						attr.addAttribute(
								vals[3].toString().toLowerCase()
										+ decryptString(""), val);
					}
					return;
				} else if (count == 1) {
					attr.addAttribute(vals[0], val);
					if (isfix) {
						attr.addAttribute(
								vals[0].toString().toLowerCase()
										+ decryptString(""), val);
					}
					attr.addAttribute(vals[1], val);
					if (isfix) {
						attr.addAttribute(
								vals[1].toString().toLowerCase()
										+ decryptString(""), val);
					}
					attr.addAttribute(vals[2], val);
					if (isfix) {
						attr.addAttribute(
								vals[2].toString().toLowerCase()
										+ decryptString(""), val);
					}
					attr.addAttribute(vals[3], val);
					if (isfix) {
						attr.addAttribute(
								vals[3].toString().toLowerCase()
										+ decryptString(""), val);
					}
					return;
				} else if (count == 3) {
					attr.addAttribute(vals[0], val);
					if (isfix) {
						attr.addAttribute(
								vals[0].toString().toLowerCase()
										+ decryptString(""), val);
					}
					val = st.nextToken();
					attr.addAttribute(vals[1], val);
					if (isfix) {
						attr.addAttribute(
								vals[1].toString().toLowerCase()
										+ decryptString(""), val);
					}
					attr.addAttribute(vals[3], val);
					if (isfix) {
						attr.addAttribute(
								vals[3].toString().toLowerCase()
										+ decryptString(""), val);
					}
					val = st.nextToken();
					attr.addAttribute(vals[2], val);
					if (isfix) {
						attr.addAttribute(
								vals[2].toString().toLowerCase()
										+ decryptString(""), val);
					}
					return;
				}
			}
			return;
		}

		// Background shorthand: a URL not starting with the tested prefix is resolved against
		// baseUrl2, or getBase() before any sheet was read, and spliced back in; a resolution
		// failure keeps the original text. The resolved text goes under
		// CssSpecialValue.BACKGROUND, the original under the CSS key, and the superclass is not
		// called.
		if (key == CSS.Attribute.BACKGROUND) {
			final String original = value;
			if (value.indexOf(decryptString("")) != -1) {
				String url = EditorUtils.extractUrl(value);
				if (!url.startsWith(decryptString(""))) {
					try {
						if (this.baseUrl2 != null) {
							url = new URL(this.baseUrl2, url).toString();
						} else {
							url = new URL(getBase(), url).toString();
						}
						final int j = value.indexOf(decryptString(""));
						final int k = value.indexOf("",
								value.indexOf(decryptString("")));
						// Splice: the text up to four characters past the start of the checked
						// text, then the absolute URL, then the text after the closing character
						// found after that point.
						value = value.substring(0, j + 4) + url + ""
								+ value.substring(k + 1);

					} catch (final Throwable th) {
					}
				}
			}
			attr.addAttribute(CssSpecialValue.BACKGROUND, value);
			attr.addAttribute(key, original);
			return;
		}

		final String t = HTMLEditor.cssText;
		if ((t != null) && t.startsWith(decryptString(""))
				&& (key != null)
				&& key.toString().toLowerCase()
						.startsWith(decryptString(""))) {
			attr.addAttribute(key, value);
			return;
		}
		// A readable height goes to the superclass with its original text; when it carries the
		// checked text, the parsed number is also stored under a plain string name, 20 as 20.0.
		if (key == CSS.Attribute.HEIGHT) {
			boolean isfix = false;
			if (value.indexOf(decryptString("")) != -1) {
				isfix = true;
			}
			final float v = EditorUtils.parseLength(value);
			if (v != -1) {
				super.addCSSAttribute(attr, key, value);
				if (isfix) {
					attr.addAttribute(decryptString(""), v + "");
				}
				return;
			}
		}
		if (key == CSS.Attribute.PADDING_TOP) {
			boolean isfix = false;
			if (value.indexOf(decryptString("")) != -1) {
				isfix = true;
			}
			final float v = EditorUtils.parseLength(value);
			if (v != -1) {
				super.addCSSAttribute(attr, key, v + "");
				if (isfix) {
					attr.addAttribute(decryptString(""), v + "");
				}
				return;
			}
		}
		// Background position reaches the superclass here without returning, so it continues
		// through the checks below; it is stored once more under a string name when it holds the
		// checked text.
		if (key == CSS.Attribute.BACKGROUND_POSITION) {
			super.addCSSAttribute(attr, key, value);
			if (value.indexOf(decryptString("")) != -1) {
				attr.addAttribute(decryptString(""), value);
			}
		}
		// A width equal to the checked value is dropped; a readable width goes to the superclass
		// and returns.
		if (value.trim().equalsIgnoreCase(decryptString(""))
				&& (key == CSS.Attribute.WIDTH)) {
			return;
		}
		boolean isCss = false;
		if (key == CSS.Attribute.WIDTH) {
			final float v = EditorUtils.parseLength(value);
			if (v != -1) {
				super.addCSSAttribute(attr, key, value);
				if (value.indexOf(decryptString("")) != -1) {
					attr.addAttribute(decryptString(""), v + "");
				}
				return;
			}
		}
		isCss = value.trim().indexOf(decryptString("")) != -1;
		if (isCss) {
			if (key == CSS.Attribute.PADDING_BOTTOM) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.PADDING_TOP) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.PADDING_RIGHT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.PADDING_LEFT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
		}
		isCss = value.trim().equalsIgnoreCase(decryptString(""));
		if (isCss) {
			if (key == CSS.Attribute.MARGIN_LEFT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.MARGIN_RIGHT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
		}
		if ((value.trim().indexOf("") != -1)
				|| (value.trim().indexOf(decryptString("")) != -1)) {
			if (key == CSS.Attribute.MARGIN_LEFT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.MARGIN_RIGHT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.PADDING_RIGHT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.PADDING_LEFT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
		}
		if (value.trim().indexOf(decryptString("")) != -1) {
			if (key == CSS.Attribute.MARGIN_BOTTOM) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.MARGIN_TOP) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.MARGIN_RIGHT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.MARGIN_LEFT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
		}
		// From here on any exception is caught and the property is dropped silently; a null value
		// ends here.
		try {
			isCss = value.equalsIgnoreCase(decryptString(""));
		} catch (final Throwable th) {
			return;
		}
		try {
			// A color or background color equal to the checked value is replaced by a fixed value
			// before conversion.
			if (isCss) {
				if (key == CSS.Attribute.BACKGROUND_COLOR) {
					value = decryptString("");
				} else if (key == CSS.Attribute.COLOR) {
					value = decryptString("");
				}
			}

			// List style is split into parts: a part starting with the tested prefix becomes
			// list-style-image, one equal to any of twelve compared values becomes
			// list-style-type, and others are ignored. The shorthand key itself is not stored.
			if (key == CSS.Attribute.LIST_STYLE) {
				final StringTokenizer st = new StringTokenizer(value, " ");
				while (st.hasMoreTokens()) {
					final String val = st.nextToken();
					if (val.toLowerCase().startsWith(decryptString(""))) {
						super.addCSSAttribute(attr,
								CSS.Attribute.LIST_STYLE_IMAGE, val);
					} else if ((val.toLowerCase().equals(decryptString("")))
							|| (val.toLowerCase().equals(decryptString("")))
							|| (val.toLowerCase().equals(decryptString("")))
							|| (val.toLowerCase().equals(decryptString("")))
							|| (val.toLowerCase().equals(decryptString("")))
							|| (val.toLowerCase().equals(decryptString("")))
							|| (val.toLowerCase().equals(decryptString("")))
							|| (val.toLowerCase().equals(decryptString("")))
							|| (val.toLowerCase().equals(decryptString("")))
							|| (val.toLowerCase().equals(decryptString("")))
							|| (val.toLowerCase().equals(decryptString("")))
							|| (val.toLowerCase().equals(decryptString("")))) {
						super.addCSSAttribute(attr,
								CSS.Attribute.LIST_STYLE_TYPE, val);
					}
				}
				return;
			}
			// Padding shorthand: the raw text under the CSS key, then the parts spread to the
			// CssSpecialValue sides by the same four, three, two and one part rule as margins,
			// without passing back through this method.
			if (key == CSS.Attribute.PADDING) {
				buffer = value.trim();
				attr.addAttribute(key, buffer);
				boolean isfix = false;
				final int i = buffer.indexOf(decryptString(""));
				if (i != -1) {
					isfix = true;
					buffer = EditorUtils.replace(buffer,
							decryptString(""), "");
				}
				final StringTokenizer st = new StringTokenizer(buffer, " ");
				// Shorthand order: top, right, bottom, left
				final CssSpecialValue[] vals = new CssSpecialValue[] {
						CssSpecialValue.PADDING_TOP,
						CssSpecialValue.PADDING_RIGHT,
						CssSpecialValue.PADDING_BOTTOM,
						CssSpecialValue.PADDING_LEFT };
				final int l = vals.length;
				int n = 0;
				int count = st.countTokens();
				if (count > 4) {
					count = 4;
				}
				while (st.hasMoreTokens() && (l > n)) {
					String val = st.nextToken().trim();
					if (count == 4) {
						attr.addAttribute(vals[n], val);
						if (isfix) {
							attr.addAttribute(
									vals[n].toString().toLowerCase()
											+ decryptString(""), val);
						}
						n++;
					} else if (count == 2) {
						attr.addAttribute(vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decryptString(""), val);
						}
						attr.addAttribute(vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decryptString(""), val);
						}
						val = st.nextToken();
						attr.addAttribute(vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decryptString(""), val);
						}
						attr.addAttribute(vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decryptString(""), val);
						}
						return;
					} else if (count == 1) {
						attr.addAttribute(vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decryptString(""), val);
						}
						attr.addAttribute(vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decryptString(""), val);
						}
						attr.addAttribute(vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decryptString(""), val);
						}
						attr.addAttribute(vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decryptString(""), val);
						}
						return;
					} else if (count == 3) {
						attr.addAttribute(vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decryptString(""), val);
						}
						val = st.nextToken();
						attr.addAttribute(vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decryptString(""), val);
						}
						attr.addAttribute(vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decryptString(""), val);
						}
						val = st.nextToken();
						attr.addAttribute(vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decryptString(""), val);
						}
						return;
					}
				}
				return;
			}
			if (key == CSS.Attribute.PADDING) {
				buffer = value.trim();
				boolean isfix = false;
				final int i = buffer.indexOf(decryptString(""));
				if (i != -1) {
					isfix = true;
					buffer = EditorUtils.replace(buffer,
							decryptString(""), "");
				}
				final StringTokenizer st = new StringTokenizer(buffer, " ");
				final CSS.Attribute[] vals = new CSS.Attribute[] {
						CSS.Attribute.PADDING_TOP, CSS.Attribute.PADDING_RIGHT,
						CSS.Attribute.PADDING_BOTTOM,
						CSS.Attribute.PADDING_LEFT };
				final int l = vals.length;
				int n = 0;
				int count = st.countTokens();
				if (count > 4) {
					count = 4;
				}
				while (st.hasMoreTokens() && (l > n)) {
					String val = st.nextToken().trim();
					if (count == 4) {
						addCSSAttribute(attr, vals[n], val);
						if (isfix) {
							attr.addAttribute(
									vals[n].toString().toLowerCase()
											+ decryptString(""), val);
						}
						n++;
					} else if (count == 2) {
						addCSSAttribute(attr, vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decryptString(""), val);
						}
						addCSSAttribute(attr, vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decryptString(""), val);
						}
						val = st.nextToken();
						addCSSAttribute(attr, vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decryptString(""), val);
						}
						addCSSAttribute(attr, vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decryptString(""), val);
						}
						return;
					} else if (count == 1) {
						addCSSAttribute(attr, vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decryptString(""), val);
						}
						addCSSAttribute(attr, vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decryptString(""), val);
						}
						addCSSAttribute(attr, vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decryptString(""), val);
						}
						addCSSAttribute(attr, vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decryptString(""), val);
						}
						return;
					} else if (count == 3) {
						addCSSAttribute(attr, vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decryptString(""), val);
						}
						val = st.nextToken();
						addCSSAttribute(attr, vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decryptString(""), val);
						}
						addCSSAttribute(attr, vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decryptString(""), val);
						}
						val = st.nextToken();
						addCSSAttribute(attr, vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decryptString(""), val);
						}
						return;
					}
				}
				return;
			}
			if (key == CSS.Attribute.MARGIN) {
				buffer = value.trim();
				boolean isfix = false;
				final int i = buffer.indexOf(decryptString(""));
				if (i != -1) {
					isfix = true;
					buffer = EditorUtils.replace(buffer,
							decryptString(""), "");
				}
				final StringTokenizer st = new StringTokenizer(buffer, " ");
				final CSS.Attribute[] vals = new CSS.Attribute[] {
						CSS.Attribute.MARGIN_TOP, CSS.Attribute.MARGIN_RIGHT,
						CSS.Attribute.MARGIN_BOTTOM,
						CSS.Attribute.MARGIN_LEFT };
				final int l = vals.length;
				int n = 0;
				int count = st.countTokens();
				if (count > 4) {
					count = 4;
				}
				while (st.hasMoreTokens() && (l > n)) {
					String val = st.nextToken();
					if (count == 4) {
						addCSSAttribute(attr, vals[n], val);
						if (isfix) {
							attr.addAttribute(
									vals[n].toString().toLowerCase()
											+ decryptString(""), val);
						}
						n++;
					} else if (count == 2) {
						addCSSAttribute(attr, vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decryptString(""), val);
						}
						addCSSAttribute(attr, vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decryptString(""), val);
						}
						val = st.nextToken();
						addCSSAttribute(attr, vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decryptString(""), val);
						}
						addCSSAttribute(attr, vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decryptString(""), val);
						}
						return;
					} else if (count == 1) {
						addCSSAttribute(attr, vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decryptString(""), val);
						}
						addCSSAttribute(attr, vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decryptString(""), val);
						}
						addCSSAttribute(attr, vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decryptString(""), val);
						}
						addCSSAttribute(attr, vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decryptString(""), val);
						}
						return;
					} else if (count == 3) {
						addCSSAttribute(attr, vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decryptString(""), val);
						}
						val = st.nextToken();
						addCSSAttribute(attr, vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decryptString(""), val);
						}
						addCSSAttribute(attr, vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decryptString(""), val);
						}
						val = st.nextToken();
						addCSSAttribute(attr, vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decryptString(""), val);
						}
						return;
					}
				}
				return;
			}
			// A value containing the checked text has it removed. Colors are normalized through
			// stringToColor and the editor's colorToHex and kept under a string name too; font,
			// size and family return after that, while background position, repeat and display go
			// on to the final superclass call, so they are converted twice.
			if ((value != null)
					&& (value.indexOf(decryptString("")) != -1)) {
				value = EditorUtils.replace(value, decryptString(""), "");
				if (key == CSS.Attribute.COLOR) {
					super.addCSSAttribute(attr, key,
							this.editor.colorToHex(stringToColor(value)));
					attr.addAttribute(decryptString(""),
							this.editor.colorToHex(stringToColor(value)));
					return;
				}
				if (key == CSS.Attribute.FONT) {
					super.addCSSAttribute(attr, key, value);
					attr.addAttribute(decryptString(""), value);
					return;
				}
				if (key == CSS.Attribute.FONT_SIZE) {
					super.addCSSAttribute(attr, key, value);
					attr.addAttribute(decryptString(""), value);
					return;
				}
				if (key == CSS.Attribute.FONT_FAMILY) {
					super.addCSSAttribute(attr, key, value);
					attr.addAttribute(decryptString(""), value);
					return;
				}
				if (key == CSS.Attribute.BACKGROUND_POSITION) {
					super.addCSSAttribute(attr, key, value);
					attr.addAttribute(decryptString(""), value);
				}
				if (key == CSS.Attribute.BACKGROUND_REPEAT) {
					super.addCSSAttribute(attr, key, value);
					attr.addAttribute(decryptString(""), value);
				}
				if (key == CSS.Attribute.DISPLAY) {
					super.addCSSAttribute(attr, key, value);
					attr.addAttribute(decryptString(""), value);
				}
			}
			// Background image URLs are made absolute against baseUrl2, else getBase(); a
			// malformed URL throws into the catch below and the property is dropped.
			if ((key == CSS.Attribute.BACKGROUND_IMAGE)
					|| (key == CSS.Attribute.BACKGROUND)) {
				final String image = value.toLowerCase();
				if (image.indexOf(decryptString("")) != -1) {
					buffer = EditorUtils.extractUrl(value);
					if (this.baseUrl2 != null) {
						value = EditorUtils.replace(value, buffer,
								new URL(this.baseUrl2, buffer).toString());
					} else {
						final String fullUrl = new URL(getBase(), buffer)
								.toString();
						value = EditorUtils.replace(value, buffer,
								fullUrl);
					}
				}
			}
			// Background position returns here without a second superclass call; the first came
			// earlier in this method.
			if (key == CSS.Attribute.BACKGROUND_POSITION) {
				if (value == null) {
					return;
				}
				if (value.indexOf("") != -1) {
					attr.addAttribute(decryptString(""), value);
				}
				return;
			}
			if (key == CSS.Attribute.BACKGROUND) {
				final StringTokenizer st = new StringTokenizer(value, " ");
				while (st.hasMoreTokens()) {
					final String img = st.nextToken();
					if (img.toLowerCase().startsWith(decryptString(""))
							|| img.toLowerCase().startsWith(decryptString(""))) {
						final String surl = img.substring(4,
								img.length() - 1);
						new URL(getBase(), surl);
						continue;
					}
					if (img.toLowerCase().startsWith("")
							|| img.toLowerCase().equals(decryptString(""))
							|| img.toLowerCase().equals(decryptString(""))
							|| img.toLowerCase().equals(decryptString(""))
							|| img.toLowerCase().equals(decryptString(""))) {
						continue;
					}
					// Position keywords take the following token as well
					if (img.toLowerCase().equals(decryptString(""))
							|| img.toLowerCase().equals(decryptString(""))
							|| img.toLowerCase().equals(decryptString(""))
							|| img.toLowerCase().equals(decryptString(""))
							|| img.toLowerCase().equals(decryptString(""))
							|| img.toLowerCase().equals(decryptString(""))
							|| img.toLowerCase().endsWith("")
							|| img.toLowerCase().endsWith(decryptString(""))) {
						if (!st.hasMoreTokens()) {
							continue;
						}
						attr.addAttribute(decryptString(""), img + " "
								+ st.nextToken());
						break;
					}
					boolean matched = img.toLowerCase().equals(decryptString(""));
					if (!matched) {
						matched = img.toLowerCase().equals(decryptString(""));
					}
				}
			}
			// Everything not handled above gets the standard conversion.
			super.addCSSAttribute(attr, key, value);
		} catch (final Throwable th) {
			return;
		}
	}


  public Style getRule(String selector) 
    {
    // check in superclass
    return super.getRule(selector);
    } 

  /**
   * Picks the element a tag style is built from. A leaf whose span has a class, and any container
   * with a class, use the first class only when the trimmed class text holds several names: for
   * note wide the style is built as if the class were note. ElementSnapshot needs an
   * AbstractDocument.AbstractElement; any other element type throws on the cast.
   */
  public Style getRule(HTML.Tag t, Element e) 
    { 
    // a leaf inside a SPAN with several class names resolves against the first one only
    if( e.isLeaf() && e.getAttributes().getAttribute(HTML.Tag.SPAN) != null && e.getAttributes().isDefined(HTML.Tag.SPAN) && ((MutableAttributeSet) e.getAttributes().getAttribute(HTML.Tag.SPAN)).getAttribute(HTML.Attribute.CLASS) != null ) 
      {
      Element ee = new ElementSnapshot(this, (AbstractDocument.AbstractElement)e);

      String str = ((MutableAttributeSet) (e.getAttributes().getAttribute(HTML.Tag.SPAN))).getAttribute(HTML.Attribute.CLASS).toString().trim();

      if( str.indexOf(" ") != -1 )
        {
        // Only the snapshot's span attribute set gets the first class name; since the text was
        // trimmed, leading or trailing spaces never count as a separator.
        MutableAttributeSet attributes = (MutableAttributeSet) ee.getAttributes().getAttribute(HTML.Tag.SPAN);
        attributes.addAttribute( HTML.Attribute.CLASS, str.substring(0, str.indexOf(' ')) );
        return createTagStyle(t, ee);
        }
      return createTagStyle(t, e);
      }

    // Leaves without a span class, and elements without a class attribute, use the element
    // directly.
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
    // Each call builds a new style named after the tag: the superclass rule first, then any
    // namedStyles entry for the lower-cased tag name, whose attributes replace equal keys. When
    // the superclass lookup throws, the base is an empty style instead.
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


    obnotia.administration.editors.NamedStyle tagStyle = new obnotia.administration.editors.NamedStyle(this, t.toString());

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
    // A declaration containing the checked text has it replaced through the editor before parsing.
    if( declaration.indexOf(decryptString("")) != -1 ) 
      declaration = editor.replaceString(declaration, decryptString(""), decryptString(""));

    try
      {
      AttributeSet DocAttrSet = super.getDeclaration(declaration);
      MutableAttributeSet ess = null;
      String value = null;
 
      try
        {
        // Lower-casing happens after the standard parse, so standard properties keep their case
        // while custom property values are stored lower-cased.
        declaration = declaration.toLowerCase();
        StringTokenizer st = new StringTokenizer(declaration, "");

        token:
          while(st.hasMoreTokens()) 
            {
            String token = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(token, "");

            // Parts that do not split into a property and a value are skipped.
            if( st2.countTokens() < 2 ) 
              continue token;

            token = st2.nextToken();
            value = st2.nextToken();
            int i = 0; 
            // The property is compared with every entry of HTMLEditor.customProperties; on a match
            // it is added to the parsed set under its own name with the trimmed value, so a value
            // Bold is stored as bold. If the cast to MutableAttributeSet fails, the catch abandons
            // the remaining custom properties and keeps the parsed set.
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
  

      // A background position whose text is null is removed from the result.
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
      // Any failure gives an empty set rather than a partial one.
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
      // Without a font size ssize keeps this default and goes through the same checks.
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
          ssize = EditorUtils.replace(ssize, decryptString(""), "");
          }
  
        if( ssize != null )
          {
          // Sizes ending in either tested suffix are left entirely to the superclass font.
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
    
        // Seven compared values map, in order, to 7, 8, 10, 12, 14, 17 and 21 points scaled by
        // screen resolution over 72: at 96 dpi the 12 case gives (int)(12 * 96 / 72) = 16. Bold
        // and italic come from the attributes, and a null family falls back to a fixed name.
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
  
          float scaleFactor = EditorUtils.getScreenResolution() / 72f;
  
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

      // multiplier scales sizes taken from the superclass font or from the editor-mode branch;
      // cssEnabled sets it to 1.0.
      float multiplier = 1.33f; 

      if( cssEnabled ) multiplier = 1.0f;

      if( ssize != null && ssize.endsWith(decryptString("")) )
        {  
        EditorUtils.getScreenResolution();
 
        if( cssEnabled ) multiplier = 1.0f;
        }
      else  if( ssize != null && ssize.endsWith(decryptString("")) ) 
        {
        // Sizes ending in the tested two-character suffix use their number plus the editor offset,
        // without the multiplier: 14 with offset 2 gives a 16-point font.
        float px = 72f / EditorUtils.getScreenResolution();
  
        Font font = super.getFont(a);
        float psize = Float.parseFloat( ssize.substring(0, ssize.length()-2) );
        psize += (float)editor.fontSizeOffset;

        return font.deriveFont(psize);
        }
      else  if( HTMLEditor.editorMode.startsWith(decryptString("")) && a.getAttribute(CSS.Attribute.FONT_SIZE) != null )
        {
        // In the tested editor mode a numeric size of 7 or less goes through getPointSize and a
        // larger one is taken as points; the offset is added and the multiplier applied, so 10
        // with offset 0 and cssEnabled false gives 13.3. A non-numeric size uses the superclass
        // font size the same way.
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

          pointsize += (float)editor.fontSizeOffset;
          pointsize = pointsize * multiplier;
  
          return super.getFont(a).deriveFont(pointsize);
          }   
        catch(Throwable ExtErr) 
          {
          Font font = super.getFont(a);
          float psize = font.getSize();
    
          psize += (float)editor.fontSizeOffset;
          psize = psize * multiplier;
  
          return font.deriveFont(psize);
          }
        }

      try
        {
        // Outside that mode, a numeric size above 7 is taken as points plus offset, without the
        // multiplier: 12 with offset 1 gives 13. Smaller or unreadable sizes fall through.
        if( ssize != null && a.getAttribute(CSS.Attribute.FONT_SIZE) != null && !ssize.endsWith(decryptString("")) )
          {
          Font font = super.getFont(a);
          float pointsize = Float.parseFloat(ssize);
  
          if( pointsize > 7 )
            {
            pointsize += (float)editor.fontSizeOffset;

            return font.deriveFont(pointsize);
            }
          }
        }
      catch( Throwable ExtErr )
        {
        }

      // Fallback: the superclass font size plus offset, times the multiplier; 12 with offset 0
      // gives 15.96.
      Font font = super.getFont(a);
      float pointsize = font.getSize();
  
      pointsize += editor.fontSizeOffset;

      pointsize = pointsize * multiplier;
  
      return font.deriveFont(pointsize);  
      }
    catch( Throwable ExtErr )
      {
      // If anything above throws, a size ending in the percentage suffix is taken relative to a
      // base of 12, so 150 gives 18; every other case gets a plain 10-point font of a fixed
      // family.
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

  /**
   * Returns the text of rules accepted by addRule, joined in the order they were added with
   * nothing placed between them.
   */
  public String getRuleText()
  {
      return currentFontName;
  }
  
  public Enumeration getStyleNames()
  {
    // while a style is being added, only the collected names are reported
    if (addingStyle)
    {
      // Created on first use, so the enumeration is never built over a null list.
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
  
  /**
   * Raises the flag so that getStyleNames, if called during the superclass add, answers from
   * pendingRules2. An exception from the superclass leaves the flag raised, as there is no
   * finally.
   */
  public Style addStyle(String s, Style style)
  {
    addingStyle = true;
    Style style1 = super.addStyle(s, style);
    addingStyle = false;
    return style1;
  }
  
  public StyleSheet.BoxPainter getBoxPainter(AttributeSet attributeset)
  {
    return super.getBoxPainter(attributeset);
  }
  
  protected void reset() {}
  
  /**
   * Adds a rule through the superclass with addingStyle raised; a failure is swallowed, and
   * because the catch sits inside, the flag is still lowered afterwards.
   */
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
  
  /**
   * Keeps the raw rule for getRuleText unless it equals a checked value, strips several checked
   * texts, and passes what remains, again unless it equals a checked value, to the editor's
   * parseRules with this sheet. The superclass addRule is not called, so parsing depends on the
   * editor.
   */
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
  
  /**
   * Same as addRuleQuiet with an extra outer catch; the flag is lowered after any failure of the
   * superclass call.
   */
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
  
  /**
   * Prints a fixed line before and after passing the rule to parseRules, so anything the parser
   * prints appears between the two lines.
   */
  public void debugParse(String rule)
  {
    System.out.println(decryptString(""));
    editor.parseRules(rule, this, null);
    System.out.println(decryptString(""));
  }
  
  /**
   * Trims the text and removes the checked text, expands the three-digit short form, and maps one
   * compared value to another before the superclass parses the color.
   */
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
      // A four-character value starting with the tested prefix becomes its three digits each
      // doubled, without the prefix: digits 1, 2, 3 give 112233.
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
  
  /**
   * A CSS color on the set wins and goes through this class's stringToColor; otherwise the
   * superclass decides.
   */
  public Color getForeground(AttributeSet set)
  {
    Object obj = set.getAttribute(CSS.Attribute.COLOR);
    if (obj == null) {
      return super.getForeground(set);
    }
    return stringToColor(obj.toString());
  }
  
  /**
   * Order: the CSS background color read through EditorUtils.cssValue, then the HTML bgcolor. A
   * non-blank value is parsed by stringToColor; a blank value or one equal to the checked value
   * means no background and gives null. Only when neither attribute is present does the superclass
   * answer.
   */
  public Color getBackground(AttributeSet attriset)
  {
    Object obj = EditorUtils.cssValue(this, attriset, CSS.Attribute.BACKGROUND_COLOR);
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
    // The superclass color is parsed again only when its text starts with the tested prefix and is
    // four characters long; otherwise it is returned as is.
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
    // Calling run on the Thread executes the loader on the calling thread, so this method returns
    // only after PageUrlLoader has finished.
    PageUrlLoader pageLoader=new PageUrlLoader(this, url);
    Thread thr=new Thread(pageLoader);
    thr.run();
  }
  
  
  public void loadStyleSheet(URL url)
  {
    // Same as readStyleSheet, with an extra catch so that no failure reaches the caller.
    try
    {
      readStyleSheet(url);
    }
    catch (Throwable localThrowable) {}
  }
  
  /**
   * Downloads a style sheet and feeds its text to the editor's parser. The charset comes from the
   * content type, else the editor's default encoding (only when a content type was sent), else the
   * platform default. Both base URL fields are set before reading, so URLs in the rules resolve
   * against the sheet, and they stay set even if the read then fails.
   */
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
        // The charset is the lower-cased text starting eight characters after the match, up to the
        // next separator or the end; a match at position 0 is not used.
        int i = contentType.toLowerCase().indexOf(decryptString(""));
        if (i > 0)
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
      this.baseURL = url;
      InputStreamReader reader = null;
      if (encoding != null) {
        reader = new InputStreamReader(con.getInputStream(), encoding);
      } else {
        reader = new InputStreamReader(con.getInputStream());
      }
      // Lines are read into one buffer with a 5000-character reader buffer, each line followed by
      // a newline.
      BufferedReader in = new BufferedReader(reader, 5000);
      StringBuffer cssText = new StringBuffer();
      String line;
      while ((line = in.readLine()) != null) {
        cssText.append(line + "\n");
      }
      String rulesText = cssText.toString();
      // Checked texts are removed; a further five are removed only when the first check text
      // occurs in the sheet.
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
      // parseRules receives the sheet URL and its result is applied to this sheet by
      // EditorUtils.applyRules; any exception ends the load silently.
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
    // Each character is XORed with a key chosen by its position modulo five, so applying the
    // method to its own output returns the input.
    final char[] decryptChars = string.toCharArray();
    final int length = decryptChars.length;
    int i = 0;
    while (i < length) {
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
    }
    return new String(decryptChars);
  }

  /**
   * Gives the superclass list whatever addingStyle says; getStyleNames uses it when no add is in
   * progress.
   */
  private Enumeration superGetStyleNames()
  {
    return super.getStyleNames();
  }

  /**
   * Used by getViewAttributes to turn a computed percentage size into the value stored in the
   * tested render mode; the result is whatever findSizeIndex returns for that size.
   */
  static int toLevelText(int size)
  {
    return findSizeIndex(size);
  }
}
