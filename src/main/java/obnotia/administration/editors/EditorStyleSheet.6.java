package obnotia.administration.editors;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

class EditorStyleSheet extends FontSizeStyleSheet {
    Vector ruleNames;
    Vector newRuleNames;
    Vector ids;
    Hashtable styleCache;
    String styleText;
    Hashtable ruleTable;

    /*
     * Builds the attributes of a view from the matching style rules, relative font sizes
     * and the HTML presentation attributes; results are cached by selector context.
     */
    public AttributeSet getViewAttributes(View v) {
        boolean endif = AppFlags.suppressed;
        ruleNames.removeAllElements();
        newRuleNames.removeAllElements();
        ids.removeAllElements();
        AttributeSet viewAttr;
        try {
            viewAttr = super.getViewAttributes(v);
        } catch (Throwable e) {
            viewAttr = new SimpleAttributeSet();
        }
        AttributeSet attr = v.getElement().getAttributes();
        HTML.Tag name = (HTML.Tag) attr.getAttribute(StyleConstants.NameAttribute);
        if (name == null) {
            return viewAttr;
        }
        Style rule = getRule(name, v.getElement());
        Style rule2 = getStyle("");
        AttributeSet result = rule;
        if (!endif) {
            if (result != null) {
                int i = 0;
                SimpleAttributeSet vs = new SimpleAttributeSet();
                int cond = v.getElement().isLeaf() ? 1 : 0;
                if (!endif) {
                    if (cond != 0) {
                        vs.addAttributes(rule);
                    }
                    cond = viewAttr.isDefined(CSS.Attribute.BACKGROUND_POSITION) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.BACKGROUND_POSITION;
                        if (!endif) {
                            if (src.getAttribute(key) != null && CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr,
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
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.HEIGHT;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, CSS.Attribute.HEIGHT).toString());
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
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.PADDING_TOP;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, CSS.Attribute.PADDING_TOP).toString());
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
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.PADDING_BOTTOM;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, CSS.Attribute.PADDING_BOTTOM).toString());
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
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.PADDING_RIGHT;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, CSS.Attribute.PADDING_RIGHT).toString());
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
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.PADDING_LEFT;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, CSS.Attribute.PADDING_LEFT).toString());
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
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.MARGIN_TOP;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, CSS.Attribute.MARGIN_TOP).toString());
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
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.MARGIN_BOTTOM;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, CSS.Attribute.MARGIN_BOTTOM).toString());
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
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.MARGIN_RIGHT;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, CSS.Attribute.MARGIN_RIGHT).toString());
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
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.MARGIN_LEFT;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, CSS.Attribute.MARGIN_LEFT).toString());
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
                if (!endif) {
                    AttributeSet src;
                    CSS.Attribute key;
                    if (cond != 0) {
                        src = viewAttr;
                        key = CSS.Attribute.WIDTH;
                        if (endif) {
                            cond = src.isDefined(key) ? 1 : 0;
                        } else if (src.getAttribute(key) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, CSS.Attribute.WIDTH).toString());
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
                int emFlag;
                sizeDone: {
                    String tagText;
                    tagKnown: {
                        AttributeSet src;
                        CSS.Attribute key;
                        sizeKey: {
                            familyDone: {
                                if (!endif) {
                                    if (cond != 0) {
                                        src = viewAttr;
                                        key = CSS.Attribute.FONT_FAMILY;
                                        if (!endif) {
                                            if (src.getAttribute(key) != null) {
                                                String family = viewAttr.getAttribute(CSS.Attribute.FONT_FAMILY).toString();
                                                cond = family.indexOf(decodeString(""));
                                                int notFound = -1;
                                                if (!endif) {
                                                    if (cond != notFound) {
                                                        addCSSAttribute(vs, CSS.Attribute.FONT_WEIGHT, decodeString(""));
                                                        family = CssValues.replaceText(family, decodeString(""), "").trim();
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
                            if (tagText != null) {
                                tagText = fsStr.trim();
                                if (!endif) {
                                    if (tagText.endsWith("")) {
                                        View parent = v.getParent();
                                        int baseSize;
                                        baseKnown: {
                                            if (!endif) {
                                                if (parent == null) {
                                                    baseSize = 16;
                                                    break baseKnown;
                                                }
                                                parent = v;
                                            }
                                            baseSize = parent.getElement().getName().equals(decodeString("")) ? 1 : 0;
                                            if (!endif) {
                                                if (baseSize == 0) {
                                                    baseSize = v.getElement().getName().equals(decodeString("")) ? 1 : 0;
                                                    if (!endif) {
                                                        if (baseSize == 0) {
                                                            float size = (int) (getFont(getViewAttributes(v.getParent()))
                                                                    .getSize() * Float.parseFloat(fsStr.trim()
                                                                    .substring(0, fsStr.trim().length() - 1)) / 100.0F);
                                                            percentDone: {
                                                                if (HTMLEditor.renderMode.startsWith(decodeString(""))) {
                                                                    addCSSAttribute(vs, CSS.Attribute.FONT_SIZE,
                                                                            Math.round(size * 1.33F) + decodeString(""));
                                                                    if (!endif) {
                                                                        break percentDone;
                                                                    }
                                                                }
                                                                addCSSAttribute(vs, CSS.Attribute.FONT_SIZE,
                                                                        size + decodeString(""));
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
                                        int base = baseSize;
                                        float percent = Float.parseFloat(fsStr.trim().substring(0, fsStr.trim().length() - 1));
                                        levelDone: {
                                            plainPercent: {
                                                if (!endif) {
                                                    if (!HTMLEditor.renderMode.startsWith(decodeString(""))) {
                                                        break plainPercent;
                                                    }
                                                    addCSSAttribute(vs, CSS.Attribute.FONT_SIZE,
                                                            toLevelText((int) (base * percent / 100.0F)) + decodeString(""));
                                                }
                                                if (!endif) {
                                                    break levelDone;
                                                }
                                            }
                                            addCSSAttribute(vs, CSS.Attribute.FONT_SIZE,
                                                    (int) (base * percent / 100.0F) + decodeString(""));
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
                            if (tagText != null) {
                                emFlag = fsStr.trim().endsWith(decodeString("")) ? 1 : 0;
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
                                                parent = v;
                                            }
                                            emBase = parent.getElement().getName().equals(decodeString("")) ? 1 : 0;
                                            if (endif) {
                                                break emBaseKnown;
                                            }
                                            if (emBase == 0) {
                                                emBase = v.getElement().getName().equals(decodeString("")) ? 1 : 0;
                                                if (endif) {
                                                    break emBaseKnown;
                                                }
                                                if (emBase == 0) {
                                                    float size = getFont(v.getParent().getAttributes()).getSize()
                                                            * Float.parseFloat(fsStr.trim()
                                                            .substring(0, fsStr.trim().length() - 2));
                                                    addCSSAttribute(vs, CSS.Attribute.FONT_SIZE, size + decodeString(""));
                                                    if (!endif) {
                                                        tagText = name.toString();
                                                        break tagKnown;
                                                    }
                                                }
                                            }
                                        }
                                        emBase = 16;
                                    }
                                    try {
                                        int base = emBase;
                                        int emSize = (int) (base
                                                * Float.parseFloat(fsStr.trim().substring(0, fsStr.trim().length() - 2)));
                                        addCSSAttribute(vs, CSS.Attribute.FONT_SIZE, emSize + decodeString(""));
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                            tagText = name.toString();
                        }
                    }
                    fsStr = tagText;
                    emFlag = 0;
                }
                int fontFx = emFlag;
                boolean leafTag = v.getElement().isLeaf();
                String cacheSeed;
                seedKnown: {
                    tagChecked: {
                        HTML.Tag tag;
                        tagSet: {
                            notInline: {
                                if (!endif) {
                                    if (!leafTag) {
                                        break notInline;
                                    }
                                    tag = name;
                                    if (endif) {
                                        break tagSet;
                                    }
                                    leafTag = tag.toString().equalsIgnoreCase(decodeString(""));
                                }
                                if (leafTag) {
                                    Object spanObj = attr.getAttribute(HTML.Tag.SPAN);
                                    boolean test;
                                    leafKnown: {
                                        AttributeSet src;
                                        HTML.Tag srcTag;
                                        anchorKey: {
                                            if (!endif) {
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
                                                        Object wrapObj = spanAttr.getAttribute(AppFlags.wrapperKey);
                                                        wrapDone: {
                                                            if (!endif) {
                                                                if (wrapObj == null) {
                                                                    break wrapDone;
                                                                }
                                                                wrapObj = anchorAttr.getAttribute(AppFlags.wrapperKey);
                                                            }
                                                            if (!endif) {
                                                                if (wrapObj == null) {
                                                                    break wrapDone;
                                                                }
                                                                wrapObj = spanAttr.getAttribute(AppFlags.wrapperKey);
                                                            }
                                                            int wrapSpan = (Integer) wrapObj;
                                                            int wrapA = (Integer) anchorAttr.getAttribute(AppFlags.wrapperKey);
                                                            int order = wrapSpan;
                                                            if (!endif) {
                                                                if (order > wrapA) {
                                                                    fsStr = decodeString("");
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
                                                                                    .equalsIgnoreCase(decodeString(""));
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
                                                                        ruleNames.addElement("");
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
                                                                                    newRuleNames.addElement(((AttributeSet) attr.getAttribute(HTML.Tag.A))
                                                                                            .getAttribute(HTML.Attribute.CLASS).toString());
                                                                                    newRuleNames.addElement(decodeString("")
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
                                                                    ids.addElement(((AttributeSet) attr.getAttribute(HTML.Tag.A))
                                                                            .getAttribute(HTML.Attribute.ID).toString());
                                                                    ids.addElement(decodeString("")
                                                                            + ((AttributeSet) attr.getAttribute(HTML.Tag.A))
                                                                            .getAttribute(HTML.Attribute.ID).toString());
                                                                    if (!endif) {
                                                                        break wrapDone;
                                                                    }
                                                                }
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
                                                                            .equalsIgnoreCase(decodeString(""))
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
                                                                ruleNames.addElement(decodeString(""));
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
                                                                            newRuleNames.addElement(((AttributeSet) attr.getAttribute(HTML.Tag.SPAN))
                                                                                    .getAttribute(HTML.Attribute.CLASS).toString());
                                                                            newRuleNames.addElement(decodeString("")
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
                                                                ids.addElement(((AttributeSet) attr.getAttribute(HTML.Tag.SPAN))
                                                                        .getAttribute(HTML.Attribute.ID).toString());
                                                                ids.addElement(decodeString("")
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
                                                test = name.toString().equalsIgnoreCase(decodeString(""));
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
                                                                ruleNames.addElement("");
                                                                cacheSeed = "";
                                                                if (endif) {
                                                                    break seedKnown;
                                                                }
                                                                fsStr = cacheSeed;
                                                                if (attr.getAttribute(HTML.Tag.B) == null
                                                                        || !attr.isDefined(HTML.Tag.B)) {
                                                                    break tagChecked;
                                                                }
                                                                fsStr = decodeString("");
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
                                        test = cacheSeed.equalsIgnoreCase(decodeString(""));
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
                                    ruleNames.addElement(decodeString(""));
                                    fsStr = decodeString("");
                                    if (!endif) {
                                        break tagChecked;
                                    }
                                }
                            }
                            tag = name;
                        }
                        if (tag == HTML.Tag.IMG) {
                            fontFx = 1;
                        }
                    }
                    cacheSeed = "";
                }
                String strTag = cacheSeed;
                StringBuffer tags = new StringBuffer();
                int check = fsStr.equalsIgnoreCase(decodeString("")) ? 1 : 0;
                if (!endif) {
                    if (check == 0) {
                        check = fsStr.equalsIgnoreCase(decodeString("")) ? 1 : 0;
                        if (!endif) {
                            if (check == 0) {
                                // Record the tag names, classes and ids of the enclosing views
                                View parent = v.getParent();
                                Object classObj = parent;
                                if (!endif) {
                                    if (classObj != null) {
                                        View ancestor = parent;
                                        int step;
                                        if (!endif) {
                                            if (!ancestor.getElement().getName()
                                                    .equalsIgnoreCase(decodeString(""))) {
                                                ruleNames.addElement(parent.getElement().getName());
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
                                                                    StringTokenizer tokens = new StringTokenizer(st, " ");
                                                                    while (tokens.hasMoreTokens()) {
                                                                        String possToken = tokens.nextToken();
                                                                        newRuleNames.addElement("" + possToken);
                                                                        tags.append("" + possToken + "");
                                                                        newRuleNames.addElement(parent.getElement().getName() + "" + possToken);
                                                                        stf = stf + "" + possToken;
                                                                        newRuleNames.addElement(stf);
                                                                        tags.append(parent.getElement().getName() + "" + possToken + "");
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
                                                                newRuleNames.addElement("" + st);
                                                                tags.append("" + st + "");
                                                                newRuleNames.addElement(parent.getElement().getName() + "" + st);
                                                            }
                                                            tags.append(parent.getElement().getName() + "" + st + "");
                                                        }
                                                    }
                                                    attrValue = ancestorAttr.getAttribute(HTML.Attribute.ID);
                                                }
                                                if (attrValue != null) {
                                                    ids.addElement("" + ancestorAttr.getAttribute(HTML.Attribute.ID));
                                                    tags.append("" + ancestorAttr.getAttribute(HTML.Attribute.ID) + "");
                                                    ids.addElement(parent.getElement().getName() + ""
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
                                        while (true) {
                                            if (step != 0) {
                                                View current = ancestor;
                                                if (current == null) {
                                                    break;
                                                }
                                                View visited = current;
                                                if (!endif) {
                                                    if (!visited.getElement().getName()
                                                            .equalsIgnoreCase(decodeString(""))) {
                                                        ruleNames.addElement(current.getElement().getName());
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
                                                                                newRuleNames.addElement("" + possToken);
                                                                                tags.append("" + possToken + "");
                                                                                newRuleNames.addElement(current.getElement().getName() + "" + possToken);
                                                                                tags.append(current.getElement().getName() + "" + possToken + "");
                                                                                i = 1;
                                                                                stf = stf + "" + possToken;
                                                                                newRuleNames.addElement(stf);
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
                                                                        newRuleNames.addElement("" + st);
                                                                        tags.append("" + st + "");
                                                                        newRuleNames.addElement(current.getElement().getName() + "" + st);
                                                                    }
                                                                    tags.append(current.getElement().getName() + "" + st + "");
                                                                }
                                                            }
                                                            attrValue = ancestorAttr.getAttribute(HTML.Attribute.ID);
                                                        }
                                                        if (attrValue != null) {
                                                            ids.addElement("" + ancestorAttr.getAttribute(HTML.Attribute.ID));
                                                            tags.append("" + ancestorAttr.getAttribute(HTML.Attribute.ID) + "");
                                                            ids.addElement(current.getElement().getName() + ""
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
                                tags.append(fsStr + decodeString("") + classStr + "" + idStr);
                                tags.append(CssValues.styleKey(viewAttr));
                                strTag = tags.toString();
                                if (styleCache.get(strTag) != null) {
                                    return new CompositeAttributes(new AttributeSet[]{(AttributeSet) styleCache.get(strTag), viewAttr});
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
                                                                                        hit = ruleNames.contains(mytoken) ? 1 : 0;
                                                                                    }
                                                                                    if (!endif) {
                                                                                        if (hit != 0) {
                                                                                            break tokenMatched;
                                                                                        }
                                                                                        hit = newRuleNames.contains(mytoken) ? 1 : 0;
                                                                                    }
                                                                                    if (!endif) {
                                                                                        if (hit != 0) {
                                                                                            break tokenMatched;
                                                                                        }
                                                                                        hit = ids.contains(mytoken) ? 1 : 0;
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
                                                    StringTokenizer mytokens = new StringTokenizer((String) rName, " ");
                                                    while (true) {
                                                        int known;
                                                        walkResult: {
                                                            if (mytokens.hasMoreTokens()) {
                                                                String tok = mytokens.nextToken();
                                                                known = ruleNames.contains(tok) ? 1 : 0;
                                                                if (!endif) {
                                                                    tokenKnown: {
                                                                        if (!endif) {
                                                                            if (known != 0) {
                                                                                break tokenKnown;
                                                                            }
                                                                            known = newRuleNames.contains(tok) ? 1 : 0;
                                                                        }
                                                                        if (!endif) {
                                                                            if (known != 0) {
                                                                                break tokenKnown;
                                                                            }
                                                                            known = ids.contains(tok) ? 1 : 0;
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
                            check = viewAttr.isDefined(decodeString("")) ? 1 : 0;
                        }
                    } else {
                        check = viewAttr.isDefined(decodeString("")) ? 1 : 0;
                    }
                }
                // Copy the HTML presentation attributes of the view as CSS attributes
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                vs.addAttribute(decodeString(""),
                                        viewAttr.getAttribute(decodeString("")));
                            }
                            src = viewAttr;
                            keyName = decodeString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, decodeString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.MARGIN_TOP, value + "");
                                }
                                src = viewAttr;
                                keyName = decodeString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decodeString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr,
                                    decodeString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.PADDING_RIGHT, value + "");
                                }
                                src = viewAttr;
                                keyName = decodeString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decodeString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, decodeString(""))
                                    .toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.HEIGHT, value + "");
                                }
                                src = viewAttr;
                                keyName = decodeString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decodeString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr,
                                    decodeString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.PADDING_TOP, value + "");
                                }
                                src = viewAttr;
                                keyName = decodeString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decodeString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr,
                                    decodeString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.PADDING_BOTTOM, value + "");
                                }
                                src = viewAttr;
                                keyName = decodeString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decodeString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr,
                                    decodeString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.PADDING_LEFT, value + "");
                                }
                                src = viewAttr;
                                keyName = decodeString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decodeString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr,
                                    decodeString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.MARGIN_BOTTOM, value + "");
                                }
                                src = viewAttr;
                                keyName = decodeString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decodeString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr,
                                    decodeString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.MARGIN_RIGHT, value + "");
                                }
                                src = viewAttr;
                                keyName = decodeString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decodeString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr,
                                    decodeString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.MARGIN_LEFT, value + "");
                                }
                                src = viewAttr;
                                keyName = decodeString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decodeString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (endif) {
                            check = src.isDefined(keyName) ? 1 : 0;
                        } else if (src.getAttribute(keyName) != null) {
                            float value = CssValues.parseCssFloat(CssValues.cssValue(this, viewAttr, decodeString("")).toString());
                            check = value > -1.0F ? 1 : value == -1.0F ? 0 : -1;
                            if (!endif) {
                                if (check != 0) {
                                    addCSSAttribute(vs, CSS.Attribute.WIDTH, value + "");
                                }
                                src = viewAttr;
                                keyName = decodeString("");
                                check = src.isDefined(keyName) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            keyName = decodeString("");
                            check = src.isDefined(keyName) ? 1 : 0;
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                        check = src.isDefined(keyName) ? 1 : 0;
                    }
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                addCSSAttribute(vs, CSS.Attribute.FONT,
                                        viewAttr.getAttribute(decodeString("")).toString());
                            }
                            src = viewAttr;
                            keyName = decodeString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                addCSSAttribute(vs, CSS.Attribute.FONT_SIZE,
                                        viewAttr.getAttribute(decodeString(""))
                                        .toString());
                            }
                            src = viewAttr;
                            keyName = decodeString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                addCSSAttribute(vs, CSS.Attribute.FONT_FAMILY,
                                        viewAttr.getAttribute(decodeString(""))
                                        .toString());
                            }
                            src = viewAttr;
                            keyName = decodeString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                addCSSAttribute(vs, CSS.Attribute.BACKGROUND_POSITION,
                                        viewAttr.getAttribute(decodeString(""))
                                        .toString());
                            }
                            src = viewAttr;
                            keyName = decodeString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                addCSSAttribute(vs, CSS.Attribute.BACKGROUND_REPEAT,
                                        viewAttr.getAttribute(decodeString(""))
                                        .toString());
                            }
                            src = viewAttr;
                            keyName = decodeString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    AttributeSet src;
                    String keyName;
                    if (check != 0) {
                        src = viewAttr;
                        keyName = decodeString("");
                        if (!endif) {
                            if (src.getAttribute(keyName) != null) {
                                addCSSAttribute(vs, CSS.Attribute.DISPLAY,
                                        viewAttr.getAttribute(decodeString(""))
                                        .toString());
                            }
                            src = viewAttr;
                            keyName = decodeString("");
                        }
                    } else {
                        src = viewAttr;
                        keyName = decodeString("");
                    }
                    check = src.isDefined(keyName) ? 1 : 0;
                }
                if (!endif) {
                    if (check != 0 && viewAttr.getAttribute(decodeString("")) != null) {
                        vs.addAttribute(decodeString(""),
                                viewAttr.getAttribute(decodeString("")));
                    }
                    check = HTMLEditor.bMSIE ? 1 : 0;
                }
                // Font family, size and color given on the element or its font tag
                colorDone: {
                    if (!endif) {
                        AttributeSet src;
                        if (check == 0) {
                            src = attr;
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
                                                                check = src.isDefined(decodeString(""))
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
                                check = src.isDefined(decodeString("")) ? 1 : 0;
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
                                    check = src.isDefined(decodeString("")) ? 1 : 0;
                                }
                            } else {
                                src = viewAttr;
                                check = src.isDefined(decodeString("")) ? 1 : 0;
                            }
                        } else {
                            src = viewAttr;
                            check = src.isDefined(decodeString("")) ? 1 : 0;
                        }
                    }
                }
                if (!endif) {
                    if (check != 0 && viewAttr.getAttribute(decodeString("")) != null) {
                        addCSSAttribute(vs, CSS.Attribute.COLOR,
                                viewAttr.getAttribute(decodeString("")).toString());
                    }
                    result = vs;
                    if (endif) {
                        return result;
                    }
                    check = ((SimpleAttributeSet) result).isEmpty() ? 1 : 0;
                }
                if (check == 0) {
                    CompositeAttributes composite;
                    if (rule2 != null) {
                        composite = new CompositeAttributes(new AttributeSet[]{vs, viewAttr, rule2});
                    } else {
                        composite = new CompositeAttributes(new AttributeSet[]{vs, viewAttr});
                    }
                    styleCache.put(strTag, vs);
                    return composite;
                }
            }
            result = viewAttr;
        }
        return result;
    }
}
