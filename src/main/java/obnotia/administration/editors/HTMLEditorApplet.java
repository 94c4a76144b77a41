/*
 * Hosts an HTMLEditor inside a Swing applet and exposes a few of its content and insertion
 * methods, each forwarded to that editor. The constructor sets HTMLEditor.applet before building
 * the editor, then adds the editor to a BorderLayout content pane.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class HTMLEditorApplet extends JApplet
{
  public HTMLEditorApplet()
  { 
   try
   {
    // Switches to the platform look and feel and refreshes this applet's component tree; any
    // failure is ignored and the default look and feel stays.
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    SwingUtilities.updateComponentTreeUI(this);
   }
   catch(Exception e){ }

   getContentPane().setLayout(new BorderLayout());
   // Assigned before new HTMLEditor() so the static field already refers to this applet while the
   // editor's constructor runs.
   HTMLEditor.applet=this;
   editor = new HTMLEditor();
   getContentPane().add(editor);
  }

  /**
   * Each method here forwards only when EditorHtmlDocument.suppressed is set or an editor exists;
   * the string getters return an empty string otherwise.
   */
  public void setContent(String s){
    if(EditorHtmlDocument.suppressed || editor != null)
      editor.setContent(s);
  }

  public void insertContent(String s){
    if(EditorHtmlDocument.suppressed || editor != null)
      editor.insertContent(s);
  }

  public String getContent(){
    return (EditorHtmlDocument.suppressed || editor != null)? editor.getContent(): "";
  }

  public String getUnicodeContent(){
    return (EditorHtmlDocument.suppressed || editor != null)? editor.getUnicodeContent(): "";
  }

  public String getBodyContent(){
    return (EditorHtmlDocument.suppressed || editor != null)? editor.getBodyContent(): "";
  }

  public void insertImage(String s){
    if(EditorHtmlDocument.suppressed || editor != null)
      editor.insertImage(s);
  }

  public void insertLink(String s){
    if(EditorHtmlDocument.suppressed || editor != null)
      editor.insertLink(s);
  }

  public void setDefaultCharset(String s){
    if(EditorHtmlDocument.suppressed || editor != null)
      editor.setDefaultCharset(s);
  }

  public void openLocation(String s){
    if(EditorHtmlDocument.suppressed || editor != null)
      editor.openLocation(s);
  }

  public void start() {
  }

  HTMLEditor editor;
  private JButton showEditorButton;
}
