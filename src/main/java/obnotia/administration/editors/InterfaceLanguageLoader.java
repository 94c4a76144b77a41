package obnotia.administration.editors;

/**
 * The class loads the interface language file.</p>
 */
class InterfaceLanguageLoader implements Runnable
{
  
  private final HTMLEditorCustomizationDemo demo;
  
  /**
   * It creates the component class.</p>
   * @param d the parent demonstration application.
   */
  InterfaceLanguageLoader(HTMLEditorCustomizationDemo d)
  {
    demo = d;
  }
  
  /**
   * It loads the interface language file.</p>
   */
  public void run()
  {
    
    /*
     * Load the interface language file.
     */
    demo.editor.loadInterfaceLanguageFile(decodeString(""));
    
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
                offset = 14;
                break;
              case 1:
                offset = 1;
                break;
              case 2:
                offset = 69;
                break;
              case 3:
                offset = 107;
                break;
              default:
                offset = 98;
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

} // the end of class InterfaceLanguageLoader
