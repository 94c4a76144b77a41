/*
 * Captures a standalone picture of one document element for use by an EditorStyleSheet2.
 * Attributes are copied into a fresh SimpleAttributeSet at construction, along with the parent,
 * document, name and leaf flag. Offset and child queries all answer zero or null. Code holding
 * this object sees the element's attributes as they were when it was built, with no place in the
 * text and no children.
 */
package obnotia.administration.editors;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

class ElementSnapshotCopy implements Element {
    private final EditorStyleSheet2 owner;

    Document document = null;
    Element parent = null;
    SimpleAttributeSet attributes = null;
    String name = null;
    boolean leaf = false;


    /**
     * The attribute copy is taken once, here. Any changes to the source element after this point
     * are not reflected.
     */
    ElementSnapshotCopy(EditorStyleSheet2 owner,
                    AbstractDocument.AbstractElement current) {
        this.owner = owner;
        attributes = new SimpleAttributeSet(current.copyAttributes());
        parent = current.getParentElement();
        document = current.getDocument();
        name = current.getName();
        leaf = current.isLeaf();
    }

    public int getEndOffset() {
        return 0;
    }

    public int getStartOffset() {
        return 0;
    }

    public int getElementIndex(int s) {
        return 0;
    }

    public Element getParentElement() {
        return parent;
    }

    public AttributeSet getAttributes() {
        return attributes;
    }

    public Document getDocument() {
        return document;
    }

    public Element getElement(int s) {
        return null;
    }

    public int getElementCount() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public boolean isLeaf() {
        return leaf;
    }
}
