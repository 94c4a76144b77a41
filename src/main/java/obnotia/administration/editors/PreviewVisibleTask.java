/*
 * Runnable carrying a preview visibility flag; when run it forwards the flag to the editor's
 * setPreviewVisible_.
 */
package obnotia.administration.editors;

class PreviewVisibleTask implements Runnable {
    boolean previewVisible;
    private final HTMLEditor editor;

    PreviewVisibleTask(HTMLEditor editor, boolean previewVisible) {
        this.editor = editor;
        this.previewVisible = previewVisible;
    }

    public void run() {
        editor.setPreviewVisible_(previewVisible);
    }
}
