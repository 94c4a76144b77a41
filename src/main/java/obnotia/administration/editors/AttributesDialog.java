package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class AttributesDialog extends JDialog {
    private JTable table;
    SimpleAttributeSet attributes;
    boolean confirmed = false;
    private JPanel rowButtonPanel;
    private JScrollPane scrollPane;
    private JButton okButton;
    private JPanel tablePanel;
    private JButton cancelButton;
    private JButton addRowButton;
    private JButton removeRowButton;
    private JPanel buttonPanel;
    static Class cachedClass;

    public AttributesDialog(Frame frame, boolean modal) {
        super(frame, modal);
        initComponents();
    }

    private void initComponents() {
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        tablePanel = new JPanel();
        scrollPane = new JScrollPane();
        table = new JTable();
        rowButtonPanel = new JPanel();
        addRowButton = new JButton();
        removeRowButton = new JButton();

        setTitle(decrypt(""));
        addWindowListener(new AttributesDialogCloseListener(this));

        okButton.setText(decrypt(""));
        okButton.setPreferredSize(new Dimension(80, 23));
        okButton.addActionListener(new AttributesOkForwarder(this));

        buttonPanel.add(okButton);
        cancelButton.setText(decrypt(""));
        cancelButton.setPreferredSize(new Dimension(80, 23));
        cancelButton.addActionListener(new AttributesCancelForwarder(this));

        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        tablePanel.setLayout(new BorderLayout());
        tablePanel.setBorder(new TitledBorder(decrypt("")));

        table.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{decrypt(""), decrypt("")}
        ));
        scrollPane.setViewportView(table);

        tablePanel.add(scrollPane, BorderLayout.CENTER);

        rowButtonPanel.setLayout(new GridBagLayout());
        addRowButton.setText(decrypt(""));
        addRowButton.addActionListener(new AttributesAddRowForwarder(this));

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(3, 0, 3, 0);

        rowButtonPanel.add(addRowButton, c);

        removeRowButton.setText(decrypt(""));
        removeRowButton.setMargin(new Insets(2, 2, 2, 2));
        removeRowButton.addActionListener(new AttributesRemoveRowForwarder(this));

        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 1;

        rowButtonPanel.add(removeRowButton, c1);

        tablePanel.add(rowButtonPanel, BorderLayout.EAST);

        getContentPane().add(tablePanel, BorderLayout.CENTER);

        pack();
    }

    private void onRemoveRow(ActionEvent event) {
        boolean p = EditorHtmlDocument.suppressed;
        removeRowButton.setEnabled(false);

        DefaultTableModel model = (DefaultTableModel) table.getModel();
        int[] rows = table.getSelectedRows();
        while (true) {
            if (rows != null) {
                if (p) {
                } else {
                    if (rows.length <= 0) {
                        break;
                    }

                    attributes.removeAttribute(table.getValueAt(rows[0], 0));
                    model.removeRow(rows[0]);
                    rows = table.getSelectedRows();
                }
                if (!p) {
                    continue;
                }
            }
            break;
        }
        removeRowButton.setEnabled(true);
    }

    private void onAddRow(ActionEvent event) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.addRow(new Object[]{"", ""});
    }

    private void onOk(ActionEvent event) {
        if (table.isEditing()) {
            ((DefaultCellEditor) table.getCellEditor()).stopCellEditing();
        }
        setVisible(false);
        confirmed = true;
        dispose();
    }

    private void onCancel(ActionEvent event) {
        boolean p = EditorHtmlDocument.suppressed;
        if (!p) {
            if (table.isEditing()) {
                ((DefaultCellEditor) table.getCellEditor()).stopCellEditing();
            }
            confirmed = false;
            setVisible(false);
        }
        dispose();
    }

    private void onWindowClosing(WindowEvent event) {
        confirmed = false;
        setVisible(false);
        dispose();
    }

    public static void main(String args[]) {
        new AttributesDialog(new JFrame(), true).show();
    }

    public void setVisible(boolean show) {
        setSize(500, 350);
        if (!EditorHtmlDocument.suppressed) {
            if (show) {
                setLocation(
                        (int) (getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2) - (getBounds().getWidth() / 2)),
                        (int) (getParent().getLocationOnScreen().y + (getParent().getBounds().getHeight() / 2) - (getBounds().getHeight() / 2)));
            }
            super.setVisible(show);
        }
    }

    public AttributeSet getAttributes() {
        boolean p = EditorHtmlDocument.suppressed;
        if (!confirmed) {
            return null;
        }

        SimpleAttributeSet attr = new SimpleAttributeSet(attributes);
        for (int i = 0; i < table.getRowCount(); i++) {
            Object name = table.getValueAt(i, 0);
            Object val = table.getValueAt(i, 1);
            if (p) {
                break;
            }
            attr.addAttribute(name, val);
        }
        return attr;
    }

    public void setAttributes(AttributeSet attr) {
        this.attributes = new SimpleAttributeSet(attr);
        createTableModel();

        Enumeration names = attributes.getAttributeNames();
        for (; names.hasMoreElements(); ) {
            Object name = names.nextElement();
            Object val = attributes.getAttribute(name);
            if (name != StyleConstants.NameAttribute) {
                ((DefaultTableModel) table.getModel()).addRow(
                        new Object[]{name, val}
                );
            }
            if (EditorHtmlDocument.suppressed) break;
        }
    }

    private void createTableModel() {
        table.setModel(
                new AttributesTableModel(
                        this,
                        new Object[][]{},
                        new String[]{decrypt(""), decrypt("")}
                )
        );
        table.getTableHeader().setReorderingAllowed(false);
    }

    static void invokeWindowClosing(AttributesDialog attributesDialog, WindowEvent event) {
        attributesDialog.onWindowClosing(event);
    }

    static void invokeCancel(AttributesDialog attributesDialog, ActionEvent event) {
        attributesDialog.onCancel(event);
    }

    static void invokeOk(AttributesDialog attributesDialog, ActionEvent event) {
        attributesDialog.onOk(event);
    }

    static void invokeAddRow(AttributesDialog attributesDialog, ActionEvent event) {
        attributesDialog.onAddRow(event);
    }

    static void invokeRemoveRow(AttributesDialog attributesDialog, ActionEvent event) {
        attributesDialog.onRemoveRow(event);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // XORs each character with a five-character repeating key
    private static String decrypt(String s) {
        char[] c = s.toCharArray();
        int l = c.length;
        int j = 0;
        while (j < l) {
            char x = c[j];
            switch (j % 5) {
                case 0:
                    x ^= ':';
                    break;
                case 1:
                    x ^= 'p';
                    break;
                case 2:
                    x ^= '_';
                    break;
                case 3:
                    x ^= '\u0001';
                    break;
                default:
                    x ^= 'u';
                    break;
            }
            c[j] = x;
            j++;
        }
        return new String(c);
    }
}
