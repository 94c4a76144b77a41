/*
 * Extends the HTML style sheet with three editor-specific behaviours, for rules, declarations and
 * fonts. getRule builds a fresh style for each tag lookup, layering the inherited rule, the
 * classMatched entry for that tag and, for BODY, the HTML rule. getDeclaration lets the superclass
 * parse a declaration, then adds each property EditorUtils accepts as a plain string-keyed
 * attribute. getFont turns the FONT_SIZE attribute into a Font, applying keyword sizes, the
 * editor's fontSizeOffset and a scale factor chosen by scaleFontSize. Both parsing methods also
 * depend on the static EditorHtmlDocument.suppressed flag.
 */
package obnotia.administration.editors;
import java.awt.Font;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

class EditorStyleSheet3 extends FontSizeStyleSheet {

	Vector bodyRules, declarationList;
	/**
	 * classMatched maps a lower-cased tag name to extra attributes that getRule adds on top of the
	 * inherited rule.
	 */
	Hashtable styleCache,classMatched;
	String baseFont;
	/**
	 * Supplies replaceString for declaration text and the fontSizeOffset added to most sizes
	 * getFont derives.
	 */
	private final HTMLEditor editor;
	/**
	 * When true, getFont multiplies by 1 instead of 1.33 on its scaled paths.
	 */
	public boolean scaleFontSize=false;


	/**
	 * Never returns the shared cached rule; each call gets a new NamedStyleCopy, so adding to the
	 * result leaves the superclass rule unchanged. Later additions override earlier ones for the
	 * same key, so the HTML rule wins for BODY.
	 */
	public Style getRule(HTML.Tag t,Element e) {
		Style base=super.getRule(t,e);
		NamedStyleCopy rc=new NamedStyleCopy(this,t.toString());
		rc.addAttributes(base);
		AttributeSet atrSet=(AttributeSet)classMatched.get(t.toString().toLowerCase());
		if (atrSet!=null) rc.addAttributes(atrSet);
		if(t==HTML.Tag.BODY) { 
			Style htmlAttrs=super.getRule(HTML.Tag.HTML,e); 
			if(htmlAttrs!=null) rc.addAttributes(htmlAttrs);
		}
		return rc;
	}

	public AttributeSet getDeclaration(String decl){
		// The text substitution runs only while the suppressed flag is off.
		if(!EditorHtmlDocument.suppressed){
			if(decl.indexOf(decodeString(""))!=-1)
				decl = editor.replaceString(decl,decodeString(""),decodeString(""));
		}
		try {
			AttributeSet result = super.getDeclaration(decl);

			try {
				String decl1 =decl.toLowerCase();
				String[] bodyParameters ={decodeString(""),decodeString(""),decodeString(""),decodeString(""),
						decodeString(""),decodeString(""),decodeString(""),decodeString(""),
						decodeString(""),decodeString(""),decodeString("")
				};
				// Splits the lower-cased text into entries, then each entry into key and value;
				// entries with fewer than two tokens are skipped. Accepted keys are added as
				// strings, next to the CSS.Attribute keys the superclass already set.
				StringTokenizer st1, st =new StringTokenizer(decl1,"");
				while(st.hasMoreTokens()){
					String s = st.nextToken();
					st1 =new StringTokenizer(s,"");
					if(st1.countTokens()<2) continue;
					String key = st1.nextToken();
					String value = st1.nextToken();
					key = key.trim();
					if (EditorUtils.isSupportedProperty((Object)key))
						((MutableAttributeSet)result).addAttribute(key,value.trim());
				}

			} catch (Throwable ignored) {}

			if(result.getAttribute(CSS.Attribute.BACKGROUND_POSITION)!=null){
				if(result.getAttribute(CSS.Attribute.BACKGROUND_POSITION).toString()==null)
					((MutableAttributeSet)result).removeAttribute(CSS.Attribute.BACKGROUND_POSITION);
			}
			return result;
		} catch (Throwable ignored) {}
		// Any failure in the superclass parse yields an empty set, so callers never receive null.
		return new SimpleAttributeSet();
	}

