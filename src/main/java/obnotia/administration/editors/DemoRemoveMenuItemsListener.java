/*
 * Passes every action event, together with the demo it was built with, to the static
 * HTMLEditorCustomizationDemo.removeMenuItems.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoRemoveMenuItemsListener implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoRemoveMenuItemsListener(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    public void actionPerformed(ActionEvent e) {
        HTMLEditorCustomizationDemo.removeMenuItems(demo, e);
    }
}
