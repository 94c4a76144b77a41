/*
 * Runs HighlightDocument.parseCode with a stored kind and text on its own thread once start is
 * called, so parsing stays off the caller's thread.
 */
package obnotia.administration.editors;

class EditorTask extends Thread
{

    EditorTask(HighlightDocument highlightdocument, int i, String s)
    {
        owner = highlightdocument;
        kind = i;
        text = s;
    }

    public void run()
    {
        owner.parseCode(kind, text);
    }

    private final HighlightDocument owner;
    private final int kind;
    private final String text;
}
