/*
 * Works out the attributes that a view in an HTML editor is painted with. buildViewAttributes
 * starts from the inherited view attributes. When a style rule matches the view's element, it
 * gathers an override set from several sources: styles for each class name, box lengths re-parsed
 * through EditorUtils, the font family, converted font sizes, and the element's own face, size and
 * color. A non-empty override set is layered over the inherited attributes with
 * CompositeAttributes; otherwise the inherited set is returned unchanged. addCSSAttributeFromHTML
 * changes how HTML font sizes are stored when the editor's fontUnit matches, and leaves every
 * other case to the superclass.
 */
package obnotia.administration.editors;
import java.awt.Font;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

class EditorStyleSheet3 extends FontSizeStyleSheet {
    Vector bodyRules;
    Hashtable styleCache;
    String baseFont;
    
    Hashtable classMatched;
    
	/**
	 * Returns either the inherited attributes or a composite with the collected overrides in
	 * front; the view and its element are only read, never changed.
	 */
	public AttributeSet buildViewAttributes(View view) {
    	// These inherited attributes are both the source of the box and font values read below and
    	// the fallback half of the returned composite.
    	AttributeSet attributes = super.getViewAttributes(view);
        // The tag is read from the element's NameAttribute; a null rule skips all override work
        // and ends with the plain inherited attributes.
        Style localAttr = getRule(
        		(HTML.Tag)view.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute),
        		view.getElement()
        );
        AttributeSet inlineAttr;
        String matchedClassName = "";
        inlineAttr = getStyle(matchedClassName);
        
        AttributeSet retAttr = localAttr;
        
