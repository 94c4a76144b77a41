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
    	if(attr.getAttribute(HTML.Attribute.ENDTAG)!=null){
            if(editor.pendingAttributes!=null){
            	StyledHtmlReader.spanCharAttributesAtEndTag(editor).removeAttributes(editor.pendingAttributes);
            }
            StyledHtmlReader.popSpanStyleAtEndTag(editor);
    		return;
    	}
        StyledHtmlReader.pushSpanStyle(editor);
        if(StyledHtmlReader.getOwner(editor).defaultFontFamily!=null){
            attr.addAttribute(CSS.Attribute.FONT_FAMILY, StyledHtmlReader.getOwner(editor).defaultFontFamily);
        }
        MutableAttributeSet new_attr = (MutableAttributeSet)attr.copyAttributes();
        MutableAttributeSet nstyles = (MutableAttributeSet)attr.copyAttributes();
        Enumeration e = attr.getAttributeNames();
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
        StyledHtmlReader.getOwner(editor).nestingLevel++;
        new_attr.addAttribute(EditorHtmlDocument.wrapperKey, new Integer(StyledHtmlReader.getOwner(editor).nestingLevel));
        if(StyledHtmlReader.spanCharAttributesForLookup(editor).getAttribute(tag)!=null) {
            ((MutableAttributeSet)StyledHtmlReader.spanCharAttributesForMerge(editor).getAttribute(tag)).addAttributes(new_attr);
        } else {
        	StyledHtmlReader.spanCharAttributesForInsert(editor).addAttribute(tag, new_attr);
        }
        StyledHtmlReader.spanCharAttributesForStyles(editor).addAttributes(nstyles);
        if(editor.pendingAttributes==null)return;
        StyledHtmlReader.spanCharAttributesForPending(editor).addAttributes(editor.pendingAttributes);
    }

    /**
     * Handle end tag
     */
    public void end(HTML.Tag tag) {
        if(editor.pendingAttributes!=null){
        	StyledHtmlReader.spanCharAttributesAtEnd(editor).removeAttributes(editor.pendingAttributes);
        }
    	StyledHtmlReader.popSpanStyle(editor);
    }

    private final StyledHtmlReader editor;
    SpanTagAction(StyledHtmlReader editor) {
        editor.super();
        this.editor = editor;
    }
}
