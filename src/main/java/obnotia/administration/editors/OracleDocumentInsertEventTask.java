package obnotia.administration.editors;

import javax.swing.event.DocumentEvent;

/**
 * The class fires an event to notify the observers implemented 
 * in Oracle Forms.</p>
 */
class OracleDocumentInsertEventTask implements Runnable
{
  
  DocumentEvent event;
  private final HTMLEditorOracleBean bean;
  
  /**
   * It creates the Oracle Forms event dispatcher.</p>
   * @param b the parent HTMLEditor JavaBean.
   * @param e the document event.
   */
  OracleDocumentInsertEventTask(HTMLEditorOracleBean b, DocumentEvent e)
  {
    bean  = b;
    event = e;
  }
  
  /**
   * It notifies the observers in Oracle Forms.</p>
   */
  public void run()
  {
    bean.dispatchOracleFormsEvent(decodeString(""), event);
  } // the end of method run
  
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
                offset = 35;
                break;
              case 1:
                offset = 62;
                break;
              case 2:
                offset = 44;
                break;
              case 3:
                offset = 24;
                break;
              default:
                offset = 20;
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

} // the end of class OracleDocumentInsertEventTask
