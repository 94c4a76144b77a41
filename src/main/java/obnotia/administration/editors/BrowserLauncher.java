package obnotia.administration.editors;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens the purchase page in the desktop's browser; where the desktop has no browser it does nothing.
 */
class BrowserLauncher implements Runnable {
    // the purchase page's address: the tree does not hold it
    static String purchasePage = "";

    BrowserLauncher(NoticeWindow window) {
    }

    public void run() {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            return;
        }
        try {
            Desktop.getDesktop().browse(URI.create(purchasePage));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
