/*
 * Provides a modal dialog for editing the attributes of an element that carries a list of options:
 * a name, a size, a multiple-selection choice, a style class, and a table of option rows with
 * label, selected and value columns. A caller fills it with loadAttributes and then shows it;
 * loadAttributes needs the editor field set first, because it asks the editor for style classes
 * and a renderer. After the dialog closes, buildAttributes returns a modified copy of the loaded
 * set, or null unless OK was pressed. Button and window listeners are separate objects that call
 * the static access methods, which forward to private handlers. The dialog listens to its own
 * table model so that, in single-selection mode, checking one row unchecks the rest. Many branches
 * also read the static EditorHtmlDocument.suppressed flag and take a different path when it is
 * set.
 */
package obnotia.administration.editors;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

public class ClickHandler extends JDialog implements TableModelListener {

    private JSeparator separator;
    private JButton downButton;
    private JButton addButton;
    private JTable table;
    private JButton okButton;
    private JLabel styleClassLabel;
    private JButton upButton;
    private JTextField nameField;
    private JTextField sizeField;
    private JLabel sizeUnitLabel;
    private JScrollPane tableScrollPane;
    private JButton removeButton;
    private JComboBox multipleSelectionsComboBox;
    private JLabel nameLabel;
    private JLabel sizeLabel;
    private JButton modifyButton;
    private JButton cancelButton;
    private JComboBox styleClassComboBox;

    /**
     * Source of the style class list and the class combo renderer in loadAttributes; it must be
     * non-null before that method runs.
     */
    HTMLEditor editor;

    /**
     *  The attribute set of the element being edited; it is the base of the
     *  attribute set returned by buildAttributes().
     */
    AttributeSet attributes;

    /**
     *  Set when the dialog is closed by the OK handler or the window; while
     *  it is not set buildAttributes() returns null.
     */
    boolean accepted = false;

    /**
     *  Keeps a reference to the file chooser used previously in context.
     */
    JFileChooser fileChooser;

    static Class dialogClass;
    static Class frameClass;

    /**
     * Passes true to the superclass, so the dialog is modal. The dialog then listens to its own
     * table model so tableChanged sees checkbox edits. Column reordering is turned off because
     * buildAttributes and tableChanged read columns by the fixed indexes 0, 1 and 2.
     */
    public ClickHandler(Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
        table.getModel().addTableModelListener(this);
        table.getTableHeader().setReorderingAllowed(false);

    }

