/*
 * Modal dialog that collects a numeric start and end, plus alignment, prefix, suffix, spacing and
 * style class choices. When EditorHtmlDocument.suppressed is clear, OK is refused with an error
 * message until both range fields parse as integers, while Cancel and window closing set
 * cancelled. Afterwards a caller reads getRange for the two numbers, which is null after a cancel
 * or bad input. The caller also reads buildStyleString, which wraps each non-blank choice in
 * decoded fragments and joins them in a fixed order. setStyleClasses fills the class list before
 * the dialog is shown.
 */
package obnotia.administration.editors;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class StyleRangeDialog
extends JDialog {
    private JSeparator titleSeparator;
    private JComboBox styleClassComboBox;
    private JTextField prefixField;
    private JLabel prefixLabel;
    private JTextField startField;
    private JTextField spacingField;
    private JLabel titleLabel;
    private JSeparator middleSeparator;
    private JButton okButton;
    private JLabel sectionLabel;
    private JSeparator bottomSeparator;
    private JComboBox alignmentCombo;
    private JLabel styleClassLabel;
    private JButton cancelButton;
    private JTextField suffixField;
    private JLabel spacingLabel;
    private JLabel alignmentLabel;
    private JLabel suffixLabel;
    private JTextField endField;
    private JLabel startLabel;
    private JLabel endLabel;
    /**
     * True after Cancel or window closing, which makes getRange return null; OK resets it to false
     * before validating.
     */
    boolean cancelled = false;

    public StyleRangeDialog(Frame frame, boolean modal) {
        super(frame, true);
        this.initComponents();
    }

    public StyleRangeDialog(Dialog dialog, boolean modal) {
        super(dialog, true);
        this.initComponents();
    }

    /**
     * Places every component with absolute bounds on a content pane without a layout manager; the
     * window size itself is fixed at 370 by 300 in setVisible.
     */
    private void initComponents() {
        this.sectionLabel = new JLabel();
        this.titleSeparator = new JSeparator();
        this.endLabel = new JLabel();
        this.startLabel = new JLabel();
        this.endField = new JTextField();
        this.bottomSeparator = new JSeparator();
        this.cancelButton = new JButton();
        this.okButton = new JButton();
        this.startField = new JTextField();
        this.prefixLabel = new JLabel();
        this.suffixLabel = new JLabel();
        this.spacingField = new JTextField();
        this.spacingLabel = new JLabel();
        this.alignmentCombo = new JComboBox();
        this.alignmentLabel = new JLabel();
        this.prefixField = new JTextField();
        this.suffixField = new JTextField();
        this.titleLabel = new JLabel();
        this.middleSeparator = new JSeparator();
        this.styleClassComboBox = new JComboBox();
        this.styleClassLabel = new JLabel();
        this.getContentPane().setLayout(null);
        this.setTitle(StyleRangeDialog.decryptString(""));
        this.setResizable(false);
        this.addWindowListener(new StyleRangeDialogCloseListener(this));
        this.sectionLabel.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.sectionLabel.setText(StyleRangeDialog.decryptString(""));
        this.getContentPane().add(this.sectionLabel);
        this.sectionLabel.setBounds(20, 90, 50, 15);
        this.getContentPane().add(this.titleSeparator);
        this.titleSeparator.setBounds(50, 28, 300, 2);
        this.endLabel.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.endLabel.setText(StyleRangeDialog.decryptString(""));
        this.getContentPane().add(this.endLabel);
        this.endLabel.setBounds(210, 50, 70, 16);
        this.startLabel.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.startLabel.setText(StyleRangeDialog.decryptString(""));
        this.getContentPane().add(this.startLabel);
        this.startLabel.setBounds(50, 50, 50, 15);
        // The range fields start empty, so getRange returns null until the user types two
        // integers.
        this.endField.setText("");
        this.getContentPane().add(this.endField);
        this.endField.setBounds(280, 47, 70, 26);
        this.getContentPane().add(this.bottomSeparator);
        this.bottomSeparator.setBounds(30, 220, 320, 2);
        this.cancelButton.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.cancelButton.setText(StyleRangeDialog.decryptString(""));
        this.cancelButton.addActionListener(new StyleRangeDialogCancelForwarder(this));
        this.getContentPane().add(this.cancelButton);
        this.cancelButton.setBounds(270, 230, 81, 26);
        this.okButton.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.okButton.setText(StyleRangeDialog.decryptString(""));
        this.okButton.addActionListener(new StyleRangeDialogOkForwarder(this));
        this.getContentPane().add(this.okButton);
        this.okButton.setBounds(180, 230, 80, 25);
        this.startField.setText("");
        this.getContentPane().add(this.startField);
        this.startField.setBounds(100, 47, 70, 26);
        this.prefixLabel.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.prefixLabel.setText(StyleRangeDialog.decryptString(""));
        this.getContentPane().add(this.prefixLabel);
        this.prefixLabel.setBounds(20, 150, 110, 15);
        this.suffixLabel.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.suffixLabel.setText(StyleRangeDialog.decryptString(""));
        this.getContentPane().add(this.suffixLabel);
        this.suffixLabel.setBounds(20, 180, 110, 15);
        this.spacingField.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.spacingField.setText(StyleRangeDialog.decryptString(""));
        this.getContentPane().add(this.spacingField);
        this.spacingField.setBounds(290, 117, 60, 25);
        this.spacingLabel.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.spacingLabel.setText(StyleRangeDialog.decryptString(""));
        this.getContentPane().add(this.spacingLabel);
        this.spacingLabel.setBounds(210, 120, 70, 15);
        // Editable, so typed alignment text is also appended to the style string as it stands.
        this.alignmentCombo.setEditable(true);
        this.alignmentCombo.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        // Four alignment choices; buildStyleString adds nothing when the selection equals one
        // particular decoded entry.
        this.alignmentCombo.setModel(new DefaultComboBoxModel(new String[]{StyleRangeDialog.decryptString(""), StyleRangeDialog.decryptString(""), StyleRangeDialog.decryptString(""), StyleRangeDialog.decryptString("")}));
        this.getContentPane().add(this.alignmentCombo);
        this.alignmentCombo.setBounds(100, 120, 100, 20);
        this.alignmentLabel.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.alignmentLabel.setText(StyleRangeDialog.decryptString(""));
        this.getContentPane().add(this.alignmentLabel);
        this.alignmentLabel.setBounds(20, 120, 80, 15);
        this.prefixField.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.prefixField.setText("");
        this.getContentPane().add(this.prefixField);
        this.prefixField.setBounds(130, 147, 70, 25);
        this.suffixField.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.suffixField.setText("");
        this.getContentPane().add(this.suffixField);
        this.suffixField.setBounds(130, 177, 70, 25);
        this.titleLabel.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.titleLabel.setText(StyleRangeDialog.decryptString(""));
        this.getContentPane().add(this.titleLabel);
        this.titleLabel.setBounds(20, 20, 30, 15);
        this.getContentPane().add(this.middleSeparator);
        this.middleSeparator.setBounds(60, 97, 290, 2);
        // Editable, so a class name that setStyleClasses did not supply can be typed in.
        this.styleClassComboBox.setEditable(true);
        this.getContentPane().add(this.styleClassComboBox);
        this.styleClassComboBox.setBounds(210, 180, 140, 20);
        this.styleClassLabel.setFont(new Font(StyleRangeDialog.decryptString(""), Font.PLAIN, 11));
        this.styleClassLabel.setText(StyleRangeDialog.decryptString(""));
        this.getContentPane().add(this.styleClassLabel);
        this.styleClassLabel.setBounds(210, 160, 70, 15);
        this.pack();
    }

    /**
     * Marks the dialog cancelled before hiding it, so the caller then gets null from getRange.
     */
    private void onCancel(ActionEvent event) {
        this.cancelled = true;
        this.setVisible(false);
        this.dispose();
    }

    /**
     * With suppressed clear, the range is checked through getRange first. On failure an error
     * message appears and the method returns, leaving this dialog open for correction, and only a
     * valid range hides and disposes it. cancelled must be cleared before the check, because
     * getRange returns null while it is true.
     */
    private void onOk(ActionEvent event) {
        boolean flag = EditorHtmlDocument.suppressed;
        this.cancelled = false;
        StyleRangeDialog styleRangeDialog = this;
        if (!flag) {
            if (styleRangeDialog.getRange() == null) {
                // With no parent component, the message dialog is centred on the screen rather
                // than over this dialog.
                JOptionPane.showMessageDialog(null, StyleRangeDialog.decryptString(""), StyleRangeDialog.decryptString(""), JOptionPane.ERROR_MESSAGE);
                if (!flag) {
                    return;
                }
            }
            this.setVisible(false);
            styleRangeDialog = this;
        }
        // Also reached while suppressed is set, and the dialog is then disposed without the range
        // check or the setVisible call.
        styleRangeDialog.dispose();
    }

    /**
     * Closing through the window is treated exactly like Cancel.
     */
    private void onWindowClosing(WindowEvent event) {
        this.cancelled = true;
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Always fixes the size at 370 by 300 before placing the dialog. While suppressed is set, the
     * dialog is neither shown nor hidden.
     */
    public void setVisible(boolean visible) {
        boolean flag = EditorHtmlDocument.suppressed;
        this.setSize(370, 300);
        boolean show = visible;
        StyleRangeDialog styleRangeDialog = this;
        if (!flag) {
            if (show) {
                // Centres over the parent, which must be showing on screen for
                // getLocationOnScreen. Example: for a parent at y 50 with height 600 and this
                // height of 300, y is 50 + 300 - 150 = 200.
                this.setLocation((int)((double)this.getParent().getLocationOnScreen().x + this.getParent().getBounds().getWidth() / 2.0 - this.getBounds().getWidth() / 2.0), (int)((double)this.getParent().getLocationOnScreen().y + this.getParent().getBounds().getHeight() / 2.0 - this.getBounds().getHeight() / 2.0));
            }
            styleRangeDialog = this;
            if (flag) {
                styleRangeDialog.startField.requestFocus();
                return;
            }
            super.setVisible(visible);
            show = visible;
        }
        if (!show) return;
        styleRangeDialog = this;
        styleRangeDialog.startField.requestFocus();
    }

    /**
     * Returns start and end parsed from the two fields, or null when cancelled or when either text
     * is not a valid int, for example blank, letters or out of range. No order is enforced, so
     * start may exceed end. Example: start 3 and end 7 give {3, 7}; start 3 and end x give null.
     */
    public int[] getRange() {
        int size = this.cancelled ? 1 : 0;
        if (!EditorHtmlDocument.suppressed) {
            if (size != 0) {
                return null;
            }
            // Two slots, allocated only after the cancelled check has passed.
            size = 2;
        }
        int[] range = new int[size];
        try {
            range[0] = Integer.parseInt(this.startField.getText());
            range[1] = Integer.parseInt(this.endField.getText());
            return range;
        }
        catch (Exception exception) {
            // Any parse failure, from either field, turns into a null result rather than a partly
            // filled array.
            return null;
        }
    }

    /**
     * Replaces the whole model; for a non-empty vector, the new model starts with its first class
     * selected.
     */
    public void setStyleClasses(Vector styleClasses) {
        this.styleClassComboBox.setModel(new DefaultComboBoxModel(styleClasses));
    }

    /**
     * With suppressed clear, fragments are appended in a fixed order: alignment, prefix, suffix,
     * spacing, then style class. Each is wrapped between two decoded strings and added only when
     * present and not blank. A missing or blank class ends the method early and returns what was
     * built so far.
     */
    public String buildStyleString() {
        boolean flag = EditorHtmlDocument.suppressed;
        String style = "";
        Object selectedAlignment = this.alignmentCombo.getSelectedItem();
        Object alignment = selectedAlignment;
        alignmentBlock: {
            if (!flag) {
                if (alignment == null) break alignmentBlock;
                alignment = selectedAlignment;
            }
            if (!alignment.equals(StyleRangeDialog.decryptString(""))) {
                // The selected object's text is appended as it is, without trimming.
                style = new StringBuffer().append(style).append(StyleRangeDialog.decryptString("")).append(selectedAlignment.toString()).append(StyleRangeDialog.decryptString("")).toString();
            }
        }
        String prefix = this.prefixField.getText();
        String suffix = this.suffixField.getText();
        String spacing = this.spacingField.getText();
        Object styleClass = this.styleClassComboBox.getSelectedItem();
        // Blankness is tested on the trimmed text, but the untrimmed prefix is what gets appended,
        // so surrounding spaces are kept; suffix and spacing follow the same rule.
        boolean empty = prefix.trim().equals("");
        if (!flag) {
            if (!empty) {
                style = new StringBuffer().append(style).append(StyleRangeDialog.decryptString("")).append(prefix).append(StyleRangeDialog.decryptString("")).toString();
            }
            empty = suffix.trim().equals("");
        }
        Object current;
        spacingBlock: {
            if (!flag) {
                if (!empty) {
                    style = new StringBuffer().append(style).append(StyleRangeDialog.decryptString("")).append(suffix).append(StyleRangeDialog.decryptString("")).toString();
                }
                current = spacing.trim();
                if (flag) break spacingBlock;
                empty = ((String)current).equals("");
            }
            if (!empty) {
                style = new StringBuffer().append(style).append(StyleRangeDialog.decryptString("")).append(spacing).append(StyleRangeDialog.decryptString("")).toString();
            }
            current = styleClass;
        }
        if (!flag) {
            // With no class selected, the style ends after the spacing fragment.
            if (current == null) return style;
            current = styleClass;
        }
        // A class equal to one decoded entry, or made only of whitespace, adds nothing to the
        // style.
        boolean blankClass = current.equals(StyleRangeDialog.decryptString(""));
        String trimmedClass;
        if (!flag) {
            if (blankClass) return style;
            trimmedClass = styleClass.toString().trim();
            if (flag) return trimmedClass;
            blankClass = trimmedClass.equals("");
        }
        if (!blankClass) {
            // The untrimmed class text is appended, although the blank test used the trimmed form.
            style = new StringBuffer().append(style).append(StyleRangeDialog.decryptString("")).append(styleClass.toString()).append(StyleRangeDialog.decryptString("")).toString();
        }
        return style;
    }

    // Entry points for the window and button listeners.
    static void dispatchWindowClosing(StyleRangeDialog dialog, WindowEvent event) {
        dialog.onWindowClosing(event);
    }

    static void dispatchCancel(StyleRangeDialog dialog, ActionEvent event) {
        dialog.onCancel(event);
    }

    static void dispatchOk(StyleRangeDialog dialog, ActionEvent event) {
        dialog.onOk(event);
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decryptString(String string) {
        // The loop alternates between a check step, which returns the string once index reaches
        // length, and a transform step. The transform XORs one character with the key chosen by
        // index mod 5, then switches back to checking. It works on the array copy from
        // toCharArray.
        char[] chars = string.toCharArray();
        int length = chars.length;
        int index = 0;
        // A one-character input skips the first check and is transformed at once; for every other
        // length the bounds check runs first, so the array is never indexed past its end.
        boolean advance = length != 1;
        while (true) {
            if (advance) {
                if (index >= length) return new String(chars);
                advance = false;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char c = target[position];
                int key;
                switch (index % 5) {
                    case 0: {
                        key = 13;
                        break;
                    }
                    case 1: {
                        key = 20;
                        break;
                    }
                    case 2: {
                        key = 1;
                        break;
                    }
                    case 3: {
                        key = 103;
                        break;
                    }
                    default: {
                        key = 108;
                    }
                }
                target[position] = (char)(c ^ key);
                ++index;
                if (length != 0) {
                    advance = true;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }

}
