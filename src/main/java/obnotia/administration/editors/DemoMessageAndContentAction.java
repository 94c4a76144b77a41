package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The class demonstrates the use of the API to display messages
 * and to set the editor content.</p>
 */
class DemoMessageAndContentAction implements ActionListener
{
  
  private final HTMLEditorCustomizationDemo demo;
  
  /**
   * It creates the action handler.</p>
   * @param d the parent demonstration application.
   */
  DemoMessageAndContentAction(HTMLEditorCustomizationDemo d)
  {
    demo = d;
  }
  
  /**
   * The action has been performed.</p>
   * @param event the action event.
   */
  public void actionPerformed(ActionEvent event)
  {
    
    /*
     * Display a message.
     */
    JOptionPane.showMessageDialog(demo.editor, decodeString(""));
    
    /*
     * Set the editor content.
     */
    demo.editor.setContent(decodeString(""));
    
  } // the end of method actionPerformed
  
          /**
           * The medthod accepts the string to decode.</p>
           * @param data the encded string.
           * @return the decoded output string.
           */
          private static String decodeString(String data)
          {
            /*
             * Initialize the buffer for the returned string.
             */
            char chars[] = data.toCharArray();
            int i = 0;
            boolean isBreak = data.isEmpty();
            int length = chars.length;

            /*
             * Transform the next character.
             */
            while (!isBreak)
            {
              char value = chars[i];
              int mod = i % 5;
              int offset;
              switch (mod)
              {
              case 0:
                offset = 112;
                break;
              case 1:
                offset = 11;
                break;
              case 2:
                offset = 44;
                break;
              case 3:
                offset = 90;
                break;
              default:
                offset = 62;
                break;
              }
              value = (char)(value ^ offset);
              chars[i] = value;
              i++;
              if (length == 0)
              {
                chars = chars;
                i = length;
              }
              else
              { 
                isBreak = (i >= length);
              }
            }

            /*
             * Create the decoded string.
             */
            data = new String(chars);
            return data;
          }

} // the end of class DemoMessageAndContentAction
