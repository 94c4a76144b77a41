/*
 * Dialog that hosts a content-editing component created by reflection and turns its content into
 * an HTML fragment for an HTMLEditor. Construction builds the panels first, then
 * createContentComponent instantiates a class named by a decoded string; on failure it sets
 * loadFailed and shows an error box. OK stores the component's content in result, while cancel or
 * window close clears result and sets cancelled. getResult writes the component's image to a
 * temporary file and joins that file's URL with the URL-encoded content. The static
 * EditorHtmlDocument.suppressed flag sends several methods down shortened paths.
 */
package obnotia.administration.editors;

import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;

import obnotia.content.ContentComponent;

public class EmbeddedObjectDialog extends JDialog {
  /**
   * Content captured on OK, or null after cancel or close; it stays unset until one of those runs.
   */
  String result;
  /**
   * When set, OK does nothing outside the flagged mode, so the dialog stays open.
   */
  boolean loadFailed;
  /**
   * Each call to writeImageToTempFile creates a new file here and marks it for deletion on exit.
   */
  File tempImageFile;
  File tempContentFile;
  AttributeSet attributes;
  boolean cancelled = false;
  Component contentComponent;
  /**
   * Null after the two-argument constructors until setEditor is called.
   */
  HTMLEditor editor;
  private JPanel centerPanel;
  private JPanel buttonPanel;
  private JButton okButton;
  private JButton cancelButton;

  /**
   * Order matters: initComponents must create centerPanel before createContentComponent adds to
   * it.
   */
  public EmbeddedObjectDialog(Frame frame, boolean modal) {
    super(frame, modal);
    loadFailed = false;
    initComponents();
    createContentComponent();
  }

  public EmbeddedObjectDialog(Dialog dialog, boolean modal) {
    super(dialog, modal);
    loadFailed = false;
    initComponents();
    createContentComponent();
  }

  public EmbeddedObjectDialog(Frame frame,
                              boolean modal,
                              HTMLEditor editor) {
    super(frame, modal);
    this.editor = editor;
    loadFailed = false;
    initComponents();
    createContentComponent();
  }

  public EmbeddedObjectDialog(Dialog dialog,
                              boolean modal,
                              HTMLEditor editor) {
    super(dialog, modal);
    this.editor = editor;
    loadFailed = false;
    initComponents();
    createContentComponent();
  }

  private void initComponents() {
    centerPanel = new JPanel();
    buttonPanel = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();
    setTitle(decodeString(""));
    addWindowListener(new EmbeddedObjectDialogCloseListener(this));
    centerPanel.setLayout(new BorderLayout());
    centerPanel.setBorder(new TitledBorder(decodeString(""))
        );
    getContentPane().add(centerPanel,
        BorderLayout.CENTER);
    okButton.setText(decodeString(""));
    okButton.setPreferredSize(new Dimension(100, 26));
    okButton.addActionListener(new EmbeddedObjectOkListener(this));
    buttonPanel.add(okButton);
    cancelButton.setText(decodeString(""));
    cancelButton.setPreferredSize(new Dimension(100, 26));
    cancelButton.addActionListener(new EmbeddedObjectCancelListener(this));
    buttonPanel.add(cancelButton);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    pack();
  }

  /**
   * dispose alone is enough to hide the window and end a modal show call.
   */
  private void cancelPressed(ActionEvent e) {
    cancelled = true;
    result = null;
    dispose();
    cancelled = true;
  }

  /**
   * Outside the flagged mode, the component's content must be a String to be stored. Under the
   * flag, result keeps whatever it held before.
   */
  private void okPressed(ActionEvent e) {
    boolean demo = EditorHtmlDocument.suppressed;
    cancelled = false;
    if (!demo) {
      if (loadFailed) {
        return;
      }
      result =
          (String) ((ContentComponent) contentComponent).getContent();
    }
    dispose();
  }

  private void windowClosing(WindowEvent e) {
    cancelled = true;
    result = null;
    setVisible(false);
    dispose();
  }

  public static void main(String args[]) {
  }

