package obnotia.administration.editors.parsing;

import java.io.IOException;

import javax.swing.text.html.parser.AttributeList;
import javax.swing.text.html.parser.ContentModel;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Element;

/**
 * The parser's DTD. Holds the values with which the editor's own elements are defined.
 */
class TagDtd extends DTD {
    int type = ANY;
    boolean omitStart = false;
    boolean omitEnd = false;
    ContentModel content = null;
    String[] exclusions = null;
    String[] inclusions = null;
    AttributeList attributes = null;

    TagDtd(String name) {
        super(name);
    }

    /**
     * Returns a new DTD of the given name; it is filled by createDTD.
     */
    static TagDtd decrypt(String name) throws IOException {
        return new TagDtd(name.toLowerCase());
    }

    boolean elementExists(String name) {
        return elementHash.get(name) != null;
    }

    public Element defElement(String name, int type, boolean omitStart, boolean omitEnd, ContentModel content,
                              String[] exclusions, String[] inclusions, AttributeList atts) {
        return super.defElement(name, type, omitStart, omitEnd, content, exclusions, inclusions, atts);
    }
}
