/*
 * Tests text Elements with separate accept and reject checks.
 */
package obnotia.administration.editors.picker;

import javax.swing.text.Element;

public interface ElementFilter {
    boolean accepts(Element element);
    boolean rejects(Element element);
}
