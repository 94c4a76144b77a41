/*
 * Shows a small form for setting or clearing the NAME of an HTML anchor, beside a list of known
 * anchor names. A caller hands in the element's attributes through populate, shows the dialog, and
 * afterwards calls buildAttributes to get a new attribute set, or null if the user did not
 * confirm. The confirmed flag links the button handlers to buildAttributes. The editor's
 * anchorNames list is kept in step as names are added or removed. When
 * EditorHtmlDocument.suppressed is set, setVisible skips positioning and the real show or hide,
 * and the other methods take separate branches.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class AnchorDialog extends JDialog {

    /**
     * Set by populate and read by buildAttributes, which copies it and reads its nested A set, so
     * populate must run before buildAttributes.
     */
    AttributeSet anchorAttributes;
    /**
     * Only confirm sets this to true and only cancel sets it back to false; closing the window
     * leaves it as it was, so buildAttributes returns null after a close unless an earlier confirm
     * set it.
     */
    boolean confirmed = false;
    /**
     * Must be set through setEditor before buildAttributes runs on a confirmed dialog, because
     * both of its branches can update editor.anchorNames.
     */
    HTMLEditor editor;

    private JScrollPane listScrollPane;
    private JButton OkButton;
    private JLabel headerLabel;
    private JLabel nameLabel;
    private JPanel formPanel;
    private JButton CancelButton;
    private JTextField nameField;
    private JList anchorList;
    private JPanel buttonPanel;
    private JLabel listLabel;

    public AnchorDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public AnchorDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        headerLabel = new JLabel();
        formPanel = new JPanel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        listScrollPane = new JScrollPane();
        anchorList = new JList();
        listLabel = new JLabel();
        buttonPanel = new JPanel();
        OkButton = new JButton();
        CancelButton = new JButton();

        headerLabel.setText(decodeString(""));

        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new AnchorDialogCloseListener(this));
        // With no layout manager each child sits at the pixel bounds given below; labels end at
        // x=110 and the field and list start at x=120 with the same width of 190, so they line up.
        formPanel.setLayout(null);

        formPanel.setBorder(new TitledBorder(decodeString("")));

        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText(decodeString(""));
        formPanel.add(nameLabel);
        nameLabel.setBounds(10, 30, 100, 16);
        formPanel.add(nameField);
        nameField.setBounds(120, 27, 190, 26);

        listScrollPane.setViewportView(anchorList);

        formPanel.add(listScrollPane);
        listScrollPane.setBounds(120, 60, 190, 160);

        listLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        listLabel.setText(decodeString(""));
        formPanel.add(listLabel);
        listLabel.setBounds(10, 60, 100, 16);

        getContentPane().add(formPanel, BorderLayout.CENTER);

        OkButton.setText(decodeString(""));
        OkButton.setPreferredSize(new Dimension(100, 26));
        OkButton.addActionListener(new AnchorDialogOkListener(this));
        buttonPanel.add(OkButton);

        CancelButton.setText(decodeString(""));
        CancelButton.setToolTipText(decodeString(""));
        CancelButton.setPreferredSize(new Dimension(100, 26));
        CancelButton.addActionListener(new AnchorDialogCancelListener(this));
        buttonPanel.add(CancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // pack computes a size, but the overridden setVisible sets the size to 370 by 310 on every
        // call.
        pack();
    }

    private void confirm(ActionEvent evt) {
        setVisible(false);
        confirmed = true;
        dispose();
    }

    private void cancel(ActionEvent evt) {
        confirmed = false;
        setVisible(false);
        dispose();
    }

    /**
     * Unlike confirm and cancel this does not touch confirmed, so the result of buildAttributes
     * depends on the flag's previous value.
     */
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Creates a new AnchorDialog modal dialog and displays it.
     * 
     * @param args the command line arguments (not used)
     */
    public static void main(String[] args) {
        AnchorDialog dialog = new AnchorDialog(new JFrame(), true);
        dialog.show();
    }

    public void setAnchorNames(Vector anchorNames) {
        // DefaultComboBoxModel also implements ListModel, so the JList can show the Vector's
        // entries in their order.
        anchorList.setModel(new DefaultComboBoxModel(anchorNames));
    }

    public void populate(AttributeSet as) {
        boolean b = EditorHtmlDocument.suppressed;
        anchorAttributes = as;
        // The anchor's own attributes are stored as a nested set under the A tag key; a nested
        // value of another AttributeSet class would throw ClassCastException here.
        SimpleAttributeSet anchorAttrs = (SimpleAttributeSet) as.getAttribute(HTML.Tag.A);
        Object obj = anchorAttrs;
        // On the normal path a missing A entry clears the field and returns early; otherwise the
        // NAME value of the nested set is read.
        if (!b) {
            if (obj == null) {
                nameField.setText("");
                OkButton.requestFocus();
                return;
            }
            obj = anchorAttrs.getAttribute(HTML.Attribute.NAME);
        }
        String name = (String) obj;
        // The name is shown only if the nested set really holds that NAME value; otherwise the
        // field is cleared.
        if (name != null && anchorAttrs.containsAttribute(HTML.Attribute.NAME, name)) {
            nameField.setText(name);
            if (b) 
                nameField.setText("");
        } else {
            nameField.setText("");
        }
        if (b)
            nameField.setText("");
        // This focuses OK, but setVisible(true) afterwards asks for focus on the name field.
        OkButton.requestFocus();
    }

    public AttributeSet buildAttributes() {
        boolean b = EditorHtmlDocument.suppressed;
        // Returns null unless confirm ran, so Cancel makes no change to the document or to
        // editor.anchorNames.
        if (!confirmed) return null;
        // The result starts as a copy of every attribute from populate; only the A entry is then
        // changed.
        SimpleAttributeSet result = new SimpleAttributeSet(anchorAttributes);
        MutableAttributeSet tmpAa = (MutableAttributeSet) anchorAttributes.getAttribute(HTML.Tag.A);
        // An element with no A entry gets a fresh empty nested set, so a name can still be added.
        if (tmpAa == null) tmpAa = new SimpleAttributeSet();
        Object obj = nameField.getText();
        if (!b) {
            // With a non-empty field, for example "top", NAME=top goes into the nested set, which
            // is stored under A in the result; if anchorNames held ["intro"] it becomes
            // ["intro","top"], and a second run with "top" adds no duplicate.
            if (!((String) obj).equals("") && (obj = nameField.getText()) != null) {
                tmpAa.addAttribute(HTML.Attribute.NAME, nameField.getText());
                result.addAttribute(HTML.Tag.A, tmpAa);
                if (editor.anchorNames.contains(nameField.getText()))
                    return result;
                editor.anchorNames.addElement(nameField.getText());
                return result;
            }
            // An empty field means the name is removed; the old NAME value is read first so it can
            // also be dropped from the editor's list.
            obj = tmpAa.getAttribute(HTML.Attribute.NAME);
        }
        Object name = obj;
        // The NAME is removed from the nested set here, but on this path the set is only put into
        // the result if the copy already carried it.
        tmpAa.removeAttribute(HTML.Attribute.NAME);
        if (name != null) {
            editor.anchorNames.removeElement(name);
        }
        return result;
    }

    public void setVisible(boolean b) {
        boolean d = EditorHtmlDocument.suppressed;
        // The size is reset on every call, both show and hide, because the absolute layout has no
        // size of its own to fall back on.
        setSize(370, 310);
        if (!d) {
            if (b) {
                // Centers on the parent: with the parent at screen x=100 and width 800 and this
                // dialog 370 wide, x = 100 + 400 - 185 = 315; y is found the same way from the
                // heights. The parent must be showing on screen, or getLocationOnScreen throws.
                setLocation((int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2.0 - getBounds().getWidth() / 2.0),
                        (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2.0 - getBounds().getHeight() / 2.0));
            }
            super.setVisible(b);
        }
        // Runs whatever the suppressed flag is, so the name field asks for focus whenever a show
        // is requested.
        if (b)
            nameField.requestFocus();
    }

    public void setEditor(HTMLEditor em) {
        this.editor = em;
    }

    // Entry points used by the listener classes
    static void handleWindowClosing(AnchorDialog dialog, WindowEvent evt) {
        dialog.closeDialog(evt);
    }

    static void handleCancel(AnchorDialog dialog, ActionEvent evt) {
        dialog.cancel(evt);
    }

    static void handleConfirm(AnchorDialog dialog, ActionEvent evt) {
        dialog.confirm(evt);
    }

    /**
     * Each char is XORed with a key that cycles every five positions; the output has the same
     * length as the input.
     */
    private static String decodeString(String encoded) {
        char[] buf = encoded.toCharArray();
        int buflen = buf.length;
        // The flag makes the loop test true on the first pass for a one-char input; it is then set
        // to length != 0, so later passes use i < length and an empty input makes no pass at all.
        boolean c = buflen != 1;
        for (int i = 0; ( c ) ? (i < buflen) : true; i++) {
            c = false;
            char res = buf[i];
            switch (i % 5) {
                case 0:
                    res ^= 'H';
                    break;
                case 1:
                    res ^= '_';
                    break;
                case 2:
                    res ^= 'K';
                    break;
                case 3:
                    res ^= 0x12;
                    break;
                default:
                    res ^= 'X';
                    break;
            }
            buf[i] = res;
            c = buflen != 0;
        }
        return new String(buf);
    }
}
