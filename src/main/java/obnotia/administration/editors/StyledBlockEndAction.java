/*
 * Handles tags that the style sheet may render either as blocks or inline. Each start stamps the
 * attributes with the next nestingLevel value, sets contentAdded and pushes a style level. It then
 * opens a block if the tag renders as a block, or otherwise records the tag as a character
 * attribute. A stack remembers, for each start, whether a block was opened, so end() closes
 * exactly those; end() pops that stack unconditionally, so each end() needs an earlier start()
 * entry.
 */
package obnotia.administration.editors;

import java.util.Stack;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Tag action that numbers each start tag and opens a block when the style sheet check accepts it.
 */
class StyledBlockEndAction extends HTMLDocument.HTMLReader.TagAction {
    /**
     * Holds one Boolean per start callback, TRUE only when a block was opened; end-tag markers
     * push FALSE, so a later end() pop still finds an entry.
     */
    Stack tagOpened = new Stack();
    private final StyledHtmlReader owner;

    StyledBlockEndAction(StyledHtmlReader owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void start(HTML.Tag tag, MutableAttributeSet attr) {
        // Number the tag
        StyledHtmlReader.getDocument(owner).nestingLevel++;
        attr.addAttribute(EditorHtmlDocument.wrapperKey, new Integer(StyledHtmlReader.getDocument(owner).nestingLevel));
        owner.contentAdded = true;

        if (attr.getAttribute(HTML.Attribute.ENDTAG) != null) {
            StyledHtmlReader.popCharacterStyle(owner);
            tagOpened.push(Boolean.FALSE);
            return;
        }
        StyledHtmlReader.pushCharacterStyle(owner);
        MutableAttributeSet styleAttr = (MutableAttributeSet) attr.copyAttributes();

        // Only the copy receives the tag as its name, which lets the style sheet check look up
        // rules for this tag while the parser's own set stays without a name entry.
        styleAttr.addAttribute(StyleConstants.NameAttribute, tag);
        if (EditorUtils.rendersAsBlock(styleAttr, StyledHtmlReader.getDocument(owner).getStyleSheet())) {
            owner.blockOpen(tag, attr);
            tagOpened.push(Boolean.TRUE);

            // Build pending attributes
            MutableAttributeSet pending = (MutableAttributeSet) attr.copyAttributes();
            pending.addAttribute(unscramble(""), unscramble(""));
			StyledHtmlReader.charAttributes(owner).addAttribute(tag, pending);
			return;
        }

        tagOpened.push(Boolean.FALSE);
        StyledHtmlReader.charAttributes(owner).addAttribute(tag, attr.copyAttributes());
    }

    @Override
    public void end(HTML.Tag tag) {
        // Every start() here sets contentAdded; if it is still true at the close, a space is
        // appended before the style level is popped.
        if (owner.contentAdded) {
            owner.addSpaceContent();
        }
        StyledHtmlReader.popCharacterStyle(owner);
        // For example, a block-rendering tag nested inside an inline one pushes FALSE then TRUE;
        // the inner end pops TRUE and closes the block, and the outer end pops FALSE and returns.
        if (!((Boolean) tagOpened.pop()).booleanValue()) {
            return;
        }
        owner.blockClose(tag);
    }

    // XOR-decodes an obfuscated string constant with a five-value key
    private static String unscramble(String input) {
        char[] chars = input.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
