/*
 * An HTMLEditorKit subclass that reads HTML text into an editor document, watching the incoming
 * text for a charset declaration, and writes documents back out through a writer chosen by
 * document type. install records the JEditorPane; read and createDefaultDocument later use it to
 * find the owning HTMLEditor, so install must run before them. read collects all text through
 * readText, passes it through the editor's preprocessContent and hands it to the superclass. Most
 * methods branch on the static EditorHtmlDocument.suppressed flag, and the paths described in
 * these comments are the ones taken when it is false.
 */
package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.StringTokenizer;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.MinimalHTMLWriter;
import javax.swing.text.html.StyleSheet;

import obnotia.administration.editors.parsing.DocumentParser;

public class CharsetHtmlEditorKit extends HTMLEditorKit
{
    /**
     * Each kit gets its own view factory, which is given this kit.
     */
    private ViewFactory viewFactory = new HtmlViewFactory(this);

    StyleSheet styleSheet;
    JEditorPane editorPane;
    /**
     * Set by detectCharset and never reset by any method here, so once one document has declared a
     * charset, later reads through the same kit skip detection.
     */
    boolean charsetDetected = false;
    String charsetName = null;
    String defaultCharset = null;

    char[] readBuffer; // chunk buffer used before a charset is detected
    char[] altBuffer; // chunk buffer used once a charset is detected

    /**
     * Lazily loaded class whose getResourceAsStream locates resources; cached after the first
     * successful load.
     */
    static Class resourceClass;

    public ViewFactory getViewFactory()
    {
        return viewFactory;
    }

