package obnotia.administration.editors;

import javax.swing.text.Element;

class DocumentEndFixTask implements Runnable {
    private final HTMLEditor editor;

    DocumentEndFixTask(HTMLEditor editor) {
        this.editor = editor;
    }
    public void run() {
        boolean debug=EditorHtmlDocument.suppressed;
        EditorHtmlDocument doc = (EditorHtmlDocument) HTMLEditor.editorPaneOf(editor).getDocument();

        // Handle tables...
        Element elem = null;
        try {
            elem = doc.findTableAt(doc.getBodyElement().getEndOffset());
            if (debug || (elem != null)) {
                if (elem.getEndOffset() == doc.getEndPosition().getOffset()) {
                    doc.insertBeforeEnd(doc.getBodyElement(), decode(""));
                }
            }
        } catch (Exception ex) {
        }

        // Handle ULs and OLs...
        elem = null;
        try {
            Element body = doc.getBodyElement();
            elem = doc.findUlAt(body.getEndOffset());
            if (!debug && (elem == null)) {
                elem = doc.findOlAt(body.getEndOffset());
            }

            if (!debug && (elem == null)) {
                return;
            }

            if (elem.getEndOffset() == doc.getEndPosition().getOffset()) {
                // a trailing list is left unchanged
            }
        } catch (Exception ex) {
        }
    }
    private static String decode(String input) {
        char[] output = input.toCharArray();
        int len = output.length;
        boolean ok = len>0?true:false;
        int ii = 0;
        while (ok == true) {
            while (ii<len) {
                output[ii] = (char)(output[ii] ^ (((ii%5) == 0)?')':(((ii%5) == 1)?')':(((ii%5) == 2)?'\u000f':(((ii%5) == 3)?'A':'\u000b')))));
                ii+=1;
                ok=(len==0);
            }
            ok = false;
        }
        input = new String(output);
        return input;
    }
}
