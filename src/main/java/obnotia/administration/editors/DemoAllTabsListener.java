/*
 * Passes every action event, together with the demo it was built with, to
 * HTMLEditorCustomizationDemo.allTabs.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoAllTabsListener implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoAllTabsListener(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    public void actionPerformed(ActionEvent e) {
        HTMLEditorCustomizationDemo.allTabs(demo, e);
    }
}
