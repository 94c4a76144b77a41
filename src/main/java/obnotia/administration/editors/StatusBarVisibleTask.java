/*
 * Runnable carrying a status bar visibility flag; when run it forwards the flag to the editor's
 * setStatusBarVisible_.
 */
package obnotia.administration.editors;

class StatusBarVisibleTask implements Runnable {
    boolean statusBarVisible;
    private final HTMLEditor editor;

    StatusBarVisibleTask(HTMLEditor editor, boolean statusBarVisible) {
        this.editor = editor;
        this.statusBarVisible = statusBarVisible;
    }

    public void run() {
        editor.setStatusBarVisible_(statusBarVisible);
    }
}
