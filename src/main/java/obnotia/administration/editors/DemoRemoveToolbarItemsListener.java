/*
 * Passes every action event, together with the demo it was built with, to the static
 * HTMLEditorCustomizationDemo.removeToolbarItems method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoRemoveToolbarItemsListener implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoRemoveToolbarItemsListener(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    public void actionPerformed(ActionEvent e) {
        HTMLEditorCustomizationDemo.removeToolbarItems(demo, e);
    }
}
