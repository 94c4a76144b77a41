package obnotia.a.a;

import obnotia.administration.editors.HTMLEditor;

/** Hands out the element tree of an editor's document. */
public class ElementReferencer {

    private HTMLEditor editor;

    public ElementReferencer(HTMLEditor editor) {
        this.editor = editor;
    }

    /** The document's element tree as it stands now: its root element, which lists the forms of the page. */
    public DocumentElement getRootElement() {
        return new DocumentElement(editor.getInternalJEditorPane().getDocument().getDefaultRootElement());
    }
}
