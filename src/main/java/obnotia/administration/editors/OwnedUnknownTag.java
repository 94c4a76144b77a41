package obnotia.administration.editors;

import javax.swing.text.html.HTML;

/**
 * Unknown HTML tag wrapper with owner reference.
 */
public class OwnedUnknownTag extends HTML.UnknownTag {
    private final StyledHtmlReader owner;

	public OwnedUnknownTag(StyledHtmlReader owner, String name, boolean simple, boolean empty) {
        super(name);
        this.owner = owner;
	}
}
