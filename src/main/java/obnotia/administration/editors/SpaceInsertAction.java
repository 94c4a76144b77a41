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
        StyledHtmlReader.getDocument(owner).nestingLevel++;
		attr.addAttribute(EditorHtmlDocument.wrapperKey, new Integer(StyledHtmlReader.getDocument(owner).nestingLevel));
        if (attr.getAttribute(HTML.Attribute.ENDTAG) != null) {
            StyledHtmlReader.charAttributes2(owner).removeAttribute(tag);
            StyledHtmlReader.popCharacterStyle2(owner);
        } else {
            StyledHtmlReader.pushCharacterStyle1(owner);
            StyledHtmlReader.charAttributes3(owner).addAttribute(tag, attr.copyAttributes());
        }
	}

	@Override
    public void end(HTML.Tag tag) {
        StyledHtmlReader.addContentTo(owner, new char[]{' '}, 0, 1);
	}
}
