/*
 * Runnable carrying a source-editor visibility flag; when run it forwards the flag to the editor's
 * setSourceEditorVisible_.
 */
package obnotia.administration.editors;

class SourceEditorVisibleTask implements Runnable {
    boolean sourceEditorVisible;
    private final HTMLEditor editor;

    SourceEditorVisibleTask(HTMLEditor editor, boolean sourceEditorVisible) {
        this.editor = editor;
        this.sourceEditorVisible = sourceEditorVisible;
    }

    public void run() {
        editor.setSourceEditorVisible_(sourceEditorVisible);
    }
}
