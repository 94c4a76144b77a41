/*
 * Rebuilds the preview pane's document from a held HTML string. run makes the preview read-only,
 * builds a fresh EditorStyleSheet, wraps it in a new EditorHtmlDocument parsed by DocumentParser
 * and installs that in the preview. It then sets a document property and a base URL, loads the
 * editor's external style sheet into the new document, runs the content through the editor's
 * preprocessing and sets it as the preview text. The order matters: the sheet and base must be in
 * place before setText so the content renders against them.
 */
package obnotia.administration.editors;

import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import obnotia.administration.editors.parsing.DocumentParser;

class DocumentReloadTask implements Runnable {
    String content;
    private final HTMLEditor editor;

    DocumentReloadTask(HTMLEditor editor, String content) {
        this.editor = editor;
        this.content = content;
    }

    public void run() {
        boolean debug=EditorHtmlDocument.suppressed;
        HTMLEditor.previewPaneOf(editor).setEditable(false);

        StyleSheet hsheet = ((HTMLEditorKit)HTMLEditor.previewPaneOf(editor).getEditorKit()).getStyleSheet();
        EditorStyleSheet dsheet = new EditorStyleSheet(editor);
        HTMLDocument hdoc = null;

        // The preview kit's sheet and the editing document's base are copied into the new sheet
        // only while the shared suppressed flag is off; extra rules are added in either case.
        if (!debug) {
            if (hsheet != null) {
                dsheet.addStyleSheet(hsheet);
            }

            dsheet.setBase(((HTMLDocument)(HTMLEditor.editorPaneOf(editor).getDocument())).getBase());
        }

        if (editor.additionalStyleRules != null) {
            dsheet.addRule(editor.additionalStyleRules);
        }

        hdoc = new EditorHtmlDocument(dsheet);
        // Keeping unknown tags means markup the HTML model does not recognise stays in the
        // document instead of being dropped during parsing.
        hdoc.setPreservesUnknownTags(true);
        hdoc.setParser(new DocumentParser());
        HTMLEditor.previewPaneOf(editor).setDocument(hdoc);

        ((HTMLDocument)(HTMLEditor.previewPaneOf(editor).getDocument())).putProperty(decode("" ), new Boolean(true));
        // Base URL choice: the editor's absolute translation URL when it is set and the flag is
        // off, otherwise the editing document's base, so relative links and images resolve against
        // that URL.
        if (!debug) {
            if (editor.getAbsoluteDocumentTranslationURL() != null) {
                ((HTMLDocument)(HTMLEditor.previewPaneOf(editor).getDocument())).setBase(editor.getAbsoluteDocumentTranslationURL());
            } else {
                ((HTMLDocument)(HTMLEditor.previewPaneOf(editor).getDocument())).setBase(((HTMLDocument)(HTMLEditor.editorPaneOf(editor).getDocument())).getBase());
            }
        } else {
            ((HTMLDocument)(HTMLEditor.previewPaneOf(editor).getDocument())).setBase(((HTMLDocument)(HTMLEditor.editorPaneOf(editor).getDocument())).getBase());
        }

        // The external sheet is loaded into the newly installed document's sheet, so it must come
        // after setDocument and before setText.
        editor.loadExternalStyleSheet(((HTMLDocument)(HTMLEditor.previewPaneOf(editor).getDocument())).getStyleSheet(), editor.externalStyleSheet);
        // The preprocessed string is also stored back into content.
        content = editor.preprocessContent(content);
        HTMLEditor.previewPaneOf(editor).setText(content);

        // Scrolls the preview to its start after the new text is set.
        HTMLEditor.previewPaneOf(editor).setCaretPosition(0);
    }
    /**
     * XORs each character with a key that repeats every five positions; applying it twice with the
     * same key restores the input.
     */
    private static String decode(String input) {
        char[] output = input.toCharArray();
        int len = output.length;
        boolean ok = len>0?true:false;
        int ii = 0;
        while (ok == true)
        {
            while (ii<len)
            {
                output[ii] = (char)(output[ii] ^ (((ii%5) == 0)?'\u0014':(((ii%5) == 1)?'.':(((ii%5) == 2)?'u':(((ii%5) == 3)?'K':'0')))));
                ii+=1;
                ok=(len==0);
            }
            ok = false;
        }
        input = new String(output);
        return input;
    }
}
