/*
 * Runnable holding a source-only flag; when run it passes the flag to the editor's
 * setSourceCodeModeOnly_.
 */
package obnotia.administration.editors;

class SourceModeTask implements Runnable {
    boolean sourceMode;
    private final HTMLEditor editor;

    SourceModeTask(HTMLEditor editor, boolean sourceMode) {
        this.editor = editor;
        this.sourceMode = sourceMode;
    }

    public void run() {
        editor.setSourceCodeModeOnly_(sourceMode);
    }
}