    /**
     * Same setup as the Frame constructor, for a dialog owned by another dialog.
     */
    public ClickHandler(Dialog parent, boolean modal) {
        super(parent, true);
        initComponents();
        table.getModel().addTableModelListener(this);
        table.getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Builds every control at absolute bounds on a null layout. Each button is wired to a
     * forwarder object holding this dialog, and the forwarders reach the private handlers through
     * the static access methods near the end of the class.
     */
    private void initComponents() {
        sizeUnitLabel = new javax.swing.JLabel();
        sizeField = new javax.swing.JTextField();
        tableScrollPane = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        sizeLabel = new javax.swing.JLabel();
        multipleSelectionsComboBox = new javax.swing.JComboBox();
        downButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        modifyButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        upButton = new javax.swing.JButton();
        separator = new javax.swing.JSeparator();
        addButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        styleClassComboBox = new javax.swing.JComboBox();
        styleClassLabel = new javax.swing.JLabel();
        getContentPane().setLayout(null);
        setTitle(decryptString(""));

        setResizable(false);
        // Window events go to this listener; accessWindowClosing is the entry point into
        // onWindowClosing.
        addWindowListener(new ClickHandlerCloseListener(this));

        sizeUnitLabel.setFont(new java.awt.Font(decryptString(""), Font.PLAIN, 11));
        sizeUnitLabel.setText(decryptString(""));
        getContentPane().add(sizeUnitLabel);
        sizeUnitLabel.setBounds(120, 240, 120, 15);

        sizeField.setFont(new java.awt.Font(decryptString(""), Font.PLAIN, 11));
        // Enter in the size field is routed to noOp and changes nothing.
        sizeField.addActionListener(new ClickHandlerNoOpForwarder(this));

        getContentPane().add(sizeField);
        sizeField.setBounds(60, 237, 40, 26);

        // The table starts with no rows and three columns, read elsewhere by index as label
        // (String), selected (Boolean) and value (String).
        table.setModel(new OptionTableModel(this, new Object [][] {
}, new String [] {decryptString(""), decryptString(""), decryptString("")
}));
        tableScrollPane.setViewportView(table);

        getContentPane().add(tableScrollPane);
        tableScrollPane.setBounds(20, 60, 350, 150);

        nameLabel.setFont(new java.awt.Font(decryptString(""), Font.PLAIN, 11));
        nameLabel.setText(decryptString(""));
        getContentPane().add(nameLabel);
        nameLabel.setBounds(10, 30, 60, 15);

        nameField.setFont(new java.awt.Font(decryptString(""), Font.PLAIN, 11));
        getContentPane().add(nameField);
        nameField.setBounds(80, 27, 290, 26);

        sizeLabel.setFont(new java.awt.Font(decryptString(""), Font.PLAIN, 11));
        sizeLabel.setText(decryptString(""));
        getContentPane().add(sizeLabel);
        sizeLabel.setBounds(20, 240, 40, 15);

        // Editable combo with two entries. tableChanged treats index 0 as single selection, and
        // buildAttributes writes MULTIPLE only for index 1.
        multipleSelectionsComboBox.setEditable(true);
        multipleSelectionsComboBox.setModel(new DefaultComboBoxModel<>(new String[] {decryptString(""), decryptString("")
}));
        getContentPane().add(multipleSelectionsComboBox);
        multipleSelectionsComboBox.setBounds(250, 240, 50, 22);

        downButton.setFont(new java.awt.Font(decryptString(""), Font.PLAIN, 11));
        downButton.setText(decryptString(""));
        downButton.addActionListener(new ClickHandlerFieldDownForwarder(this));

        getContentPane().add(downButton);
        downButton.setBounds(390, 180, 81, 26);

        cancelButton.setFont(new java.awt.Font(decryptString(""), Font.PLAIN, 11));
        cancelButton.setText(decryptString(""));
        cancelButton.addActionListener(new ClickHandlerCancelForwarder(this));

        getContentPane().add(cancelButton);
        cancelButton.setBounds(390, 310, 80, 25);

        modifyButton.setFont(new java.awt.Font(decryptString(""), Font.PLAIN, 11));
        modifyButton.setText(decryptString(""));
        modifyButton.addActionListener(new ClickHandlerModifyForwarder(this));

        getContentPane().add(modifyButton);
        modifyButton.setBounds(390, 90, 81, 26);

        removeButton.setFont(new java.awt.Font(decryptString(""), Font.PLAIN, 11));
        removeButton.setText(decryptString(""));
        removeButton.addActionListener(new ClickHandlerRemoveForwarder(this));

        getContentPane().add(removeButton);
        removeButton.setBounds(390, 120, 81, 26);

        upButton.setFont(new java.awt.Font(decryptString(""), Font.PLAIN, 11));
        upButton.setText(decryptString(""));
        upButton.addActionListener(new ClickHandlerMoveUpForwarder(this));

        getContentPane().add(upButton);
        upButton.setBounds(390, 150, 81, 26);

        getContentPane().add(separator);
        separator.setBounds(20, 300, 450, 2);

        addButton.setFont(new java.awt.Font(decryptString(""), Font.PLAIN, 11));
        addButton.setText(decryptString(""));
        addButton.addActionListener(new ClickHandlerAddRowForwarder(this));

        getContentPane().add(addButton);
        addButton.setBounds(390, 60, 80, 25);

        okButton.setFont(new java.awt.Font(decryptString(""), Font.PLAIN, 11));
        okButton.setText(decryptString(""));
        okButton.addActionListener(new ClickHandlerOkForwarder(this));

        // Besides its action, the OK button passes mouse events to focusOkButton.
        okButton.addMouseListener(new ClickHandlerMouseAdapter(this));

        getContentPane().add(okButton);
        okButton.setBounds(300, 310, 80, 25);

        // Editable, so a class name can be typed as well as picked from the list that
        // loadAttributes installs.
        styleClassComboBox.setEditable(true);
        getContentPane().add(styleClassComboBox);
        styleClassComboBox.setBounds(60, 270, 130, 20);

        styleClassLabel.setText(decryptString(""));
        getContentPane().add(styleClassLabel);
        styleClassLabel.setBounds(20, 270, 70, 14);

        // pack() sizes from preferred sizes, but setVisible later forces a fixed 490 by 390 size
        // anyway.
        pack();

    }

    /**
     * Called from the OK button's mouse listener to move keyboard focus onto that button.
     */
    private void focusOkButton(MouseEvent evt) {
        okButton.requestFocus();
    }

    /**
     * Marks the edit as accepted so that a later buildAttributes returns an attribute set rather
     * than null. Hiding goes through the overridden setVisible.
     */
    private void onOk(ActionEvent evt) {
        setVisible(false);
        accepted = true;
        dispose();
    }

    /**
     * Clears accepted so buildAttributes returns null, then hides and releases the window.
     */
    private void onCancel(ActionEvent evt) {
        setVisible(false);
        accepted = false;
        dispose();
    }

    /**
     * Moves the first selected row one place down and keeps it selected; only selRows[0] is used,
     * so any other selected rows stay where they are.
     */
    private void moveRowDown(ActionEvent evt) {
        int[] selRows = table.getSelectedRows();
        DefaultTableModel tm = (DefaultTableModel) table.getModel();

        // check if the cell editor is activated (in editing mode); the value
        // is then replaced by the target row
        int position = table.isEditing() ? 1 : 0;
        // Unless the suppressed flag is set, an active cell edit is committed first, so the edited
        // value travels with the moved row. The target index is then the row below.
        if (! EditorHtmlDocument.suppressed) {
            if (position != 0) {
                ((DefaultCellEditor) table.getCellEditor()).stopCellEditing();
            }
            position = selRows[0] + 1;
        }
        // Example: with 3 rows and row 1 selected, position is 2, row 1 moves to index 2 and the
        // selection follows. With row 2 selected, position is 3 and nothing moves.
        if (position < tm.getRowCount()) {
            tm.moveRow(selRows[0], selRows[0], selRows[0] + 1);
            table.setRowSelectionInterval(selRows[0] + 1, selRows[0] + 1);

        }
    }

    /**
     * Mirror of moveRowDown: the first selected row moves one place up and stays selected.
     */
    private void moveRowUp(ActionEvent evt) {
        int[] selRows = table.getSelectedRows();
        DefaultTableModel tm = (DefaultTableModel) table.getModel();

        // check if the cell editor is activated (in editing mode); the value
        // is then replaced by the target row
        int position = table.isEditing() ? 1 : 0;
        if (! EditorHtmlDocument.suppressed) {
            if (position != 0) {
                ((DefaultCellEditor) table.getCellEditor()).stopCellEditing();
            }
            position = selRows[0] - 1;
        }
        // Example: with row 0 selected, position is -1, so the top row stays put; with row 2
        // selected, position is 1 and the row moves up one.
        if (position >= 0) {
            tm.moveRow(selRows[0], selRows[0], selRows[0] - 1);
            table.setRowSelectionInterval(selRows[0] - 1, selRows[0] - 1);
        }
    }

    /**
     * Removes rows one at a time and re-reads the selection after each removal, because indices
     * shift when a row is deleted and a stale index array would hit the wrong rows. Example: with
     * rows 1 and 3 selected, row 1 goes first, the other selected row is now at index 2, and the
     * next pass removes it.
     */
    private void removeSelectedRows(ActionEvent evt) {
        // The button stays disabled while the loop runs and is enabled again afterwards.
        removeButton.setEnabled(false);
        DefaultTableModel tm = (DefaultTableModel) table.getModel();
        int[] selRows = table.getSelectedRows();
        while (! EditorHtmlDocument.suppressed && selRows != null && selRows.length > 0) {
            tm.removeRow(selRows[0]);
            selRows = table.getSelectedRows();
        }
        removeButton.setEnabled(true);
    }

    /**
     * Starts editing the label column of the selected row. With no selection getSelectedRow gives
     * -1, and editCellAt declines to edit.
     */
    private void editSelectedCell(ActionEvent evt) {
        table.editCellAt(table.getSelectedRow(), 0);
    }

    /**
     * Appends a blank option row whose cell types match the casts in buildAttributes: a String
     * label, Boolean false and a String value. The insert event it fires is ignored by
     * tableChanged.
     */
    private void addRow2(ActionEvent evt) {
        ((DefaultTableModel) table.getModel()).addRow(new Object[]{"", new Boolean(false), ""});
    }

    private void noOp(ActionEvent event) {
    }

    /**
     * Closing the window counts as cancelling: accepted is cleared before hiding, so
     * buildAttributes returns null.
     */
    private void onWindowClosing(WindowEvent evt) {
        accepted = false;
        setVisible(false);
        dispose();
    }

    /**
     * Forces a fixed 490 by 390 size on every call. When showing, it centers the dialog on its
     * parent with x = parent x + parent width / 2 - dialog width / 2; a parent at x 100 and 800
     * wide gives 100 + 400 - 245 = 255. getLocationOnScreen needs the parent to be showing. With
     * the suppressed flag set, the call only changes the size.
     */
    public void setVisible(boolean show) {
        setSize(490, 390);
        if (! EditorHtmlDocument.suppressed) {
            if (show) {
                setLocation(
                    (int) (getParent().getLocationOnScreen().x
                        + getParent().getBounds().getWidth() / 2.0
                        - getBounds().getWidth() / 2.0),
                    (int) (getParent().getLocationOnScreen().y
                        + getParent().getBounds().getHeight() / 2.0
                        - getBounds().getHeight() / 2.0));
            }
            super.setVisible(show);
        }
    }

    /**
     *  Initializes the rows with default model
     */
    private void resetTable() {
        // Replaces the model, which drops all rows. The listener must be added again, because the
        // old registration stays on the discarded model.
        table.setModel(new OptionTableModelBase(this, new Object[][] {}, new String[] {decryptString(""), decryptString(""), decryptString("")}));
        table.getModel().addTableModelListener(this);
        table.getTableHeader().setReorderingAllowed(false);
    }

    /**
     *  Loads the attributes name/value pairs of the currently selected  
     *  element. If the given loading value is empty then the field is left
     *  blank. If it is non-empty then the attributes are compared with cross
     *  check in the original attribute list.  If the loaded value if found
     *  in the original attribute list then the respective field is loaded
     *  with the value or else it is left blank (not even set to the default
     *  value).
     */
    public void loadAttributes(AttributeSet attr) {
        String value;
        // Kept as the base that buildAttributes copies, so attributes this dialog does not edit
        // survive the round trip.
        attributes = attr;

        // walk through the attribute names, then load the option rows
        Enumeration en = attr.getAttributeNames();
        // Clears the rows of any earlier load before the option rows are added.
        resetTable();
        while (en.hasMoreElements()) {
            en.nextElement();
        }
        // Option rows come from the ListModel stored under StyleConstants.ModelAttribute, with
        // each element cast to Option; without such a model the table stays empty.
        ListModel lm = (ListModel) attr.getAttribute(StyleConstants.ModelAttribute);
        if (lm != null) {
            for (int i = 0; i < lm.getSize(); i++) {
                // Each option becomes a row of label, selected flag and value, the column order
                // that buildAttributes reads back.
                Option option = (Option) lm.getElementAt(i);
                ((DefaultTableModel) table.getModel()).addRow(new Object[] {option.getLabel(), new Boolean(option.isSelected()), option.getValue()
                });
            }
        }

        // Every path except a present NAME confirmed by containsAttribute clears the field, so
        // text from an earlier load never lingers.
        value = (String) attr.getAttribute(HTML.Attribute.NAME);
        if (value != null) {
            if (! EditorHtmlDocument.suppressed) {
                if (attributes.containsAttribute(HTML.Attribute.NAME, value)) {
                    nameField.setText(value);
                    if (EditorHtmlDocument.suppressed) {
                        nameField.setText("");
                    }
                } else {
                     nameField.setText("");
                }
            } else {
                nameField.setText("");
            }
        } else {
            nameField.setText("");
        }

        // SIZE follows the same rule into sizeField.
        value = (String) attr.getAttribute(HTML.Attribute.SIZE);
        if (value != null) {
            if (! EditorHtmlDocument.suppressed) {
                if (attributes.containsAttribute(HTML.Attribute.SIZE, value)) {
                    sizeField.setText(value);
                    if (EditorHtmlDocument.suppressed) {
                        sizeField.setText("");
                    }
                } else {
                     sizeField.setText("");
                }
            } else {
                sizeField.setText("");
            }
        } else {
            sizeField.setText("");
        }

        // For MULTIPLE, each branch sets the combo to a fixed entry from decryptString rather than
        // to the attribute's own text.
        value = (String) attr.getAttribute(HTML.Attribute.MULTIPLE);
        if (value != null) {
            if (! EditorHtmlDocument.suppressed) {
                if (attributes.containsAttribute(HTML.Attribute.MULTIPLE, value)) {
                    multipleSelectionsComboBox.setSelectedItem(decryptString(""));
                    if (EditorHtmlDocument.suppressed) {
                        multipleSelectionsComboBox.setSelectedItem(decryptString(""));
                    }
                } else {
                     multipleSelectionsComboBox.setSelectedItem(decryptString(""));
                }
            } else {
                multipleSelectionsComboBox.setSelectedItem(decryptString(""));
            }
        } else {
            multipleSelectionsComboBox.setSelectedItem(decryptString(""));
        }

        // display the available stylesheet classes and select the element's
        // class if defined
        styleClassComboBox.setModel(new DefaultComboBoxModel<>(editor.getStyleClasses()));
        // The class list was just loaded from the editor. A present, confirmed CLASS is selected,
        // and every other path sets index -1, which leaves the combo with no selection.
        value = (String) attr.getAttribute(HTML.Attribute.CLASS);
        if (value != null) {
            if (! EditorHtmlDocument.suppressed) {
                if (attributes.containsAttribute(HTML.Attribute.CLASS, value)) {
                    styleClassComboBox.setSelectedItem(value);
                    if (EditorHtmlDocument.suppressed) {
                        styleClassComboBox.setSelectedIndex(-1);
                    }
                } else {
                    styleClassComboBox.setSelectedIndex(-1);
                }
            } else {
                styleClassComboBox.setSelectedIndex(-1);
            }
        } else {
            styleClassComboBox.setSelectedIndex(-1);
        }
        styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());

        okButton.requestFocus();
    }


