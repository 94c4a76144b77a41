/*
 * Runnable that holds a string and, when run, hands it to the editor's insertContent_ to insert
 * it.
 */
package obnotia.administration.editors;

class ContentInsertTask implements Runnable {
    String content;
    private final HTMLEditor editor;

    ContentInsertTask(HTMLEditor editor, String content) {
        this.editor = editor;
        this.content = content;
    }

    public void run() {
        editor.insertContent_(content);
    }
}
