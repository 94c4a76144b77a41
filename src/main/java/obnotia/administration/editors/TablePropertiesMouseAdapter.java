/*
 * Sends mouse presses to TablePropertiesDialog.dispatchOkFocus and mouse releases to
 * dispatchIgnoredMouse, each with the owning dialog. Clicks, entries and exits keep MouseAdapter's
 * empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TablePropertiesMouseAdapter extends MouseAdapter {

    private final TablePropertiesDialog owner;

    TablePropertiesMouseAdapter(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        TablePropertiesDialog.dispatchOkFocus(owner, e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        TablePropertiesDialog.dispatchIgnoredMouse(owner, e);
    }
}