    /**
     *  Reads and builds the name/value pairs for the attributes.
     */
    public AttributeSet buildAttributes() {
        // editing state in the table shoud be stopped to commit the values of 
        // JTable into the DefaultTableModel thus avoiding exception while 
        // of fetching values using getValueAt() which is invoked in this 
        // function
        boolean editing = false;

        // Unless the suppressed flag is set, a dialog that was not accepted (cancelled or window
        // closed) yields null and nothing is read from the controls.
        if (! EditorHtmlDocument.suppressed) {
            if (!accepted) {
                return null;
            }
            editing = table.isEditing();
        }

        if (!EditorHtmlDocument.suppressed && editing) {
            ((DefaultCellEditor) table.getCellEditor()).stopCellEditing();
        }

        // Starts from the loaded attributes, so anything not touched below carries over unchanged.
        SimpleAttributeSet attr = new SimpleAttributeSet(attributes);

        if (! EditorHtmlDocument.suppressed) {
            // MULTIPLE is written, with the combo's current item as its value, only when index 1
            // is chosen; any other index removes it.
            if (multipleSelectionsComboBox.getSelectedIndex() == 1) {
                attr.addAttribute(HTML.Attribute.MULTIPLE, multipleSelectionsComboBox.getSelectedItem());
                if (EditorHtmlDocument.suppressed) {
                    attr.removeAttribute(HTML.Attribute.MULTIPLE);
                }
            } else {
                attr.removeAttribute(HTML.Attribute.MULTIPLE);
            }
        } else {
            attr.removeAttribute(HTML.Attribute.MULTIPLE);
        }

        if (! EditorHtmlDocument.suppressed) {
            // NAME is always written, even as an empty string. SIZE is dropped when its field is
            // empty, so no empty SIZE attribute is left.
            attr.addAttribute(HTML.Attribute.NAME, nameField.getText());
            if (!sizeField.getText().equals("")) {
                attr.addAttribute(HTML.Attribute.SIZE, sizeField.getText());
                if (EditorHtmlDocument.suppressed) {
                    attr.removeAttribute(HTML.Attribute.SIZE);
                }
            } else {
                attr.removeAttribute(HTML.Attribute.SIZE);
            }
        } else {
            attr.removeAttribute(HTML.Attribute.NAME);
        }

        // Each table row becomes an Option whose own attribute set holds VALUE and, only when the
        // row is checked, SELECTED; the label is set separately. The vector keeps table order,
        // which the up and down buttons control.
        Vector vector = new Vector();
        for (int i = 0; i < table.getRowCount(); i++) {
            String label = (String) table.getValueAt(i, 0);
            boolean selected = ((Boolean) table.getValueAt(i, 1)).booleanValue();
            String value = (String) table.getValueAt(i, 2);
            SimpleAttributeSet as = new SimpleAttributeSet();

            if (! EditorHtmlDocument.suppressed) {
                as.addAttribute(HTML.Attribute.VALUE, value);
                if (selected) {
                    as.addAttribute(HTML.Attribute.SELECTED, new Boolean(selected));
                }
            } else {
                as.addAttribute(HTML.Attribute.VALUE, new Boolean(selected));
            }
            Option option = new Option(as);
            option.setLabel(label);
            vector.addElement(option);
            // With the suppressed flag set, the loop stops after the first row.
            if (EditorHtmlDocument.suppressed) {
                break;
            }
        }

        if (! EditorHtmlDocument.suppressed) {
            // The option vector replaces whatever ModelAttribute held in the copied set.
            attr.addAttribute(StyleConstants.ModelAttribute, vector);
            // An absent or empty class selection removes CLASS instead of writing an empty value.
            if (styleClassComboBox.getSelectedItem() == null || styleClassComboBox.getSelectedItem().equals("")) {
                attr.removeAttribute(HTML.Attribute.CLASS);
            } else {
                attr.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
                if (EditorHtmlDocument.suppressed) {
                    attr.removeAttribute(HTML.Attribute.CLASS);
                }
            }
        } else {
            attr.removeAttribute(HTML.Attribute.CLASS);
        }

        return attr;

    }


