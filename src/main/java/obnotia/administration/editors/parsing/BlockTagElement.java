/*
 * Defines a TagElement that always reports breaking the text flow. It reports its HTML tag as a
 * new ElementTag built from the element's name.
 */
package obnotia.administration.editors.parsing;

import javax.swing.text.html.HTML;
import javax.swing.text.html.parser.Element;
import javax.swing.text.html.parser.TagElement;

class BlockTagElement extends TagElement {
    private final ContentParser owner;

    BlockTagElement( final ContentParser owner, final Element e, final boolean fictional )
    {
        super( e, fictional );
        this.owner = owner;
    }

    /**
   * Indicates whether it causes a line break
   */
  public boolean breaksFlow() {
      return true;
  }

    public HTML.Tag getHTMLTag()
    {
        return new ElementTag( this, getElement().getName() );
    }
}
