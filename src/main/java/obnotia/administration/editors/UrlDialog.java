/*
 * Collects a URL in a dialog with one text field, laid out with absolute bounds. OK, Cancel, the
 * field's action listener and window closing each reach a private handler through a static invoke
 * method, and the handlers set confirmed and hide the dialog. After the dialog closes, the caller
 * reads getUrl, which gives null unless OK was chosen and otherwise returns the trimmed text,
 * prefixed when needed. While EditorHtmlDocument.suppressed is set, the dialog is not shown and
 * getUrl skips both the confirmation check and the prefixing.
 */
package obnotia.administration.editors;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class UrlDialog extends JDialog {
    private JTextField urlField;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Only onOk sets this true; every other close path resets it to false, and getUrl uses it to
     * decide between null and the text.
     */
    boolean confirmed = false;
    private JLabel label;

    public UrlDialog(Frame frame, boolean modal) {
        super(frame, modal);
        initComponents();
    }

    public UrlDialog(Dialog dialog, boolean modal) {
        super(dialog, modal);
        initComponents();
    }

    private void initComponents() {
        urlField = new JTextField();
        okButton = new JButton();
        cancelButton = new JButton();
        label = new JLabel();

        // With a null layout nothing positions the children, so each component added below needs
        // its own setBounds call.
        getContentPane().setLayout(null);

        setTitle(decrypt(""));
        addWindowListener(new UrlDialogCloseListener(this));

        urlField.addActionListener(new UrlDialogCloseForwarder(this));

        getContentPane().add(urlField);
        urlField.setBounds(60, 27, 370, 26);

        okButton.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        okButton.setText(decrypt(""));
        okButton.addActionListener(new UrlDialogOkForwarder(this));

        getContentPane().add(okButton);
        okButton.setBounds(241, 60, 90, 26);

        cancelButton.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        cancelButton.setText(decrypt(""));
        cancelButton.addActionListener(new UrlDialogCancelForwarder(this));

        getContentPane().add(cancelButton);
        cancelButton.setBounds(340, 60, 90, 25);

        label.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        label.setText(decrypt(""));
        getContentPane().add(label);
        label.setBounds(20, 30, 30, 16);

        pack();
    }

    /**
     * Hides the dialog but, unlike the other close paths, does not dispose it.
     */
    private void onCancel(ActionEvent event) {
        confirmed = false;
        setVisible(false);
    }

    private void onOk(ActionEvent event) {
        setVisible(false);
        confirmed = true;
        dispose();
    }

    private void closeAndDiscard(ActionEvent event) {
        confirmed = false;
        setVisible(false);
        dispose();
    }

    private void onWindowClosing(WindowEvent event) {
        confirmed = false;
        setVisible(false);
        dispose();
    }

    /**
     * Centers the dialog on its parent: x = parentX + parentWidth/2 - width/2, so a parent at x
     * 100 that is 800 wide and a dialog 450 wide give 100 + 400 - 225 = 275. getLocationOnScreen
     * needs the parent to be showing.
     */
    public void setVisible(boolean show) {
        if (!EditorHtmlDocument.suppressed) {
            if (show) {
                setLocation(
                        (int) (getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2) - (getBounds().getWidth() / 2)),
                        (int) (getParent().getLocationOnScreen().y + (getParent().getBounds().getHeight() / 2) - (getBounds().getHeight() / 2)));
            }
            super.setVisible(show);
        }
        // The focus request runs even when suppressed has kept the dialog hidden.
        if (show) {
            urlField.requestFocus();
        }
    }

    public String getUrl() {
        if (!EditorHtmlDocument.suppressed) {
            if (!confirmed) {
                return null;
            }
        }

        // Trimming first keeps leading spaces from defeating the prefix checks below.
        String url = urlField.getText().trim();

        if (!EditorHtmlDocument.suppressed) {
            // Prepends the default prefix when none of the known prefixes is present
            if (!url
                    .toLowerCase()
                    .startsWith(decrypt(""))) {
                if (!url
                        .toLowerCase()
                        .startsWith(decrypt(""))) {
                    if (!url
                            .toLowerCase()
                            .startsWith(decrypt(""))) {
                        if (!url
                                .toLowerCase()
                                .startsWith(decrypt(""))) {
                            // The checks compare a lowercased copy, so a known prefix typed in any
                            // case is accepted, while the returned text keeps the user's original
                            // case.
                            url = new StringBuffer(decrypt("")).append(url).toString();
                        }
                    }
                }
            }
        } else {
            // Under suppression no prefix is added and the whole URL is lowercased instead.
            url = url.toLowerCase();
        }
        return url;
    }

    /**
     * These static package-level methods let listener classes reach the private handlers.
     */
    static void invokeWindowClosing(UrlDialog urlDialog, WindowEvent event) {
        urlDialog.onWindowClosing(event);
    }

    static void invokeCancel(UrlDialog urlDialog, ActionEvent event) {
        urlDialog.onCancel(event);
    }

    static void invokeClose(UrlDialog urlDialog, ActionEvent event) {
        urlDialog.closeAndDiscard(event);
    }

    static void invokeOk(UrlDialog urlDialog, ActionEvent event) {
        urlDialog.onOk(event);
    }

    // XORs each character with a five-character repeating key
    private static String decrypt(String s) {
        char[] c = s.toCharArray();
        int l = c.length;
        int j = 0;
        while (j < l) {
            char x = c[j];
            // Character j uses key position j % 5, so positions 0, 5 and 10 share one key
            // character; since XOR undoes itself, the same routine both encodes and decodes.
            switch (j % 5) {
                case 0:
                    x ^= 'V';
                    break;
                case 1:
                    x ^= ')';
                    break;
                case 2:
                    x ^= 'l';
                    break;
                case 3:
                    x ^= '{';
                    break;
                default:
                    x ^= 'p';
                    break;
            }
            c[j] = x;
            j++;
        }
        return new String(c);
    }
}
