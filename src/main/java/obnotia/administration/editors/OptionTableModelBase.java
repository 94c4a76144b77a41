package obnotia.administration.editors;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the option rows of the ClickHandler (SELECT list) dialog:
 * label, selected, value. The selected column holds Booleans.
 */
class OptionTableModelBase extends DefaultTableModel
{

    OptionTableModelBase( ClickHandler owner, Object[][] data, Object[] columnNames )
    {
        super( data, columnNames );
    }

    public Class getColumnClass( int column )
    {
        return column == 1 ? Boolean.class : String.class;
    }
}
