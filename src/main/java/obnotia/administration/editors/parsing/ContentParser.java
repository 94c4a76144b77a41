/*
 * Chooses, element by element, which tag object the parser builds; all other parsing is inherited
 * from DocumentParser.
 */
package obnotia.administration.editors.parsing;

import javax.swing.text.html.HTML;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Element;
import javax.swing.text.html.parser.TagElement;

import obnotia.administration.editors.EditorOptions;

/**
 * Parses one document; the editor's own block elements get a tag that breaks the flow.
 */
class ContentParser extends javax.swing.text.html.parser.DocumentParser {
    public boolean preserveWhitespace = false;

    ContentParser(DTD dtd) {
        super(dtd);
    }

    protected TagElement makeTag(Element elem, boolean fictional) {
        String name = elem.getName();
        // All three conditions must hold. A name that Swing's HTML.getTag knows keeps its standard
        // tag even when the options flag it. An unknown name that is not flagged true gets the
        // default tag from super.makeTag.
        if (HTML.getTag(name) == null && EditorOptions.containsFlag(name) && EditorOptions.isValueTrue(name))
            return new BlockTagElement(this, elem, fictional);
        return super.makeTag(elem, fictional);
    }
}
