package obnotia.administration.editors;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Hands the links clicked in the preview to the editor, which follows them
 * when browsing in the preview is enabled.
 */
class PreviewLinkListener implements HyperlinkListener {
    private final HTMLEditor editor;

    PreviewLinkListener(HTMLEditor editor) {
        this.editor = editor;
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        editor.followPreviewLink(e);
    }
}
