/*
 * Clipboard payload that carries plain text through StringSelection, plus an optional separate
 * HTML string set with setHtmlData. getTransferData returns htmlData for flavors whose MIME type
 * starts with either of two decoded prefixes. Every other flavor is handed to StringSelection. The
 * advertised flavor list and the support check are StringSelection's, unchanged.
 */
package obnotia.administration.editors;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class HtmlStringSelection extends StringSelection {
   String htmlData;
   private final HTMLEditor editor;

   HtmlStringSelection(HTMLEditor editor, String text) {
      super(text);
      this.editor = editor;
      // htmlData starts null, so until setHtmlData is called, requests for the matching flavors
      // return null rather than the text.
      this.htmlData = null;
   }

   public void setHtmlData(String htmlData) {
      this.htmlData = htmlData;
   }

   public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
      boolean suppressed = EditorHtmlDocument.suppressed;
      String mimeType = flavor.getMimeType();
      if (!suppressed) {
         // startsWith is used rather than equals, so a MIME type with trailing parameters still
         // matches its prefix.
         if (!mimeType.startsWith(xorString("")) && !flavor.getMimeType().startsWith(xorString(""))) {
            return super.getTransferData(flavor);
         }

         // The HTML string is returned in place of the MIME type, through the same local variable.
         mimeType = this.htmlData;
      }

      return mimeType;
   }

   public boolean isDataFlavorSupported(DataFlavor flavor) {
      return super.isDataFlavorSupported(flavor);
   }

   public DataFlavor[] getTransferDataFlavors() {
      return super.getTransferDataFlavors();
   }

   // Decodes a string literal by XOR with a repeating five-value key.
   private static String xorString(String encoded) {
      // Each char is XORed with the mask for its index mod 5, so a given position always uses the
      // same mask and applying the method twice restores the input.
      char[] chars = encoded.toCharArray();
      int index = 0;

      while (index < chars.length) {
         int mask;
         switch (index % 5) {
         case 0:
            mask = 112;
            break;
         case 1:
            mask = 2;
            break;
         case 2:
            mask = 8;
            break;
         case 3:
            mask = 32;
            break;
         default:
            mask = 1;
            break;
         }
         chars[index] = (char) (chars[index] ^ mask);
         ++index;
      }

      return new String(chars);
   }
}