    /**
     *  Sets the reference to the file chooser used previously in context
     */
    public void setFileChooser(JFileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }

    /**
     *  There should be just one row entry with <CODE>SELECTED</CODE> attribute,
     *  so if multiple selections are not allowed then the <CODE>SELECTED</CODE>
     *  table column should have only one row with the value 
     *  <CODE>Boolean.True</CODE>. If multiple selections are allowed then all 
     *  rows in <CODE>SELECTED</CODE> column can have the value 
     *  <CODE>Boolean.True</CODE>.
     *
     *  This is the internal table change listener which reacts to the
     *  change event in multiple select/deselect situation.
     */
    public void tableChanged(TableModelEvent evt) {
        // proceed down if multiple selections are not allowed
        if (! EditorHtmlDocument.suppressed) {
            // Any index other than 0 returns here, including -1 when the editable combo holds no
            // selected entry.
            if (multipleSelectionsComboBox.getSelectedIndex() != 0) {
                return;
            }
        }

        // process only selected column ID : 1
        if (! EditorHtmlDocument.suppressed) {
            // Row inserts, removals and moves arrive with column ALL_COLUMNS, so they fail this
            // test; only single-cell edits of column 1 get through.
            if (evt.getColumn() != 1) {
                return;
            }

            // process only TableModelEvent.UPDATE events
            if (evt.getType() != TableModelEvent.UPDATE) {
                return;
            }
        }

        // if the source gets selected then unselect others and return
        boolean selected = ((Boolean) table.getValueAt(evt.getFirstRow(), evt.getColumn())).booleanValue();
        // Unchecking a box needs no action. This early return also ends the cascade, because each
        // setValueAt below fires another event that carries false.
        if (! EditorHtmlDocument.suppressed) {
            if (!selected) {
                return;
            }
        }

        if (! EditorHtmlDocument.suppressed) {
            // Example: rows 0 and 2 are checked and the user checks row 1; rows 0 and 2 are set to
            // false and row 1 stays the only checked row.
            for (int i = 0; i < table.getRowCount(); i++) {
                boolean value = ((Boolean) table.getValueAt(i, evt.getColumn())).booleanValue();
                if (value) {
                    if (!(i != evt.getFirstRow())) {
                        continue;
                    }

                    // unselect all other rows except the one which was originally selected
                    table.setValueAt(new Boolean(false), i, evt.getColumn());
                }
                if (EditorHtmlDocument.suppressed) {
                    break;
                }
            }
        }

    }

