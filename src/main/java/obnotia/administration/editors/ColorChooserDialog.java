/*
 * Color-picking dialog that wraps a JColorChooser and adds three buttons. Each button records its
 * own result code, then hides and disposes the dialog. Listener classes in this package send
 * button and close events through static dispatch methods to the private handlers. Callers set an
 * initial color, show the dialog, and then read getResult and getColor once it closes. Closing the
 * window from its title bar counts as cancel.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ColorChooserDialog extends JDialog {
  /**
   * These codes are what result holds and getResult returns; they are public static fields that
   * are not final.
   */
  public static int RESULT_OK = 0;
  public static int RESULT_CANCEL = 1;
  public static int RESULT_AUTO = 2;

  /**
   * It starts as RESULT_OK, so a caller that reads getResult before any button or close event sees
   * OK.
   */
  int result = RESULT_OK;
  private JButton autoButton;
  private JColorChooser colorChooser;
  private JButton cancelButton;
  private JPanel buttonPanel;
  private JButton okButton;

  public ColorChooserDialog(Frame frame,
                            boolean modal,
                            String title) {
    super(frame, modal);
    setTitle(title);
    initComponents();

  }

  public ColorChooserDialog(Dialog dialog,
                            boolean modal,
                            String title) {
    super(dialog, modal);
    setTitle(title);
    initComponents();
  }

  private void initComponents() {
    colorChooser = new JColorChooser();
    buttonPanel = new JPanel();
    okButton = new JButton();
    autoButton = new JButton();
    cancelButton = new JButton();
    // A title-bar close goes through windowClosing, which records RESULT_CANCEL.
    addWindowListener(new ColorChooserDialogCloseListener(this));
    getContentPane().add(colorChooser, BorderLayout.CENTER);
    // Button labels are built at run time by decodeString.
    okButton.setText(decodeString(""));
    okButton.addActionListener(new ColorChooserDialogOkListener(this));
    buttonPanel.add(okButton);
    autoButton.setText(decodeString(""));
    autoButton.addActionListener(new ColorChooserDialogAutoListener(this));
    buttonPanel.add(autoButton);
    cancelButton.setText(decodeString(""));
    cancelButton.addActionListener(new ColorChooserDialogCancelListener(this));
    buttonPanel.add(cancelButton);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    // pack uses the preferred sizes here, but every later setVisible call forces 440 by 440.
    pack();
  }

  /**
   * Each handler sets result before hiding, so the code is ready when a modal setVisible(true)
   * call returns.
   */
  private void autoPressed(ActionEvent e) {
    result = RESULT_AUTO;
    setVisible(false);
    dispose();
  }

  private void cancelPressed(ActionEvent e) {
    result = RESULT_CANCEL;
    setVisible(false);
    dispose();
  }

  private void okPressed(ActionEvent e) {
    result = RESULT_OK;
    setVisible(false);
    dispose();
  }

  public void setColor(Color color) {
    colorChooser.setColor(color);
  }

  /**
   * This stays readable after dispose, because the chooser object is still held by this field.
   */
  public Color getColor() {
    return colorChooser.getColor();
  }

  private void windowClosing(WindowEvent e) {
    result = RESULT_CANCEL;
    setVisible(false);
    dispose();
  }

  public int getResult() {
    return result;
  }

  /**
   * The size is forced on every call, including hides, and the flag check returns before anything
   * is shown or hidden. On show, the parent must be on screen; for example, a parent at x=100 with
   * width 800 and a dialog 440 wide gives x = 100 + 400 - 220 = 280.
   */
  public void setVisible(boolean visible) {
    boolean demo = EditorHtmlDocument.suppressed;
    setSize(440, 440);
    if (demo) {
      return;
    }
    if (visible) {
      setLocation((int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2.0 - getBounds().getWidth() / 2.0),
          (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2.0 - getBounds().getHeight() / 2.0));
    }
    super.setVisible(visible);
  }

  public static void main(String args[]) {
  }

  /**
   * These static bridges let listener classes in this package reach the private handlers.
   */
  static void dispatchWindowClosing(ColorChooserDialog victim,
                                    WindowEvent event) {
    victim.windowClosing(event);
  }

  static void dispatchOkAction(ColorChooserDialog victim, ActionEvent event) {
    victim.okPressed(event);
  }

  static void dispatchCancelAction(ColorChooserDialog victim,
                                   ActionEvent event) {
    victim.cancelPressed(event);
  }

  static void dispatchAutoAction(ColorChooserDialog victim, ActionEvent event) {
    victim.autoPressed(event);
  }

  /**
   * The key is picked by position mod 5, so the output has the same length as the input, and
   * running the result through again gives back the input.
   */
  private static String
  decodeString(String
               encoded) {
    char[] data =
        encoded.toCharArray();
    int length = data.length;
    int index = 0;
    // XOR every character with a repeating five-value key
    while (index < length) {
      int key;
      switch (index % 5) {
        case 0:
          key = 8;
          break;
        case 1:
          key = 90;
          break;
        case 2:
          key = 77;
          break;
        case 3:
          key = 36;
          break;
        default:
          key = 25;
          break;
      }
      data[index] = (char) (data[index] ^ key);
      index++;
    }
    return new String(data);
  }
}
