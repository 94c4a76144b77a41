/*
 * Passes every action event, together with the demo it was built with, to the static
 * HTMLEditorCustomizationDemo.previewModeOnly.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoPreviewModeOnlyListener implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoPreviewModeOnlyListener(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    public void actionPerformed(ActionEvent e) {
        HTMLEditorCustomizationDemo.previewModeOnly(demo, e);
    }
}
