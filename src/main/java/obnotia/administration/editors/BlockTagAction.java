package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Block level HTML tag action; a start tag carrying an end tag marker closes the block.
 */
public class BlockTagAction extends HTMLDocument.HTMLReader.BlockAction {
    private final StyledHtmlReader owner;

	public BlockTagAction(StyledHtmlReader owner) {
        owner.super();
        this.owner = owner;
	}

	@Override
    public void start(HTML.Tag tag, MutableAttributeSet attr) {
        if (attr.getAttribute(HTML.Attribute.ENDTAG) != null) {
            owner.blockClose(tag);
        } else {
            owner.blockOpen(tag, attr);
        }
	}

	@Override
    public void end(HTML.Tag tag) {
        owner.blockClose(tag);
	}
}
