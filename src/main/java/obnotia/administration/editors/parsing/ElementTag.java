package obnotia.administration.editors.parsing;

import javax.swing.text.html.HTML;

/**
 * The tag of an element the DTD got from the editor's options.
 */
class ElementTag extends HTML.UnknownTag {
    ElementTag(BlockTagElement owner, String id) {
        super(id);
    }
}
