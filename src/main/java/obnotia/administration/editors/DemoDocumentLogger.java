package obnotia.administration.editors;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The class appends the document change events to the log of the
 * demonstration application.</p>
 */
class DemoDocumentLogger implements DocumentListener
{
  
  private final HTMLEditorCustomizationDemo demo;
  
  /**
   * It creates the document logger.</p>
   * @param d the parent demonstration application.
   */
  DemoDocumentLogger(HTMLEditorCustomizationDemo d)
  {
    demo = d;
  }
  
  /**
   * An attribute or set of attributes of the document has changed.</p>
   * @param event the document event.
   */
  public void changedUpdate(DocumentEvent event)
  {
    HTMLEditorCustomizationDemo.getLog(demo).append(event.toString() + "\n");
  }
  
  /**
   * A portion of the document has been removed.</p>
   * @param event the document event.
   */
  public void removeUpdate(DocumentEvent event)
  {
    HTMLEditorCustomizationDemo.getLog(demo).append(event.toString() + "\n");
  }
  
  /**
   * Text has been inserted into the document.</p>
   * @param event the document event.
   */
  public void insertUpdate(DocumentEvent event)
  {
    HTMLEditorCustomizationDemo.getLog(demo).append(event.toString() + "\n");
  }
  
} // the end of class DemoDocumentLogger
