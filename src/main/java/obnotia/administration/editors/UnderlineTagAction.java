/*
 * Records underline tags as character attributes while the HTML reader builds the document. start
 * pushes a character style and stores the tag's attributes, and end or an ENDTAG-flagged start
 * pops it. A U tag also gets a CSS text-decoration value from xorTransform.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

class UnderlineTagAction extends HTMLDocument.HTMLReader.TagAction {
	/**
	 * Handle start tag
	 */
	public void start(HTML.Tag tag, MutableAttributeSet attr) {
		if (attr.getAttribute(HTML.Attribute.ENDTAG)!=null){
			StyledHtmlReader.popCharacterStyle(reader);
			return;                     
		}
		StyledHtmlReader.pushCharacterStyle(reader);

		// Removing IMPLIED first keeps the parser's implied marker out of the stored copy.
		if (attr.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
			attr.removeAttribute(HTMLEditorKit.ParserCallback.IMPLIED);
		}
		if (!HTMLEditor.ignoreTags) {
			StyledHtmlReader.charAttributes(reader).addAttribute(tag, attr.copyAttributes());
		}

		// Any other tag routed here gets only the tag entry, not the decoration.
		if ( tag == HTML.Tag.U ) {
			StyledHtmlReader.getDocument(reader).getStyleSheet().addCSSAttribute(StyledHtmlReader.charAttributes(reader), CSS.Attribute.TEXT_DECORATION,
					xorTransform(""));
		}
	}

	/**
	 * Handle end tag
	 */
	public void end(HTML.Tag tag) {
		StyledHtmlReader.popCharacterStyle(reader);
	}

	// XOR-decodes an encoded string literal
	private static String xorTransform(String s) {
		// XORs each character once with a five-entry key indexed by position modulo 5; for
		// example, index 3 uses 126. A one-character input starts with skip cleared, so its
		// character is changed before the first end check.
		var chars = s.toCharArray();
		int len = chars.length, c = 0, skip = len==1?0:1;
		for(;;) {
			if(skip != 0) {
				if(c >= len) return new String(chars);
				skip = 0;
				continue;
			}
			var target = chars;
			var index = c;
			for(;;) {
				var xor = switch (c % 5) {
					case 0->9;
					case 1->96;
					case 2->96;
					case 3->126;
					default->61;
				};
				target[index] = (char)(target[index] ^ xor);
				c++;
				if(len != 0) {
					skip = 1;
					break;
				}
				target = chars;
				index = len;
			}
		}
	}

	private final StyledHtmlReader reader;
	UnderlineTagAction(StyledHtmlReader reader) {
		reader.super();
		this.reader = reader;
	}
}
