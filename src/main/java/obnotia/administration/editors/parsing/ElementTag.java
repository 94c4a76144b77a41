package obnotia.administration.editors.parsing;

import javax.swing.text.html.HTML;

/**
 * The tag of an element the DTD got from the editor's options.
 */
class ElementTag extends HTML.UnknownTag {
    private final BlockTagElement owner;

    ElementTag(BlockTagElement owner, String id) {
        super(id);
        this.owner = owner;
    }
}
