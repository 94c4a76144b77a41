package obnotia.administration.editors;

/**
 * The first option table model of the ClickHandler dialog, before its rows
 * are loaded.
 */
class OptionTableModel extends OptionTableModelBase
{

    OptionTableModel( ClickHandler owner, Object[][] data, Object[] columnNames )
    {
        super( owner, data, columnNames );
    }
}
