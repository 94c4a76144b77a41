/*
 * Records a tag as a character style and emits a single space when the parser closes it. Start
 * stamps the attributes with the next nestingLevel value, then either pushes a style level or, for
 * an end-tag marker, removes the tag and pops. end() adds one space of content.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class SpaceInsertAction extends HTMLDocument.HTMLReader.TagAction {
    private final StyledHtmlReader owner;

	public SpaceInsertAction(StyledHtmlReader owner) {
        owner.super();
        this.owner = owner;
	}

	@Override
    public void start(HTML.Tag tag, MutableAttributeSet attr) {
        // The stamp is taken before the ENDTAG check, so end-tag markers also advance the shared
        // counter.
        StyledHtmlReader.getDocument(owner).nestingLevel++;
		attr.addAttribute(EditorHtmlDocument.wrapperKey, new Integer(StyledHtmlReader.getDocument(owner).nestingLevel));
        if (attr.getAttribute(HTML.Attribute.ENDTAG) != null) {
            StyledHtmlReader.charAttributes(owner).removeAttribute(tag);
            StyledHtmlReader.popCharacterStyle(owner);
        } else {
            StyledHtmlReader.pushCharacterStyle(owner);
            StyledHtmlReader.charAttributes(owner).addAttribute(tag, attr.copyAttributes());
        }
	}

	@Override
    public void end(HTML.Tag tag) {
        StyledHtmlReader.addContentTo(owner, new char[]{' '}, 0, 1);
	}
}
