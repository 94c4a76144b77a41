/*
 * Supplies a fixed list of eight strings to a Swing list in the text style dialog. The constructor
 * builds the strings once by passing literals through decode, and getSize and getElementAt read
 * that array directly.
 */
package obnotia.administration.editors;

import javax.swing.AbstractListModel;

class ChoiceListModel extends AbstractListModel
{

    ChoiceListModel(TextStyleDialog textstyledialog)
    {
        owner = textstyledialog;
        items = (new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        });
    }

    public int getSize()
    {
        return items.length;
    }

    public Object getElementAt(int i)
    {
        // An index outside 0 to 7 throws ArrayIndexOutOfBoundsException, so callers must stay
        // below getSize.
        return items[i];
    }

    String items[];
    private final TextStyleDialog owner;

    /**
     * XORs each character with one of five keys picked by its position modulo 5. The pattern
     * repeats every five characters, and applying it twice gives back the input. An empty input
     * returns an empty string.
     */
    private static String decode(String str)
    {
        char chars[] = str.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 82;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
