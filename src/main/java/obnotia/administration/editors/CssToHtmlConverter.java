/*
 * Turns a Swing attribute set whose formatting is held as CSS attributes into an attribute set for
 * writing HTML. Most CSS attributes are gathered into one style string, while weight, italic,
 * decoration and vertical alignment can instead become B, I, U, STRIKE, SUP or SUB entries. Nested
 * FONT and SPAN sets are filtered or rebuilt recursively. The finished style goes on the result
 * itself or on a nested SPAN. convert clears the target and chooses between two instance
 * converters using a global editor switch. convertWithSpans is a static variant that maps font
 * family, size and colour into a FONT set through convertFontAttribute. The instance paths need
 * document set before a font size must be resolved through its style sheet.
 */
package obnotia.administration.editors;

import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Holds the document whose style sheet resolves font sizes, plus a reusable fallback target set,
 * so one instance serves repeated conversions.
 */
public class CssToHtmlConverter {

	/**
	 * Read only in the font-size fallback branches, through document.getStyleSheet().getFont(...).
	 * It must be non-null before an instance conversion meets a font size in none of the
	 * recognised forms.
	 */
	HTMLDocument document;
	
	private boolean inProgress = false;
	
	/**
	 * Target used by convert when the caller passes null. The same object is reused and cleared on
	 * every such call, so a result obtained this way is emptied by the next call with null.
	 */
	MutableAttributeSet defaultAttributes = new SimpleAttributeSet(); 
	
