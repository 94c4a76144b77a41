package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The class routes the demonstration application actions invocation
 * to the remaining classes.</p>
 */
class DemoLoadInterfaceLanguageRouter implements ActionListener
{
  
  private final HTMLEditorCustomizationDemo demo;
  
  /**
   * It creates the action event router.</p>
   * @param d the parent demonstration application.
   */
  DemoLoadInterfaceLanguageRouter(HTMLEditorCustomizationDemo d)
  {
    demo = d;
  }
  
  /**
   * An action performed event occurred.</p>
   * @param event the event object.
   */
  public void actionPerformed(ActionEvent event)
  {
    HTMLEditorCustomizationDemo.loadInterfaceLanguage(demo, event);
  }
  
} // the end of class DemoLoadInterfaceLanguageRouter