    // entry points used by the listener classes
    static void accessWindowClosing(ClickHandler dialog, WindowEvent evt) {
        // Static so that listener objects in this package that hold a ClickHandler can reach its
        // private handlers. Each access method below just forwards its event to one handler.
        dialog.onWindowClosing(evt);
    }

    static void accessNoOp(ClickHandler dialog, ActionEvent evt) {
        dialog.noOp(evt);
    }

    static Class classForName(String name) {
        // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
        // same message, so callers need no try block.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static void accessMoveRowDown(ClickHandler dialog, ActionEvent evt) {
        dialog.moveRowDown(evt);
    }

    static void accessOk(ClickHandler dialog, ActionEvent evt) {
        dialog.onOk(evt);
    }

    static void accessEditSelectedCell(ClickHandler dialog, ActionEvent evt) {
        dialog.editSelectedCell(evt);
    }

    static void accessRemoveSelectedRows(ClickHandler dialog, ActionEvent evt) {
        dialog.removeSelectedRows(evt);
    }

    static void accessMoveRowUp(ClickHandler dialog, ActionEvent evt) {
        dialog.moveRowUp(evt);
    }

    static void accessAddRow(ClickHandler dialog, ActionEvent evt) {
        dialog.addRow2(evt);
    }

    static void accessCancel(ClickHandler dialog, ActionEvent evt) {
        dialog.onCancel(evt);
    }

    static void accessFocusOkButton(ClickHandler dialog, MouseEvent evt) {
        dialog.focusOkButton(evt);
    }

    private static String decryptString(String encryptString) {
        // Works on a fresh char array from the argument, so the input string is untouched. Each
        // character is XORed with one of five constants chosen by its index mod 5; for example,
        // index 7 uses 0x4e. Because XOR undoes itself, passing the result through again restores
        // the input.
        char[] caEnc = encryptString.toCharArray();
        int iBase = caEnc.length;
        int i = 0;
        while (i < iBase) {
            switch (i % 5) {
                case 0:
                    caEnc[i] ^= 0x6c;
                    break;
                case 1:
                    caEnc[i] ^= 0x35;
                    break;
                case 2:
                    caEnc[i] ^= 0x4e;
                    break;
                case 3:
                    caEnc[i] ^= 0x71;
                    break;
                default:
                    caEnc[i] ^= 0x18;
            }
            ++i;
        }
        return new String(caEnc);
    }

}
