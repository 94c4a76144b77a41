/*
 * Runnable that, when run, loads the style sheet at a fixed URL into its target EditorStyleSheet.
 */
package obnotia.administration.editors;

import java.net.URL;

class PageUrlLoader implements Runnable {
    private final URL url;
    private final EditorStyleSheet target;

    PageUrlLoader(EditorStyleSheet target, URL url) {
        this.target = target;
        this.url = url;
    }

    public void run() {
        target.loadStyleSheet(url);
    }
}