        if(localAttr != null) {
        	// Every override below is written into this one set, so a later write for the same key
        	// replaces an earlier one.
        	SimpleAttributeSet mutatedLocalAttr = new SimpleAttributeSet();
        	
            Object classValue = view.getElement().getAttributes().getAttribute(HTML.Attribute.CLASS);
            
            boolean classMatched = false;
            if(classValue != null){
                // Checks the class value just read against the element's own attributes before it
                // is split into names.
                classMatched = view.getElement().getAttributes().containsAttribute(HTML.Attribute.CLASS, classValue);
                
                if(classMatched){
                    String _class = classValue.toString();
                    // several class names: merge the styles of each one
                    if(_class.indexOf(" ") != -1){
                    	// Space-separated names are looked up one at a time; a class value with no
                    	// space adds no class style here.
                    	StringTokenizer tokenizer = new StringTokenizer(_class, " ");
                		while(tokenizer.hasMoreTokens()){
                			String token = tokenizer.nextToken();
                			// matchedClassName is empty, so each lookup uses the bare token; for
                			// "a b", the styles of a and then b are merged, and b wins wherever
                			// both set the same key.
                			inlineAttr = getStyle(matchedClassName + token);
                			
                			if(inlineAttr != null){
                				mutatedLocalAttr.addAttributes(inlineAttr);
                			}
                		}
                	}
                }
            }
            
            SimpleAttributeSet retAttr1 = mutatedLocalAttr;
            String ibv;
        	
            // box values equal to -1 are not copied
            if(attributes.isDefined(CSS.Attribute.BACKGROUND_POSITION)
            		&& attributes.getAttribute(CSS.Attribute.BACKGROUND_POSITION) != null){
            	Object o = EditorUtils.cssValue(this, attributes, CSS.Attribute.BACKGROUND_POSITION);
                // parseLength yields -1 when there is no usable value; any other number, for
                // example 12.0, is written back as the string "12.0".
                float flt = EditorUtils.parseLength(o.toString());
                if(flt != -1f) {
                    addCSSAttribute(retAttr1, CSS.Attribute.BACKGROUND_POSITION, flt + "");
                }
            }
            // Height uses the same read, parse and -1 check as above, and so do each padding side,
            // each margin side and width after it.
            if(attributes.isDefined(CSS.Attribute.HEIGHT)
            		&& attributes.getAttribute(CSS.Attribute.HEIGHT) != null){
            	Object o = EditorUtils.cssValue(this, attributes, CSS.Attribute.HEIGHT);
                float flt = EditorUtils.parseLength(o.toString());
                if(flt != -1f) {
                    addCSSAttribute(retAttr1, CSS.Attribute.HEIGHT, flt + "");
                }
            }
            if(attributes.isDefined(CSS.Attribute.PADDING_TOP)
            		&& attributes.getAttribute(CSS.Attribute.PADDING_TOP) != null){
            	Object o = EditorUtils.cssValue(this, attributes, CSS.Attribute.PADDING_TOP);
                float flt = EditorUtils.parseLength(o.toString());
                if(flt != -1f) {
                    addCSSAttribute(retAttr1, CSS.Attribute.PADDING_TOP, flt + "");
                }
            }
            if(attributes.isDefined(CSS.Attribute.PADDING_BOTTOM)
            		&& attributes.getAttribute(CSS.Attribute.PADDING_BOTTOM) != null){
            	Object o = EditorUtils.cssValue(this, attributes, CSS.Attribute.PADDING_BOTTOM);
                float flt = EditorUtils.parseLength(o.toString());
                if(flt != -1f) {
                    addCSSAttribute(retAttr1, CSS.Attribute.PADDING_BOTTOM, flt + "");
                }
            }
            if(attributes.isDefined(CSS.Attribute.PADDING_RIGHT)
            		&& attributes.getAttribute(CSS.Attribute.PADDING_RIGHT) != null){
            	Object o = EditorUtils.cssValue(this, attributes, CSS.Attribute.PADDING_RIGHT);
                float flt = EditorUtils.parseLength(o.toString());
                if(flt != -1f) {
                    addCSSAttribute(retAttr1, CSS.Attribute.PADDING_RIGHT, flt + "");
                }
            }
            if(attributes.isDefined(CSS.Attribute.PADDING_LEFT)
            		&& attributes.getAttribute(CSS.Attribute.PADDING_LEFT) != null){
            	Object o = EditorUtils.cssValue(this, attributes, CSS.Attribute.PADDING_LEFT);
                float flt = EditorUtils.parseLength(o.toString());
                if(flt != -1f) {
                    addCSSAttribute(retAttr1, CSS.Attribute.PADDING_LEFT, flt + "");
                }
            }
            if(attributes.isDefined(CSS.Attribute.MARGIN_TOP)
            		&& attributes.getAttribute(CSS.Attribute.MARGIN_TOP) != null){
            	Object o = EditorUtils.cssValue(this, attributes, CSS.Attribute.MARGIN_TOP);
                float flt = EditorUtils.parseLength(o.toString());
                if(flt != -1f) {
                    addCSSAttribute(retAttr1, CSS.Attribute.MARGIN_TOP, flt + "");
                }
            }
            if(attributes.isDefined(CSS.Attribute.MARGIN_BOTTOM)
            		&& attributes.getAttribute(CSS.Attribute.MARGIN_BOTTOM) != null){
            	Object o = EditorUtils.cssValue(this, attributes, CSS.Attribute.MARGIN_BOTTOM);
                float flt = EditorUtils.parseLength(o.toString());
                if(flt != -1f) {
                    addCSSAttribute(retAttr1, CSS.Attribute.MARGIN_BOTTOM, flt + "");
                }
            }
            if(attributes.isDefined(CSS.Attribute.MARGIN_RIGHT)
            		&& attributes.getAttribute(CSS.Attribute.MARGIN_RIGHT) != null){
            	Object o = EditorUtils.cssValue(this, attributes, CSS.Attribute.MARGIN_RIGHT);
                float flt = EditorUtils.parseLength(o.toString());
                if(flt != -1f) {
                    addCSSAttribute(retAttr1, CSS.Attribute.MARGIN_RIGHT, flt + "");
                }
            }
            if(attributes.isDefined(CSS.Attribute.MARGIN_LEFT)
            		&& attributes.getAttribute(CSS.Attribute.MARGIN_LEFT) != null){
            	Object o = EditorUtils.cssValue(this, attributes, CSS.Attribute.MARGIN_LEFT);
                float flt = EditorUtils.parseLength(o.toString());
                if(flt != -1f) {
                    addCSSAttribute(retAttr1, CSS.Attribute.MARGIN_LEFT, flt + "");
                }
            }
            if(attributes.isDefined(CSS.Attribute.WIDTH)
            		&& attributes.getAttribute(CSS.Attribute.WIDTH) != null){
            	Object o = EditorUtils.cssValue(this, attributes, CSS.Attribute.WIDTH);
                float flt = EditorUtils.parseLength(o.toString());
                if(flt != -1f) {
                    addCSSAttribute(retAttr1, CSS.Attribute.WIDTH, flt + "");
                }
            }
            
            // only the first entry of a font family list is kept
            if(attributes.isDefined(CSS.Attribute.FONT_FAMILY)
            		&& attributes.getAttribute(CSS.Attribute.FONT_FAMILY) != null){
            	ibv = attributes.getAttribute(CSS.Attribute.FONT_FAMILY).toString();
                int obj = ibv.indexOf(""); 
                if(obj != -1) {
                    addCSSAttribute(retAttr1, CSS.Attribute.FONT_FAMILY, ibv.substring(0, ibv.indexOf("")));
                }
            }
            
            // relative font sizes are turned into absolute ones
            if(attributes.isDefined(CSS.Attribute.FONT_SIZE)
            		&& attributes.getAttribute(CSS.Attribute.FONT_SIZE) != null){
            	// The size is read here straight from the inherited attributes as text, not
            	// through EditorUtils.cssValue.
            	ibv = attributes.getAttribute(CSS.Attribute.FONT_SIZE).toString();
            	
        		if(ibv != null) {
        			ibv = ibv.trim();
        			if(ibv.endsWith("")) {
        				View pa = view.getParent();
        				int baseFontSize = 16;
        				// The size is taken relative to the parent view's font only when a parent
        				// exists and neither the parent's name nor this element's name equals the
        				// decoded name; otherwise it is relative to the fixed base of 16.
        				boolean relativeToParent = false;
        				if(pa != null) {
        					relativeToParent = !pa.getElement().getName().equals(decodeString(""))
        							&& !view.getElement().getName().equals(decodeString(""));
        				}
    					if(relativeToParent) {
    						// The last character is dropped and the rest is parsed as the factor,
    						// so a parent font of 12 and a number of 150 give (12 * 150) / 100 =
    						// 18, cut to an int before use.
    						float width = Float.parseFloat( ibv.trim().substring(0, ibv.trim().length() - 1) );
    						Font font = this.getFont(getViewAttributes(view.getParent()));
    						int previousFontSize = font.getSize();
    						float fontSize = (int)((previousFontSize * width)/100);
    						if(HTMLEditor.fontUnit.startsWith(decodeString(""))) {
    							// With the matching fontUnit the size is scaled by 1.33 and
    							// rounded, so 18 becomes Math.round(23.94) = 24.
    							addCSSAttribute(retAttr1, CSS.Attribute.FONT_SIZE, ""+Math.round(fontSize * 1.33f)+decodeString(""));
    						} else {
    							addCSSAttribute(retAttr1, CSS.Attribute.FONT_SIZE, ""+fontSize+decodeString(""));
    						}
    					} else {
        					float width = Float.parseFloat( ibv.trim().substring(0, ibv.trim().length() - 1) );
        					// Without a usable parent, the base of 16 is used, so a number of 125
        					// gives (16 * 125) / 100 = 20; findSizeIndex then maps that result
        					// when fontUnit matches.
        					int fontSize = (int)((baseFontSize * width)/100);
        					if(HTMLEditor.fontUnit.startsWith(decodeString(""))) {
        						addCSSAttribute(retAttr1, CSS.Attribute.FONT_SIZE, ""+findSizeIndex(fontSize)+decodeString(""));
        					} 
        					else {
        						addCSSAttribute(retAttr1, CSS.Attribute.FONT_SIZE, ""+fontSize+decodeString(""));
        					}
    					}
        			}
        			else if(ibv.endsWith(decodeString("")))
    				{
    					View pa = view.getParent();
    					int baseFontSize = 16;
    					boolean relativeToParent = false;
    					if(pa != null) {
    						relativeToParent = !pa.getElement().getName().equals(decodeString(""))
    								&& !view.getElement().getName().equals(decodeString(""));
    					}
    					if(relativeToParent)
    					{
    						// This branch drops two characters and uses the number as a plain
    						// multiplier, so 1.5 against a parent font of 12 gives 18.0, kept as a
    						// float.
    						float width = Float.parseFloat( ibv.trim().substring(0, ibv.trim().length() - 2) );
    						// getFont reads the parent view's own attributes here, not the
    						// computed view attributes that the first branch uses.
    						float previousFontSize = getFont(view.getParent().getAttributes()).getSize();
    						float fontSize = (previousFontSize * width);
    						addCSSAttribute(retAttr1, CSS.Attribute.FONT_SIZE, ""+fontSize+decodeString(""));
    					} else
    					{
    						try {
    							// Against the base of 16, a multiplier of 1.5 gives 24 after the
    							// int cast; any parse failure leaves the size out.
    							int fontSize = (int)(baseFontSize * Float.parseFloat( ibv.trim().substring(0, ibv.trim().length() - 2) ));
    							addCSSAttribute(retAttr1, CSS.Attribute.FONT_SIZE, ""+fontSize+decodeString(""));
    						} catch (Throwable t) {
    							// an unreadable size is left out
    						}
    					}
    				}
        		}
            }
            	
            // The element's own attributes are applied last, so a face, size or color found here
            // replaces what the inherited attributes produced above.
            AttributeSet pa = view.getElement().getAttributes();
            
            // HTMLEditor.skipFontStyles turns off this whole step, which keeps the values taken
            // from the inherited attributes.
            if(!HTMLEditor.skipFontStyles && pa != null){
                // CHECK FOR FACE
                if(pa.isDefined(CSS.Attribute.FONT_FAMILY) && pa.getAttribute(CSS.Attribute.FONT_FAMILY) != null) {
                	addCSSAttribute(retAttr1, CSS.Attribute.FONT_FAMILY, pa.getAttribute(CSS.Attribute.FONT_FAMILY).toString());
                }
                
                // a size given on a <font> tag goes before a CSS font size
                if(pa.getAttribute(HTML.Tag.FONT) != null
                		&& ((AttributeSet)pa.getAttribute(HTML.Tag.FONT)).getAttribute(HTML.Attribute.SIZE) != null) {
                    // Both size sources go through addCSSAttributeFromHTML, so the point-size
                    // handling defined below applies to them.
                    addCSSAttributeFromHTML(retAttr1, CSS.Attribute.FONT_SIZE, 
                           ((AttributeSet)pa.getAttribute(HTML.Tag.FONT)).getAttribute(HTML.Attribute.SIZE).toString()); 
                } else if(pa.isDefined(CSS.Attribute.FONT_SIZE) && pa.getAttribute(CSS.Attribute.FONT_SIZE) != null){
                    addCSSAttributeFromHTML(retAttr1, CSS.Attribute.FONT_SIZE, pa.getAttribute(CSS.Attribute.FONT_SIZE).toString());
                }
                
                if(pa.isDefined(CSS.Attribute.COLOR) && pa.getAttribute(CSS.Attribute.COLOR) != null) {
                	addCSSAttribute(retAttr1, CSS.Attribute.COLOR, pa.getAttribute(CSS.Attribute.COLOR).toString());
                }
            }
            
            // An empty override set means that no class style, box value, font or color was found,
            // so the inherited set alone is returned.
            if(retAttr1.isEmpty() == false) {
                // The override set is listed before the inherited attributes in the composite.
                retAttr = new CompositeAttributes(new AttributeSet[] { retAttr1, attributes});
                return retAttr;
            }
        }
        
