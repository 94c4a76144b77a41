package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The class routes the demonstration application user interface events
 * for further processing to the remaining classes.</p>
 */
class DemoMainMenuVisibleRouter implements ItemListener
{
  
  private final HTMLEditorCustomizationDemo demo;
  
  /**
   * It creates the item event router.</p>
   * @param d the parent demonstration application.
   */
  DemoMainMenuVisibleRouter(HTMLEditorCustomizationDemo d)
  {
    demo = d;
  }
  
  /**
   * The state of one of the properties has been changed.</p>
   * @param event the item event.
   */
  public void itemStateChanged(ItemEvent event)
  {
    HTMLEditorCustomizationDemo.mainMenuVisibleChanged(demo, event);
  }
  
} // the end of class DemoMainMenuVisibleRouter
