/*
 * Keeps an HTML form element's VALUE attribute in step with the text typed into its Swing control.
 * On each insert or remove, the control's current text is written onto the matching element under
 * the editor document's write lock. The event is then passed on to the listeners in
 * editor.documentListeners. Attribute-only changes are passed on without syncing. The element is
 * located through EditorUtils.findElementForComponent.
 */
package obnotia.administration.editors;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTML;

class DocumentSyncListener implements javax.swing.event.DocumentListener {
    private final HTMLEditor editor;

    /**
     * The control whose document this listener is attached to. Its getText result is the value
     * written to the element.
     */
    JTextComponent component;

    DocumentSyncListener(HTMLEditor editor, JTextComponent component) {
        this.editor = editor;
        this.component = component;
    }


    /**
     * Syncing runs before forwarding, so listeners called afterwards already see the updated VALUE
     * attribute.
     */
    public void insertUpdate(DocumentEvent e) {
        boolean compiled = EditorHtmlDocument.suppressed;

        this.syncValue();

        if(compiled || editor.documentListeners != null) {
            int i = 0;

            // The forwarding loop runs only while EditorHtmlDocument.suppressed is false, calling
            // listeners in vector order. A null vector is skipped entirely.
            while(!compiled
                && i < editor.documentListeners.size()) {
                ((DocumentListener)editor.documentListeners.elementAt(i)).insertUpdate(e);
                i++;
            }
        }
    }

    public void removeUpdate(DocumentEvent e) {
        boolean compiled = EditorHtmlDocument.suppressed;

        this.syncValue();

        if(compiled || editor.documentListeners != null) {
            int i = 0;
            while(!compiled
                && i < editor.documentListeners.size()) {
                ((DocumentListener)editor.documentListeners.elementAt(i)).removeUpdate(e);
                i++;
            }
        }
    }

    /**
     * No syncValue here, because a changed-update reports attribute changes rather than new text.
     */
    public void changedUpdate(DocumentEvent e) {
        boolean compiled = EditorHtmlDocument.suppressed;

        if(compiled || editor.documentListeners != null) {
            int i = 0;
            while(!compiled
                && i < editor.documentListeners.size()) {
                ((DocumentListener)editor.documentListeners.elementAt(i)).changedUpdate(e);
                i++;
            }
        }
    }

    /**
     * Locks the document of the editor's selected component rather than the control's own
     * document, since that is where the element lives. Nothing is written when no element matches
     * the control, and TEXTAREA elements are left without a VALUE attribute.
     */
    void syncValue() {
        boolean compiled = EditorHtmlDocument.suppressed;

        Element element = EditorUtils.findElementForComponent(component, editor);

        if(compiled || element != null) {
            ((EditorHtmlDocument)editor.getSelectedEditorComponent().getDocument()).lockWrite();

            if(compiled || !EditorUtils.hasTag(element, HTML.Tag.TEXTAREA))
                ((AbstractDocument.AbstractElement)element).addAttribute(HTML.Attribute.VALUE, component.getText());

            ((EditorHtmlDocument)editor.getSelectedEditorComponent().getDocument()).unlockWrite();
        }
    }
}
