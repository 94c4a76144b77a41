package obnotia.administration.editors.parsing;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import obnotia.administration.editors.EditorOptions;

/**
 * Parses the loaded document and generates the html parse tree
 * with a ContentParser that shares one DTD across all instances.
 *
 */

public class DocumentParser extends ParserDelegator {
    private static TagDtd dtd = null;
    HTMLEditorKit.ParserCallback callback;
    public boolean preserveWhitespace = false;

    public static boolean strictMode = false;

    protected static synchronized void initDtd(){
        if(dtd == null){
            TagDtd rdtd = null;
            String systemName = decrypt("");
            try {
                rdtd = TagDtd.decrypt(systemName);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // the DTD data is the parser API's own default one, html32
            dtd = createDtd(rdtd, "html32");
        }
    }

    protected static TagDtd createDtd(TagDtd dtd, String name){
        return (TagDtd) createDTD(dtd, name);
    }

    public DocumentParser() {
        if (dtd == null) {
            initDtd();
        }
    }


    /**
     * Defines every enabled option key that the DTD doesn't have as an element yet.
     */
  void defineElements() {
      Enumeration e = EditorOptions.getFlags().keys();
      while (e.hasMoreElements()) {
          Object key = e.nextElement();
          if (!(EditorOptions.containsFlag((String) key) &&
                  EditorOptions.isValueTrue((String) key)) ||
                  dtd.elementExists((String) key))
          {
              continue;
          }
          dtd.defElement((String) key, DocumentParser.dtd.type,
                         DocumentParser.dtd.omitStart,
                         DocumentParser.dtd.omitEnd,
                         DocumentParser.dtd.content,
                         DocumentParser.dtd.exclusions,
                         DocumentParser.dtd.inclusions,
                         DocumentParser.dtd.attributes);
      }
  }

  /**
   * Defines the missing elements, then parses the stream with a
   * ContentParser over the shared DTD.
   *
   * @throws IOException if an I/O error occurred
   **/
  public void
  parse(Reader in, HTMLEditorKit.ParserCallback cb, boolean ignoreCharSet)
      throws IOException {
      defineElements();
      ContentParser p = new ContentParser(dtd);
      p.preserveWhitespace = preserveWhitespace;
      p.parse(in, cb, ignoreCharSet);
  }

    private static String decrypt(String message){
        char[] data = message.toCharArray();
        int i = 0;
        // XOR each character with a five-character repeating key
        while (i < data.length) {
            char c;
            switch(i%5){
                case 0:c='1';break;
                case 1:c= 1 ;break;
                case 2:c='Y';break;
                case 3:c='S';break;
                default:c='^';break;
            }
            data[i]^=c;
            i++;
        }
        return new String(data);
    }
}
