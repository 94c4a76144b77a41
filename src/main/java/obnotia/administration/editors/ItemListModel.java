/*
 * Supplies a fixed list of four strings to a Swing list in the text style dialog. The constructor
 * decodes the strings once into an array, and getSize and getElementAt read that array directly.
 */
package obnotia.administration.editors;

import javax.swing.AbstractListModel;

class ItemListModel extends AbstractListModel
{

    ItemListModel(TextStyleDialog textstyledialog)
    {
        owner = textstyledialog;
        items = (new String[] {
            decode(""), decode(""), decode(""), decode("")
        });
    }

    public int getSize()
    {
        return items.length;
    }

    /**
     * Any index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public Object getElementAt(int i)
    {
        return items[i];
    }

    String items[];
    private final TextStyleDialog owner;

    /**
     * Same shape as the other list model's decoder but with its own five keys, so text built for
     * one does not decode under the other. Each character is XORed with the key for its position
     * modulo 5.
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
                    key = 122;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 98;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
