/*
 * Runnable carrying a main-menu visibility flag; when run it forwards the flag to the editor's
 * setMainMenuVisible_.
 */
package obnotia.administration.editors;

class MainMenuVisibleTask implements Runnable {
    boolean mainMenuVisible;
    private final HTMLEditor editor;

    MainMenuVisibleTask(HTMLEditor editor, boolean mainMenuVisible) {
        this.editor = editor;
        this.mainMenuVisible = mainMenuVisible;
    }

    public void run() {
        editor.setMainMenuVisible_(mainMenuVisible);
    }
}