	/**
	 * Resolves the size through a chain of early returns; anything thrown falls to the catch
	 * block, which rebuilds a font from the raw attribute.
	 */
	public Font getFont(AttributeSet a) {

		try{

			Object ats = a.getAttribute(CSS.Attribute.FONT_SIZE);
			String str = decodeString("");
			if(ats!=null){
				str=ats.toString();
			}
			try{
				
				if(!EditorHtmlDocument.suppressed){
					if(str.indexOf(decodeString(""))!=-1)
						str= EditorUtils.replace(str, decodeString(""), "");
				}
				
				if(str!=null) {
					if(str.trim().endsWith("") || str.trim().endsWith(decodeString(""))) return super.getFont(a);
				}
				if(str!=null && str.trim().endsWith(decodeString(""))) {
				}
				if(str!=null) {
					// keyword sizes, scaled by the screen resolution
					if(str.trim().equals(decodeString("")) ||
							str.trim().equals(decodeString("")) ||
							str.trim().equals(decodeString("")) ||
							str.trim().equals(decodeString("")) ||
							str.trim().equals(decodeString("")) ||
							str.trim().equals(decodeString(""))||
							str.trim().equals(decodeString("")) ){
						String family = StyleConstants.getFontFamily(a);

						int style = Font.PLAIN;
						style = StyleConstants.isBold(a) ? (style | Font.BOLD) : style;
						style = StyleConstants.isItalic(a) ? (style | Font.ITALIC) : style;
						// At 96 dpi the scale is 96/72 = 1.333, so the 12 entry becomes (int)16.0
						// = 16 and the 7 entry (int)9.33 = 9.
						int size = EditorUtils.getScreenResolution();
						float scale = (float)size / 72;
						if(str.trim().equals(decodeString(""))) return new Font(family!=null ? family:decodeString(""), style, (int)(7*scale));
						if(str.trim().equals(decodeString(""))) return new Font(family!=null ? family:decodeString(""), style, (int)(8*scale));
						if(str.trim().equals(decodeString(""))) return new Font(family!=null ? family:decodeString(""), style, (int)(10*scale));
						if(str.trim().equals(decodeString(""))) return new Font(family!=null ? family:decodeString(""), style, (int)(12*scale));
						if(str.trim().equals(decodeString(""))) return new Font(family!=null ? family:decodeString(""), style, (int)(14*scale));
						if(str.trim().equals(decodeString(""))) return new Font(family!=null ? family:decodeString(""), style, (int)(17*scale));
						if(str.trim().equals(decodeString(""))) return new Font(family!=null ? family:decodeString(""), style, (int)(21*scale));
					}
				}
				if(!EditorHtmlDocument.suppressed){
					if(str!=null && str.trim().equals(decodeString(""))){
						// If the parent's size is below 10, a fixed 12-point font replaces the
						// parent-relative size.
						AttributeSet ap = a.getResolveParent();
						if (ap!=null && StyleConstants.getFontSize(ap) <10){
							String family = StyleConstants.getFontFamily(a);
							int style = Font.PLAIN;
							style = StyleConstants.isBold(a) ? (style | Font.BOLD) : style;
							style = StyleConstants.isItalic(a) ? (style | Font.ITALIC) : style;
							String s = family!=null ? family :  decodeString("");
							return new Font(s, style, 12);
						}
					}
				}
			}catch(Throwable ignored){}

			// With the default 1.33 factor, a 12-point base and an offset of 0 give 15.96.
			float scale = scaleFontSize ? 1f : 1.33f;
			if(str!=null && str.trim().endsWith(decodeString(""))){
				EditorUtils.getScreenResolution();
				if(scaleFontSize) scale = 1.0f;
			}else if(str!=null && str.trim().endsWith(decodeString(""))) {
				float unitScale = 72.0F / EditorUtils.getScreenResolution();
				Font unitFont = super.getFont(a);
				// Drops the two-character suffix, so a numeric part of 14 with an offset of 2
				// gives 16, unscaled.
				float unitSize = Float.parseFloat(str.substring(0,str.length()-2));
				return unitFont.deriveFont(unitSize+editor.fontSizeOffset);
			}else if (HTMLEditor.configValue.startsWith(decodeString("")) && a.getAttribute(CSS.Attribute.FONT_SIZE)!=null){
				try{
					int s = Integer.parseInt(str);
					float size =getPointSize(s);
					if(s>7) size=s;
					return super.getFont(a).deriveFont((size+editor.fontSizeOffset)*scale);
				}catch(Throwable t){
					Font fa = super.getFont(a);
					return fa.deriveFont((fa.getSize()+editor.fontSizeOffset)*scale);
				}
			}
			try{
				// Plain numbers above 7 are used directly plus the offset, unscaled; smaller ones
				// fall through.
				if(str!=null && a.getAttribute(CSS.Attribute.FONT_SIZE)!=null && !str.trim().endsWith(decodeString(""))){
					Font f = super.getFont(a);
					float s = Float.parseFloat(str);
					if(s>7) return f.deriveFont(s+editor.fontSizeOffset);
				}
			}catch(Throwable t){}
			Font f = super.getFont(a);

			return f.deriveFont((f.getSize()+editor.fontSizeOffset)*scale);

		}catch(Throwable t){
			String str = null;
			if(a!=null) {
				Object ats = a.getAttribute(CSS.Attribute.FONT_SIZE);
				if(ats!=null) str=ats.toString();
			}
			if(str!=null){
				if(str!=null) {
					// Read as a percentage of 12, so 150 gives 18, and 50 gives 6, which is raised
					// to the 10 minimum.
					if(str.trim().endsWith("")) {
						try{
							str = str.trim().substring(0,str.trim().length()-1);
							double size = 12f * (Float.parseFloat(str)/100f);
							double newsize=size;
							if(size<10) newsize=10;
							String family = StyleConstants.getFontFamily(a);
							int style = Font.PLAIN;
							style = StyleConstants.isBold(a) ? (style | Font.BOLD) : style;
							style = StyleConstants.isItalic(a) ? (style | Font.ITALIC) : style;
							return new Font(family!=null ? family:decodeString(""), style, (int)newsize);
						}catch(Throwable th){}
					}
				}
			}
			// Last resort when no size can be recovered: a plain 10-point font.
			return new Font(decodeString(""), Font.PLAIN, 10);
		}
	}

}
