/*
 * Runnable holding a preview-only flag; when run it passes the flag to the editor's
 * setPreviewModeOnly_.
 */
package obnotia.administration.editors;

class PreviewModeTask implements Runnable {
    boolean previewMode;
    private final HTMLEditor editor;

    PreviewModeTask(HTMLEditor editor, boolean previewMode) {
        this.editor = editor;
        this.previewMode = previewMode;
    }

    public void run() {
        editor.setPreviewModeOnly_(previewMode);
    }
}
