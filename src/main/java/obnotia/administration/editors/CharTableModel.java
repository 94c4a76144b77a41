package obnotia.administration.editors;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the character grid of the CharacterMapDialog; its cells
 * hold Characters and are picked, not edited.
 */
class CharTableModel extends DefaultTableModel
{

    CharTableModel( CharacterMapDialog owner, Object[][] data, Object[] columnNames )
    {
        super( data, columnNames );
    }

    public boolean isCellEditable( int row, int column )
    {
        return false;
    }
}
