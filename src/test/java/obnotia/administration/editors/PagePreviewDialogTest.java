/*
 * Shuts a PagePreviewDialog with a base URL set through its window's close box rather than a
 * button, and checks it then reports no result URL.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.WindowEvent;

import org.junit.jupiter.api.Test;

class PagePreviewDialogTest {

    @Test
    void theCloseBoxHandsBackNoUrl() throws Exception {
        PagePreviewDialog dialog = new PagePreviewDialog(DialogDriver.showingFrame(), true);
        dialog.setBaseUrl("file:/pages/");
        DialogDriver.open(dialog, () -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertNull(dialog.getResultUrl());
    }
}