  /**
   * Unlike getResultString, this reads the component's content live and writes a new temporary
   * image file on every call. The one-argument URLEncoder.encode uses the platform default
   * charset. Any failure, such as content that is not a String or a missing image, is printed and
   * yields null.
   */
  public String getResult() {
    boolean demo = EditorHtmlDocument.suppressed;
    try {
      Object contentObject = this;
      if (!demo) {
        if (cancelled) {
          return null;
        }
        contentObject = ((ContentComponent) contentComponent).getContent();
      }
      String content = (String) contentObject;
      writeImageToTempFile();
      String imageUrl = tempImageFile.
          toURL().toString();
      String htmlContent = decodeString("")
          + imageUrl + decodeString("")
          + URLEncoder.encode(content) +
          decodeString("");
      return htmlContent;
    } catch (Throwable e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * The image must be a BufferedImage, since both encoders receive it cast. The file is created
   * and opened before the flag check, so under the flag an empty temporary file remains and
   * tempImageFile points to it.
   */
  public void writeImageToTempFile() throws
      Exception {
    boolean demo = EditorHtmlDocument.suppressed;
    Image image = ((ContentComponent) contentComponent).getImage();
    @SuppressWarnings("unused")
    short width = (short) image.getWidth(null);
    @SuppressWarnings("unused")
    short height = (short) image.getHeight(
        null);
    tempImageFile =
        Files.createTempFile(decodeString(""),
        decodeString("")).toFile();
    tempImageFile.deleteOnExit();
    FileOutputStream fileOut = new FileOutputStream(
        tempImageFile);
    BufferedOutputStream fileOutput =
        new BufferedOutputStream(fileOut);
    String jvmName = System.getProperties().getProperty(decodeString(""));
    if (demo) {
      fileOut.close();
      return;
    }
    try {
      // The encoder is chosen by whether a system property, read with a decoded key, starts with a
      // decoded prefix; a missing property takes the ImageIO branch.
      if (jvmName == null || !jvmName.startsWith(
          decodeString(""))) {
        ImageIO.write((BufferedImage) image,
            decodeString(""),
            fileOutput);
      } else {
        JPEGCodec.createJPEGEncoder(fileOutput).encode((BufferedImage) image);
        fileOutput.close();
      }
    } finally {
      // Closing the raw stream in finally frees the file handle even when encoding throws.
      fileOut.close();
    }
  }

  /**
   * getBytes uses the platform default charset, and closing the buffered stream flushes it and
   * closes the file stream beneath.
   */
  public void writeContentToTempFile() throws
      Exception {
    String tempContentStr =
        (String) ((ContentComponent) contentComponent).getContent();
    tempContentFile =
        Files.createTempFile(decodeString(""),
        decodeString("")).toFile();
    tempContentFile.deleteOnExit();
    FileOutputStream fileOut = new FileOutputStream(
        tempContentFile);
    BufferedOutputStream fileOutput =
        new BufferedOutputStream(fileOut);
    try {
      fileOutput.write(tempContentStr.getBytes());
    } finally {
      fileOutput.close();
    }
  }

  /**
   * The null-editor guard applies only outside the flagged mode.
   */
  public void insertIntoEditor(String type) {
    boolean demo = EditorHtmlDocument.suppressed;
    if (!demo) {
      if (editor == null) {
        return;
      }
    }
    editor.insertContent(type);
  }

  public void setEditor(HTMLEditor editor) {
    this.editor = editor;
  }

  /**
   * If the attribute named by a decoded string is present, its String value is URL-decoded into
   * the component, undoing the encoding done in getResult. The parameter shadows the attributes
   * field, which is not assigned here.
   */
  public void loadAttributes(AttributeSet attributes) {
    if (attributes.getAttribute(decodeString("")) != null) {
      ((ContentComponent) contentComponent).setContent(
          URLDecoder.decode((String) attributes.getAttribute(
          decodeString(""))));
    }
  }

  public void setEditedContent(String content) {
    ((ContentComponent) contentComponent).setContent(
        content);
  }

  public String getResultString() {
    return result;
  }

  /**
   * The named class needs a public no-argument constructor and must be both a Component and a
   * ContentComponent. Any Throwable sets loadFailed and shows a modal error that ends with the
   * exception message. After a failure, contentComponent may be null, or set but not added.
   */
  public void createContentComponent() {
    try {
      contentComponent = (Component)
          Class.forName(decodeString(""))
          .
          newInstance();
      ((ContentComponent) contentComponent).setStandalone(
          false);
      
      centerPanel.add(contentComponent,
          BorderLayout.CENTER);
    } catch (Throwable e) {
      e.printStackTrace();
      loadFailed = true;
      JOptionPane.showMessageDialog(null, decodeString("")
          +
          e.getMessage(), decodeString(""),
          JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * The size is set only when showing. Math.abs keeps each offset non-negative, so a dialog wider
   * than its parent is shifted right rather than centered. For example, a parent 500 wide at x=0
   * with a 700-wide dialog gives |250 - 350| = 100, so x = 100.
   */
  public void setVisible(boolean visible) {
    if (visible) {
      setSize(700, 470);
      setLocation((int) (getParent().getLocationOnScreen().x +
                         Math.
                         abs(
                         getParent().
                         getBounds().
                         getWidth() / 2.0 -
                         getBounds().
                         getWidth() / 2.0)),
          (int) (getParent().getLocationOnScreen().y +
                 Math.
                 abs(
                 getParent().getBounds().
                 getHeight() /
                 2.0 -
                 getBounds().
                 getHeight() / 2.0)));
    }
    super.setVisible(visible);
  }

  /**
   * These static bridges let listener classes in this package reach the private handlers.
   */
  static void dispatchWindowClosing(EmbeddedObjectDialog victim,
                                    WindowEvent event) {
    victim.windowClosing(event);
  }

  static void dispatchOkAction(EmbeddedObjectDialog victim, ActionEvent event) {
    victim.okPressed(event);
  }

  static void dispatchCancelAction(EmbeddedObjectDialog victim,
                                   ActionEvent event) {
    victim.cancelPressed(event);
  }

  /**
   * This uses the same position-keyed XOR as ColorChooserDialog but with different key values, so
   * encoded strings do not carry over between the two classes.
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
          key = 36;
          break;
        case 1:
          key = 108;
          break;
        case 2:
          key = 117;
          break;
        case 3:
          key = 62;
          break;
        default:
          key = 98;
          break;
      }
      data[index] = (char) (data[index] ^ key);
      index++;
    }
    return new String(data);
  }
}
