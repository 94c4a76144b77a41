/*
 * Embeds an HTMLEditor in an AWT Panel with BorderLayout and forwards each public method to it.
 * The constructor sets one system property before creating the editor and keeps it in the
 * package-visible editor field, which nothing here reassigns. Methods up to openLocation check a
 * guard first; the later ones call the editor directly, and getHTMLEditorInstance hands the editor
 * out for anything not forwarded.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Panel;

import javax.swing.text.html.StyleSheet;

public class HTMLEditorSWTBean extends Panel
{
  public HTMLEditorSWTBean() 
  {
    try
    {
     // Set before the editor is created, so the property is already in place while HTMLEditor's
     // constructor runs; any error or exception here is swallowed and construction goes on.
     System.setProperty(unscramble(""), unscramble(""));
    }
    catch(NoSuchMethodError v){}
    catch(Throwable v){}

    setLayout(new BorderLayout());
    editor = new HTMLEditor();
    add(editor);
  }

  /**
   * AWT's default update clears the background before painting; calling paint directly skips that
   * clear, which avoids flicker on repaint.
   */
  public void update(Graphics g)
  {
      paint(g);
  }

  /**
   * Same guard for every method down to openLocation: forward when EditorHtmlDocument.suppressed
   * is set or an editor exists, otherwise do nothing or, for getters, return an empty string.
   */
  public void setContent(String s) { 
    if(EditorHtmlDocument.suppressed || editor != null)
      editor.setContent(s); 
  }

  public void insertContent(String s) { 
    if(EditorHtmlDocument.suppressed || editor != null)
        editor.insertContent(s); 
  }

  public void insertPlainText(String s){ 
    if(EditorHtmlDocument.suppressed || editor != null)
        editor.insertPlainText(s); 
  }

  public void setRemovedToolbarItems(String s){ 
    if(EditorHtmlDocument.suppressed || editor != null)
        editor.setRemovedToolbarItems(s); 
  }

  public void setRemovedMenuItems(String s){ 
    if(EditorHtmlDocument.suppressed || editor != null)
        editor.setRemovedMenuItems(s); 
  }

  public void setRemovedMenus(String s){ 
    if(EditorHtmlDocument.suppressed || editor != null)
        editor.setRemovedMenus(s); 
  }

  public void setStatusBarVisible(boolean v){ 
    if(EditorHtmlDocument.suppressed || editor != null)
        editor.setStatusBarVisible(v); 
  }

  public void setPopupMenuVisible(boolean v){ 
    if(EditorHtmlDocument.suppressed || editor != null)
        editor.setPopupMenuVisible(v); 
  }

  public String getContent() { 
    return (EditorHtmlDocument.suppressed || editor != null)? editor.getContent(): ""; 
  }

  public String getPlainText() { 
    return (EditorHtmlDocument.suppressed || editor != null)? editor.getPlainText(): ""; 
  }

  public void setToolBarVisible(boolean v) { 
    if(EditorHtmlDocument.suppressed || editor != null)
        editor.setToolBarVisible(v); 
  }

  public String getBodyContent() { 
    return (EditorHtmlDocument.suppressed || editor != null)? editor.getBodyContent(): ""; 
  }

  public void insertImage(String s) { 
    if(EditorHtmlDocument.suppressed || editor != null)
        editor.insertImage(s); 
  }

  public void insertLink(String s) { 
    if(EditorHtmlDocument.suppressed || editor != null)
        editor.insertLink(s); 
  }

  public void setDefaultCharset(String s) { 
      if(EditorHtmlDocument.suppressed || editor != null)
        editor.setDefaultCharset(s);
  }
  
  public void openLocation(String s) { 
      if(EditorHtmlDocument.suppressed || editor != null)
        editor.openLocation(s); 
  }

  public void start() {
  }
  
  /**
   * From here on methods forward without the guard, relying on the editor created in the
   * constructor.
   */
  public void setExternalDictionary(String externalDictionaryLocation){
        editor.setExternalDictionary(externalDictionaryLocation);
  }
  
  public void setPreviewModeOnly(boolean previewMode){
        editor.setPreviewModeOnly(previewMode);
  }
  
  /**
   * This panel keeps no buffer of its own: openContentBuffer, appendContentToContentBuffer and
   * closeBufferAndInsert only forward, so any buffered text and the call order it needs live in
   * the editor.
   */
  public void openContentBuffer()
  {
      editor.openContentBuffer();
  }
  
  public void appendContentToContentBuffer(String buffer){
      editor.appendContentToContentBuffer(buffer);
  }
  
  public void closeBufferAndInsert()
  {
      editor.closeBufferAndInsert();
  }
  
  public int getBodyContentLenght()
  {
      return editor.getBodyContentLenght();
  }
  
  public int getContentLenght(){
      return editor.getContentLenght();
  }
  
  /**
   * Offset and count are passed through unchanged; no bounds are checked at this level.
   */
  public String getBodyContentPortion(int off, int chunkSiz){
      return editor.getBodyContentPortion(off, chunkSiz);
  }
  
  public String getContentPortion(int off, int charsToGet){
      return editor.getContentPortion(off, charsToGet);
  }
  
  public void setSourceEditorVisible(boolean v){
      editor.setSourceEditorVisible(v);
  }
  
  public void setPreviewVisible(boolean v){
      editor.setPreviewVisible(v);
  }
  
  public void setAsYouTypeSpellcheckingEnabled(boolean v){
      editor.setAsYouTypeSpellcheckingEnabled(v);
  }
  
  public boolean isDocumentEdited(){
      return editor.isDocumentEdited();
  }
  
  public void setPreferredPasteOperation(int flags){
      editor.setPreferredPasteOperation(flags);
  }
  
  public int getPreferredPasteOperation(){
      return editor.getPreferredPasteOperation();
  }

  public void loadExternalStyleSheet(String location) 
  {
      editor.loadExternalStyleSheet(location);
  }

  public String getBodyUnicodeContent() {
      return editor.getBodyUnicodeContent();
  }
  
  public void setSourceCodeModeOnly(boolean v) {
      editor.setSourceCodeModeOnly(v);
  }
  
  public void setShowBodyContentOnlyInSource(String v) {
      editor.setShowBodyContentOnlyInSource(v);
  }

  public String getExternalStyleSheetLocation() {
      return editor.getExternalStyleSheetLocation();
  }

  /**
   * Overload taking a StyleSheet object alongside its location; both arguments reach the editor's
   * matching overload.
   */
  public void loadExternalStyleSheet(StyleSheet ss, String location) {
      editor.loadExternalStyleSheet(ss, location);
  }
  
  public void setExternalStyleSheetLocation(String location) {
      editor.setExternalStyleSheetLocation(location);
  }

  public void loadStyleSheetRules(String data){
      editor.loadStyleSheetRules(data);
  }
  
  public void setDefaultInitialFont(String newDefaultFont) {
      editor.setDefaultInitialFont(newDefaultFont);
  }
  
  public void setDefaultInitialFontSize(String arg0) {
      editor.setDefaultInitialFontSize(arg0);
  }
  
  public String getContentAccessibleForScreenReaders()
  {
      return editor.getContentAccessibleForScreenReaders();
  }
  
  public String getBodyContentAccessibleForScreenReaders()
  {
      return editor.getBodyContentAccessibleForScreenReaders();
  }
  
  /**
   * Returns the live wrapped editor itself, so callers can reach members this panel does not
   * forward.
   */
  public HTMLEditor getHTMLEditorInstance()
  {
      return editor;
  }

  // Decodes an obfuscated string by XOR with a five-character key.
  private static String unscramble(String value)
  {
      char key;
      char chars[] = value.toCharArray();
      int charsNum = chars.length;
      int charsModulo = 5;
      char xorKeys[] = new char[charsModulo];
      xorKeys[0] = 'N';
      xorKeys[1] = '9';
      xorKeys[2] = 'u';
      xorKeys[3] = '9';
      xorKeys[4] = 'X';
      int i = 0;
      while(i < charsNum)
      {
          // Index i picks xorKeys[i % 5], so index 6 uses xorKeys[1]; applying the function twice
          // restores the input because XOR is its own inverse.
          key = xorKeys[i % charsModulo];
          chars[i] = (char)(chars[i] ^ key);
          i++;
      }

      return new String(chars);
  }

  /**
   * Set once in the constructor; package-visible, so other classes in
   * obnotia.administration.editors can read it directly.
   */
  HTMLEditor editor;

}
