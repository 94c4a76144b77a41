package obnotia.a.a;

import obnotia.administration.editors.HTMLEditor;

/** Hands out the element tree of an editor's document. */
public class e {

    private HTMLEditor editor;

    public e(HTMLEditor editor) {
        this.editor = editor;
    }

    /** The document's element tree as it stands now: its root element, with the forms in P. */
    public a a() {
        return new a(editor.getInternalJEditorPane().getDocument().getDefaultRootElement());
    }
}