    static InputStream openResource(String name)
    {
        // Any Throwable, including a failed class load rethrown by loadClass, yields null, so
        // callers must expect a null stream.
        try
        {
            Class cls = resourceClass;
            if (!EditorHtmlDocument.suppressed)
            {
                if (cls == null)
                {
                    cls = loadClass(xorDecode(""));
                    resourceClass = cls;
                }
                else
                    cls = resourceClass;
            }
            return cls.getResourceAsStream(name);
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    public void setStyleSheet(StyleSheet styleSheet0)
    {
        styleSheet = styleSheet0;
    }

    public StyleSheet getStyleSheet()
    {
        // The sheet is created once and cached. It is assigned before its rules are loaded, so a
        // failed load leaves an empty sheet cached and later calls do not retry.
        StyleSheet sheet = styleSheet;
        if (!EditorHtmlDocument.suppressed)
        {
            if (sheet == null)
            {
                styleSheet = new StyleSheet();
                try
                {
                    InputStream stream = openResource(xorDecode(""));
                    // A null stream from openResource makes this line throw. The catch below
                    // prints the error, and the empty sheet stays in place.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    styleSheet.loadRules(reader, null);
                    stream.close();
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }
            sheet = styleSheet;
        }
        return sheet;
    }

    protected HTMLEditorKit.Parser getParser()
    {
        // A fresh parser is returned on every call, so documents never share parser state.
        return new DocumentParser();
    }

    public void install(JEditorPane jEditorPane0)
    {
        editorPane = jEditorPane0;
        super.install(jEditorPane0);
    }

    public void detectCharset(String s)
    {
        boolean controlFlag = EditorHtmlDocument.suppressed;
        String lower = s.toLowerCase();
        // Two markers are looked for in the lowercased text. On the normal path both must be found
        // before a charset is recorded; otherwise the method returns with state unchanged.
        int startIndex = lower.indexOf(xorDecode(""));
        int valueIndex = lower.indexOf(xorDecode(""));
        int index = valueIndex;
        if (!controlFlag)
        {
            if (index != -1)
            {
                index = lower.indexOf("", valueIndex);
                if (index == -1)
                    return;
                index = startIndex;
            }
            else
                index = startIndex;
        }
        if (!controlFlag)
        {
            if (index == -1)
                return;
            index = valueIndex;
        }
        if (index != -1)
        {
            // Flagged before the name is parsed. If no token follows the marker, the
            // NoSuchElementException is printed, charsetName keeps its previous value and
            // detection still counts as done.
            charsetDetected = true;
            // Eight characters past the start of the value marker are skipped, and the charset
            // name is the first token up to a delimiter.
            String rest = lower.substring(valueIndex + 8);
            StringTokenizer tokenizer = new StringTokenizer(rest, xorDecode(""));
            try
            {
                charsetName = tokenizer.nextToken();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole reader in chunks of up to 10000 chars. After each chunk it reruns
     * detectCharset until a charset is found, then round-trips the text gathered so far through
     * that charset. Both buffers are allocated once and reused across calls.
     */
    StringBuffer readText(Reader r)
    {
        boolean controlFlag = EditorHtmlDocument.suppressed;
        char[] buffer = readBuffer;
        if (!controlFlag)
        {
            if (buffer == null)
                readBuffer = new char[10000];
            buffer = altBuffer;
        }
        if (buffer == null)
            altBuffer = new char[10000];

        StringBuffer strBuffer2 = new StringBuffer();
        char[] buff = readBuffer;
        try
        {
            int read = 0;
            while (read != -1)
            {
                // length is set to the buffer size, so each read asks for up to a full buffer.
                int length = buff.length; // length of chunk to be read
                if (controlFlag)
                    return strBuffer2;
                if (length >= buff.length)
                    read = r.read(buff, 0, buff.length);
                else
                    read = r.read(buff, 0, length);
                if (read == -1)
                    break;

                if (charsetDetected)
                {
                    try
                    {
                        // Every branch appends the chunk unchanged. If charsetName is null or an
                        // illegal name, isSupported throws, and the outer catch still appends the
                        // chunk.
                        if (HTMLEditor.skipCharsetCheck || !Charset.isSupported(charsetName))
                        {
                            try
                            {
                                strBuffer2.append(new String(buff, 0, read));
                            }
                            catch (Throwable t)
                            {
                                strBuffer2.append(new String(buff, 0, read));
                            }
                        }
                        else
                            strBuffer2.append(new String(buff, 0, read));
                    }
                    catch (Throwable t)
                    {
                        strBuffer2.append(new String(buff, 0, read));
                        if (charsetDetected)
                            buff = altBuffer;
                    }
                }
                else
                {
                    strBuffer2.append(new String(buff, 0, read));
                    // Detection reruns on the whole text so far, so a declaration split across two
                    // chunks is found once the second chunk arrives.
                    detectCharset(strBuffer2.toString());
                    if (charsetDetected)
                    {
                        // altBuffer has the same 10000-char size, so later reads behave exactly as
                        // before.
                        buff = altBuffer;
                        // Re-encode the text read so far with the detected charset
                        String s = strBuffer2.toString();
                        strBuffer2 = new StringBuffer();
                        try
                        {
                            // Encoding and then decoding with the same charset turns characters
                            // that charset cannot represent into its replacement character. An
                            // unknown charset name throws, and the text is kept as read.
                            byte[] byteSource = s.getBytes(charsetName);
                            strBuffer2.append(new String(byteSource, 0, byteSource.length, charsetName));
                        }
                        catch (Throwable t1)
                        {
                            strBuffer2.append(s);
                        }
                    }
                }
            }

            // The reader is closed only when reading completes. On an IOException the error is
            // printed and the text read so far is returned without closing the reader.
            r.close();
            return strBuffer2;
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
        }
        return strBuffer2;
    }

    /**
     * Joins the first length bytes of source onto target. For example, a 3-byte target and length
     * 2 give a 5-byte array with source starting at offset 3. A null target gives a new array
     * holding just those bytes.
     */
    byte[] appendBytes(byte[] source, byte[] target, int length)
    {
        boolean controlFlag = EditorHtmlDocument.suppressed;
        int offset = 0;
        byte[] result = target;
        if (!controlFlag)
        {
            if (result == null)
            {
                target = new byte[length];
                System.arraycopy(source, 0, target, offset, length);
                return target;
            }
            offset = target.length;
            result = new byte[target.length + length];
        }
        System.arraycopy(target, 0, result, 0, target.length);
        System.arraycopy(source, 0, result, offset, length);
        return result;
    }

    public void read(Reader reader0, Document document0, int i)
            throws IOException, BadLocationException
    {
        // Needs an installed pane with a findable editor, and the document must be an
        // EditorHtmlDocument or the casts below throw.
        StringReader reader = new StringReader(EditorUtils.findEditor(editorPane).preprocessContent(readText(reader0).toString()));
        ((EditorHtmlDocument) document0).setAsynchronousLoadPriority(-1);
        ((EditorHtmlDocument) document0).setTokenThreshold(10000);
        // A negative load priority makes the superclass load synchronously. This overrides the
        // incremental settings from createDefaultDocument, so the document is complete when read
        // returns.
        super.read(reader, document0, i);
    }

    public void write(Writer writer, Document styledDocument0, int j, int k)
            throws IOException, BadLocationException
    {
        boolean controlFlag = EditorHtmlDocument.suppressed;
        boolean matches = styledDocument0 instanceof HTMLDocument;
        if (!controlFlag)
        {
            if (matches)
            {
                // HTMLDocuments get this package's writers, and the CSS-generating variant is used
                // when the editor forces it. Other StyledDocuments get MinimalHTMLWriter, and
                // anything else falls to the superclass. j and k are the start position and
                // length.
                HtmlDocumentWriter htmlWriter = HTMLEditor.isForcedCSSGeneration() ? new StyledHtmlWriter(writer, (HTMLDocument) styledDocument0, j, k)
                        : new HtmlDocumentWriter(writer, (HTMLDocument) styledDocument0, j, k);
                htmlWriter.write();
                return;
            }
            matches = styledDocument0 instanceof StyledDocument;
        }
        if (matches)
        {
            MinimalHTMLWriter htmlWriter = new MinimalHTMLWriter(writer, (StyledDocument) styledDocument0, j, k);
            htmlWriter.write();
            if (!controlFlag)
                return;
        }

        super.write(writer, styledDocument0, j, k);
    }

    public Document createDefaultDocument()
    {
        boolean controlFlag = EditorHtmlDocument.suppressed;
        StyleSheet tempStyleSheet = getStyleSheet();
        StyleSheet styleSheet;

        chooseSheet:
        {
            fallback:
            {
                // Without an installed pane or a findable editor, a plain new StyleSheet is used
                // instead of the editor's.
                if (!controlFlag && editorPane == null)
                    break fallback;
                HTMLEditor editor = EditorUtils.findEditor(editorPane);
                if (!controlFlag)
                {
                    if (editor == null)
                        break fallback;
                    editor = EditorUtils.findEditor(editorPane);
                }
                styleSheet = editor.getNewStyleSheetInstance();
                if (!controlFlag)
                    break chooseSheet;
            }
            styleSheet = new StyleSheet();
        }

        // The kit's shared sheet is linked rather than copied, so rules added to one document's
        // sheet do not alter the shared one.
        styleSheet.addStyleSheet(tempStyleSheet);

        EditorHtmlDocument htmlDocument = new EditorHtmlDocument(styleSheet);
        htmlDocument.putProperty(xorDecode(""), new Boolean(true));

        htmlDocument.setParser(getParser());

        // These defaults allow incremental background loading when the document is filled by other
        // means.
        htmlDocument.setAsynchronousLoadPriority(4);
        htmlDocument.setTokenThreshold(100);

        return htmlDocument;
    }

    static Class loadClass(String s)
    {
        try
        {
            // A missing class becomes NoClassDefFoundError, which openResource's catch turns into
            // a null stream.
            return Class.forName(s);
        }
        catch (ClassNotFoundException exp)
        {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }

    /* Used to decode constants */
    private static String xorDecode(String encoded)
    {
        // Each char is XORed with one of five masks cycling by position. For example, index 7 uses
        // 7 % 5 = 2, mask 0x60. Applying the method twice restores the input.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int j = 0;
        while (j < length)
        {
            int mask;
            switch (j % 5)
            {
                case 0:
                    mask = 0x52;
                    break;
                case 1:
                    mask = 0x39;
                    break;
                case 2:
                    mask = 0x60;
                    break;
                case 3:
                    mask = 0x49;
                    break;
                default:
                    mask = 0x1e;
                    break;
            }
            chars[j] = (char) (chars[j] ^ mask);
            j++;
        }
        return new String(chars);
    }
}
