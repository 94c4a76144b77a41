package obnotia.administration.editors;

/** Lays the editor's views out anew once an edit has swapped some of its HTML. */
class ViewRefresher {

    private final HTMLEditor editor;

    ViewRefresher(HTMLEditor editor) {
        this.editor = editor;
    }

    void refresh() {
        editor.reloadEditor("");
    }
}
