package obnotia.administration.editors;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the name/value rows of the AttributesDialog.
 */
class AttributesTableModel extends DefaultTableModel
{

    AttributesTableModel( AttributesDialog owner, Object[][] data, Object[] columnNames )
    {
        super( data, columnNames );
    }
}
