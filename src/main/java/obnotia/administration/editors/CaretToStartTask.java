/*
 * Moves the editing pane's caret back to offset 0 when run, unless the editor wants its caret kept
 * and the shared suppressed flag is off.
 */
package obnotia.administration.editors;

class CaretToStartTask implements Runnable {
    private final HTMLEditor editor;

    CaretToStartTask(HTMLEditor editor) {
        this.editor = editor;
    }

    public void run() {
        boolean debug=EditorHtmlDocument.suppressed;
        if (!debug && editor.keepCaretPosition) {
            return;
        }

        HTMLEditor.editorPaneOf(editor).setCaretPosition(0);
    }
}