        // Reached when no rule matched or when nothing was collected.
        retAttr = attributes;
        
        return retAttr;
    }

	/**
	 * Returns true when it stored the size itself; every other case, including any exception while
	 * parsing, goes to the superclass and returns that result.
	 */
	public boolean addCSSAttributeFromHTML(MutableAttributeSet set, CSS.Attribute a, String sValue) {
		
		// font sizes are stored as point values
		if(HTMLEditor.fontUnit.startsWith(decodeString("")) 
		  && a == CSS.Attribute.FONT_SIZE) {
			try{
				if(!sValue.startsWith("") && !sValue.startsWith("")){
					// A plain integer such as "12" parses here; text such as "12pt" throws and
					// falls through to the superclass call in the catch.
					int value = Integer.parseInt(sValue);
					
					// Values above 7 fall outside the HTML font size scale of 1 to 7 and are
					// stored unchanged under both the CSS key and StyleConstants.FontSize.
					if(value > 7) {
	                    set.addAttribute(a, sValue);
	                    set.addAttribute(StyleConstants.FontSize, sValue);
	                    
	                    return true;
					}	
				}
				
				// getPointSize converts the value and the cast drops any fraction, so 10.5 is
				// stored as "10".
				set.addAttribute(a, ""+((int)getPointSize(sValue))+"");
				set.addAttribute(StyleConstants.FontSize, ""+((int)getPointSize(sValue))+"");
				// addCSSAttribute stores the same number again through the style sheet's CSS
				// parsing, which replaces the raw string just put under the CSS key.
				addCSSAttribute(set, a, ""+((int)getPointSize(sValue))+"");
				
				return true;
			} catch (Throwable t){
				// A failure at any step above is not reported; the superclass decides how the
				// value is stored.
				return super.addCSSAttributeFromHTML(set, a, sValue);
			}
		}
		
		// Other attributes, and font sizes when fontUnit does not match, keep the superclass
		// behavior.
		return super.addCSSAttributeFromHTML(set, a, sValue);
	}
}
