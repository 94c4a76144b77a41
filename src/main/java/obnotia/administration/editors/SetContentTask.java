/*
 * Runnable that holds a string and, when run, hands it to the editor's setContent_.
 */
package obnotia.administration.editors;

class SetContentTask implements Runnable {
    String content;
    private final HTMLEditor editor;

    SetContentTask(HTMLEditor editor, String content) {
        this.editor = editor;
        this.content = content;
    }

    public void run() {
        editor.setContent_(content);
    }
}
