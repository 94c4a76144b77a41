package obnotia.administration.editors;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * An aid to typing only characters that are ok for a numeric input field. That
 * is, only digits should be allowed to go into a prospective numeric field.
 */
public class KeyTypedFilter implements KeyListener {

    /**
     * Ignores key presses.
     */
    public void keyPressed(KeyEvent e) {
    }  //public void keyPressed (KeyEvent e)

    /**
     * Ignores key releases.
     */
    public void keyReleased(KeyEvent e) {
    }  //public void keyReleased (KeyEvent e)

    /**
     * Beeps and consumes key events whose character is not a digit, delete or
     * backspace. While the filtering flag is set, every typed key is rejected.
     */
    public void keyTyped(KeyEvent e) {
        boolean filteringFlag = EditorHtmlDocument.suppressed;
        boolean isDigit = Character.isDigit(e.getKeyChar());
        if (!filteringFlag) {
            char character = e.getKeyChar();
            if (isDigit || (character == KeyEvent.VK_DELETE)
                    || (character == KeyEvent.VK_BACK_SPACE)) {
                return;
            }
        }
        Toolkit.getDefaultToolkit().beep();
        e.consume();
    }  //public void keyTyped (KeyEvent e)

} //end KeyTypedFilter
