/*
 * Builds small link-style JButtons, blue, borderless and without margins, labelled either from an
 * HTML element's name attribute or from a given string. A static stateFlag shared by every
 * instance works with HTMLEditor.stateCounter to decide which kind buildComponent returns.
 */
package obnotia.administration.htmlbuttons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

import obnotia.administration.editors.HTMLEditor;

public class ElementButton
{

    public ElementButton()
    {
    }

    public void setElement(Element element)
    {
        this.element = element;
    }

    public Element getElement()
    {
        return element;
    }

    public ElementButton(String _text)
    {
        text = _text;
    }

    public Component buildComponent()
    {
        // Takes the element path only while stateFlag is still 0 and an element is set; e.g. once
        // createPlainButton has raised stateFlag to 1, every later call builds a plain button,
        // since nothing in this class resets it.
        if(0 == stateFlag && null != element)
            return createHtmlButton();
        else
            return createPlainButton(unscramble(""));
    }

    /**
     * Requires a non-null element whose attributes hold StyleConstants.NameAttribute, otherwise a
     * NullPointerException is thrown; bumps HTMLEditor.stateCounter when stateFlag is nonzero.
     */
    public Component createHtmlButton()
    {
        int x = stateFlag;
        JButton buildedButton = new JButton(unscramble("")+
                                            getElement().getAttributes().getAttribute(StyleConstants.NameAttribute).toString()+
                                            unscramble(""));
        buildedButton.setUI(new BasicButtonUI());
        buildedButton.setBorderPainted(false);
        buildedButton.setForeground(Color.blue);
        buildedButton.setMargin(new Insets(0, 0, 0, 0));
        // Pinning preferred and maximum size to the minimum keeps layouts from stretching the
        // button beyond its label.
        buildedButton.setPreferredSize(buildedButton.getMinimumSize());
        buildedButton.setMaximumSize(buildedButton.getMinimumSize());
        if(x != 0)
            ++HTMLEditor.stateCounter;
        return buildedButton;
    }

    /**
     * The text parameter hides the text field. When HTMLEditor.stateCounter is nonzero, stateFlag
     * goes up by one: with stateFlag 0 and stateCounter 2 it becomes 1.
     */
    Component createPlainButton(String  text)
    {
        int x = stateFlag;
        JButton buildedButton = new JButton(unscramble("")+text+unscramble(""));
        buildedButton.setUI(new BasicButtonUI());
        buildedButton.setBorderPainted(false);
        buildedButton.setForeground(Color.blue);
        buildedButton.setMargin(new Insets(0, 0, 0, 0));
        buildedButton.setPreferredSize(buildedButton.getMinimumSize());
        buildedButton.setMaximumSize(buildedButton.getMinimumSize());
        if(HTMLEditor.stateCounter != 0) {
            ++x;
            stateFlag = x;
        }
        return buildedButton;
    }

    public Element element;
    public String text;
    public static int stateFlag;

    // Decodes an obfuscated string by XOR with a five-character key.
    private static String unscramble(String value)
    {
        char key;
        char chars[] = value.toCharArray();
        int charsNum = chars.length;
        int charsModulo = 5;
        char xorKeys[] = new char[charsModulo];
        xorKeys[0] = 'A';
        xorKeys[1] = 'x';
        xorKeys[2] = 'S';
        xorKeys[3] = 'J';
        xorKeys[4] = 16;
        int i = 0;
        while(i < charsNum)
        {
            key = xorKeys[i % charsModulo];
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }

        return new String(chars);
    }

}
