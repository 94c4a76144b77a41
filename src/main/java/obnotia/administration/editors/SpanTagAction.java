/*
 * Converts span attributes into character attributes for the HTML reader. HTML class and the CSS
 * background shorthand are also treated as text-level properties. start pushes a character style
 * and stores a wrapper set under the tag carrying a nesting number. It then applies the kept
 * properties directly, followed by the reader's pending attributes. end, or a start flagged with
 * ENDTAG, removes the pending attributes and pops the style.
 */
package obnotia.administration.editors;

import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

class SpanTagAction extends HTMLDocument.HTMLReader.TagAction {
    /**
     * Handle start tag
     */
    public void start(HTML.Tag tag, MutableAttributeSet attr) {
    	// A start flagged with ENDTAG acts as the closing tag, doing the same removal and pop as
    	// end.
    	if(attr.getAttribute(HTML.Attribute.ENDTAG)!=null){
            if(editor.pendingAttributes!=null){
            	StyledHtmlReader.charAttributes(editor).removeAttributes(editor.pendingAttributes);
            }
            StyledHtmlReader.popCharacterStyle(editor);
    		return;
    	}
        StyledHtmlReader.pushCharacterStyle(editor);
        // A non-null document default family overwrites any family the span supplied, before
        // either copy is taken.
        if(StyledHtmlReader.getDocument(editor).defaultFontFamily!=null){
            attr.addAttribute(CSS.Attribute.FONT_FAMILY, StyledHtmlReader.getDocument(editor).defaultFontFamily);
        }
        MutableAttributeSet new_attr = (MutableAttributeSet)attr.copyAttributes();
        MutableAttributeSet nstyles = (MutableAttributeSet)attr.copyAttributes();
        Enumeration e = attr.getAttributeNames();
        // Only the ten listed names survive in nstyles. CLASS is not removed from new_attr, so a
        // span's class ends up both inside the wrapper set and directly in the character
        // attributes.
        while (e.hasMoreElements()) {
            Object name = e.nextElement();
            if (name==HTML.Attribute.CLASS
            ||  name==CSS.Attribute.FONT_WEIGHT
            ||  name==CSS.Attribute.FONT_SIZE
            ||  name==CSS.Attribute.FONT_FAMILY
            ||  name==CSS.Attribute.TEXT_DECORATION
            ||  name==CSS.Attribute.FONT_STYLE
            ||  name==CSS.Attribute.COLOR
            ||  name==CSS.Attribute.BACKGROUND_COLOR
            ||  name==CSS.Attribute.BACKGROUND
            ||  name==CSS.Attribute.VERTICAL_ALIGN
            ) continue;
        	nstyles.removeAttribute(name);
        }
        new_attr.removeAttribute(CSS.Attribute.FONT_WEIGHT);
        new_attr.removeAttribute(CSS.Attribute.FONT_SIZE);
        new_attr.removeAttribute(CSS.Attribute.FONT_FAMILY);
        new_attr.removeAttribute(CSS.Attribute.TEXT_DECORATION);
        new_attr.removeAttribute(CSS.Attribute.FONT_STYLE);
        new_attr.removeAttribute(CSS.Attribute.COLOR);
        new_attr.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
        new_attr.removeAttribute(CSS.Attribute.BACKGROUND);
        new_attr.removeAttribute(CSS.Attribute.VERTICAL_ALIGN);
        // The counter is raised before it is stored, so a level of 0 gives this wrapper the number
        // 1.
        StyledHtmlReader.getDocument(editor).nestingLevel++;
        new_attr.addAttribute(EditorHtmlDocument.wrapperKey, new Integer(StyledHtmlReader.getDocument(editor).nestingLevel));
        // A set already stored under this tag, such as one from an enclosing span, has the new
        // keys merged into it rather than being replaced.
        if(StyledHtmlReader.charAttributes(editor).getAttribute(tag)!=null) {
            ((MutableAttributeSet)StyledHtmlReader.charAttributes(editor).getAttribute(tag)).addAttributes(new_attr);
        } else {
        	StyledHtmlReader.charAttributes(editor).addAttribute(tag, new_attr);
        }
        StyledHtmlReader.charAttributes(editor).addAttributes(nstyles);
        // Pending attributes are added after nstyles so their values win on any shared keys.
        if(editor.pendingAttributes==null)return;
        StyledHtmlReader.charAttributes(editor).addAttributes(editor.pendingAttributes);
    }

    /**
     * Handle end tag
     */
    public void end(HTML.Tag tag) {
        if(editor.pendingAttributes!=null){
        	StyledHtmlReader.charAttributes(editor).removeAttributes(editor.pendingAttributes);
        }
    	StyledHtmlReader.popCharacterStyle(editor);
    }

    private final StyledHtmlReader editor;
    /**
     * The qualified super call supplies the enclosing StyledHtmlReader as the outer instance of
     * the inner TagAction class.
     */
    SpanTagAction(StyledHtmlReader editor) {
        editor.super();
        this.editor = editor;
    }
}
