/*
 * Runnable that holds a string and a document offset and, when run, passes both to the editor's
 * insertContent_ to insert the string at that position.
 */
package obnotia.administration.editors;

class InsertContentAtTask implements Runnable {
    String content;

    int offset;
    private final HTMLEditor editor;

    InsertContentAtTask(HTMLEditor editor, String content, int offset) {
        this.editor = editor;
        this.content = content;
        this.offset = offset;
    }

    public void run() {
        editor.insertContent_(content, offset);
    }
}
