package obnotia.administration.editors;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JToolBar;

/**
 * Tool bar whose preferred height follows the bottom of its last laid out component.
 */
class AutoHeightToolBar extends JToolBar {
    private final HTMLEditor editor;

    AutoHeightToolBar(HTMLEditor editor) {
        this.editor = editor;
        // the height is measured at the current width: ask again once the width has changed
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                revalidate();
            }
        });
    }

    public Dimension getPreferredSize() {
        if (this.getComponentCount() <= 0) {
            return super.getPreferredSize();
        } else if (this.getLayout() != null) {
            this.doLayout();
            Component component = this.getComponent(this.getComponentCount() - 1);
            int height = component.getLocation().y + component.getHeight();
            int countParameter = height;
            if (countParameter < this.getMinimumSize().height) {
                countParameter = this.getMinimumSize().height;
            }
            return new Dimension(this.getLayout().preferredLayoutSize(this).width, countParameter);
        } else {
            return super.getPreferredSize();
        }
    }
}