	MutableAttributeSet scratchAttributes = new SimpleAttributeSet();
	
	
	/**
	 * Entry point. The target is emptied first, so nothing from an earlier conversion leaks into
	 * the result. What comes back is either the target itself (forced-span mode) or the set
	 * produced from its copy.
	 */
	public AttributeSet convert(AttributeSet cssAttrs, MutableAttributeSet htmlAttrs) {
		if(htmlAttrs == null) {
			// With no target from the caller, the shared defaultAttributes set is used and may be
			// returned.
			htmlAttrs = defaultAttributes;
		}
		// Removing a set's own attributes from itself leaves it empty, whatever it held before.
		htmlAttrs.removeAttributes(htmlAttrs);
		
		// The global switch is read on each call, so changing it affects the next conversion. In
		// this mode all plain CSS attributes stay in the style text instead of becoming formatting
		// tags.
		if(HTMLEditor.isForcedSpanGeneration()) {
			return convertStyleAttributes(cssAttrs, htmlAttrs);
		}
		
		// The tag-mapping path writes into the set returned by copyAttributes of the just-cleared
		// target, not into htmlAttrs itself.
		return convertToStyle(cssAttrs, (MutableAttributeSet) htmlAttrs.copyAttributes());
	}
	
	
	/**
	 * Reports whether att, with the value source resolves for it, is also present under any of
	 * three nested sets: SPAN, CustomTags.primaryTag and A. Each of the three checks runs
	 * independently, and the results are ORed. Example: source holding color=red and
	 * SPAN={color=red} gives true, while SPAN={color=blue} alone gives false. Any of these keys
	 * that source defines must map to an AttributeSet, because the value is cast before it is
	 * searched.
	 */
	public static boolean hasDefinedAttribute(AttributeSet source, Object att) {
		
		boolean spanDefined = source.isDefined(HTML.Tag.SPAN);
		
		if(spanDefined) {
			
			// containsAttribute matches name and value together, so a nested entry with a
			// different value does not count.
			spanDefined = ((AttributeSet) source.getAttribute(HTML.Tag.SPAN))
				.containsAttribute(att, source.getAttribute(att));
			
		}
		boolean tagDefined = source.isDefined(CustomTags.primaryTag);
		
		if(tagDefined) {
		
			tagDefined = ((AttributeSet) source.getAttribute(CustomTags.primaryTag))
				.containsAttribute(att, source.getAttribute(att));
			
		}
		
		boolean linkDefined = source.isDefined(HTML.Tag.A);
		
		if(linkDefined) {
			
			linkDefined = ((AttributeSet) source.getAttribute(HTML.Tag.A))
				.containsAttribute(att, source.getAttribute(att));
			
		}
		
		// All three nested checks have already run, so evaluation order does not matter here.
		return linkDefined || spanDefined || tagDefined;		
		
	}
	
	
	/**
	 * Builds the HTML form of cssAttrs in htmlAttrs, mapping some CSS properties to formatting
	 * tags. Style text is accumulated in value across the whole loop. After the loop it is placed
	 * either on htmlAttrs or on a SPAN entry, depending on whether cssAttrs carries the CONTENT
	 * tag. A nested SPAN in the source is converted by a recursive call into a fresh set. A null
	 * source returns the target unchanged.
	 */
	public MutableAttributeSet convertToStyle(AttributeSet cssAttrs, MutableAttributeSet htmlAttrs) {
		if(cssAttrs == null) return htmlAttrs;
        Enumeration e = cssAttrs.getAttributeNames();
        String value = "";
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            
            // Special-value keys are dropped entirely; nothing of them reaches the output.
            if(key instanceof CssSpecialValue) continue;
            
            // This branch covers CSS attributes, CssAttributeValue keys and any key
            // HtmlDocumentWriter.isWritable accepts. Each branch ends in continue, so such keys
            // are never copied to htmlAttrs as plain attributes.
            if(key instanceof CSS.Attribute || key instanceof CssAttributeValue || HtmlDocumentWriter.isWritable(key)) {
                // A font size contributes to the style text rather than becoming a FONT size
                // attribute. A null value skips the key.
                if(key == CSS.Attribute.FONT_SIZE) {
                    if(cssAttrs.getAttribute(key) == null) continue;
                
                    String fontSize = cssAttrs.getAttribute(key).toString();
                    // Sizes in one of the recognised forms are copied as written, others come from the style sheet's font
                    boolean endsWithNeither = !fontSize.endsWith(decodeString("")) & !fontSize.endsWith(decodeString(""));
                    if(endsWithNeither && fontSize.endsWith(decodeString("")) || fontSize.endsWith(decodeString("")) || fontSize.endsWith("") ||
                    		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) || 
                    		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) ||
                    		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) ||
                    		fontSize.trim().equals(decodeString(""))) {
                    	value += decodeString("") + fontSize + "";
                    } else if(HTMLEditor.fontSizeUnit.startsWith(decodeString(""))) { 
                        // Fallback: the point size the style sheet resolves for the whole set
                        // replaces the written value. HTMLEditor.fontSizeUnit picks which of the
                        // two suffixed forms is appended.
                        value += decodeString("") + document.getStyleSheet().getFont(cssAttrs).getSize() + decodeString("") + "";
                    } else {
                    	value += decodeString("") + document.getStyleSheet().getFont(cssAttrs).getSize() + decodeString("") + "";
                    }
                } else if(key == CSS.Attribute.FONT_WEIGHT) {
                    // Any weight other than the one excluded text yields a B entry;
                    // addOrMergeAttribute leaves an existing non-empty B set in place.
                    Object bold = cssAttrs.getAttribute(CSS.Attribute.FONT_WEIGHT);
                    if((bold != null) && !bold.toString().equals(decodeString(""))) {
                    	addOrMergeAttribute(htmlAttrs, HTML.Tag.B, SimpleAttributeSet.EMPTY);
                    }
                } else if(key == CSS.Attribute.FONT_STYLE) {
                    // A marker found anywhere in the style text adds I, so compound values still
                    // match.
                    if(cssAttrs.getAttribute(key).toString().indexOf(decodeString("")) >= 0) {
                    	addOrMergeAttribute(htmlAttrs, HTML.Tag.I, SimpleAttributeSet.EMPTY);
                    }
                } else if(key == CSS.Attribute.TEXT_DECORATION) {
                    // Both tests run independently, so one decoration value can add both U and
                    // STRIKE.
                    String text = cssAttrs.getAttribute(key).toString();
                    if(text.indexOf(decodeString("")) >= 0) {
                    	addOrMergeAttribute(htmlAttrs, HTML.Tag.U, SimpleAttributeSet.EMPTY); 
                    } 
                    if(text.indexOf(decodeString("")) >= 0) {
                    	addOrMergeAttribute(htmlAttrs, HTML.Tag.STRIKE, SimpleAttributeSet.EMPTY); 
                    }
                } else if(key == CSS.Attribute.VERTICAL_ALIGN) {
                    // As with decoration, SUP and SUB are tested separately and either or both may
                    // be added.
                    String text = cssAttrs.getAttribute(key).toString();
                    if(text.indexOf(decodeString("")) >= 0) {
                    	addOrMergeAttribute(htmlAttrs, HTML.Tag.SUP, SimpleAttributeSet.EMPTY);
                    }
                    if(text.indexOf(decodeString("")) >= 0) {
                    	addOrMergeAttribute(htmlAttrs, HTML.Tag.SUB, SimpleAttributeSet.EMPTY);
                    }
                } else if(key == CSS.Attribute.TEXT_ALIGN && cssAttrs.isDefined(HTML.Attribute.ALIGN)) {
                	// text-align becomes an align attribute only when the source already defines
                	// HTML ALIGN. Otherwise text-align falls to the last branch and ends up in the
                	// style text. addOrMergeAttribute keeps an align string that is already
                	// present.
                	addOrMergeAttribute(htmlAttrs, HTML.Attribute.ALIGN, cssAttrs.getAttribute(key).toString());
                } else {
                    // Every other CSS-type key is added, with its value, to the accumulated style
                    // text; null values and values whose text is empty are skipped.
                    Object cssValObj = cssAttrs.getAttribute(key);
                	
                	if(cssValObj == null) continue;
                	
                	String cssVal = cssAttrs.getAttribute(key).toString();
                	
                    if(cssVal == null) continue;
                    if(!cssVal.equals("")) {
                        // The new text is built from the previous value, so entries keep their
                        // enumeration order.
                        cssVal =  value + " " + key + "" + cssAttrs.getAttribute(key) + "";
                    } else {
                    	continue;
                    }
                    value = cssVal;
                }
                // Reached by all CSS-type keys, so none of them is also copied verbatim below.
                continue;
            }
            
            Object fontAtt = cssAttrs.getAttribute(key);
            
            // A nested FONT set is split in two. Its CSS attributes join the style text, and its
            // other attributes are kept in a filtered copy.
            if(key == HTML.Tag.FONT && fontAtt instanceof AttributeSet) {
            		
            	AttributeSet fontAttributes = (AttributeSet) cssAttrs.getAttribute(key);
            	MutableAttributeSet fontAttCopy = new SimpleAttributeSet();
            	Enumeration enm = fontAttributes.getAttributeNames();
            		
            	while(enm.hasMoreElements()) {
            			
            		Object attName = enm.nextElement();
            			
            		if(key instanceof CssSpecialValue) continue;
                        
                    // Font size inside the FONT set follows the same recognised-forms rule, with
                    // the fallback size taken from the nested set's own resolved font.
                    if(attName instanceof CSS.Attribute || key instanceof CssAttributeValue) {
                        if(attName == CSS.Attribute.FONT_SIZE) {
                            	
                            if(fontAttributes.getAttribute(attName) == null) continue;
                            	
                            String fontSize = fontAttributes.getAttribute(attName).toString();
                            boolean endsWithNeither = !fontSize.endsWith(decodeString("")) & !fontSize.endsWith(decodeString(""));
                            if(endsWithNeither && fontSize.endsWith(decodeString("")) || fontSize.endsWith("") ||
                            		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) || 
                            		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) ||
                            		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) ||
                            		fontSize.trim().equals(decodeString(""))) {
                            	value += decodeString("") + fontSize + "";
                            } else if(HTMLEditor.fontSizeUnit.startsWith(decodeString(""))) { 
                                value += decodeString("") + document.getStyleSheet().getFont(fontAttributes).getSize() + decodeString("") + "";
                            } else {
                            	value += decodeString("") + document.getStyleSheet().getFont(fontAttributes).getSize() + decodeString("") + "";
                            }
                        } else {
                        	// Other CSS attributes of the FONT set join the same style text as the
                        	// outer attributes.
                        	value = value + " " + attName + "" + fontAttributes.getAttribute(attName) + "";
                        }
                    } else if((attName != HTML.Attribute.COLOR) && (attName != HTML.Attribute.SIZE) 
                    		&& (attName != HTML.Attribute.FACE) && (attName != EditorHtmlDocument.wrapperKey)) {
                    	// Color, size, face and the wrapper key are left out of the copied font set
                    	fontAttCopy.addAttribute(attName, fontAttributes.getAttribute(attName));
                    }
                }
                            
                // The filtered copy replaces the FONT entry only when something survived. A FONT
                // set holding just color, size, face or the wrapper key adds no FONT entry.
                if(fontAttCopy.getAttributeCount() > 0) htmlAttrs.addAttribute(HTML.Tag.FONT, fontAttCopy);
                continue;
            }
            
            if(key == HTML.Tag.B || key == HTML.Tag.I || key == HTML.Tag.U) {
            	fontAtt = cssAttrs.getAttribute(key);
                    
                if(fontAtt == null) continue;
                if(!(fontAtt instanceof AttributeSet)) continue;
                    
                int attCount = ((AttributeSet) cssAttrs.getAttribute(key)).getAttributeCount();
                    
                if(attCount > 0) {
                	htmlAttrs.addAttribute(key, cssAttrs.getAttribute(key));
                }
                continue;
            }
            
            if(key instanceof CssAttributeValue) continue;
            // Two string-named keys are excluded by name, compared without regard to case.
            if(key instanceof String && (key.toString().equalsIgnoreCase(decodeString("")) 
            		|| key.toString().equalsIgnoreCase(decodeString("")))) continue;
            // Whatever is left, such as element names and ordinary HTML attributes, is copied
            // unchanged.
            htmlAttrs.addAttribute(key, cssAttrs.getAttribute(key));
        }
              
        // With no style text collected, htmlAttrs is returned as built so far, and no SPAN or
        // STYLE is added even if the source has a SPAN.
        if(value.length() <= 0) return htmlAttrs;
			
        // Without the CONTENT tag the style belongs to the element itself, so STYLE goes directly
        // on htmlAttrs.
        if(!EditorUtils.hasTag(cssAttrs, HTML.Tag.CONTENT)) {
            if(cssAttrs.getAttribute(HTML.Tag.SPAN) != null) {
                // The source SPAN must be a MutableAttributeSet. Its conversion goes into a new
                // set, so the source span is left untouched.
                MutableAttributeSet spanSet = convertToStyle((MutableAttributeSet) cssAttrs.getAttribute(HTML.Tag.SPAN), 
                		new SimpleAttributeSet());
                htmlAttrs.addAttribute(HTML.Tag.SPAN, spanSet);
                // In this case STYLE goes on htmlAttrs itself, next to the rebuilt SPAN, not
                // inside it.
                htmlAttrs.addAttribute(HTML.Attribute.STYLE, value.trim());    
                return htmlAttrs;
            }
            // Style text made only of whitespace adds nothing.
            if(value.trim().equals("")) return htmlAttrs;
            htmlAttrs.addAttribute(HTML.Attribute.STYLE, value.trim());
            return htmlAttrs;
        }
            
        // For CONTENT the style is wrapped in a new SPAN set, since the run of text has no element
        // of its own to carry it.
        SimpleAttributeSet spanAtt = new SimpleAttributeSet();	
        spanAtt.addAttribute(HTML.Attribute.STYLE, value.trim());
            
        // A source SPAN is converted recursively and merged into the new span.
        if (cssAttrs.getAttribute(HTML.Tag.SPAN) != null) {
        	MutableAttributeSet spanCopy = convertToStyle((MutableAttributeSet) cssAttrs.getAttribute(HTML.Tag.SPAN)
            		, new SimpleAttributeSet());
        	// If the converted child has no style of its own, merging it keeps the outer style
        	// untouched.
        	if(spanCopy.getAttribute(HTML.Attribute.STYLE) == null) {
        		spanAtt.addAttributes(spanCopy);
        	} else {
        		// The child's style is appended after the outer one, so both sets of properties
        		// survive.
        		value += "" + ((String) spanCopy.getAttribute(HTML.Attribute.STYLE));
                // The merge runs before the combined STYLE is written. Writing it first would let
                // the child's own STYLE overwrite the combined text.
                spanAtt.addAttributes(spanCopy);
                spanAtt.addAttribute(HTML.Attribute.STYLE, value.trim());
            }
        }
        // Any SPAN entry copied earlier in the loop is replaced by this one.
        htmlAttrs.addAttribute(HTML.Tag.SPAN, spanAtt);
        return htmlAttrs;
    }
	
	
	
	/**
	 * Static converter needing no document. Font family, size and colour go into an HTML FONT set
	 * unless they are already present in a nested SPAN, primary-tag or link set and the source has
	 * a FONT. Weight, italic, decoration and vertical alignment become tag entries. Other CSS
	 * properties are joined into one style string with separators. At the end, that string is set
	 * on htmlAttrs and also on any mutable SPAN found there.
	 */
	public static MutableAttributeSet convertWithSpans(AttributeSet cssAttrs, MutableAttributeSet htmlAttrs) {
		
    	if(cssAttrs == null) return htmlAttrs;
    	
        Enumeration enumeration = cssAttrs.getAttributeNames();
        String value = "";
               
        while (enumeration.hasMoreElements()) {
            Object attName1 = enumeration.nextElement();
            
            if(attName1 instanceof CSS.Attribute || attName1 instanceof CssAttributeValue) {
                
            	// Font family, size and colour are routed to the FONT set instead of the style
            	// text.
            	if(attName1 == CSS.Attribute.FONT_FAMILY || attName1 == CSS.Attribute.FONT_SIZE || attName1 == CSS.Attribute.COLOR) {
            		
            		if(cssAttrs == null) continue;
            		
            		Object attName = cssAttrs.getAttribute(StyleConstants.NameAttribute);
            		
            		// Elements the HTML parser did not recognise keep these properties out of both
            		// FONT and style.
            		if(attName instanceof HTML.UnknownTag) continue;
            		
            		// Checks whether the same property and value already sit in a nested SPAN,
            		// primary-tag or link set of the source.
            		boolean containsAtt = hasDefinedAttribute(cssAttrs, attName1);
            		
            		// If the property is new to the nested sets, or the source has no FONT to
            		// reuse, it is written into a FONT set by convertFontAttribute.
            		if(!containsAtt || (cssAttrs.getAttribute(HTML.Tag.FONT) == null)) {
            			
            			convertFontAttribute((CSS.Attribute) attName1, cssAttrs, htmlAttrs);
            			continue;
            			
            		}
            		
            		// Otherwise the source FONT entry is reused whole, and the property is not
            		// added again.
            		if(cssAttrs.getAttribute(HTML.Tag.FONT) != null) {
            			
            			htmlAttrs.addAttribute(HTML.Tag.FONT, cssAttrs.getAttribute(HTML.Tag.FONT));
            			continue;
            		
            		}
            		
            		MutableAttributeSet spanAtt = (MutableAttributeSet) ((AttributeSet) cssAttrs.getAttribute(HTML.Tag.SPAN))
                		.copyAttributes();
            		
            		spanAtt.addAttribute(attName1, cssAttrs.getAttribute(attName1));
            		
            		Object currentSpan = htmlAttrs.getAttribute(HTML.Tag.SPAN);
            		
            		if(currentSpan == null) {
            			htmlAttrs.addAttribute(HTML.Tag.SPAN, spanAtt);
            		} else {
            			Object contentAtt = htmlAttrs.getAttribute(HTML.Tag.SPAN);
	            		spanAtt.addAttributes((MutableAttributeSet) contentAtt);
	            		htmlAttrs.addAttribute(HTML.Tag.SPAN, spanAtt);	            		
            		}
            		continue;
            		
				} else if(attName1 == CSS.Attribute.FONT_WEIGHT) {
                    
					// A null weight is skipped. Every weight except the one excluded text adds a B
					// entry.
					Object boldStyle = cssAttrs.getAttribute(CSS.Attribute.FONT_WEIGHT);
                    
                    if(boldStyle == null) continue;
                    
                    String bold = boldStyle.toString();
                    
                    if(bold.equals(decodeString(""))) continue;
                    addOrMergeAttribute(htmlAttrs, HTML.Tag.B, SimpleAttributeSet.EMPTY);
                    continue;
                    
                } else if(attName1 == CSS.Attribute.FONT_STYLE) {
                    
                	// The weight, italic, decoration, vertical-align and align branches below
                	// behave as their counterparts in convertToStyle, adding entries through
                	// addOrMergeAttribute.
                	String italic = cssAttrs.getAttribute(attName1).toString();
                    
                    if(italic.indexOf(decodeString("")) >= 0) addOrMergeAttribute(htmlAttrs, HTML.Tag.I, SimpleAttributeSet.EMPTY); 
                    continue;
                    
                } else if(attName1 == CSS.Attribute.TEXT_DECORATION) {
                    
                	// Both decoration tests run, so one value may add both U and STRIKE.
                	String text = cssAttrs.getAttribute(attName1).toString();
                    
                    if(text.indexOf(decodeString("")) >= 0) addOrMergeAttribute(htmlAttrs, HTML.Tag.U, SimpleAttributeSet.EMPTY); 
                    if(text.indexOf(decodeString("")) >= 0) addOrMergeAttribute(htmlAttrs, HTML.Tag.STRIKE, SimpleAttributeSet.EMPTY); 
                    continue;
                    
                } else if(attName1 == CSS.Attribute.VERTICAL_ALIGN) {
                    // SUP and SUB are tested independently.
                    String text = cssAttrs.getAttribute(attName1).toString();
                    if(text.indexOf(decodeString("")) >= 0) addOrMergeAttribute(htmlAttrs, HTML.Tag.SUP, SimpleAttributeSet.EMPTY); 
                    if(text.indexOf(decodeString("")) >= 0) addOrMergeAttribute(htmlAttrs, HTML.Tag.SUB, SimpleAttributeSet.EMPTY); 
                    continue;
                    
                } else if(attName1 == CSS.Attribute.TEXT_ALIGN && cssAttrs.isDefined(HTML.Attribute.ALIGN)) {
                	// text-align is only mapped when HTML ALIGN is defined in the source. Without
                	// ALIGN it continues to the generic style handling below.
                	addOrMergeAttribute(htmlAttrs, HTML.Attribute.ALIGN, cssAttrs.getAttribute(attName1).toString());
                	continue;
                }
                
                Object cssAtt = cssAttrs.getAttribute(attName1);
                
                if(cssAtt == null) continue;
                
                String cssString = cssAttrs.getAttribute(attName1).toString();
                
                if(cssString == null) continue;
                
                // A separator goes in only between entries, so the first entry has no leading
                // separator.
                if(value.length() > 0) value = value + decodeString("");
                
                if(cssAttrs.getAttribute(attName1) == null) continue;
                
                // Each entry is the attribute name, a separator and the value. Example: two
                // properties produce name1, sep, value1, entry separator, name2, sep, value2.
                value = value + attName1 + decodeString("") + cssAttrs.getAttribute(attName1);
                continue;
            }
            
            // One string-named key is treated like a CSS property and added to the style text in
            // the same form.
            if(attName1.toString().equalsIgnoreCase(decodeString(""))) {
                
            	if(value.length() > 0) value = value + decodeString("");
            	
            	if(cssAttrs.getAttribute(attName1) == null) continue;
            	
            	value = value + attName1 + decodeString("") + cssAttrs.getAttribute(attName1);
            	continue;
            }
            
            // A nested FONT set is copied over unless the element is a script, a comment or an
            // unknown tag.
            if(attName1 instanceof HTML.Tag && cssAttrs.getAttribute(attName1) instanceof AttributeSet
            		&& attName1 == HTML.Tag.FONT) {
            	Object strValue = cssAttrs.getAttribute(StyleConstants.NameAttribute);
            	// Script and comment elements keep no FONT entry.
            	if(strValue == HTML.Tag.SCRIPT || strValue == HTML.Tag.COMMENT) continue;
            	if(cssAttrs == null) continue;
            	strValue = cssAttrs.getAttribute(StyleConstants.NameAttribute);
            	if(strValue instanceof HTML.UnknownTag) continue;
            		
            	SimpleAttributeSet fontAtt = new SimpleAttributeSet();
            	// The source's FONT value is placed as it is, without the filtering convertToStyle
            	// applies.
            	htmlAttrs.addAttribute(HTML.Tag.FONT, cssAttrs.getAttribute(attName1));
            	continue;
            }
                
            // All remaining non-null values are copied under their own names, including any SPAN
            // set.
            Object attNameValue = cssAttrs.getAttribute(attName1);
            if(attNameValue == null) continue;
            attNameValue = cssAttrs.getAttribute(attName1);
            if(attNameValue.toString() != null) {
                htmlAttrs.addAttribute(attName1, cssAttrs.getAttribute(attName1));
            }
        }

        // No style text means no STYLE attribute and no SPAN wrapping.
        if(value.length() <= 0) return htmlAttrs;
        
        // Script elements never receive a style attribute.
        if(EditorUtils.hasTag(cssAttrs, HTML.Tag.SCRIPT)) return htmlAttrs;
        
        // STYLE is set on htmlAttrs, replacing any STYLE copied earlier in the loop.
        htmlAttrs.addAttribute(HTML.Attribute.STYLE, value);
            
        Object spanAtt = htmlAttrs.getAttribute(HTML.Tag.SPAN);
            
        // An existing mutable SPAN gets the same style too, replacing its own STYLE.
        if((spanAtt != null) && (htmlAttrs.getAttribute(HTML.Tag.SPAN) instanceof MutableAttributeSet)) {
            ((MutableAttributeSet) htmlAttrs.getAttribute(HTML.Tag.SPAN)).addAttribute(HTML.Attribute.STYLE,value);
            return htmlAttrs;
        } 
            
        spanAtt = htmlAttrs.getAttribute(HTML.Tag.SPAN);
            
        // A new SPAN is created only when none exists and EditorUtils.hasTag reports CONTENT for
        // htmlAttrs. Otherwise STYLE stays only on htmlAttrs.
        if(spanAtt == null) {
        	if(EditorUtils.hasTag(htmlAttrs, HTML.Tag.CONTENT)) {
            	spanAtt = new SimpleAttributeSet();	
                ((SimpleAttributeSet) spanAtt).addAttribute(HTML.Attribute.STYLE,value);
            	htmlAttrs.addAttribute(HTML.Tag.SPAN, spanAtt);
            }
        }
        
        return htmlAttrs;
    }
	
	
	/**
	 * Writes one font-related CSS property into the FONT set of htmlAttrs, creating that set if
	 * absent. Family becomes FACE and colour becomes COLOR. Size becomes STYLE text or a SIZE
	 * attribute, depending on its form and magnitude. Repeated calls gather several properties
	 * into the same FONT set.
	 */
	private static void convertFontAttribute(CSS.Attribute cssAttName, AttributeSet cssAttrs, 
			MutableAttributeSet htmlAttrs) {
		
		// An existing FONT entry must be a MutableAttributeSet; it is extended in place rather
		// than replaced.
		MutableAttributeSet fontAttr = (MutableAttributeSet) htmlAttrs.getAttribute(HTML.Tag.FONT);
		
		if(fontAttr == null) {
			// The FONT set is attached before the value is examined, so even an ignored size
			// leaves a FONT entry in htmlAttrs.
			fontAttr = new SimpleAttributeSet();
			htmlAttrs.addAttribute(HTML.Tag.FONT, fontAttr);
		}
		
		// The property must have a value in cssAttrs, because its text is taken directly.
		String fontStyle = cssAttrs.getAttribute(cssAttName).toString();
		
        // Family text is copied as written into FACE.
        if(cssAttName == CSS.Attribute.FONT_FAMILY) {
            fontAttr.addAttribute(HTML.Attribute.FACE, fontStyle );
        } else if(cssAttName == CSS.Attribute.FONT_SIZE) {
            
        	boolean endsWithNeither = !fontStyle.endsWith(decodeString("")) & !fontStyle.endsWith(decodeString(""));
        		
        	if(endsWithNeither && fontStyle.endsWith(decodeString("")) || fontStyle.endsWith("")
            			|| fontStyle.trim().equals(decodeString(""))
                		|| fontStyle.trim().equals(decodeString(""))
                		|| fontStyle.trim().equals(decodeString(""))
                		|| fontStyle.trim().equals(decodeString(""))
                		|| fontStyle.trim().equals(decodeString(""))
                		|| fontStyle.trim().equals(decodeString(""))
                		|| fontStyle.trim().equals(decodeString(""))) {
            	
            	// Recognised size forms go into the FONT set's STYLE text. An existing STYLE is
            	// extended rather than replaced.
            	if(fontAttr.getAttribute(HTML.Attribute.STYLE) == null || !fontAttr.isDefined(HTML.Attribute.STYLE)) {
            		fontAttr.addAttribute(HTML.Attribute.STYLE, decodeString("") + fontStyle);
            	} else {
            		// Which separator joins the new text depends on how the existing style ends.
            		String strVal = fontAttr.getAttribute(HTML.Attribute.STYLE).toString();
            		fontAttr.addAttribute(HTML.Attribute.STYLE,
            			strVal.trim().endsWith("") ? strVal + decodeString("") + fontStyle : 
            				strVal + decodeString("") + fontStyle);
            	}
            	
            } else {
            	// Values that do not parse as numbers are ignored
            	try {
            		// A bare number picks the output form by magnitude. Example: "3" is below 8
            		// and becomes a SIZE attribute, while "12" goes into STYLE with a suffix.
            		float fontStyleSize = Float.parseFloat(fontStyle);
            		
            		// Values under 8 are treated as HTML size steps and not as point sizes.
            		if(fontStyleSize < 8) {
            			// With the matching unit prefix the number is mapped through
            			// FontSizeStyleSheet.findSizeIndex; otherwise the text is stored as SIZE
            			// unchanged.
            			if(HTMLEditor.fontSizeUnit.startsWith(decodeString(""))) {
            				fontAttr.addAttribute(HTML.Attribute.SIZE,
            						"" + FontSizeStyleSheet.findSizeIndex(Float.parseFloat(fontStyle)) + "");
            			} else {
            				fontAttr.addAttribute(HTML.Attribute.SIZE, fontStyle);
            			}
            		} else if(fontAttr.getAttribute(HTML.Attribute.STYLE) == null || !fontAttr.isDefined(HTML.Attribute.STYLE)) {
                		// No STYLE yet, so one is created from the number and a suffix.
                		fontAttr.addAttribute(HTML.Attribute.STYLE, decodeString("") + fontStyle + decodeString(""));
            		} else {
            			// An existing STYLE is extended, using the same separator choice as for
            			// recognised forms.
            			String strVal = fontAttr.getAttribute(HTML.Attribute.STYLE).toString();
            			fontAttr.addAttribute(HTML.Attribute.STYLE,
            				strVal.trim().endsWith("") ? strVal + decodeString("") + fontStyle + decodeString("") : 
            				strVal + decodeString("") + fontStyle + decodeString(""));
            		} 
            		
				} catch (Throwable tr) {
				}
            }
            
        } else if(cssAttName == CSS.Attribute.COLOR) {
            // Colour text is copied as written into COLOR.
            fontAttr.addAttribute(HTML.Attribute.COLOR, fontStyle);
        } else if(cssAttName == CSS.Attribute.BACKGROUND_COLOR) {
            // Background colour is kept under its CSS key inside the FONT set.
            fontAttr.addAttribute(CSS.Attribute.BACKGROUND_COLOR, fontStyle);
        }
        
        // Carry over the wrapper key of the source font set
        if(cssAttrs.getAttribute(HTML.Tag.FONT) == null) return;
    	// The source FONT must be an AttributeSet for this cast. Only a non-null wrapper value is
    	// copied, so an existing one on the target is not cleared.
    	if(((AttributeSet) cssAttrs.getAttribute(HTML.Tag.FONT)).getAttribute(EditorHtmlDocument.wrapperKey) != null)
    		fontAttr.addAttribute(EditorHtmlDocument.wrapperKey, ((AttributeSet) cssAttrs.getAttribute(HTML.Tag.FONT))
    				.getAttribute(EditorHtmlDocument.wrapperKey));
	}
   
	
    /**
     * Forced-span conversion. It works like convertToStyle, except that every plain CSS property,
     * including weight, italic, decoration and vertical alignment, stays in the style text. None
     * of them becomes B, I, U, STRIKE, SUP or SUB here. A nested SPAN is still rebuilt through
     * convertToStyle, so tag mapping does apply inside it.
     */
    public MutableAttributeSet convertStyleAttributes(AttributeSet cssAttrs, MutableAttributeSet htmlAttrs) {
        if(cssAttrs == null) return htmlAttrs;
        Enumeration enumeration = cssAttrs.getAttributeNames();
        String value = "";

        while(enumeration.hasMoreElements()) {
            Object attName = enumeration.nextElement();
            // Special-value keys never reach the output.
            if(attName instanceof CssSpecialValue) continue;
            // Every key in this branch, font size included, contributes only to the style text and
            // is not copied as an attribute.
            if(attName instanceof CSS.Attribute || attName instanceof CssAttributeValue || HtmlDocumentWriter.isWritable(attName)) {
                if(attName == CSS.Attribute.FONT_SIZE) {
                    if(cssAttrs.getAttribute(attName) == null) continue;
                    String fontSize = cssAttrs.getAttribute(attName).toString();
                    boolean endsWithNeither = !fontSize.endsWith(decodeString("")) & !fontSize.endsWith(decodeString(""));
                    if(endsWithNeither && fontSize.endsWith(decodeString("")) || fontSize.endsWith(decodeString("")) || fontSize.endsWith("") ||
                    		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) || 
                    		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) ||
                    		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) ||
                    		fontSize.trim().equals(decodeString(""))) {
                    	value += decodeString("") + fontSize + "";
                    } else if(HTMLEditor.fontSizeUnit.startsWith(decodeString(""))) { 
                    	value += decodeString("") + document.getStyleSheet().getFont(cssAttrs).getSize() + decodeString("") + "";
                    } else {
                    	value += decodeString("") + document.getStyleSheet().getFont(cssAttrs).getSize() + decodeString("") + "";
                    }
                } else {
                    // Null values and values with empty text add nothing.
                    Object cssVal = cssAttrs.getAttribute(attName);
                    
                    if(cssVal == null) continue;
                    String cssString = cssVal.toString();
                    if(cssString == null) continue;
                    cssString = cssAttrs.getAttribute(attName).toString();
                    
                    if(!cssString.equals("")) {
                        // The new entry is appended to the text built so far, keeping enumeration
                        // order.
                        cssString =  value + " " + attName + "" + cssAttrs.getAttribute(attName) + "";
                    } else {
                    	continue;
                    }
                    value = cssString;
                }
                continue;
            }
            
            Object fontAtt = cssAttrs.getAttribute(attName);
            
            // A nested FONT set is split: its CSS attributes join the style text and its other
            // attributes are kept in a filtered copy.
            if(attName == HTML.Tag.FONT && fontAtt instanceof AttributeSet) {
            		
            	AttributeSet fontAttributes = (AttributeSet) cssAttrs.getAttribute(attName);
            	MutableAttributeSet fontAttCopy = new SimpleAttributeSet();
            	Enumeration enm = fontAttributes.getAttributeNames();
            		
            	while(enm.hasMoreElements()) {
            		Object attNameAtt = enm.nextElement();
            			
            		if(attName instanceof CssSpecialValue) continue;
                    if(attNameAtt instanceof CSS.Attribute || attName instanceof CssAttributeValue) {
                        if(attNameAtt == CSS.Attribute.FONT_SIZE) {
                            if(fontAttributes.getAttribute(attNameAtt) == null) continue;
                            String fontSize = fontAttributes.getAttribute(attNameAtt).toString();
                            boolean endsWithNeither = !fontSize.endsWith(decodeString("")) & !fontSize.endsWith(decodeString(""));
                            if(endsWithNeither && fontSize.endsWith(decodeString("")) || fontSize.endsWith("") ||
                            		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) || 
                            		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) ||
                            		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) ||
                            		fontSize.trim().equals(decodeString(""))) {
                            	value += decodeString("") + fontSize + "";
                            } else if(HTMLEditor.fontSizeUnit.startsWith(decodeString(""))) { 
                                value += decodeString("") + document.getStyleSheet().getFont(fontAttributes).getSize() + decodeString("") + "";
                            } else {
                            	value += decodeString("") + document.getStyleSheet().getFont(fontAttributes).getSize() + decodeString("") + "";
                            }                            	
                        } else {
                        	value = value + " " + attNameAtt + "" + fontAttributes.getAttribute(attNameAtt) + "";
                        }
                    } else if((attNameAtt != HTML.Attribute.COLOR) && (attNameAtt != HTML.Attribute.SIZE) 
                    		&& (attNameAtt != HTML.Attribute.FACE) && (attNameAtt != EditorHtmlDocument.wrapperKey)) {
                    	// Color, size, face and the wrapper key are left out of the copied font set
                    	fontAttCopy.addAttribute(attNameAtt, fontAttributes.getAttribute(attNameAtt));
                    }
                }
            		
            	// As in convertToStyle, the FONT entry is written only when the filtered copy is
            	// non-empty.
            	if(fontAttCopy.getAttributeCount() > 0) htmlAttrs.addAttribute(HTML.Tag.FONT, fontAttCopy);
            	continue;
            }
            
            if(attName == HTML.Tag.B || attName == HTML.Tag.I || attName == HTML.Tag.U) {
            	fontAtt = cssAttrs.getAttribute(attName);
                if(fontAtt == null) continue;
                if(!(fontAtt instanceof AttributeSet)) continue;
                
                int attCount = ((AttributeSet) cssAttrs.getAttribute(attName)).getAttributeCount();
                if(attCount > 0) {
                	htmlAttrs.addAttribute(attName, cssAttrs.getAttribute(attName));
            	}
                continue;
            }
            
            // Listed keys are skipped: CssAttributeValue keys and two string names compared
            // without case.
            if(attName instanceof CssAttributeValue) continue;
            if(attName instanceof String && (attName.toString().equalsIgnoreCase(decodeString("")) 
            		|| attName.toString().equalsIgnoreCase(decodeString("")))) continue;
            htmlAttrs.addAttribute(attName, cssAttrs.getAttribute(attName));
        }

        // Placement of the style text follows the same rules as in convertToStyle.
        if(value.length() <= 0) return htmlAttrs;
        
        // Without CONTENT the style goes directly on htmlAttrs.
        if(!EditorUtils.hasTag(cssAttrs, HTML.Tag.CONTENT)) {
            if(cssAttrs.getAttribute(HTML.Tag.SPAN) != null) {
                // The nested span is rebuilt into a new set, leaving the source SPAN unchanged.
                MutableAttributeSet spanSet = convertToStyle((MutableAttributeSet) cssAttrs.getAttribute(HTML.Tag.SPAN), 
                		new SimpleAttributeSet());
                htmlAttrs.addAttribute(HTML.Tag.SPAN, spanSet);
                htmlAttrs.addAttribute(HTML.Attribute.STYLE, value.trim());    
                return htmlAttrs;
            }
            if(value.trim().equals("")) return htmlAttrs;
            htmlAttrs.addAttribute(HTML.Attribute.STYLE, value.trim());
            return htmlAttrs;
        }
        
        // For CONTENT the style is wrapped in a new SPAN set.
        SimpleAttributeSet spanSet = new SimpleAttributeSet();	
        spanSet.addAttribute(HTML.Attribute.STYLE, value.trim());
        if(cssAttrs.getAttribute(HTML.Tag.SPAN) != null) {
        	MutableAttributeSet spanCopy = convertToStyle((MutableAttributeSet) cssAttrs.getAttribute(HTML.Tag.SPAN)
            		, new SimpleAttributeSet());
        	// A converted child without STYLE is merged as it is. A child with STYLE has its style
        	// appended to the outer text.
        	if(spanCopy.getAttribute(HTML.Attribute.STYLE) == null) {
        		spanSet.addAttributes(spanCopy);
        	} else {
        		// The merge runs before the combined STYLE is written, so the child's own STYLE
        		// does not replace the combined text.
        		value += "" + ((String) spanCopy.getAttribute(HTML.Attribute.STYLE));
                spanSet.addAttributes(spanCopy);
                spanSet.addAttribute(HTML.Attribute.STYLE, value.trim());
        	}
        }
        // This SPAN replaces any SPAN entry copied during the loop.
        htmlAttrs.addAttribute(HTML.Tag.SPAN, spanSet);
        return htmlAttrs;
    }


    private void addStyleSpan(AttributeSet cssAttrs, MutableAttributeSet htmlAttrs) {
        if(cssAttrs == null) return;
        Enumeration enumeration = cssAttrs.getAttributeNames();
        String value = "";

        while(enumeration.hasMoreElements()) {
            Object attName1 = enumeration.nextElement();
            // Only CSS.Attribute keys are turned into style text here; other key types fall
            // through to the copying rules below.
            if(attName1 instanceof CSS.Attribute) {
                if(attName1 == CSS.Attribute.FONT_SIZE) {
                    if(cssAttrs.getAttribute(attName1) == null) continue;
                    String fontSize = cssAttrs.getAttribute(attName1).toString();
                    boolean endsWithNeither = !fontSize.endsWith(decodeString("")) & !fontSize.endsWith(decodeString(""));
                    if(endsWithNeither && fontSize.endsWith(decodeString("")) || fontSize.endsWith(decodeString("")) || fontSize.endsWith("") ||
                    		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) || 
                    		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) ||
                    		fontSize.trim().equals(decodeString("")) || fontSize.trim().equals(decodeString("")) ||
                    		fontSize.trim().equals(decodeString(""))) {
                    	value += decodeString("") + fontSize + "";
                    } else if(HTMLEditor.fontSizeUnit.startsWith(decodeString(""))) {
                        value += decodeString("") + document.getStyleSheet().getFont(cssAttrs).getSize() + decodeString("") + "";
                    } else {
                    	value += decodeString("") + document.getStyleSheet().getFont(cssAttrs).getSize() + decodeString("") + "";
                    }
                } else {
                    Object cssValObj = cssAttrs.getAttribute(attName1);
                    if(cssValObj == null) continue;
                    String cssVal = cssAttrs.getAttribute(attName1).toString();
                    if(cssVal == null) continue;
                    if(!cssVal.equals("")) {
                        cssVal =  value + " " + attName1 + "" + cssAttrs.getAttribute(attName1) + "";
                    } else continue;
                    value = cssVal;
                }
                continue;
            }

            Object fontSize = cssAttrs.getAttribute(attName1);
            
            // A FONT set gives up its CSS attributes to the style text. Its remaining entries are
            // not carried over.
            if(attName1 == HTML.Tag.FONT && fontSize instanceof AttributeSet) {
                AttributeSet fontAttributes = (AttributeSet) cssAttrs.getAttribute(attName1);
                Enumeration enm = fontAttributes.getAttributeNames();
                while(enm.hasMoreElements()) {
                    Object attNameAtt = enm.nextElement();
                    // Non-CSS entries of the FONT set are ignored.
                    if(!(attNameAtt instanceof CSS.Attribute)) continue;
                    if(attNameAtt == CSS.Attribute.FONT_SIZE) {
                        if(fontAttributes.getAttribute(attNameAtt) == null) continue;
                        String fontSizeVal = fontAttributes.getAttribute(attNameAtt).toString();
                        boolean endsWithNeither = !fontSizeVal.endsWith(decodeString("")) & !fontSizeVal.endsWith(decodeString(""));
                        if(endsWithNeither && fontSizeVal.endsWith(decodeString("")) || fontSizeVal.endsWith("") ||
                        		fontSizeVal.trim().equals(decodeString("")) || fontSizeVal.trim().equals(decodeString("")) || 
                        		fontSizeVal.trim().equals(decodeString("")) || fontSizeVal.trim().equals(decodeString("")) ||
                        		fontSizeVal.trim().equals(decodeString("")) || fontSizeVal.trim().equals(decodeString("")) ||
                        		fontSizeVal.trim().equals(decodeString(""))) {
                        	value += decodeString("") + fontSizeVal + "";
                        } else if(HTMLEditor.fontSizeUnit.startsWith(decodeString(""))) {
                            value += decodeString("") + document.getStyleSheet().getFont(fontAttributes).getSize() + decodeString("") + "";
                        } else {
                        	value += decodeString("") + document.getStyleSheet().getFont(fontAttributes).getSize() + decodeString("") + "";
                        }
                    } else {
                        // Other CSS attributes of the FONT set are appended to the same style
                        // text.
                        value += " " + attNameAtt + "" + fontAttributes.getAttribute(attNameAtt) + "";
                    }
                }
                continue;
            }
            
            if(attName1 != HTML.Tag.B && attName1 != HTML.Tag.I && attName1 != HTML.Tag.U) {
            	htmlAttrs.addAttribute(attName1, cssAttrs.getAttribute(attName1));
            	continue;
            }
            
            fontSize = cssAttrs.getAttribute(attName1);
            if(fontSize == null) continue;
            if(fontSize instanceof AttributeSet) {
                if(((AttributeSet) cssAttrs.getAttribute(attName1)).getAttributeCount() > 0) {
                    htmlAttrs.addAttribute(attName1, cssAttrs.getAttribute(attName1));
                }
            }
        }
        // A SPAN is added only when some style text was collected.
        if(value.length() > 0) {
            SimpleAttributeSet spanSet = new SimpleAttributeSet();
            spanSet.addAttribute(HTML.Attribute.STYLE,value);
            // The source SPAN must be a MutableAttributeSet.
            if(cssAttrs.getAttribute(HTML.Tag.SPAN) != null) {
                AttributeSet childSpan = ((MutableAttributeSet) cssAttrs.getAttribute(HTML.Tag.SPAN)).copyAttributes();
                // The source span's entries are added after the new STYLE, so a STYLE in the
                // source span replaces the one just built.
                spanSet.addAttributes(childSpan);
                htmlAttrs.addAttribute(HTML.Tag.SPAN, spanSet);
                return;
            }
            htmlAttrs.addAttribute(HTML.Tag.SPAN, spanSet);
        }
    }
    
    /**
     * Sets key when it is absent or holds the shared EMPTY marker. It merges value into an
     * existing mutable set when value is also a set. In any other case nothing changes. Example:
     * align already "center" and a new "left" leave "center". Adding EMPTY to an existing B set
     * merges nothing, so that set is not replaced.
     */
    private static void addOrMergeAttribute(MutableAttributeSet attrs, Object key, Object value) {
        Object existing = attrs.getAttribute(key);
        // EMPTY counts as absent, so a real value can replace a bare tag marker.
        if(existing == null || existing == SimpleAttributeSet.EMPTY) {
            attrs.addAttribute(key, value);
        } else if(existing instanceof MutableAttributeSet && value instanceof AttributeSet) {
            MutableAttributeSet msa = (MutableAttributeSet)existing;
            msa.addAttributes((AttributeSet)value);
        }
    }
    
    /**
     * Returns a string of the same length in which each character is XORed with a key chosen by
     * its position. The keys repeat every five characters. XOR is its own inverse, so applying
     * this twice restores the input.
     */
    private static String decodeString(String str) {
  	  char[] chars = str.toCharArray();
  	  int length = chars.length;
  	  int index = 0;
  	  // Each character is XORed with a key that cycles through five values
  	  while(index < length) {
  		  int key;
  		  // The key depends only on the position modulo 5, so equal characters at positions 0 and
  		  // 5 get the same key.
  		  switch(index % 5) {
  		  case 0:
  			  key = 6;
  			  break;
  		  case 1:
  			  key = 58;
  			  break;
  		  case 2:
  			  key = 113;
  			  break;
  		  case 3:
  			  key = 92;
  			  break;
  		  default:
  			  key = 115;
  			  break;
  		  }
  		  // Characters are changed in the working array, and the input string itself is not
  		  // altered.
  		  chars[index] = (char) (chars[index] ^ key);
  		  index++;
  	  }
  	  // The result is built from the modified array, so its length always equals the input's.
  	  return new String(chars);
    }
	
}
